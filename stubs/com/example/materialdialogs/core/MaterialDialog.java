/*
 * Small replacement for the material-dialogs library (not served): a dialog with a title, a text
 * or a custom view, and positive and negative buttons, built by MaterialDialog.Builder.
 */
package com.example.materialdialogs.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private View mCustomView;

    protected MaterialDialog(final Builder builder) {
        super(builder.context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        setTitle(builder.title);
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.customView != 0) {
            mCustomView = LayoutInflater.from(builder.context).inflate(builder.customView, null);
            if (builder.wrapInScroll) {
                ScrollView scroll = new ScrollView(builder.context);
                scroll.addView(mCustomView);
                setView(scroll);
            } else {
                setView(mCustomView);
            }
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.onPositive != null) {
                        builder.onPositive.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (OnClickListener) null);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        if (mCustomView != null) {
            T v = mCustomView.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return super.findViewById(id);
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        SingleButtonCallback onPositive;
        int customView;
        boolean wrapInScroll;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /**
         * This stub ignores the theme, unlike material-dialogs, where it chooses the dialog's
         * light or dark look; here every dialog uses the device default light alert style set in
         * the constructor.
         */
        public Builder theme(Theme theme) {
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customView = layoutRes;
            this.wrapInScroll = wrapInScrollView;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
