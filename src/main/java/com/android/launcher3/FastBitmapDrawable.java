/*
 * Draws a bitmap scaled into its bounds with a filtering, anti-aliased paint, with an optional
 * shadow layer set on that paint.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap at its bounds, optionally with a shadow layer behind it.
 */
public class FastBitmapDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public FastBitmapDrawable(Bitmap b) {
        mBitmap = b;
        // Bounds start at the bitmap's own size, so the bitmap draws unscaled until a caller sets
        // other bounds.
        setBounds(0, 0, b.getWidth(), b.getHeight());
    }

    public void setShadow(int radius, int dx, int dy, int color) {
        mPaint.setShadowLayer(radius, dx, dy, color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // A null source rectangle takes the whole bitmap and scales it into the bounds.
        canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the bitmap holds.
        return PixelFormat.TRANSLUCENT;
    }
}
