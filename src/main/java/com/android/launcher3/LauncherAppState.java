/*
 * Holds one lazily built set of shared launcher objects per application context.
 * setApplicationContext must run before getInstance, and a changed context discards the current
 * instance so that the next getInstance builds a new one. The constructor builds the device
 * profile, the icon cache and the model that uses that cache. The running Launcher is attached
 * afterwards through setLauncher.
 */
package com.android.launcher3;

import android.content.Context;

/**
 * The process-wide state: the application context, the device profiles, the model, the icon
 * cache and the running Launcher.
 */
public class LauncherAppState {

    private static Context sContext;
    private static LauncherAppState INSTANCE;

    private final InvariantDeviceProfile mInvariantDeviceProfile;
    private final IconCache mIconCache;
    private final LauncherModel mModel;
    /**
     * Null until setLauncher is called; LauncherModel.updateAllApps checks for null before using
     * it.
     */
    private Launcher mLauncher;

    public static void setApplicationContext(Context context) {
        // Compared and stored as the application context, so passing different Activities of one
        // app keeps the same instance.
        Context app = context.getApplicationContext();
        if (sContext != app) {
            sContext = app;
            INSTANCE = null;
        }
    }

    public static LauncherAppState getInstance() {
        if (INSTANCE == null) {
            if (sContext == null) {
                throw new IllegalStateException("LauncherAppState.setApplicationContext was not called");
            }
            INSTANCE = new LauncherAppState(sContext);
        }
        return INSTANCE;
    }

    private LauncherAppState(Context context) {
        mInvariantDeviceProfile = new InvariantDeviceProfile(context);
        mIconCache = new IconCache(context);
        mModel = new LauncherModel(context, mIconCache);
    }

    public static String getSharedPreferencesKey() {
        return "com.android.launcher3.prefs";
    }

    void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public Launcher getLauncher() {
        return mLauncher;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return mInvariantDeviceProfile;
    }
}
