/*
 * Shows each activity returned by the MAIN/LAUNCHER query as a list row, sorted by label, with a
 * checkbox marking which ones are hidden. onCreate reads the hidden set from the HIDE_APP
 * preference file, and the adapter flips each row's flag in the shared hideList. saveHide writes
 * the checked components back as one semicolon-joined string, then asks the launcher model to
 * rebuild its app list. Saving runs on both the toolbar back arrow and the system back key.
 */
package com.android.launcher3.setting;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.dratetec.nougatlauncher.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MSettingHideAppActivity extends ActionBarActivity {

	/**
	 * One entry per launchable activity, in sorted order. The adapter's rows and saveHide both
	 * read the isChecked flags kept here.
	 */
	private List<HideInfo> hideList = new ArrayList<HideInfo>();
	private HideAdapter hideAdapter;
	private ListView hideAppsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.m_setting_hide_app);

		// The translucent-status flag exists from API 19; the tint manager then colours the area
		// behind the status bar.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
		    setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.status_bar_color);// 通知栏所需颜色
		
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.title_tool_bar);
	    toolbar.setTitle("");
	    this.setSupportActionBar(toolbar);

	    toolbar.setNavigationIcon(R.drawable.title_back);
	    toolbar.setNavigationOnClickListener(new OnClickListener() {

	    	@Override
	    	public void onClick(View v) {
	    		saveHide();
	    		finish();
	    	}
	    });

		hideAppsList = (ListView) findViewById(R.id.rui_setting_hide_app_list);

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> mApps = getPackageManager().queryIntentActivities(
				mainIntent, 0);
		Collections.sort(mApps, getAppNameComparator());

		SharedPreferences prefs = getSharedPreferences("HIDE_APP", 0);
		// This is null before anything has been saved, and then no row starts checked.
		String apps = prefs.getString("APP_NAME", null);

		for (ResolveInfo resolveInfo : mApps) {
			HideInfo hideInfo = new HideInfo();
			hideInfo.resolveInfo = resolveInfo;
			ComponentName componentName = new ComponentName(
					resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name);

			// A row starts checked when its ComponentName string, such as ComponentInfo{a/a.Main},
			// occurs anywhere inside the stored value.
			if (apps != null && apps.contains(componentName.toString())) {
				hideInfo.isChecked = true;
			}

			hideList.add(hideInfo);
		}

		hideAdapter = new HideAdapter(this, hideList);
		hideAppsList.setAdapter(hideAdapter);
	}

	/**
	 * Orders by label with the default-locale Collator. Ties are broken by ComponentName, so two
	 * activities with the same label still get a fixed order.
	 */
	private final Comparator<ResolveInfo> getAppNameComparator() {
		final Collator collator = Collator.getInstance();
		return new Comparator<ResolveInfo>() {
			@Override
			public final int compare(ResolveInfo a, ResolveInfo b) {
				int result = collator.compare(
						a.loadLabel(getPackageManager()).toString(),
						b.loadLabel(getPackageManager()).toString());
				if (result == 0) {
					result = getComponentName(a).compareTo(getComponentName(b));
				}
				return result;
			}
		};
	}

	private ComponentName getComponentName(ResolveInfo resolveInfo) {
		ComponentName componentName = new ComponentName(
				resolveInfo.activityInfo.packageName,
				resolveInfo.activityInfo.name);
		return componentName;
	}

	/**
	 * The hidden list stays in memory after the super call begins finishing, so saving afterwards
	 * still writes the current choices.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		saveHide();
	}

	class HideAdapter extends BaseAdapter {

		private Context context;

		/**
		 * The list argument is not kept; every adapter method reads the activity's hideList
		 * directly.
		 */
		public HideAdapter(Context context, List<HideInfo> list) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return hideList.size();
		}

		@Override
		public Object getItem(int position) {
			return hideList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows reuse their ViewHolder from the view tag. The listeners are set again on
		 * every bind so they act on this position, not on the row the view last showed.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.m_setting_hide_app_item, null);
				viewHolder.appIcon = (ImageView) convertView
						.findViewById(R.id.app_icon);
				viewHolder.appName = (TextView) convertView
						.findViewById(R.id.app_name);
				viewHolder.appHide = (CheckBox) convertView
						.findViewById(R.id.app_hide);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final HideInfo info = hideList.get(position);

			viewHolder.appIcon.setImageDrawable(info.resolveInfo
					.loadIcon(context.getPackageManager()));
			viewHolder
					.appName
					.setText(info.resolveInfo.loadLabel(context
							.getPackageManager()));
			viewHolder.appHide.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the stored flag and refreshes, so the checkbox state always comes from
					// hideList rather than from the view.
					hideList.get(position).isChecked = !hideList.get(position).isChecked;
					hideAdapter.notifyDataSetChanged();
				}
			});

			// Tapping the icon starts that activity in a new task, the same way a launcher icon
			// would.
			viewHolder.appIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (info != null) {
						String packageName = info.resolveInfo.activityInfo.packageName;
						String className = info.resolveInfo.activityInfo.name;
						final Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						intent.setClassName(packageName, className);
						
						startActivity(intent);
					}
				}
			});

			// Set from the model after the listeners, so a recycled checkbox shows this row's
			// state and not the old one's.
			viewHolder.appHide.setChecked(info.isChecked);

			return convertView;
		}

	}

	/**
	 * Each checked component is prefixed with ";". Two checked apps give
	 * ";ComponentInfo{a/a.A};ComponentInfo{b/b.B}", and none gives "", which replaces any earlier
	 * value. updateAllApps then makes the launcher model reload the app list.
	 */
	private void saveHide() {
		SharedPreferences prefs = getSharedPreferences("HIDE_APP", 0);

		String apps = "";
		for (HideInfo hideInfo : hideList) {
			ComponentName componentName = new ComponentName(
					hideInfo.resolveInfo.activityInfo.packageName,
					hideInfo.resolveInfo.activityInfo.name);
			if (hideInfo.isChecked) {
				apps = apps + ";" + componentName.toString();
			}
		}
		prefs.edit().putString("APP_NAME", apps).commit();
		
		LauncherAppState app = LauncherAppState.getInstance();
		app.getModel().updateAllApps();
	}

	/**
	 * Looks up the platform status_bar_height dimension by name. An id of 0 means the resource was
	 * not found, and the result stays 0.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes; onCreate calls it only with
	 * true on API 19 and above.
	 */
	@TargetApi(19)  
    private void setTranslucentStatus(boolean on) {  
        Window win = getWindow();  
        WindowManager.LayoutParams winParams = win.getAttributes();  
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
        if (on) {  
            winParams.flags |= bits;  
        } else {  
            winParams.flags &= ~bits;  
        }  
        win.setAttributes(winParams);  
    }  
}
