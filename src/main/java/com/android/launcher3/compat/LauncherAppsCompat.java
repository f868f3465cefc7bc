package com.android.launcher3.compat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The launchable activities (MAIN/LAUNCHER) of the device, through the package manager.
 */
public class LauncherAppsCompat {

    private final PackageManager mPm;

    private LauncherAppsCompat(Context context) {
        mPm = context.getPackageManager();
    }

    public static LauncherAppsCompat getInstance(Context context) {
        return new LauncherAppsCompat(context);
    }

    /** The launchable activities of every package (callers pass a null packageName). */
    public List<LauncherActivityInfoCompat> getActivityList(String packageName, UserHandleCompat user) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<LauncherActivityInfoCompat> list = new ArrayList<LauncherActivityInfoCompat>();
        for (ResolveInfo ri : mPm.queryIntentActivities(main, 0)) {
            list.add(new LauncherActivityInfoCompat(mPm, ri));
        }
        return list;
    }
}
