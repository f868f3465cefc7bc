/*
 * Holds the data for one grid cell: a drawable name, a category title, a section number, an
 * optional bitmap and a resource id. The name-and-category constructor is what the activities use,
 * setting the resource id and section afterwards; the bitmap constructor sets the section
 * directly.
 */
package com.dratetec.iconpack.my;

import android.graphics.Bitmap;

public class GridItem {
    private String drawableName;
    private String category;
    /**
     * Groups items of the same category; IconPackMyActivity numbers sections from 1, so 0 means
     * none assigned.
     */
    private int section;
    public Bitmap itemBitmap;
    /**
     * Stays 0 until setResId; IconPackMyActivity keeps only items whose resolved id is non-zero.
     */
    private int resId;

    public GridItem(String drawableName, String category) {
        this.drawableName = drawableName;
        this.category = category;
    }

    public GridItem(Bitmap bitmap, String categroy, int section) {
        this.itemBitmap = bitmap;
        this.category = categroy;
        this.section = section;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public void setDrawableName(String drawableName) {
        this.drawableName = drawableName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
