/*
 * Holds folder options: preview style, open animation, background type, grid counts, and the icon
 * settings used inside an open folder. The size helpers work out pixel sizes from those icon
 * settings plus an edge margin. The background type, through a mask test, decides the round or
 * rectangle offsets, while getFolderBackgroundResourceId picks the drawable by exact value. The
 * whole object is stored as Gson JSON under one preferences key and read back by loadFromLocal;
 * changes made through the setters stay in memory until saveFolderSettings runs.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dratetec.nougatlauncher.R;

public class FolderSettings {
    public static final int NUM_ITEMS_IN_PREVIEW = 3;

    public static final int FOLDER_PREVIEW_SHOW_LINEAR = 0;
    public static final int FOLDER_PREVIEW_SHOW_GRID = 1;
    public static final int FOLDER_PREVIEW_SHOW_STACKING = 2;

    public static final int FOLDER_ANIM_TYPE_NORMAL = 0;
    public static final int FOLDER_ANIM_TYPE_SANDWICH = 1;

    public static final int FOLDER_BACKGROUND_TYPE_DEFAULT = 0;
    /**
     * Bits under RECTANGLE_MASK mark a rectangle; any type with none of them set, DEFAULT and
     * ROUND included, counts as round.
     */
    public static final int FOLDER_BACKGROUND_TYPE_ROUND = 0x00000001;
    public static final int FOLDER_BACKGROUND_TYPE_RECTANGLE = 0x00000100;
    public static final int FOLDER_BACKGROUND_RECTANGLE_MASK = 0x00000f00;

    public static final int DEFAULT_IOS_PREVIEW_ITEM_COUNTX = 2;
    public static final int DEFAULT_IOS_PREVIEW_ITEM_COUNTY = 2;

    public MIconSettings openFolderIconSettings;
    public int folderItemCountX;
    public int folderItemCountY;
    public int folderPreviewShowType;
    public int folderOpenType;
    public int folderBackgroundType;

    /**
     * Gson can build instances through this constructor; it leaves openFolderIconSettings null, so
     * the size helpers need it set first.
     */
    public FolderSettings() {

    }

    /**
     * folderBackgroundType is not set here and stays 0, which isRoundBack treats as round.
     */
    public FolderSettings(int folderPreviewShowType, int folderOpenType, int folderItemCountX, int folderItemCountY, MIconSettings openFolderIconSettings) {
        this.folderItemCountX = folderItemCountX;
        this.folderItemCountY = folderItemCountY;
        this.folderOpenType = folderOpenType;
        this.folderPreviewShowType = folderPreviewShowType;
        this.openFolderIconSettings = openFolderIconSettings;
    }


    /**
     * Width adds three edge margins and height adds one, for example a 60 x 70 custom cell with an
     * 8 px margin gives 84 x 78.
     */
    public int[] computerFolderCellSize(int edgeMarginPx) {
        int[] sizes = new int[2];
        int folderCellWidthPx = openFolderIconSettings.getCustomCellWidthPx() + edgeMarginPx * 3;
        int folderCellHeightPx = openFolderIconSettings.getCustomCellHeightPx() + edgeMarginPx;
        sizes[0] = folderCellWidthPx;
        sizes[1] = folderCellHeightPx;
        return sizes;
    }

    /**
     * Round backgrounds reach one margin past the icon on each side, hence the negative offset;
     * rectangles sit flush at 0.
     */
    public int computerFolderBackgroundOffset(MIconSettings iconSettings, int edgeMarginPx) {
        if (isRoundBack()) {
            return -edgeMarginPx;
        }
        return 0;
    }

    /**
     * Subtracting the doubled negative offset enlarges round backgrounds, for example a 48 px icon
     * with an 8 px margin gives 48 + 16 = 64 px, while rectangles stay at 48 px.
     */
    public int computerFolderPreviewBackgroundSizePx(MIconSettings iconSettings, int edgeMarginPx) {
        int customIconSizePx = iconSettings.getCustomIconSizePx();
        int folderBackgroundOffset = computerFolderBackgroundOffset(iconSettings, edgeMarginPx);
        int folderIconSizePx = customIconSizePx + (-folderBackgroundOffset * 2);
        return folderIconSizePx;
    }

    public void changeFolderPreviewShowType(int showType) {
        folderPreviewShowType = showType;
    }

    public void changeFolderAnimOpenType(int folderOpenType) {
        this.folderOpenType = folderOpenType;
    }

    public void changeFolderBackgroundType(int folderBackgroundType) {
        this.folderBackgroundType = folderBackgroundType;
    }

    /**
     * Only changes the icon settings in memory; context is not used and nothing is saved.
     */
    public void changeFolderSettings(Context context, int textColor, boolean isTextVisiable) {
        openFolderIconSettings.textColor = textColor;
        openFolderIconSettings.isTextVisiable = isTextVisiable;
    }

    /**
     * Grid shows 4 items, linear and stacking show 3, and an unknown type falls back to
     * NUM_ITEMS_IN_PREVIEW.
     */
    public int getNumPreviewItemCount() {
        int i = 0;
        switch (folderPreviewShowType) {
            case FOLDER_PREVIEW_SHOW_LINEAR:
                i = NUM_ITEMS_IN_PREVIEW;
                break;
            case FOLDER_PREVIEW_SHOW_GRID:
                i = 4;
                break;
            case FOLDER_PREVIEW_SHOW_STACKING:
                i = 3;
                break;
            default:
                i = NUM_ITEMS_IN_PREVIEW;
                break;
        }
        return i;
    }

    public boolean hasOutRing() {
        return isRoundBack();
    }

    public boolean isRoundBack() {
        if ((folderBackgroundType & FOLDER_BACKGROUND_RECTANGLE_MASK) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Compares exact values, not the mask, so DEFAULT and any combined flags get the plain ring
     * drawable.
     */
    public int getFolderBackgroundResourceId() {
        if (folderBackgroundType == FOLDER_BACKGROUND_TYPE_ROUND) {
            return R.drawable.portal_ring_inner_nolip;
        } else if (folderBackgroundType == FOLDER_BACKGROUND_TYPE_RECTANGLE) {
            return R.drawable.folder_bg_rectangle;
        }
        return R.drawable.portal_ring_inner;
    }

    /**
     * Serializes every field, the nested icon settings included, under "folder_setting"; commit
     * writes synchronously.
     */
    public void saveFolderSettings(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "launcher_settings", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String saveStr = gson.toJson(this);
        sp.edit().putString("folder_setting", saveStr).commit();

    }

    /**
     * Returns null when nothing has been saved yet, so callers must supply defaults.
     */
    public static FolderSettings loadFromLocal(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "launcher_settings", Context.MODE_PRIVATE);
        String str = sp.getString("folder_setting", null);
        FolderSettings settings = null;
        if (str != null) {
            Gson gson = new Gson();
            settings = gson.fromJson(str, FolderSettings.class);
        }
        return settings;
    }


}
