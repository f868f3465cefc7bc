package com.android.launcher3.compat;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One launchable activity: its component, label and icon.
 */
public class LauncherActivityInfoCompat {

    private final PackageManager mPm;
    private final ResolveInfo mInfo;

    LauncherActivityInfoCompat(PackageManager pm, ResolveInfo info) {
        mPm = pm;
        mInfo = info;
    }

    public ComponentName getComponentName() {
        return new ComponentName(mInfo.activityInfo.packageName, mInfo.activityInfo.name);
    }

    public CharSequence getLabel() {
        return mInfo.loadLabel(mPm);
    }

    /** The icon at the given density, else at the default one. */
    public Drawable getBadgedIcon(int density) {
        int iconRes = mInfo.activityInfo.getIconResource();
        if (iconRes != 0) {
            try {
                Drawable d = mPm.getResourcesForApplication(mInfo.activityInfo.applicationInfo)
                        .getDrawableForDensity(iconRes, density);
                if (d != null) {
                    return d;
                }
            } catch (Exception e) {
                // fall back to the default icon below
            }
        }
        return mInfo.loadIcon(mPm);
    }
}
