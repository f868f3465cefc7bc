/*
 * Builds the rows for the folder dialogs in code, from a list of MSettingItemInfo. Each row has a
 * 48dp icon, made of the folder background with the preview image stacked over it, then the name,
 * then the selection mark at the right end.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the folder preview and background dialogs: the folder background with the
 * preview image over it, the name, and the selected or unselected mark.
 */
public class FolderPreviewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MSettingItemInfo> mItems;

    public FolderPreviewAdapter(Context context, List<MSettingItemInfo> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MSettingItemInfo info = mItems.get(position);
        // Every size in the row derives from 48dp. At density 2 that is 96px, giving 32px
        // horizontal and 16px vertical padding and a 48px mark.
        int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(size / 3, size / 6, size / 3, size / 6);
        FrameLayout icon = new FrameLayout(mContext);
        ImageView back = new ImageView(mContext);
        back.setImageDrawable(info.folderBackground);
        // Both images go into the same FrameLayout at the same size, so the preview is drawn over
        // the background.
        icon.addView(back, new FrameLayout.LayoutParams(size, size));
        ImageView image = new ImageView(mContext);
        image.setImageDrawable(info.settingItemImage);
        icon.addView(image, new FrameLayout.LayoutParams(size, size));
        row.addView(icon);
        TextView text = new TextView(mContext);
        text.setText(info.settingItemText);
        text.setTextColor(Color.DKGRAY);
        text.setPadding(size / 3, 0, size / 3, 0);
        // Width 0 with weight 1 makes the text take the space left over, which pushes the mark to
        // the row's right edge.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView go = new ImageView(mContext);
        go.setImageDrawable(info.settingItemGo);
        row.addView(go, new LinearLayout.LayoutParams(size / 2, size / 2));
        return row;
    }
}
