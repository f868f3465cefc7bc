/*
 * Opens an icon editing panel for a launcher item. Given a view whose tag is a ShortcutInfo, it
 * inflates an IconEditView, binds it to the launcher, that item and the view's current icon, and
 * adds it centred in the launcher's drag layer with wrap-content size. Views with any other tag
 * are ignored.
 */
package com.android.launcher3.iconedit;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.ShortcutInfo;
import com.dratetec.nougatlauncher.R;

public class IconEditManager {
    private Launcher mLauncher;

    public IconEditManager(Launcher launcher) {
        mLauncher = launcher;
    }

    public void addIconEditView(View v) {
        Object mInfo = v.getTag();
        if (mInfo instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) mInfo;
            IconEditView iconEditView = (IconEditView) LayoutInflater.from(mLauncher).inflate(R.layout.icon_edit_view,
                    null);
            // Any view whose tag is a ShortcutInfo must be a BubbleTextView, or this cast throws
            // ClassCastException.
            iconEditView.bind(mLauncher, info, ((BubbleTextView) v).getIcon());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            mLauncher.getDragLayer().addView(iconEditView, lp);
        }
    }
}
