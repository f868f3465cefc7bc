/*
 * Builds the sorted app list for the drawer from the current user's launchable activities and
 * hands it to the running Launcher. loadAllApps reads the saved hidden-app string and gets each
 * activity's label and icon, taking icons from the shared IconCache at the device profile's icon
 * density. It then sorts the result by title. updateAllApps calls it only when LauncherAppState
 * has a Launcher attached.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserHandleCompat;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The launchable apps of the drawer, less those that the hide-apps screen saved
 * (prefs "HIDE_APP", key "APP_NAME").
 */
public class LauncherModel {

    private final Context mContext;
    private final IconCache mIconCache;

    LauncherModel(Context context, IconCache iconCache) {
        mContext = context;
        mIconCache = iconCache;
    }

    /**
     * Returns true only for a non-null component that the package manager knows and reports as
     * enabled; an unknown component gives false instead of an exception.
     */
    public static boolean isValidPackageActivity(Context context, ComponentName cn, UserHandleCompat user) {
        if (cn == null) {
            return false;
        }
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(cn, 0);
            return info != null && info.isEnabled();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public List<AppInfo> loadAllApps() {
        String hidden = mContext.getSharedPreferences("HIDE_APP", 0).getString("APP_NAME", null);
        int density = LauncherAppState.getInstance().getInvariantDeviceProfile().fillResIconDpi;
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (LauncherActivityInfoCompat info : LauncherAppsCompat.getInstance(mContext)
                .getActivityList(null, UserHandleCompat.myUserHandle())) {
            ComponentName cn = info.getComponentName();
            // A component is skipped when its ComponentName.toString() form, such as
            // ComponentInfo{pkg/cls}, occurs anywhere inside the saved string; with nothing saved,
            // every app is kept.
            if (hidden != null && hidden.contains(cn.toString())) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.componentName = cn;
            app.title = info.getLabel();
            app.iconBitmap = mIconCache.getIcon(info, density);
            apps.add(app);
        }
        // Collator orders titles by the device locale's rules rather than by raw character codes.
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return collator.compare(a.title.toString(), b.title.toString());
            }
        });
        return apps;
    }

    /** Reloads the drawer's apps. */
    public void updateAllApps() {
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if (launcher != null) {
            launcher.bindAllApps(loadAllApps());
        }
    }
}
