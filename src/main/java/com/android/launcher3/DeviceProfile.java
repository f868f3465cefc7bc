/*
 * Holds the pixel space of one screen orientation and the methods through which settings changes
 * are made and stored. The constructor fixes bar and margin sizes from the display density.
 * getWorkspaceWidthPx and getWorkspaceHeightPx subtract those sizes, and computeMaxIconScale
 * passes the results to the workspace and drawer settings. Each change or set method edits the
 * MLauncherCustomSettings object that both orientations share and then saves the section it
 * touched, so a change made through one profile also shows in the other.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.DisplayMetrics;

import com.android.launcher3.setting.MIconSettings;
import com.android.launcher3.setting.MLauncherCustomSettings;
import com.android.launcher3.statusbar.SystemBarTintManager;

/**
 * The grid of one orientation: the space the home has and the custom settings it is drawn from.
 * The change* and set* methods update the shared settings and save them.
 */
public class DeviceProfile {

    public final InvariantDeviceProfile inv;
    public final MLauncherCustomSettings launcherCustomSettings;
    public final int availableWidthPx;
    public final int availableHeightPx;
    public final int edgeMarginPx;
    public final int statusBarPaddingPx;
    public final int searchBarHeightPx;
    public final int pageIndicatorHeightPx;
    public final int hotseatBarHeightPx;
    public final int navigationBarHeightPx;
    private final Context mContext;

