/*
 * Small replacement for the colour-picker library (not served): a dialog with a preview and
 * red, green, blue (and optional alpha) bars, an optional hex field, that reports the colour on OK.
 */
package com.example.colorpickerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Keeps the chosen colour in mColor and rebuilds it from the alpha, red, green and blue bars (0 to
 * 255) on every bar change, which repaints the preview and rewrites the hex field as eight hex
 * digits. Typing into the focused hex field moves the bars, and the focus checks stop showColor's
 * own rewrite from feeding back. The alpha bar starts hidden but keeps the initial alpha, and OK
 * hands mColor to the listener.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private OnColorChangedListener mListener;
    private final View mPreview;
    private final SeekBar[] mBars = new SeekBar[4];
    private final EditText mHex;
    private int mColor;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        mColor = initialColor;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mPreview = new View(context);
        root.addView(mPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        int[] values = {Color.alpha(initialColor), Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < 4; i++) {
            mBars[i] = new SeekBar(context);
            mBars[i].setMax(255);
            mBars[i].setProgress(values[i]);
            mBars[i].setOnSeekBarChangeListener(this);
            root.addView(mBars[i]);
        }
        mBars[0].setVisibility(View.GONE);
        mHex = new EditText(context);
        mHex.setVisibility(View.GONE);
        mHex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mHex.hasFocus()) {
                    return;
                }
                try {
                    setColor(Color.parseColor("#" + s));
                } catch (IllegalArgumentException e) {
                    // not a whole colour yet
                }
            }
        });
        root.addView(mHex);
        setView(root);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onColorChanged(mColor);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        showColor();
    }

    private void setColor(int color) {
        int[] values = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 4; i++) {
            mBars[i].setProgress(values[i]);
        }
    }

    private void showColor() {
        mPreview.setBackgroundColor(mColor);
        if (!mHex.hasFocus()) {
            mHex.setText(String.format("%08X", mColor));
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        mBars[0].setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            mBars[0].setProgress(255);
        }
    }

    public void setHexValueEnabled(boolean enabled) {
        mHex.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mColor = Color.argb(mBars[0].getProgress(), mBars[1].getProgress(),
                mBars[2].getProgress(), mBars[3].getProgress());
        showColor();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
