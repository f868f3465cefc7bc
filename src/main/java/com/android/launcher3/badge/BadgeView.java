/*
 * Previews a badge: the settings icon is drawn centred, and a BadgeDrawable built from the device
 * profile's badge settings is placed at the corner chosen in those settings. drawBadge is static,
 * so other views can place a badge the same way.
 */
package com.android.launcher3.badge;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.setting.BadgeSettings;
import com.dratetec.nougatlauncher.R;

/**
 * The badge screen's preview: an icon with a sample badge drawn from the current badge settings
 * at the chosen corner.
 */
public class BadgeView extends View {

    /**
     * The sample number given to the preview badge.
     */
    static final int PREVIEW_COUNT = 8;

    private final Bitmap mIcon;
    private final Rect mIconRect = new Rect();
    private BadgeSettings mSettings;
    private BadgeSettings.BadgeDrawable mBadge;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.workspace_icon_launcher_settings);
        // Sets the application context before getInstance is asked for the device profile below.
        LauncherAppState.setApplicationContext(context);
        // Picks the landscape or portrait profile by the current orientation. The badge settings
        // come from that profile.
        DeviceProfile dp = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? LauncherAppState.getInstance().getInvariantDeviceProfile().landscapeProfile
                : LauncherAppState.getInstance().getInvariantDeviceProfile().portraitProfile;
        mSettings = dp.launcherCustomSettings.badgeSettings;
        mBadge = new BadgeSettings.BadgeDrawable(context, mSettings, PREVIEW_COUNT);
    }

    public void updateBadgeSettings() {
        // Passes through to the drawable and does not invalidate, so a redraw is needed before a
        // change shows.
        mBadge.updateBadgeSettings();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon square is two thirds of the shorter side, centred. For example, a 300×240 view
        // gives size 160, left 70 and top 40.
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        mIconRect.set(left, top, left + size, top + size);
        canvas.drawBitmap(mIcon, null, mIconRect, null);
        // A disabled preview shows the icon alone, with no badge.
        if (isEnabled()) {
            drawBadge(canvas, mBadge, mSettings.badgePos, left, top, size);
        }
    }

    /** Draws badge at the corner that pos names of the icon square at left, top, kept inside the canvas. */
    public static void drawBadge(Canvas canvas, BadgeSettings.BadgeDrawable badge, int pos, int left, int top, int size) {
        // Any pos other than the two left corners is treated as right, and any pos other than the
        // two top corners is treated as bottom.
        boolean leftSide = pos == BadgeSettings.BADGEPOS_LEFTTOP || pos == BadgeSettings.BADGEPOS_LEFTBOTTOM;
        boolean topSide = pos == BadgeSettings.BADGEPOS_LEFTTOP || pos == BadgeSettings.BADGEPOS_RIGHTTOP;
        canvas.save();
        // Right side, for example: 70 + 160 − 40 = 190 for a 40-wide badge. max(0, …) keeps a
        // badge larger than the icon from starting left of or above the canvas.
        canvas.translate(Math.max(0, leftSide ? left : left + size - badge.getWidth()),
                Math.max(0, topSide ? top : top + size - badge.getHeight()));
        badge.draw(canvas);
        // Undoes the translate so later drawing on this canvas is not shifted.
        canvas.restore();
    }
}
