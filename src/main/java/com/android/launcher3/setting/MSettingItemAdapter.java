/*
 * Binds a list of MSettingItemInfo entries to settings menu rows, each with an icon, a title, a
 * trailing arrow image and a divider colour. Each entry's enabled flag decides whether its row is
 * enabled and which colour its title gets.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetec.nougatlauncher.R;

import java.util.List;

public class MSettingItemAdapter extends BaseAdapter {
	/**
	 * These static fields are shared by all instances of this adapter and are overwritten on each
	 * getView, so they hold the arrow and divider of the last row bound.
	 */
	public static View itemDivider;
	public static ImageView itemGo;
	private Context mContext;
	private List<MSettingItemInfo> mList;
	
	public MSettingItemAdapter(Context context,List<MSettingItemInfo> list){
		mContext = context;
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
		MSettingItemInfo info = mList.get(position);
		
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.m_setting_item_view, null);
		}
		
		ImageView itemImage = (ImageView) convertView.findViewById(R.id.setting_item_image);
		TextView itemText = (TextView) convertView.findViewById(R.id.setting_item_text);
		itemGo = (ImageView) convertView.findViewById(R.id.setting_item_go);
		itemDivider = convertView.findViewById(R.id.setting_item_divider);
		
		itemImage.setBackgroundDrawable(info.settingItemImage);
		itemText.setText(info.settingItemText);
		itemGo.setBackgroundDrawable(info.settingItemGo);
		itemDivider.setBackgroundColor(info.settingItemDividerColor);
		// The enabled state is applied on every bind, so a recycled row never keeps the state of
		// the entry it showed before.
		enableView(info.enable,convertView);
		
		return convertView;
	}

	/**
	 * Enabled rows get an opaque dark grey title and disabled ones light grey; setEnabled is
	 * applied to the whole row view.
	 */
	private void enableView(boolean enable,View view){
		TextView tv = (TextView) view.findViewById(R.id.setting_item_text);
		
		view.setEnabled(enable);
		
		if(enable){
			tv.setTextColor(0xff5b5a5a);
		}else{
			tv.setTextColor(Color.LTGRAY);
		}
	}
}
