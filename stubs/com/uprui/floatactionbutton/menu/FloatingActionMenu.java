/*
 * Small replacement for the floating-action-button library (not served): a column of
 * FloatingActionButtons that can be hidden and shown as a whole.
 */
package com.uprui.floatactionbutton.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FloatingActionMenu extends LinearLayout {

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void hideMenuButton(boolean animate) {
        setVisibility(GONE);
    }

    public void showMenuButton(boolean animate) {
        setVisibility(VISIBLE);
    }
}
