package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.theme.ThemeHelper;

import java.util.HashMap;

/**
 * Icons by component: the custom icon, else the theme icon (both through ThemeHelper), else the
 * app's own icon. removeAll drops them so that they load again, themed.
 */
public class IconCache {

    private final Context mContext;
    private final HashMap<ComponentName, Bitmap> mCache = new HashMap<ComponentName, Bitmap>();

    IconCache(Context context) {
        mContext = context;
        ThemeHelper.init(context);
        LauncherProvider.createThemeDatabase(context);
    }

    public synchronized Bitmap getIcon(LauncherActivityInfoCompat info, int density) {
        ComponentName cn = info.getComponentName();
        Bitmap icon = mCache.get(cn);
        if (icon == null) {
            icon = ThemeHelper.loadThemeIcon(mContext, cn);
            if (icon == null) {
                icon = Utilities.createIconBitmap(info.getBadgedIcon(density), mContext);
            }
            mCache.put(cn, icon);
        }
        return icon;
    }

    public synchronized void removeAll() {
        mCache.clear();
    }
}
