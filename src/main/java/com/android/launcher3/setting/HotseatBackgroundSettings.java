/*
 * Dock background options: a shape, an ARGB color whose alpha byte also serves as the
 * transparency, an enable flag, and whether to tint the navigation bar. The transparency percent
 * and the alpha convert through integer math, and getDrawable fills the shape resource with the
 * color.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.TintContextWrapper;

import com.dratetec.nougatlauncher.R;

public class HotseatBackgroundSettings {

    public static final int RECTANGLE = 0;
    public static final int ROUNDED = 1;
    public int shape = RECTANGLE;
    public int color = 0x4FFFFFFF; // default the color is semi-transparent white.
    public boolean enable = true;
    public boolean applyNavigationBar = true;

    public HotseatBackgroundSettings() {
    }

    /**
     * Shifting left and then unsigned right by 8 clears the old alpha byte, and alpha << 24 puts
     * in the new one, for example 0x4FFFFFFF with alpha 128 becomes 0x80FFFFFF.
     */
    public void setAlpha(int alpha) {
        int useColor = color << 8 >>> 8 | (alpha << 24);
        if (color != useColor) {
            color = useColor;
        }
    }

    // return 0 - 255
    public int getAlpha() {
        int alpha = color >>> 24;
        return alpha;
    }

    // return 0 - 100
    public int getTransparency() {
        // Integer division truncates, for example alpha 77 gives 100 - 7700/255 = 100 - 30 = 70,
        // and setTransparency(70) stores 255 - 17850/100 = 77.
        int alpha = getAlpha();
        return 100 - (alpha * 100) / 255;
    }

    public void setTransparency(int transparency) {
        int alpha = 255 - (transparency * 255) / 100;
        setAlpha(alpha);
    }

    /**
     * Picks the rectangle or rounded shape resource and fills it with color, alpha included; the
     * cast to GradientDrawable is what makes setColor available.
     */
    public Drawable getDrawable(Context context) {
        Resources res = context.getResources();
        GradientDrawable drawable = null;
        switch (shape) {
            case RECTANGLE:
                drawable = (GradientDrawable) res.getDrawable(R.drawable.dock_rectangle);
                break;
            case ROUNDED:
                drawable = (GradientDrawable) res.getDrawable(R.drawable.dock_rouned);
                break;
        }
        drawable.setColor(color);
        return drawable;

    }


    private Drawable getDrawableV21(Context context) {
        Resources res = context.getResources();
        Drawable drawable = null;
        switch (shape) {
            case RECTANGLE:
                drawable = res.getDrawable(R.drawable.hotseat_bg_rectangle);
                break;
            case ROUNDED:
                drawable = res.getDrawable(R.drawable.hotseat_bg_round);
                break;
        }

        drawable.clearColorFilter();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    private Drawable getDrawablev15(Context context) {
        Context wrappedContext = TintContextWrapper.wrap(context);
        Drawable drawable = null;
        switch (shape) {
            case RECTANGLE:
                drawable = ContextCompat.getDrawable(wrappedContext, R.drawable.dock_rectangle);
                break;
            case ROUNDED:
                drawable = ContextCompat.getDrawable(wrappedContext, R.drawable.dock_rouned);
                break;
        }

        drawable.clearColorFilter();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
