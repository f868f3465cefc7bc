/*
 * A sticky-header grid adapter over GridItems, reused by the icon and theme grids. Its cells load
 * drawables from the named package's resources, which are looked up once in the constructor, and
 * its headers show each item's category. A cell shows the item's bitmap if it has one; otherwise
 * it shows a drawable found by resource id, or else by name in that package.
 */
package com.dratetec.iconpack.my;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * A grid of GridItems with a header per section titled by the item's category. An item shows
 * its bitmap, else its drawable (by id or by name) from the resources of iconPackPackage.
 */
public class StickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private final Context mContext;
    private final String mPackage;
    private final List<GridItem> mItems;
    private Resources mResources;
    private final int mCellSize;

    public StickyGridAdapter(Context context, String iconPackPackage, List<GridItem> items,
            StickyGridHeadersGridView gridView) {
        mContext = context;
        mPackage = iconPackPackage;
        mItems = items;
        // If the package is not installed, this falls back to the app's own resources, so lookups
        // in getView still get a Resources object.
        try {
            mResources = context.getPackageManager().getResourcesForApplication(iconPackPackage);
        } catch (PackageManager.NameNotFoundException e) {
            mResources = context.getResources();
        }
        // 64dp per cell; for example, 128px at density 2, which gives header padding of 16px.
        mCellSize = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the grid's recycled view when it is an ImageView.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GridItem item = mItems.get(position);
        if (item.itemBitmap != null) {
            view.setImageBitmap(item.itemBitmap);
        } else {
            // A nonzero resource id wins; a name is looked up only when the id is 0.
            int resId = item.getResId() != 0 ? item.getResId()
                    : mResources.getIdentifier(item.getDrawableName(), "drawable", mPackage);
            if (resId != 0) {
                view.setImageDrawable(mResources.getDrawable(resId));
            } else {
                // Clears the image, so a recycled view does not keep the previous item's icon when
                // nothing is found.
                view.setImageDrawable(null);
            }
        }
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Positions with the same section share a header; the category comes from the item at the
        // header's position.
        return mItems.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int pad = mCellSize / 8;
        header.setPadding(pad, pad, pad, pad);
        header.setTextColor(Color.DKGRAY);
        header.setText(mItems.get(position).getCategory());
        return header;
    }
}
