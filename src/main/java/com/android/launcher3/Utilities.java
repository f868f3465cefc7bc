package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * Unit conversions, icon bitmaps and view coordinates shared by the launcher and its screens.
 */
public final class Utilities {

    public static boolean isLmpOrAbove() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    public static int pxFromSp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics));
    }

    public static int spFromPx(int px, DisplayMetrics metrics) {
        return Math.round(px / metrics.scaledDensity);
    }

    /** Draws the drawable into a square bitmap of the launcher's icon size. */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = InvariantDeviceProfile.iconBitmapSize(context);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
        int width = size, height = size;
        if (w > 0 && h > 0) {
            if (w > h) {
                height = (int) (size * h / (float) w);
            } else if (h > w) {
                width = (int) (size * w / (float) h);
            }
        }
        int left = (size - width) / 2, top = (size - height) / 2;
        icon.setBounds(left, top, left + width, top + height);
        icon.draw(canvas);
        return bitmap;
    }

    public static Bitmap createIconBitmap(Bitmap icon, Context context) {
        int size = InvariantDeviceProfile.iconBitmapSize(context);
        if (icon.getWidth() == size && icon.getHeight() == size) {
            return icon;
        }
        return createIconBitmap(new BitmapDrawable(context.getResources(), icon), context);
    }

    /**
     * Maps coord, given in the descendant's space, into the space of root, an ancestor of it.
     * Returns the scale of the descendant relative to root.
     */
    public static float getDescendantCoordRelativeToParent(View descendant, View root,
            int[] coord, boolean includeRootScroll) {
        float[] pt = {coord[0], coord[1]};
        float scale = 1.0f;
        View v = descendant;
        while (v != root && v != null) {
            if (v != descendant) {
                // the descendant's own scroll places its content (a TextView's text), not its points
                pt[0] -= v.getScrollX();
                pt[1] -= v.getScrollY();
            }
            v.getMatrix().mapPoints(pt);
            scale *= v.getScaleX();
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }
}
