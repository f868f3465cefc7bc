/*
 * Works out the default grid from the display size and creates the landscape and portrait
 * DeviceProfile over one shared MLauncherCustomSettings, which it then loads. When nothing can be
 * loaded, saveDefaultSettings builds every settings section from the profile of the current
 * orientation and saves it. In either case the current profile's maximum icon scales are computed
 * afterwards.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.android.launcher3.setting.AllAppSettings;
import com.android.launcher3.setting.FolderSettings;
import com.android.launcher3.setting.HotseatSettings;
import com.android.launcher3.setting.MIconSettings;
import com.android.launcher3.setting.MLauncherCustomSettings;
import com.android.launcher3.setting.MWorkspaceSettings;

/**
 * The grid of the device, worked out from its display: icon and text sizes, hotseat count, and
 * one DeviceProfile per orientation. Both profiles share one MLauncherCustomSettings, loaded, or
 * saved with defaults on the first run.
 */
public class InvariantDeviceProfile {

    /**
     * Base icon size in dp, which iconBitmapSize converts to pixels.
     */
    static final float ICON_SIZE_DP = 48;
    static final float ICON_TEXT_SIZE_SP = 12;

    public int numRows;
    public int numColumns;
    public int numHotseatIcons;
    public int iconTextSizePx;
    public int fillResIconDpi;
    public int iconBitmapSize;

    public DeviceProfile landscapeProfile;
    public DeviceProfile portraitProfile;

    InvariantDeviceProfile(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int smallSide = Math.min(dm.widthPixels, dm.heightPixels);
        int largeSide = Math.max(dm.widthPixels, dm.heightPixels);
        // The grid is decided in dp. A 1080 x 2340 px display at density 2.625 is about 411 x 891
        // dp, giving 4 columns and 5 rows. A short side of 600 dp or more gives 5 columns, and a
        // long side of 960 dp or more gives 6 rows.
        numColumns = smallSide / dm.density >= 600 ? 5 : 4;
        numRows = largeSide / dm.density >= 960 ? 6 : 5;
        numHotseatIcons = 5;
        iconBitmapSize = iconBitmapSize(context);
        iconTextSizePx = Utilities.pxFromSp(ICON_TEXT_SIZE_SP, dm);
        fillResIconDpi = dm.densityDpi;

        MLauncherCustomSettings settings = new MLauncherCustomSettings();
        // Landscape takes the long side as its width and portrait takes the short side.
        landscapeProfile = new DeviceProfile(context, this, settings, largeSide, smallSide);
        portraitProfile = new DeviceProfile(context, this, settings, smallSide, largeSide);
        // The current profile is picked from the display as it is now, and a square display counts
        // as portrait.
        DeviceProfile current = dm.widthPixels > dm.heightPixels ? landscapeProfile : portraitProfile;
        // Defaults are written only when loadSettings returns false, so stored choices are kept;
        // the scale is computed in both cases, once the settings exist.
        if (!settings.loadSettings(context)) {
            saveDefaultSettings(context, settings, current);
        }
        current.computeMaxIconScale();
    }

    private void saveDefaultSettings(Context context, MLauncherCustomSettings settings, DeviceProfile dp) {
        // Half the edge margin becomes the icon padding, e.g. 8 px from a 16 px margin, and the
        // cells split the workspace evenly, e.g. 1048 / 4 = 262 px.
        int padding = dp.edgeMarginPx / 2;
        int cellWidth = dp.getWorkspaceWidthPx() / numColumns;
        int cellHeight = dp.getWorkspaceHeightPx() / numRows;
        MWorkspaceSettings ws = new MWorkspaceSettings(numColumns, numRows, cellWidth, cellHeight,
                iconBitmapSize, iconTextSizePx, padding, Color.WHITE,
                MIconSettings.TYPE_STYLE_NORMAL, true, false, false, true);
        // the default icon is no larger than the one that fits the cells with its label
        ws.computerMaxIconScale(dp.getWorkspaceWidthPx(), dp.getWorkspaceHeightPx(), dp.edgeMarginPx);
        // For example, a maximum of 0.8 gives 0.8, while a maximum of 1.4 is capped at 1, so the
        // icon keeps its base size.
        ws.iconSettings.customIconScale = Math.min(1f, ws.maxIconScale);
        // Hotseat cells split the full available width rather than the workspace width, e.g. 1080
        // / 5 = 216 px.
        HotseatSettings hs = new HotseatSettings(dp.edgeMarginPx, dp.availableWidthPx / numHotseatIcons,
                dp.hotseatBarHeightPx, iconBitmapSize, numHotseatIcons, dp.hotseatBarHeightPx, false);
        FolderSettings fs = new FolderSettings(FolderSettings.FOLDER_PREVIEW_SHOW_STACKING,
                FolderSettings.FOLDER_ANIM_TYPE_NORMAL, 3, 3,
                new MIconSettings(iconBitmapSize, iconTextSizePx, Color.DKGRAY, padding,
                        MIconSettings.TYPE_STYLE_NORMAL, false, true));
        // The drawer starts with the same grid and cell sizes as the workspace.
        AllAppSettings as = new AllAppSettings(numColumns, numRows, cellWidth, cellHeight,
                iconBitmapSize, iconTextSizePx, padding, Color.DKGRAY,
                MIconSettings.TYPE_STYLE_NORMAL, false, true);
        settings.saveFirstSettings(context, ws, hs, fs, as);
    }

    static int iconBitmapSize(Context context) {
        return Utilities.pxFromDp(ICON_SIZE_DP, context.getResources().getDisplayMetrics());
    }
}
