/*
 * Small replacement for the settings-list library (not served): one row of a SettingAdapter.
 * viewType 0 is a plain row, 3 a row with a switch showing checked.
 */
package com.example.feng.settingapplication;

import android.view.View;

public class SettingItem {

    public interface OnSettingItemClickListener {
        void onItemClick(int position, View child);
    }

    public static final int TYPE_CHECK = 3;

    public int viewType;
    public int iconId;
    public String text;
    public String subText;
    public boolean checked;
    public boolean enable;
    public boolean needSpilt;
    OnSettingItemClickListener clickListener;

    public SettingItem(int viewType, int iconId, String text, String subText, int unused,
            boolean checked, boolean enable, boolean needSpilt) {
        this.viewType = viewType;
        this.iconId = iconId;
        this.text = text;
        this.subText = subText;
        this.checked = checked;
        this.enable = enable;
        this.needSpilt = needSpilt;
    }

    public void setClickListener(OnSettingItemClickListener listener) {
        clickListener = listener;
    }
}
