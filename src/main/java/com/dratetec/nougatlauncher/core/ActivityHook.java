package com.dratetec.nougatlauncher.core;

import android.app.Activity;
import android.content.res.Resources;

/** A callback run on the host's activities as they are created; the defaults do nothing. */
class ActivityHook {
    private final Object hook;

    ActivityHook(Object hook) {
        this.hook = hook;
    }

    Object getHook() {
        return hook;
    }

    void apply(Activity activity, ActivityContextWrapper context) {
    }

    void apply(Activity activity, Resources resources) {
    }
}
