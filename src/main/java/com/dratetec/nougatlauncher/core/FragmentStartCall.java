/*
 * A thin subclass of ActivityStartCall for starting an activity from a Fragment, with no options
 * Bundle.
 */
package com.dratetec.nougatlauncher.core;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Starts an activity for a Fragment. */
class FragmentStartCall extends ActivityStartCall {
    FragmentStartCall(InstrumentationWrapper wrapper, Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode) {
        // Passes Fragment.class as the target's type, false and a null options Bundle, where
        // FragmentStartWithBundleCall passes true and its options.
        super(wrapper, who, contextThread, token, Fragment.class, target, intent, requestCode, false, null);
    }
}
