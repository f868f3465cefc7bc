/*
 * A thin subclass of ActivityStartCall for starting an activity from a Fragment with an options
 * Bundle. Its constructor only fixes the arguments it passes up.
 */
package com.dratetec.nougatlauncher.core;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/** Starts an activity for a Fragment with options. */
class FragmentStartWithBundleCall extends ActivityStartCall {
    FragmentStartWithBundleCall(InstrumentationWrapper wrapper, Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode, Bundle options) {
        // Same as FragmentStartCall, except that it passes true and the caller's options instead
        // of false and null.
        super(wrapper, who, contextThread, token, Fragment.class, target, intent, requestCode, true, options);
    }
}
