/*
 * Wraps one activity start so it can run later through ActivityStarter. The constructor stores
 * every argument, and execStartActivity finds Instrumentation's hidden execStartActivity by exact
 * parameter types and runs it on the wrapper's delegate. The stored target type lets subclasses
 * start for a Fragment or pass options without changing this code.
 */
package com.dratetec.nougatlauncher.core;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * Starts an activity for an Activity through the delegate Instrumentation's hidden
 * execStartActivity; the subclasses start it for a Fragment, or with options.
 */
class ActivityStartCall implements ActivityStarter {
    private final InstrumentationWrapper wrapper;
    private final Context who;
    private final IBinder contextThread;
    private final IBinder token;
    private final Class<?> targetType;
    private final Object target;
    private final Intent intent;
    private final int requestCode;
    private final boolean withOptions;
    private final Bundle options;

    ActivityStartCall(InstrumentationWrapper wrapper, Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode) {
        // The plain Activity case: Activity.class as the target type, with no options Bundle.
        this(wrapper, who, contextThread, token, Activity.class, target, intent, requestCode, false, null);
    }

    protected ActivityStartCall(InstrumentationWrapper wrapper, Context who, IBinder contextThread, IBinder token,
            Class<?> targetType, Object target, Intent intent, int requestCode, boolean withOptions, Bundle options) {
        this.wrapper = wrapper;
        this.who = who;
        this.contextThread = contextThread;
        this.token = token;
        this.targetType = targetType;
        this.target = target;
        this.intent = intent;
        this.requestCode = requestCode;
        this.withOptions = withOptions;
        this.options = options;
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity() {
        try {
            // These types must match the hidden method's signature exactly. targetType fills the
            // fourth slot, and withOptions adds the trailing Bundle.
            Class<?>[] types = withOptions
                    ? new Class<?>[]{Context.class, IBinder.class, IBinder.class, targetType, Intent.class, int.class, Bundle.class}
                    : new Class<?>[]{Context.class, IBinder.class, IBinder.class, targetType, Intent.class, int.class};
            Object[] args = withOptions
                    ? new Object[]{who, contextThread, token, target, intent, requestCode, options}
                    : new Object[]{who, contextThread, token, target, intent, requestCode};
            // Looked up on Instrumentation itself. setAccessible is needed because the method is
            // not public API.
            Method method = Instrumentation.class.getDeclaredMethod("execStartActivity", types);
            method.setAccessible(true);
            // Runs on the delegate, not on the wrapper, so the wrapped Instrumentation does the
            // actual start.
            return (Instrumentation.ActivityResult) method.invoke(InstrumentationWrapper.getDelegate(wrapper), args);
        } catch (Exception e) {
            // Any lookup or invoke failure is rethrown unchecked, because execStartActivity
            // declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }
}
