package com.android.launcher3.setting;

/**
 * One colour of the swatch grid; the last, colour-less item stands for "custom".
 */
public class MColorItem {
    public int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
