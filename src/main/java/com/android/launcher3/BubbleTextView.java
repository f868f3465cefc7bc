/*
 * Shows one launcher icon as a single-line, end-ellipsized label under a square icon, with an
 * optional unread badge. apply and setIcon store the title and bitmap, then call
 * applyIconSettings, which rebuilds the top compound drawable and the label style from an
 * MIconSettings; call it again after any settings change. setBadge keeps the badge and its
 * settings for onDraw, which paints the badge after the text view has drawn itself.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.android.launcher3.badge.BadgeView;
import com.android.launcher3.setting.BadgeSettings;
import com.android.launcher3.setting.MIconSettings;

/**
 * An icon of the home, the hotseat or the drawer: the icon above its label, styled from an
 * MIconSettings, with the unread badge drawn at the corner that the badge settings give.
 */
public class BubbleTextView extends TextView {

    private CharSequence mTitle;
    private Bitmap mIcon;
    private BadgeSettings.BadgeDrawable mBadge;
    private BadgeSettings mBadgeSettings;

    public BubbleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void apply(CharSequence title, Bitmap icon, MIconSettings settings) {
        mTitle = title;
        mIcon = icon;
        setContentDescription(title);
        applyIconSettings(settings);
    }

    public void applyIconSettings(MIconSettings s) {
        int size = s.getCustomIconSizePx();
        Drawable d = new BitmapDrawable(getResources(), mIcon);
        // The icon is forced into a size by size square whatever the bitmap's own size, and
        // setCompoundDrawables keeps these bounds as set.
        d.setBounds(0, 0, size, size);
        setCompoundDrawables(null, d, null, null);
        setCompoundDrawablePadding(s.iconDrawablePaddingPx);
        // A hidden label sets no text, but mTitle is kept, so a later call with the label visible
        // brings it back.
        setText(s.isTextVisiable ? mTitle : null);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, s.textSizePx);
        setTextColor(s.textColor);
        setTypeface(s.getTypeFace());
        if (s.textShadow) {
            setShadowLayer(4, 0, 2, Color.BLACK);
        } else {
            // A zero radius removes any shadow layer set by an earlier call.
            setShadowLayer(0, 0, 0, 0);
        }
    }

    public void setIcon(Bitmap icon, MIconSettings settings) {
        mIcon = icon;
        applyIconSettings(settings);
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    /** Shows count on the badge drawn from settings; 0 shows none. */
    public void setBadge(BadgeSettings settings, int count) {
        mBadgeSettings = settings;
        // A count of zero or less drops the badge, so onDraw draws nothing extra.
        mBadge = count > 0 ? new BadgeSettings.BadgeDrawable(getContext(), settings, count) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadge == null) {
            return;
        }
        Drawable icon = getCompoundDrawables()[1];
        // Index 1 is the top drawable, and the icon's left edge is (getWidth() - size) / 2, e.g.
        // (200 - 96) / 2 = 52; without a top drawable size is 0.
        int size = icon == null ? 0 : icon.getBounds().width();
        BadgeView.drawBadge(canvas, mBadge, mBadgeSettings.badgePos, (getWidth() - size) / 2, getPaddingTop(), size);
    }
}
