/* Small replacement for the settings-list library (not served): the list that shows the rows. */
package com.example.feng.settingapplication;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SettingRecyclerView extends RecyclerView {

    public SettingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
