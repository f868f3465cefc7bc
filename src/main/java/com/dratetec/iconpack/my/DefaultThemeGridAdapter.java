package com.dratetec.iconpack.my;

import android.content.Context;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

/**
 * The preview grid of the built-in theme, drawn from the app's own resources.
 */
public class DefaultThemeGridAdapter extends StickyGridAdapter {

    public DefaultThemeGridAdapter(Context context, List<GridItem> items, StickyGridHeadersGridView gridView) {
        super(context, context.getPackageName(), items, gridView);
    }
}
