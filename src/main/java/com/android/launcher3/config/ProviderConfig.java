/*
 * Holds fixed identifiers for this launcher: the theme-setting action, its package name, its
 * content provider authority and the component of its own Launcher activity.
 */
package com.android.launcher3.config;

import android.content.ComponentName;

import com.android.launcher3.ShortcutInfo;

/**
 * ProviderConfig是一个常量类
 */
public class ProviderConfig {

    public static final String SET_ICONPACK_ACTION = "com.dratetec.nougatlauncher.SET_THEME";
    /**
     * PACKAGENAME:应用程序的包名
     *
     * AUTHORITY:ContentProvider 的 authority
     */
    public static final String PACKAGENAME = "com.dratetec.nougatlauncher";
    public static final String AUTHORITY = "com.dratetec.nougatlauncher.settings";

    /**
     * LAUNCHER_CN：本启动器 Launcher Activity 的 ComponentName
     */
    public static final ComponentName LAUNCHER_CN = new ComponentName(
            "com.dratetec.nougatlauncher", "com.android.launcher3.Launcher");


    /**
     * True only for a non-null shortcut whose target component equals LAUNCHER_CN and whose
     * itemType is 1; because && stops at the first false, a null shortcut or a null target yields
     * false without throwing.
     */
    public static boolean isAllAppInfo(ShortcutInfo shortcutInfo) {
        return shortcutInfo != null
                && shortcutInfo.getTargetComponent() != null
                && ProviderConfig.LAUNCHER_CN.equals(shortcutInfo.getTargetComponent())
                && shortcutInfo.itemType == 1;
    }
}
