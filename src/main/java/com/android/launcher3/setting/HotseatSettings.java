/*
 * Hotseat settings, which add an enable flag, a page count, a lock flag and background settings to
 * the shared page view settings. The object is stored under the key hotseat_settings.
 */
package com.android.launcher3.setting;

public class HotseatSettings extends MBasePageViewSettings{

    private static final String TAG = "HotseatSettings";

    public static final int MAX_PAGES = 5;
    public static final int MIN_PAGES = 1;

    public int hotseatBarHeightPx;
    public boolean enable;
    public HotseatBackgroundSettings mBgSettings;

    public int numPageCounts = MIN_PAGES;
    public boolean lockAllApp = false;
    public boolean showShadow = false;

    /**
     * Leaves the base fields at their Java defaults and only creates the background settings; Gson
     * can use this constructor when it reloads saved settings.
     */
    public HotseatSettings() {
        mBgSettings = new HotseatBackgroundSettings();
    }

    public HotseatSettings(int edgeMarginPx, int hotseatCellWidthPx, int hotseatHeightPx,
                           int hotseatIconSize, int hotseatNumIcons,
                           int hotseatBarHeightPx, boolean isTextVisiable) {
        // The hotseat is passed as one row, with hotseatNumIcons columns and the cell size given
        // by hotseatCellWidthPx and hotseatHeightPx.
        super(hotseatNumIcons, 1, hotseatIconSize, 0, 0, hotseatCellWidthPx, hotseatHeightPx, 0, 0, false, isTextVisiable, "hotseat_settings");
        this.hotseatBarHeightPx = hotseatBarHeightPx;
        mBgSettings = new HotseatBackgroundSettings();
        // The maximum scale is set to the fixed upper bound here rather than computed by
        // computerMaxIconScale.
        maxIconScale = 1.5f;
        enable = true;
        numPageCounts = MIN_PAGES;
        lockAllApp = false;
    }
}
