/*
 * Builds the dock as a stack of pages above a row of dots, using the hotseat favorites and the
 * hotseat settings of the Launcher given to bind. bind must run first, because every other method
 * reads that launcher's device profile. changePageCounts rebuilds every page view and dot from
 * mItems and places the Launcher's shared all-apps button on page 0. setCurrentPage then shows one
 * page and dims the dots of the others. mCurrentPage survives rebuilds and is clamped to the new
 * page count.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.launcher3.setting.HotseatBackgroundSettings;
import com.android.launcher3.setting.HotseatSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The dock: numPageCounts pages of numHotseatIcons cells each, holding the hotseat favorites
 * (container -101) and, on the first page, the all-apps button. Dots below switch the page.
 */
public class Hotseat extends LinearLayout {

    private final FrameLayout mPages;
    private final LinearLayout mDots;
    private Launcher mLauncher;
    private List<ShortcutInfo> mItems = new ArrayList<ShortcutInfo>();
    private int mCurrentPage;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPages = new FrameLayout(context);
        // Pages take all the height left after the dots row, which only wraps its content.
        addView(mPages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mDots = new LinearLayout(context);
        mDots.setGravity(Gravity.CENTER);
        addView(mDots, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private HotseatSettings settings() {
        return mLauncher.getDeviceProfile().launcherCustomSettings.hotseatSettings;
    }

    void bind(Launcher launcher, List<ShortcutInfo> items) {
        mLauncher = launcher;
        mItems = items;
        changePageCounts(settings().numPageCounts);
        updateBackgroundFromSetting();
    }

    /** Shows pageCounts pages; items on pages beyond them are no longer shown. */
    public void changePageCounts(int pageCounts) {
        mPages.removeAllViews();
        mDots.removeAllViews();
        // Every page has numHotseatIcons slots, e.g. 5 gives slots 0 to 4.
        int cells = mLauncher.getDeviceProfile().inv.numHotseatIcons;
        for (int p = 0; p < pageCounts; p++) {
            LinearLayout page = new LinearLayout(getContext());
            page.setGravity(Gravity.CENTER_VERTICAL);
            View[] slots = new View[cells];
            if (p == 0) {
                // The all-apps button takes the middle slot of the first page, index 2 of 5,
                // before any item does, so an item stored in that slot is not shown.
                slots[cells / 2] = mLauncher.getAllAppsButton();
            }
            for (ShortcutInfo info : mItems) {
                // An item lands only on its own page and only in an in-range slot that is still
                // empty; when two items share a slot, the first one in mItems wins.
                if (info.screen == p && info.cellX >= 0 && info.cellX < cells && slots[info.cellX] == null) {
                    slots[info.cellX] = mLauncher.createShortcut(info, settings().iconSettings);
                }
            }
            for (View slot : slots) {
                if (slot == null) {
                    // Empty slots get a blank view so that each slot keeps an equal weighted share
                    // of the width.
                    slot = new View(getContext());
                }
                // The all-apps button is the same view on every rebuild and is still a child of
                // the previous page, which was only detached; adding a view that already has a
                // parent throws.
                if (slot.getParent() != null) {
                    ((ViewGroup) slot.getParent()).removeView(slot);
                }
                page.addView(slot, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            mPages.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The loop index is copied to a final local so that the anonymous listener can capture
            // it.
            final int index = p;
            View dot = new View(getContext());
            dot.setBackgroundColor(Color.WHITE);
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentPage(index);
                }
            });
            int size = Utilities.pxFromDp(6, getResources().getDisplayMetrics());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size, size / 2, size, size / 2);
            mDots.addView(dot, lp);
        }
        // A single page needs no dots.
        mDots.setVisibility(pageCounts > 1 ? VISIBLE : GONE);
        // The page shown before stays shown if it still exists; otherwise the last page is shown.
        setCurrentPage(Math.min(mCurrentPage, pageCounts - 1));
    }

    public void setCurrentPage(int page) {
        mCurrentPage = page;
        for (int i = 0; i < mPages.getChildCount(); i++) {
            mPages.getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
            // mDots holds one dot per page, so the same index is valid in both containers.
            mDots.getChildAt(i).setAlpha(i == page ? 1f : 0.4f);
        }
    }

    /** Applies the dock background of the hotseat settings, and to the navigation bar if asked. */
    public void updateBackgroundFromSetting() {
        HotseatBackgroundSettings bg = settings().mBgSettings;
        setBackground(bg.enable ? bg.getDrawable(getContext()) : null);
        // The navigation bar tint is set to transparent when the background is off or is not meant
        // for the navigation bar.
        mLauncher.setNavigationBarTintColor(bg.enable && bg.applyNavigationBar ? bg.color : Color.TRANSPARENT);
    }
}
