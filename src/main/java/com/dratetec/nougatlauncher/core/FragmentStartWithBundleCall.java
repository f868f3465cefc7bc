package com.dratetec.nougatlauncher.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/** Starts an activity for a Fragment with options through the delegate Instrumentation's hidden execStartActivity. */
class FragmentStartWithBundleCall implements ActivityStarter {
    private final InstrumentationWrapper wrapper;
    private final Context who;
    private final IBinder contextThread;
    private final IBinder token;
    private final Fragment target;
    private final Intent intent;
    private final int requestCode;
    private final Bundle options;

    FragmentStartWithBundleCall(InstrumentationWrapper wrapper, Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode, Bundle options) {
        this.wrapper = wrapper;
        this.who = who;
        this.contextThread = contextThread;
        this.token = token;
        this.target = target;
        this.intent = intent;
        this.requestCode = requestCode;
        this.options = options;
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity() {
        try {
            java.lang.reflect.Method m = Instrumentation.class.getDeclaredMethod("execStartActivity",
                    Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, int.class, Bundle.class);
            m.setAccessible(true);
            return (Instrumentation.ActivityResult) m.invoke(InstrumentationWrapper.getDelegate(wrapper),
                    who, contextThread, token, target, intent, requestCode, options);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
