/*
 * Data holder for one theme entry: a display name, a preview drawable, a package name and two URL
 * strings, exposed both as public fields and through getters and setters. ThemeGridAdapter reads
 * themeName and themeImage to fill each grid cell.
 */
package com.android.launcher3.theme;

import android.graphics.drawable.Drawable;

public class ThemeInfo {

    public String themeIconUrl;
    public String themePreviewUrl;
    public String themeName;
    public String packageName;
    /**
     * Shown as is in the grid cell; null leaves the cell image empty.
     */
    public Drawable themeImage;
    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setThemeImage(Drawable themeImage) {
        this.themeImage = themeImage;
    }

    public Drawable getThemeImage() {
        return themeImage;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getThemePreviewUrl() {
        return themePreviewUrl;
    }

    public void setThemePreviewUrl(String themePreviewUrl) {
        this.themePreviewUrl = themePreviewUrl;
    }

    public String getThemeIconUrl() {
        return themeIconUrl;
    }

    public void setThemeIconUrl(String themeIconUrl) {
        this.themeIconUrl = themeIconUrl;
    }

}
