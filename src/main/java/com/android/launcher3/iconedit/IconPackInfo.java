/*
 * Plain holder for an icon pack's display name, package name and preview image.
 */
package com.android.launcher3.iconedit;

import android.graphics.drawable.Drawable;

public class IconPackInfo {
    public String iconPackName;
    public String iconPackPackageName;
    public Drawable iconPackImage;
}
