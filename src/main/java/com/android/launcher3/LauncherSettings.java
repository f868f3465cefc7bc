package com.android.launcher3;

import android.net.Uri;

import com.android.launcher3.config.ProviderConfig;

/**
 * The tables of the launcher's provider.
 */
public class LauncherSettings {

    public static final class Favorites {
        public static final String TABLE_NAME = "favorites";
        public static final Uri CONTENT_URI =
                Uri.parse("content://" + ProviderConfig.AUTHORITY + "/" + TABLE_NAME);

        /**
         * These negative container codes name the desktop and the hotseat. A ShortcutInfo's
         * container field takes one of them.
         */
        public static final int CONTAINER_DESKTOP = -100;
        public static final int CONTAINER_HOTSEAT = -101;

        public static final int ITEM_TYPE_SHORTCUT = 1;
        public static final int ITEM_TYPE_FOLDER = 2;
    }

    public static final class CustomIcon {
        public static final String TABLE_NAME = "customIcon";
        public static final Uri CONTENT_URI =
                Uri.parse("content://" + ProviderConfig.AUTHORITY + "/" + TABLE_NAME);
    }
}
