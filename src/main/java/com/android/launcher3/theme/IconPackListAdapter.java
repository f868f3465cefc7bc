/*
 * Supplies one list row per MSettingItemInfo entry: getView reuses or inflates the
 * icon_pack_list_adapter layout, then copies the entry's image, text and divider color into its
 * three child views. The list is held by reference, so changes the owner makes to that same list
 * are read on the next getCount and getView.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.setting.MSettingItemInfo;
import com.dratetec.nougatlauncher.R;

import java.util.List;

public class IconPackListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MSettingItemInfo> iconPackList;
	
	
	public IconPackListAdapter(Context mContext, 
			List<MSettingItemInfo> iconPackList) {
		super();
		this.mContext = mContext;
		this.iconPackList = iconPackList;
	}

	@Override
	public int getCount() {
		return iconPackList.size();
	}

	@Override
	public Object getItem(int position) {
		return iconPackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id stays tied to an entry only while the list is not
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MSettingItemInfo item = iconPackList.get(position);
		// A recycled row already holds the three child views, so a layout is inflated only when
		// none is passed in.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.icon_pack_list_adapter, null);
		}
		ImageView itemImage = (ImageView)convertView.findViewById(R.id.icon_pack_icon);
		TextView itemText = (TextView)convertView.findViewById(R.id.icon_pack_name);
		View itemDivider = (View)convertView.findViewById(R.id.divider);
		itemImage.setBackgroundDrawable(item.settingItemImage);
		itemText.setText(item.settingItemText);
		itemDivider.setBackgroundColor(item.settingItemDividerColor);
		return convertView;
	}
	

}
