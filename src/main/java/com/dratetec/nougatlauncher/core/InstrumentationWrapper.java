/*
 * Wraps another Instrumentation and forwards calls to it, adding behaviour only around activity
 * creation and activity launches. New activities get the newActivityHook from LauncherHooks with
 * AppContext.resources, and callActivityOnCreate runs the create hooks for this package's
 * activities before the wrapped onCreate dispatch. When the class-loader form of newActivity
 * cannot find a class, it looks up a fallback class name through TextUtil and retries with it. The
 * launch methods send each start request through startActivityChecked, which resolves the target
 * package and then runs the supplied ActivityStarter. A static block builds the string table used
 * for a service name, a lookup key and log text, and only then builds the logger.
 */
package com.dratetec.nougatlauncher.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

class InstrumentationWrapper extends Instrumentation {
    /**
     * Filled once by the static block: index 0 is the logger tag, 2 the system service name, 3 the
     * TextUtil lookup key, and 1 and 4 prefix the fallback warnings.
     */
    private static final String[] strings;
    /**
     * Assigned only after the string table exists, since its tag comes from strings[0].
     */
    static final Logger logger;
    /**
     * Context given at construction; the launch paths resolve packages with it instead of the
     * per-call context, and the class fallback uses it for the system service and the class name.
     */
    private Context context;
    /**
     * Wrapped instance that every override below forwards to.
     */
    private Instrumentation delegate;

    // Decodes the XOR-masked string table.
    static {
        String[] decoded = new String[5];
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk; each later chunk's length is the single char stored right
        // after the previous chunk, so a chunk of length 3 at index 0 is followed by a length char
        // at 3 and the next chunk at 4.
        char chunkLength = '\u0013';
        int index = 0;
        int offset = -1;
        // Each outer pass decodes one chunk of the current packed source into the next table slot.
        outer: while (true) {
            int start = offset + 1;
            String chunk = packed.substring(start, start + chunkLength);
            // Stays -1 while the first packed source is read and becomes 0 once the second source
            // is loaded, so the switch below can tell which source ran out.
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                for (int pos = 0; charCount > pos; pos++) {
                    char ch = chars[pos];
                    int key;
                    // Each char is XORed with one of seven keys picked by its position modulo 7;
                    // applying the same XOR again restores it.
                    switch (pos % 7) {
                        case 0:
                            key = 62;
                            break;
                        case 1:
                            key = 89;
                            break;
                        case 2:
                            key = 3;
                            break;
                        case 3:
                            key = 89;
                            break;
                        case 4:
                            key = 49;
                            break;
                        case 5:
                            key = 64;
                            break;
                        default:
                            key = 23;
                            break;
                    }
                    chars[pos] = (char) (key ^ ch);
                }
                // Interned so that equal decoded values share one instance.
                String value = new String(chars).intern();
                int nextIndex;
                int nextOffset;
                switch (stage) {
                    // Second source: when its chunks run out, the table is complete, so it is
                    // published and only then is the logger built from it, and break outer ends
                    // the initializer.
                    case 0:
                        nextIndex = index + 1;
                        decoded[index] = value;
                        nextOffset = start + chunkLength;
                        if (nextOffset < packedLength) {
                            chunkLength = packed.charAt(nextOffset);
                            break;
                        }
                        strings = decoded;
                        logger = LogConfig.getTagLogger(InstrumentationWrapper.strings[0]);
                        break outer;
                    // First source: while chunks remain, continue outer reads the next one; once
                    // it is exhausted, the second source and its first chunk length are loaded and
                    // decoding goes on with stage 0.
                    default:
                        nextIndex = index + 1;
                        decoded[index] = value;
                        offset = start + chunkLength;
                        if (offset < packedLength) {
                            chunkLength = packed.charAt(offset);
                            index = nextIndex;
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0016';
                        nextOffset = -1;
                        break;
                }
                // Skips the length char just read; after a source switch nextOffset is -1, so the
                // new source is read from index 0.
                start = nextOffset + 1;
                chunk = packed.substring(start, start + chunkLength);
                index = nextIndex;
                stage = 0;
            }
        }
    }

