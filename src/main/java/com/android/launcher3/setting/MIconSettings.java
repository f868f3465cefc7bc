/*
 * Icon and label appearance for one launcher area: base icon size, label text style and a custom
 * scale. The scaled cell width and height are derived from these fields, and the label height is
 * measured with a Paint using the selected typeface. copy and clone duplicate every field.
 */
package com.android.launcher3.setting;

import android.graphics.Paint;
import android.graphics.Typeface;

public class MIconSettings {

    public static final int TYPE_STYLE_NORMAL = 0;
    public static final int TYPE_STYLE_BOLD = 1;
    public static final int TYPE_STYLE_SANS_SERIF_CONDENSED = 2;
    public static final int TYPE_STYLE_SANS_SERIF_LIGHT = 3;

    public int iconSizePx;
    public int textSizePx;
    public boolean textShadow;
    public int textColor;
    public int iconDrawablePaddingPx;
    public int typeFace;

    public float customIconScale;//自定义缩放比例

    public boolean isTextVisiable;

    /**
     * Leaves every field at zero or false, including customIconScale, so callers must copy or load
     * values in before use.
     */
    public MIconSettings() {

    }

    public MIconSettings(int iconSizePx, int textSizePx, int textColor, int iconDrawablePaddingPx, int typeFace, boolean textShadow, boolean textVisible) {
        this.iconSizePx = iconSizePx;
        this.textSizePx = textSizePx;
        this.iconDrawablePaddingPx = iconDrawablePaddingPx;
        this.textColor = textColor;
        this.typeFace = typeFace;
        this.textShadow = textShadow;
        this.isTextVisiable = textVisible;
        // The full constructor starts at 100% scale.
        customIconScale = 1.0f;
    }

    /**
     * Turns the stored style code into a Typeface; unknown codes fall back to the default
     * typeface.
     */
    public Typeface getTypeFace() {
        Typeface typeface = null;
        switch (typeFace){
            case TYPE_STYLE_BOLD:
                typeface = Typeface.DEFAULT_BOLD;
               break;
            case TYPE_STYLE_SANS_SERIF_CONDENSED:
                typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
               break;
            case TYPE_STYLE_SANS_SERIF_LIGHT:
                typeface = Typeface.create("sans-serif-light",Typeface.NORMAL);
               break;
            case TYPE_STYLE_NORMAL:
                typeface = Typeface.DEFAULT;
               break;
            default:
                typeface = Typeface.DEFAULT;
               break;
        }
        return typeface;
    }

    public int getCustomIconSizePx(){
        return (int) (iconSizePx * customIconScale);
    }

    /**
     * Measures the label line height as bottom minus top of the font metrics; a text size of zero
     * gives 0 without creating a Paint.
     */
    public int getTextHeight(){
        int textHeightPx = 0;
        if(textSizePx != 0){
            Paint textPaint = new Paint();
            textPaint.setTextSize(textSizePx);
            textPaint.setTypeface( getTypeFace() );
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            textHeightPx = fm.bottom - fm.top;
        }
        return textHeightPx;
    }
    public int getCustomCellWidthPx() {
        return (int)(iconSizePx * customIconScale);
    }

    /**
     * Scaled icon plus padding plus label height. Example: a 100 px icon at 1.2 with 8 px padding
     * and a 30 px label gives 120 + 8 + 30 = 158.
     */
    public int getCustomCellHeightPx() {
        return (int)(iconSizePx * customIconScale + iconDrawablePaddingPx + getTextHeight());
    }

    public MIconSettings clone(){
        MIconSettings settings = new MIconSettings();
        settings.copy(this);
        return settings;
    }

    /**
     * Copies every field, including the scale, so changeIconSettings and clone get a full
     * duplicate.
     */
    public void copy(MIconSettings iconSettings){
        iconSizePx = iconSettings.iconSizePx;
        iconDrawablePaddingPx = iconSettings.iconDrawablePaddingPx;
        textSizePx = iconSettings.textSizePx;
        textColor = iconSettings.textColor;
        typeFace = iconSettings.typeFace;
        textShadow = iconSettings.textShadow;
        isTextVisiable = iconSettings.isTextVisiable;
        customIconScale = iconSettings.customIconScale;
    }
}
