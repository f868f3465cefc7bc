/*
 * Small replacement for the floating-action-button library (not served): a rounded teal button
 * that shows its label in white.
 */
package com.uprui.floatactionbutton.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(28 * getResources().getDisplayMetrics().density);
        bg.setColor(0xFF009688);
        setBackground(bg);
        setTextColor(Color.WHITE);
    }
}
