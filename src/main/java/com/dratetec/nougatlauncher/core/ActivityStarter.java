package com.dratetec.nougatlauncher.core;

import android.app.Instrumentation;

/** One way of starting an activity, run once the target is checked. */
interface ActivityStarter {
    Instrumentation.ActivityResult execStartActivity();
}