    DeviceProfile(Context context, InvariantDeviceProfile inv, MLauncherCustomSettings settings,
            int width, int height) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Held as the application context so that it outlives any one activity;
        // changeHotseatIconSizePx saves with it.
        mContext = context.getApplicationContext();
        this.inv = inv;
        this.launcherCustomSettings = settings;
        availableWidthPx = width;
        availableHeightPx = height;
        // Fixed dp sizes are converted with this context's display metrics; the navigation bar
        // height is read by SystemBarTintManager under the resource name given.
        edgeMarginPx = Utilities.pxFromDp(8, dm);
        statusBarPaddingPx = Utilities.pxFromDp(24, dm);
        searchBarHeightPx = Utilities.pxFromDp(48, dm);
        pageIndicatorHeightPx = Utilities.pxFromDp(24, dm);
        hotseatBarHeightPx = Utilities.pxFromDp(80, dm);
        navigationBarHeightPx = SystemBarTintManager.barHeight(context.getResources(), "navigation_bar_height");
    }

    public int getWorkspaceWidthPx() {
        // One margin on each side, so a 1080 px width with 16 px margins leaves 1048 px.
        return availableWidthPx - 2 * edgeMarginPx;
    }

    /** What res/layout/launcher.xml leaves the workspace: all but the bars above and below it. */
    public int getWorkspaceHeightPx() {
        // For example, a 1920 px height with status padding 48, search bar 96, margins 2 x 16,
        // indicator 48, hotseat 160 and navigation bar 96 px leaves 1920 - 48 - 96 - 32 - 48 - 160
        // - 96 = 1440 px.
        return availableHeightPx - statusBarPaddingPx - searchBarHeightPx - 2 * edgeMarginPx
                - pageIndicatorHeightPx - hotseatBarHeightPx - navigationBarHeightPx;
    }

    void computeMaxIconScale() {
        // Both scales are derived from this profile's sizes, but the drawer is given the full
        // height less only its search bar.
        launcherCustomSettings.workspaceSettings.computerMaxIconScale(
                getWorkspaceWidthPx(), getWorkspaceHeightPx(), edgeMarginPx);
        launcherCustomSettings.allappSettings.computerMaxIconScale(
                getWorkspaceWidthPx(), availableHeightPx - searchBarHeightPx, edgeMarginPx);
    }

    // workspace
    public void changeWorkspaceCellXY(Context context, int cols, int rows) {
        // cols and rows must be positive because the divisions below are integer ones. The new
        // cell size, e.g. 1048 / 4 = 262 px, is stored before the icon scales are recomputed and
        // the section is saved.
        launcherCustomSettings.workspaceSettings.changeXYCount(cols, rows);
        launcherCustomSettings.workspaceSettings.cellWidthPx = getWorkspaceWidthPx() / cols;
        launcherCustomSettings.workspaceSettings.cellHeightPx = getWorkspaceHeightPx() / rows;
        computeMaxIconScale();
        launcherCustomSettings.workspaceSettings.saveSettings(context);
    }

    public void changeWorksapceIconSettings(Context context, MIconSettings iconSettings) {
        launcherCustomSettings.workspaceSettings.changeIconSettings(iconSettings);
        launcherCustomSettings.workspaceSettings.saveSettings(context);
    }

    // hotseat
    public void changeHotseatIconSizePx(Context context, int iconSizePx) {
        MIconSettings icon = launcherCustomSettings.hotseatSettings.iconSettings;
        // The scale is relative to the base icon size, so asking for 96 px with a 48 px base
        // stores 2.0.
        icon.customIconScale = iconSizePx / (float) icon.iconSizePx;
        // the caller passes the running Launcher, which may be null: save with the app's context
        launcherCustomSettings.hotseatSettings.saveSettings(mContext);
    }

    // folder
    public void changeFolderIconSettings(Context context, int textColor, boolean isTextVisiable) {
        // Folder changes go through FolderSettings' own change and save methods, which take the
        // context.
        launcherCustomSettings.folderSettings.changeFolderSettings(context, textColor, isTextVisiable);
        launcherCustomSettings.folderSettings.saveFolderSettings(context);
    }

    public void setFolderPreviewShowType(Context context, int showType) {
        launcherCustomSettings.folderSettings.changeFolderPreviewShowType(showType);
        launcherCustomSettings.folderSettings.saveFolderSettings(context);
    }

    public void setFolderBackgroundType(Context context, int type) {
        launcherCustomSettings.folderSettings.changeFolderBackgroundType(type);
        launcherCustomSettings.folderSettings.saveFolderSettings(context);
    }

    public void setFolderAnimType(Context context, int type) {
        launcherCustomSettings.folderSettings.changeFolderAnimOpenType(type);
        launcherCustomSettings.folderSettings.saveFolderSettings(context);
    }

    // drawer
    public void changeAllAppBackground(Context context, int color) {
        launcherCustomSettings.allappSettings.updateBackgroundColor(color);
        launcherCustomSettings.allappSettings.saveSettings(context);
    }

    public void changeAllAppsFastScrollBarStyle(Context context, int style) {
        // The value is stored as given; Launcher's drawer code compares it against the
        // FAST_SCROLLBAR constants of AllAppSettings.
        launcherCustomSettings.allappSettings.fastScrollbarStyle = style;
        launcherCustomSettings.allappSettings.saveSettings(context);
    }

    public void changeDrawerStyle(Context context, int style) {
        // Launcher compares this against DRAWERSTYLE_LISTLAYOUT and DRAWERSTYLE_HORIZONTAL, and
        // any other value gives the plain grid.
        launcherCustomSettings.allappSettings.drawerStyle = style;
        launcherCustomSettings.allappSettings.saveSettings(context);
    }

    public void changeAllAppCellXY(Context context, int cols, int rows) {
        // Unlike the workspace version, no cell size is stored here; Launcher sets the drawer
        // grid's column count from the new counts.
        launcherCustomSettings.allappSettings.changeXYCount(cols, rows);
        computeMaxIconScale();
        launcherCustomSettings.allappSettings.saveSettings(context);
    }

    public void changeAllAppIconSettings(Context context, MIconSettings iconSettings) {
        launcherCustomSettings.allappSettings.changeIconSettings(iconSettings);
        launcherCustomSettings.allappSettings.saveSettings(context);
    }

    public void changeAllAppSearBarVisiable(Context context, boolean visible) {
        // The stored field means hidden, so the caller's visible value is inverted before it is
        // saved.
        launcherCustomSettings.allappSettings.searchBarUnVisiable = !visible;
        launcherCustomSettings.allappSettings.saveSettings(context);
    }

    public void changeAllAppFavoriteVisiable(Context context, boolean visible) {
        launcherCustomSettings.allappSettings.favoriteAppsUnShow = !visible;
        launcherCustomSettings.allappSettings.saveSettings(context);
    }
}
