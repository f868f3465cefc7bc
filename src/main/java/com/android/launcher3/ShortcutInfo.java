package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An item of the home: a shortcut of the favorites table (itemType, container, screen, cell)
 * or one of the launcher's own shortcuts.
 */
public class ShortcutInfo {
    public long id = -1;
    public int itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    public long container;
    public int screen;
    public int cellX;
    public int cellY;
    public CharSequence title;
    public Intent intent;
    public Bitmap iconBitmap;

    public ComponentName getTargetComponent() {
        return intent == null ? null : intent.getComponent();
    }
}
