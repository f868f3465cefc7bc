/*
 * Makes the status bar translucent, then adds two full-width views to the window's decor view: one
 * at the top, sized to the status bar, and one at the bottom, sized to the navigation bar. Both
 * start hidden; the enable methods show them, and the others set their colour or drawable.
 */
package com.android.launcher3.statusbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Draws a coloured view behind the translucent status bar, and one behind the navigation bar.
 */
public class SystemBarTintManager {

    private final View mStatusBarTintView;
    private final View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        // Lets the window draw under the status bar, so the top tint view shows through it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Resources res = activity.getResources();
        mStatusBarTintView = addTintView(decor, barHeight(res, "status_bar_height"), Gravity.TOP);
        mNavBarTintView = addTintView(decor, barHeight(res, "navigation_bar_height"), Gravity.BOTTOM);
    }

    /**
     * Reads a framework dimen by name. If the id is not found it returns 0, which gives a
     * zero-height tint view.
     */
    public static int barHeight(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static View addTintView(ViewGroup decor, int height, int gravity) {
        View view = new View(decor.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, gravity);
        // Stays hidden until the matching set…TintEnabled(true) call.
        view.setVisibility(View.GONE);
        decor.addView(view, lp);
        return view;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        // Takes a colour resource id, not a colour value; it is resolved through the view's
        // resources.
        mStatusBarTintView.setBackgroundColor(mStatusBarTintView.getResources().getColor(res));
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintDrawable(Drawable drawable) {
        mNavBarTintView.setBackgroundDrawable(drawable);
    }
}
