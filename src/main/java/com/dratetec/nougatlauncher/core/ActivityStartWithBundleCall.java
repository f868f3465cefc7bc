/*
 * A thin subclass of ActivityStartCall for starting an activity from an Activity with an options
 * Bundle. It adds no behaviour of its own; its constructor fixes the arguments it passes up.
 */
package com.dratetec.nougatlauncher.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/** Starts an activity for a Activity with options. */
class ActivityStartWithBundleCall extends ActivityStartCall {
    ActivityStartWithBundleCall(InstrumentationWrapper wrapper, Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {
        // Passes Activity.class as the target's type, true and the caller's options, where
        // FragmentStartCall passes false and no options.
        super(wrapper, who, contextThread, token, Activity.class, target, intent, requestCode, true, options);
    }
}
