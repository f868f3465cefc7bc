/*
 * Groups one list row's icon, name label and hide checkbox views.
 */
package com.android.launcher3.setting;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView appIcon;
	TextView appName;
	CheckBox appHide;
}
