package com.dratetec.nougatlauncher.core;

import android.content.Context;
import android.content.ContextWrapper;

/** An activity's base context, wrapped so that hooks can change what it hands out. */
class ActivityContextWrapper extends ContextWrapper {
    ActivityContextWrapper(Context base) {
        super(base);
    }
}
