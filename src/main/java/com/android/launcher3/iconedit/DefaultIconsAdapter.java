package com.android.launcher3.iconedit;

import android.content.Context;

import com.dratetec.iconpack.my.GridItem;
import com.dratetec.iconpack.my.StickyGridAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

/**
 * The grid of built-in and app icons to pick from, by section, each item drawn from its bitmap.
 */
public class DefaultIconsAdapter extends StickyGridAdapter {

    public DefaultIconsAdapter(Context context, List<GridItem> items, StickyGridHeadersGridView gridView) {
        super(context, context.getPackageName(), items, gridView);
    }
}
