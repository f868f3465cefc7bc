/*
 * Data holder for one settings row, read by MSettingItemAdapter: icon, title, arrow drawable,
 * divider colour, and an enabled flag that starts true. settingItemGo is package-private, so code
 * outside this package reaches it only through its getter and setter.
 */
package com.android.launcher3.setting;

import android.graphics.drawable.Drawable;

public class MSettingItemInfo {
	public String iconPackPackageName;
	public Drawable folderBackground;
	
	public Drawable settingItemImage;
	public String settingItemText;
	Drawable settingItemGo;
	public int settingItemDividerColor;
	public boolean enable = true;
	
	public void setSettingItemImage(Drawable drawable){
		settingItemImage = drawable;
	}
	
	public Drawable getSettingItemImage(){
		return settingItemImage;
	}
	
	public void setSettingItemText(String text){
		settingItemText = text;
	}
	
	public String getSettingItemText(){
		return settingItemText;
	}
	
	public void setSettingItemGo(Drawable drawable){
		settingItemGo = drawable;
	}
	
	public Drawable getSettingItemGo(){
		return settingItemGo;
	}
	
	/**
	 * This setter and its getter act on the divider colour field.
	 */
	public void setSettingItemColor(int color){
		settingItemDividerColor = color;
	}
	
	public int getSettingItemColor(){
		return settingItemDividerColor;
	}
	
}
