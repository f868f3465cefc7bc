/*
 * Gives the package reflective read and write access to the process's ActivityThread object,
 * through field and method handles held by LauncherHooks. getActivityThread resolves that object
 * once and caches it in sActivityThread. Off the main thread it posts a MainThreadFetcher and
 * blocks on the currentActivityThreadMethod monitor until the fetcher stores the object through
 * setActivityThread and calls notify. installResources puts new Resources into the LoadedApk found
 * in the thread's package map and resets the base context's resources and theme.
 * installInstrumentation and currentInstrumentation write and read the thread's Instrumentation
 * field.
 */
package com.dratetec.nougatlauncher.core;

import android.app.Instrumentation;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Reflective access to the process's ActivityThread, used to inject {@link Resources}
 * and {@link Instrumentation}. The ActivityThread and the LoadedApk are cached once found.
 */
class ActivityThreadHook {
    
    /**
     * Message table filled by the static initializer; entry 0 is thrown when the ActivityThread
     * cannot be resolved and entry 1 when no LoadedApk is found.
     */
    private static final String[] strings;
    
    // Decodes the string table: each entry is XOR-ed with a 7-byte key and prefixed by its length.
    static {
        String str = "";
        int total = str.length();
        String[] strs = new String[2];
        int rix = 0;
        int lix = 0;
        // The first entry's length is given as a character value; every later length is read from
        // the single char placed just before that entry.
        int delta = '3';
        while (true) {
            char[] ca = str.substring(lix, lix + delta).toCharArray();
            for (int ix = 0; ix < ca.length; ix++) {
                int key = (0 == (ix%7) ? 78 : (1 == (ix%7) ? 66
                        : (2 == (ix%7) ? 84 : (3 == (ix%7) ? 14
                                : (4 == (ix%7) ? 8 : (5 == (ix%7) ? 57 : 16))))));
                ca[ix] = (char) (ca[ix] ^ key);
            }
            strs[rix++] = new String(ca).intern();
            lix += delta;
            if (lix >= total) break;
            // Each later entry is preceded by one length char, so lix moves past it before the
            // next substring is taken.
            delta = str.charAt(lix);
            lix += 1;
        }
        strings = strs;
    }
    /**
     * Stays null until either the direct invoke or MainThreadFetcher stores a value; once it is
     * non-null, later calls return it without any reflection.
     */
    private static Object sActivityThread = null;
    /**
     * Only the first lookup fills this cache; later calls return it whatever packageName they
     * pass.
     */
    private static Object sLoadedApk = null;

    private ActivityThreadHook() {
    }

    /**
     * Get the ActivityThread instance. Off the main thread it is fetched on the main thread,
     * so post there and wait for the result here.
     */
    private static Object getActivityThread() throws Exception {
        if (sActivityThread != null) return sActivityThread;
        // Comparing thread ids decides whether the static method may be invoked here or has to be
        // run on the main thread.
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            // Posting while holding the monitor means the fetcher's notify cannot happen before
            // this thread waits, because the fetcher must take the same lock and wait releases it.
            synchronized (LauncherHooks.currentActivityThreadMethod) {
                mainThreadHandler.post(new MainThreadFetcher());
                // After notify the result is read from sActivityThread, which holds null if the
                // fetcher's invoke failed.
                LauncherHooks.currentActivityThreadMethod.wait();
            }
        } else {
            sActivityThread = LauncherHooks.currentActivityThreadMethod.invoke(null, new Object[]{});
        }
        return sActivityThread;
    }

    static Object setActivityThread(Object activityThread) {
        sActivityThread = activityThread;
        return sActivityThread;
    }

    private static Object getLoadedApk(Object activityThread, String packageName) throws Exception {
        if (sLoadedApk != null) return sLoadedApk;
        // The package map holds WeakReference values keyed by package name; a missing key or a
        // cleared reference leaves sLoadedApk null, so the caller throws.
        Map mPackages = (Map)LauncherHooks.packagesField.getValue(activityThread);
        WeakReference loadedApk = (WeakReference)mPackages.get(packageName);
        if (null != loadedApk) {
            sLoadedApk = loadedApk.get();
        }
        return sLoadedApk;
    }

    private static void patchResources(android.app.Application application, Resources resources) throws Exception {
        Object activityThread = getActivityThread();
        if (activityThread == null) {
            throw new Exception(strings[0]);
        }
        String packageName = application.getPackageName();
        Object loadedApk = getLoadedApk(activityThread, packageName);
        if (loadedApk == null) {
            throw new Exception(strings[1]);
        }
        // The LoadedApk gets the new Resources first, then the base context gets them, and its
        // theme field is set to null so it holds no theme tied to the old resources.
        LauncherHooks.resourcesField.setValue(loadedApk, resources);
        LauncherHooks.themeResourcesField.setValue(application.getBaseContext(), resources);
        LauncherHooks.themeField.setValue(application.getBaseContext(), null);
    }

    private static void setInstrumentation(Instrumentation instrumentation) throws Exception {
        Object activityThread = getActivityThread();
        if (activityThread == null) {
            throw new Exception(strings[0]);
        }
        LauncherHooks.instrumentationField.setValue(activityThread, instrumentation);
    }

    private static Instrumentation getInstrumentation() throws Exception {
        Object activityThread = getActivityThread();
        if (activityThread == null) {
            throw new Exception(strings[0]);
        }
        return (Instrumentation)LauncherHooks.instrumentationField.getValue(activityThread);
    }

    /**
     * Throws when either the ActivityThread or the LoadedApk for the application's package cannot
     * be resolved.
     */
    static void installResources(android.app.Application application, Resources resources) throws Exception {
        patchResources(application, resources);
    }

    static void installInstrumentation(Instrumentation instrumentation) throws Exception {
        setInstrumentation(instrumentation);
    }

    static Instrumentation currentInstrumentation() throws Exception {
        return getInstrumentation();
    }

}
