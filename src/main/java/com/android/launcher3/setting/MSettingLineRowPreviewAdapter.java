/*
 * Adapts a list of ready-made ImageViews to the grid preview, giving each tile a fixed height of
 * 40dp.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The tiles of the grid preview: one ImageView per cell, each given a tile height.
 */
public class MSettingLineRowPreviewAdapter extends BaseAdapter {

    private final List<ImageView> mTiles;
    private final int mTileHeight;

    public MSettingLineRowPreviewAdapter(Context context, List<ImageView> tiles) {
        mTiles = tiles;
        // 40dp in pixels; for example, 120px at density 3.
        mTileHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return mTiles.size();
    }

    @Override
    public Object getItem(int position) {
        return mTiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the caller's own ImageView, not a recycled one. Its layout params are set again
        // on every call.
        ImageView tile = mTiles.get(position);
        tile.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTileHeight));
        return tile;
    }
}
