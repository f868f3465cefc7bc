/*
 * Feeds a grid preview of app icons and labels styled by the current icon settings. Each bind
 * reads text colour, typeface, label visibility, shadow, icon size and text size from the
 * MIconSettings instance given to the constructor. Changing that object and calling
 * notifyDataSetChanged therefore redraws every visible cell with the new look.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.dratetec.nougatlauncher.R;

import java.util.List;

public class MSettingIconsLayoutGridAdapter extends BaseAdapter {
	private static final String TAG = "IconsLayoutGridAdapter";
	/**
	 * These fields are overwritten on every getView call, so they always refer to the last cell
	 * bound.
	 */
	public ImageView itemImage;
	public TextView itemText;
	
	private List<AppInfo> mList;
	private Context mContext;
	private MIconSettings iconSettings;

	public MSettingIconsLayoutGridAdapter(Context context, List<AppInfo> list,
			MIconSettings iconSettings) {
		mContext = context;
		this.iconSettings = iconSettings;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo info = mList.get(position);
		
		// A layout is inflated only when no recycled view is given; the child views are looked up
		// again on every bind, since no holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.m_setting_icons_layout_grid_item, null);
		}

		itemImage = (ImageView) convertView.findViewById(R.id.item_image);
		itemText = (TextView) convertView.findViewById(R.id.item_text);
		itemImage.setImageBitmap(info.iconBitmap);
		itemText.setText(info.title);
		
		itemImage.measure(0, 0);
		
		int color = iconSettings.textColor;
        itemText.setTextColor(color);
        
        Typeface typeface = iconSettings.getTypeFace();
        itemText.setTypeface(typeface);
        
        boolean labelOn = iconSettings.isTextVisiable;
        if (labelOn) itemText.setVisibility(android.view.View.VISIBLE);
        else itemText.setVisibility(android.view.View.GONE);
        
        boolean shadowOn = iconSettings.textShadow;
        // The shadow has a 4px radius, is offset 2px down and is mostly opaque black; radius 0
        // with colour 0 removes it.
        if (shadowOn)itemText.setShadowLayer(4F, 0.0F, 2.0F, 0xdd000000);
        else itemText.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
        
        // Width and height both take the same pixel size, so the preview icon stays square.
        int iconSize = iconSettings.getCustomIconSizePx();
        ViewGroup.LayoutParams icParams = itemImage.getLayoutParams();
        icParams.width = iconSize;
        icParams.height = iconSize;
        itemImage.setLayoutParams(icParams);
        
        // The value is already in pixels, so COMPLEX_UNIT_PX stops it being scaled again by screen
        // density.
        int textSize = iconSettings.textSizePx;
        itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        
		return convertView;
	}
}
