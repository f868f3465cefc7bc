/*
 * Base class for the per-area launcher settings: a grid size, a cell size, icon settings and the
 * preference key in type. loadSettings and saveSettings store each subclass as JSON under its type
 * key, in the launcher_settings preferences. computerMaxIconScale works out how far icons can grow
 * within a cell.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public abstract class MBasePageViewSettings {
    private static final String TAG = "BasePageViewSettings";
    public static final float DEFAULT_MIN_ICON_SCALE = 0.5f;
    public static final float DEFAULT_MAX_ICON_SCALE = 1.5f;

    public MIconSettings iconSettings;
    public int xCount;
    public int yCount;
    public int cellWidthPx;
    public int cellHeightPx;
    public String type;
    public float maxIconScale;
    public MBasePageViewSettings(){

    }

    /**
     * The icon and text parameters go into a new MIconSettings, and the grid and cell sizes are
     * stored on this object.
     */
    public MBasePageViewSettings(int xCount, int yCount, int iconSizePx, int iconDrawablePaddingPx, int iconTextSizePx,
                                int cellWidthPx, int cellHeightPx,
                                int textColor, int typeFace, boolean textShadow, boolean isTextVisiable, String type) {
        this.type = type;
        this.iconSettings = new MIconSettings(iconSizePx, iconTextSizePx, textColor, iconDrawablePaddingPx, typeFace, textShadow, isTextVisiable);
        this.xCount = xCount;
        this.yCount = yCount;
        this.cellWidthPx = cellWidthPx;
        this.cellHeightPx = cellHeightPx;
    }

    public void changeXYCount(int x, int y){
        xCount = x;
        yCount = y;
    }

    /**
     * Copies the icon values, then derives the cell size from the scaled icon size, so the cell
     * follows customIconScale.
     */
    public void changeIconSettings(MIconSettings settings){
        iconSettings.copy(settings);
        cellWidthPx = settings.getCustomCellWidthPx();
        cellHeightPx = settings.getCustomCellHeightPx();
    }

    /**
     * Finds the largest icon scale that fits one cell. Example: work area 1000 by 300, grid 5 by
     * 1, text height 40, padding 10, edge margin 20: height limit 300 - 40 - 10 = 250, width limit
     * 200 - 20 = 180, so with a 120 px icon the scale is 180 / 120 = 1.5. The result is always
     * clamped to between 0.5 and 1.5.
     */
    public void computerMaxIconScale(int workWidth, int workHeight, int edgeMarginPx){
        int cellWidthPx = workWidth / xCount;
        int cellHeightPx = workHeight / yCount;
        int maxHIconSizePx = cellHeightPx - iconSettings.getTextHeight() - iconSettings.iconDrawablePaddingPx;
        int maxVIconSizePx = cellWidthPx - edgeMarginPx;
        int maxIconSizePx = Math.min(maxHIconSizePx, maxVIconSizePx);
        // A zero icon size would divide by zero, so the scale falls back to 1.
        if(iconSettings.iconSizePx == 0){
            maxIconScale = 1;
        }else {
            maxIconScale = maxIconSizePx * 1.0f / iconSettings.iconSizePx;
        }
        maxIconScale = Math.max(DEFAULT_MIN_ICON_SCALE, Math.min(DEFAULT_MAX_ICON_SCALE, maxIconScale));
    }

    /**
     * Returns null when nothing is stored under the key. The key also picks the subclass Gson
     * builds, so a hotseat_settings entry comes back as HotseatSettings.
     */
    public static MBasePageViewSettings loadSettings(Context context, String type){
        SharedPreferences sp = context.getSharedPreferences( "launcher_settings", Context.MODE_PRIVATE );
        String allAppSetStr = sp.getString( type, null );
        MBasePageViewSettings settings = null;
        if (allAppSetStr != null) {
            Gson gos = new Gson();
            Class<? extends MBasePageViewSettings> settingClass = null;
            if(type.equals("workspace_settings")){
                settingClass = MWorkspaceSettings.class;
            }else if(type.equals("hotseat_settings")){
                settingClass = HotseatSettings.class;
            }else if(type.equals("allapp_settings")){
                settingClass = AllAppSettings.class;
            }else if(type.equals("badge_setting")){
                settingClass = BadgeSettings.class;
            }
            settings = gos.fromJson( allAppSetStr, settingClass );
        }
        return settings;
    }

    public void saveSettings(Context context){
        // 保存配置文件
        SharedPreferences sp = context.getSharedPreferences("launcher_settings", Context.MODE_PRIVATE );
        Gson gos = new Gson();
        // The whole object is written as JSON, including type, so a reloaded object keeps its key.
        // commit() writes synchronously.
        String setStr = gos.toJson( this );
        sp.edit().putString( type, setStr ).commit();
    }
}
