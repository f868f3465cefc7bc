/*
 * Gives every item of a RecyclerView the same spacing on all four sides, taken from a dimension
 * resource.
 */
package com.dratetec.nougatlauncher.theme;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same offset, a dimen, around every item of a RecyclerView.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int mItemOffset;

    public ItemOffsetDecoration(Context context, int itemOffsetId) {
        // The resource is turned into pixels once, here, and not on each layout pass.
        mItemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets the offset on its own sides, so two neighbouring items end up twice the
        // offset apart.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
