/*
 * Feeds a grid of themes to an adapter-backed widget. Each ThemeInfo in the supplied list becomes
 * one cell showing its themeImage and themeName. The list is held by reference, and item ids are
 * plain positions.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetec.nougatlauncher.R;

import java.util.List;

public class ThemeGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<ThemeInfo> themeList;

    public ThemeGridAdapter(Context context, List<ThemeInfo> list) {
        mContext = context;
        themeList = list;
    }

    @Override
    public int getCount() {
        return themeList.size();
    }

    @Override
    public Object getItem(int position) {
        return themeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeInfo info = themeList.get(position);
        // A recycled cell keeps its old image and text until they are overwritten below, so every
        // field the cell shows must be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.theme_icon_grid_adapter, null);
        }
        ImageView image = (ImageView)convertView.findViewById(R.id.theme_grid_image);
        TextView text = (TextView) convertView.findViewById(R.id.theme_grid_name);
        image.setImageDrawable(info.themeImage);
        text.setText(info.themeName);
        return convertView;
    }
}
