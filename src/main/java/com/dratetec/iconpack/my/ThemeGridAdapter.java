package com.dratetec.iconpack.my;

import android.content.Context;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

/**
 * The preview grid of an icon pack's icons, drawn from the pack's resources.
 */
public class ThemeGridAdapter extends StickyGridAdapter {

    public ThemeGridAdapter(Context context, String iconPackPackage, List<GridItem> items,
            StickyGridHeadersGridView gridView) {
        super(context, iconPackPackage, items, gridView);
    }
}