    /**
     * The target package is the explicit component's package, or else the package the
     * PackageManager resolves, or null when nothing resolves. StringUtils.equals returns false
     * when the caller's package name is null. Either branch runs the starter, which does the real
     * launch, and its ActivityResult is returned.
     */
    private Instrumentation.ActivityResult startActivityChecked(Context who, Intent intent, ActivityStarter starter) {
        String packageName = null;
        if (intent.getComponent() != null) {
            packageName = intent.getComponent().getPackageName();
        } else {
            ResolveInfo resolveInfo = who.getPackageManager().resolveActivity(intent, 0);
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                packageName = resolveInfo.activityInfo.packageName;
            }
        }
        Instrumentation.ActivityResult result;
        if (StringUtils.equals(who.getPackageName(), packageName)) {
            result = starter.execStartActivity();
        } else {
            result = starter.execStartActivity();
        }
        return result;
    }

    /**
     * Stores the wrapped instance and the context without checking either for null.
     */
    protected InstrumentationWrapper(Instrumentation aDelegate, Context aContext) {
        this.context = aContext;
        this.delegate = aDelegate;
    }

    /**
     * Static accessor that gives other classes in this package the private delegate of a given
     * wrapper.
     */
    static Instrumentation getDelegate(InstrumentationWrapper iw) {
        return iw.delegate;
    }

    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, Instrumentation.ActivityResult result, boolean block) {
        return this.delegate.addMonitor(filter, result, block);
    }

    @Override
    public ActivityMonitor addMonitor(String cls, Instrumentation.ActivityResult result, boolean block) {
        return this.delegate.addMonitor(cls, result, block);
    }

    @Override
    public void addMonitor(ActivityMonitor monitor) {
        this.delegate.addMonitor(monitor);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // Only activities whose package matches the application's package get the hooks; all
        // others go straight to the delegate.
        if (AppContext.application.getPackageName().equals(activity.getPackageName())) {
            // The hooks receive the activity's base context wrapped in a new
            // ActivityContextWrapper.
            ActivityContextWrapper acw = new ActivityContextWrapper(activity.getBaseContext());
            // The optional create hook runs only when both it and its inner hook are set;
            // onCreateListener is applied after it without such a check.
            if (LauncherHooks.onCreateHook != null && LauncherHooks.onCreateHook.getHook() != null) {
                LauncherHooks.onCreateHook.apply(activity, acw);
            }
            LauncherHooks.onCreateListener.apply(activity, acw);
        }
        // The hooks run before this call, so they act on the activity before the wrapped instance
        // dispatches its onCreate.
        this.delegate.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        this.delegate.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        this.delegate.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        this.delegate.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        this.delegate.callActivityOnPostCreate(activity, icicle);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        this.delegate.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        this.delegate.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        this.delegate.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        this.delegate.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        this.delegate.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        this.delegate.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        this.delegate.callActivityOnUserLeaving(activity);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        this.delegate.callApplicationOnCreate(app);
    }

    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        return this.delegate.checkMonitorHit(monitor, minHits);
    }

    @Override
    public void endPerformanceSnapshot() {
        this.delegate.endPerformanceSnapshot();
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        this.delegate.finish(resultCode, results);
    }

    @Override
    public Bundle getAllocCounts() {
        return this.delegate.getAllocCounts();
    }

    @Override
    public Bundle getBinderCounts() {
        return this.delegate.getBinderCounts();
    }

    @Override
    public ComponentName getComponentName() {
        return this.delegate.getComponentName();
    }

    @Override
    public Context getContext() {
        return this.delegate.getContext();
    }

    @Override
    public Context getTargetContext() {
        return this.delegate.getTargetContext();
    }

    @Override
    @TargetApi(18)
    public UiAutomation getUiAutomation() {
        return this.delegate.getUiAutomation();
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        return this.delegate.invokeContextMenuAction(targetActivity, id, flag);
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        return this.delegate.invokeMenuActionSync(targetActivity, id, flag);
    }

    @Override
    public boolean isProfiling() {
        return this.delegate.isProfiling();
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        Activity activity = this.delegate.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        // The hook runs only after the delegate has built the activity, and only when the
        // activity's package is the application's own and a hook is set.
        if (AppContext.application.getPackageName().equals(info.packageName) && LauncherHooks.newActivityHook != null) {
            LauncherHooks.newActivityHook.apply(activity, AppContext.resources);
        }
        return activity;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        Activity activity;
        try {
            activity = this.delegate.newActivity(cl, className, intent);
            // This form does no package check, so the hook runs for every activity that loads.
            if (LauncherHooks.newActivityHook != null) {
                LauncherHooks.newActivityHook.apply(activity, AppContext.resources);
            }
        } catch (ClassNotFoundException e) {
            String finalClassNm = TextUtil.extractValue(strings[3], "");
            // With no fallback name, the original exception is rethrown.
            if (StringUtils.isEmpty(finalClassNm)) {
                throw e;
            }
            ActivityManager am = (ActivityManager) this.context.getSystemService(strings[2]);
            // Asks for at most one task, the most recent one.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            // When that task already holds more than one activity and the intent names no
            // component, the intent is pointed at the missing class name in this.context's
            // package. The intent keeps that name while the fallback class is the one that gets
            // built.
            if (tasks != null && tasks.size() > 0 && tasks.get(0).numActivities > 1 && intent.getComponent() == null) {
                intent.setClassName(this.context, className);
            }
            // Logs the missing class name first, then the fallback name it is replaced with.
            logger.log(strings[4] + className, LogLevel.WARN);
            logger.log(strings[1] + finalClassNm, LogLevel.WARN);
            className = finalClassNm;
            // Retries with the fallback class; a second ClassNotFoundException is not caught here,
            // and newActivityHook is not applied on this path.
            activity = this.delegate.newActivity(cl, className, intent);
        }
        return activity;
    }

    @Override
    public Application newApplication(ClassLoader cl, String className, Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return this.delegate.newApplication(cl, className, context);
    }

    @Override
    public void onCreate(Bundle arguments) {
        this.delegate.onCreate(arguments);
    }

    @Override
    public void onDestroy() {
        this.delegate.onDestroy();
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        return this.delegate.onException(obj, e);
    }

    @Override
    public void onStart() {
        this.delegate.onStart();
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        this.delegate.removeMonitor(monitor);
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        this.delegate.runOnMainSync(runner);
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        this.delegate.sendCharacterSync(keyCode);
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        this.delegate.sendKeyDownUpSync(key);
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        this.delegate.sendKeySync(event);
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        this.delegate.sendPointerSync(event);
    }

    @Override
    public void sendStatus(int resultCode, Bundle arguments) {
        this.delegate.sendStatus(resultCode, arguments);
    }

    @Override
    public void sendStringSync(String text) {
        this.delegate.sendStringSync(text);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        this.delegate.sendTrackballEventSync(event);
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        this.delegate.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        this.delegate.setInTouchMode(inTouch);
    }

    @Override
    public void start() {
        this.delegate.start();
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        return this.delegate.startActivitySync(intent);
    }

    @Override
    public void startAllocCounting() {
        this.delegate.startAllocCounting();
    }

    @Override
    public void startPerformanceSnapshot() {
        this.delegate.startPerformanceSnapshot();
    }

    @Override
    public void startProfiling() {
        this.delegate.startProfiling();
    }

    @Override
    public void stopAllocCounting() {
        this.delegate.stopAllocCounting();
    }

    @Override
    public void stopProfiling() {
        this.delegate.stopProfiling();
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        this.delegate.waitForIdle(recipient);
    }

    @Override
    public void waitForIdleSync() {
        this.delegate.waitForIdleSync();
    }

    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        return this.delegate.waitForMonitor(monitor);
    }

    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        return this.delegate.waitForMonitorWithTimeout(monitor, timeOut);
    }

    /**
     * Each launch variant packs its arguments into a call object that also holds this wrapper, and
     * hands it to startActivityChecked; resolution uses this.context, not who.
     */
    protected Instrumentation.ActivityResult launchActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) {
        return startActivityChecked(this.context, intent, new ActivityStartCall(this, who, contextThread, token, target, intent, requestCode));
    }

    @TargetApi(16)
    protected Instrumentation.ActivityResult launchActivityWithBundle(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle b) {
        return startActivityChecked(this.context, intent, new ActivityStartWithBundleCall(this, who, contextThread, token, target, intent, requestCode, b));
    }

    /**
     * Fragment launches take the same route, with the fragment carried as the target.
     */
    @TargetApi(14)
    protected Instrumentation.ActivityResult launchFragment(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) {
        return startActivityChecked(this.context, intent, new FragmentStartCall(this, who, contextThread, token, target, intent, requestCode));
    }

    @TargetApi(16)
    protected Instrumentation.ActivityResult launchFragmentWithBundle(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle b) {
        return startActivityChecked(this.context, intent, new FragmentStartWithBundleCall(this, who, contextThread, token, target, intent, requestCode, b));
    }
}
