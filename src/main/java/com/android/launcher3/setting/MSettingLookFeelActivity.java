/*
 * Shows a three-row look-and-feel settings list: choose an icon pack, search for more icon packs,
 * and toggle rotation. getLookFeelList builds the rows from stored preferences. A tap is handled
 * 500 ms later on a Handler and dispatched by row position. The icon-pack row opens ThemeActivity
 * for a result and rebuilds the list on RESULT_OK so the pack name in its label refreshes. The
 * rotation row flips the stored pref_allowRotation flag, swaps that row's indicator drawable and
 * sets the running Launcher's requested orientation to match.
 */
package com.android.launcher3.setting;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.android.launcher3.theme.ThemeActivity;
import com.dratetec.nougatlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class MSettingLookFeelActivity extends ActionBarActivity {
	private static final String TAG = "MSettingLookFeelActivity";
	/**
	 * Request code for ThemeActivity, matched again in onActivityResult.
	 */
	private static final int START_REFRESH_THEME_NAME = 20000;
	private ListView lookFeelListView;
	private List<MSettingItemInfo> lookFeelList;
	private MSettingItemAdapter lookFeelAdapter;
	/**
	 * In-memory copy of the stored rotation flag; the click handler flips it and writes it back
	 * through saveRotation, so the two stay in step.
	 */
	private boolean allowRotation;
	/**
	 * System auto-rotate setting, read on each rotation tap; if the read throws, it keeps its
	 * previous value, which starts at 0.
	 */
	private int mSystemRotationState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_setting_look_feel);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.status_bar_color);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.title_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			} 
		});

		// Read before setupView, because the click handler set up there tests this field.
		allowRotation = getRotation();
		setupView();
	}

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

	private void setupView(){
		lookFeelListView = (ListView)findViewById(R.id.setting_look_feel_list);
		// getLookFeelList clears and refills this field, so the list must exist before it is
		// called.
		lookFeelList = new ArrayList<MSettingItemInfo>();
		lookFeelList = getLookFeelList();
		lookFeelAdapter = new MSettingItemAdapter(this, lookFeelList);
		lookFeelListView.setAdapter(lookFeelAdapter);
		lookFeelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// position indexes rows in the order getLookFeelList adds them, so any change to
				// that order must be matched in this switch.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The application context is set before getInstance; the Launcher returned
						// may be null, and each use below checks for that.
						LauncherAppState.setApplicationContext(getApplicationContext());
						Launcher launcher = LauncherAppState.getInstance().getLauncher();
						switch (position) {
						case 0://icon pack
							Intent intent = new Intent(MSettingLookFeelActivity.this,ThemeActivity.class);
							startActivityForResult(intent, START_REFRESH_THEME_NAME);
							break;
						case 1:
							// Tries an explicit store component first; if starting it throws, it
							// retries the same market URI as a plain VIEW intent and only logs if
							// that also fails.
							try {
								Intent sintent = new Intent("android.intent.action.VIEW");
								sintent.setData(Uri.parse("market://search?q=icon pack&c=apps"));
								sintent.setComponent(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"));
								startActivity(sintent);
							} catch (Exception e) {
								try {
									startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=icon pack&c=apps")));
								} catch (Exception ee) {
									ee.printStackTrace();
								}
							}
							break;
						case 2:
							try {
								mSystemRotationState = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Turning rotation on follows the system auto-rotate setting: a value
							// of 1 gives sensor orientation and anything else keeps portrait.
							// Turning it off always forces portrait.
							if(!allowRotation){
								// Index 2 is the rotation row; only its indicator drawable
								// changes, and notifyDataSetChanged redraws it.
								lookFeelList.get(2).settingItemGo = getResources().getDrawable(com.facebook.R.drawable.messenger_button_blue_bg_round);
								lookFeelAdapter.notifyDataSetChanged();
								if (mSystemRotationState == 1 && launcher != null) {
									launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
								}else if(launcher != null){
									launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								}

								allowRotation=true;
								saveRotation(allowRotation);					
							}else{
								lookFeelList.get(2).settingItemGo = getResources().getDrawable(com.facebook.R.drawable.messenger_bubble_small_white);
								lookFeelAdapter.notifyDataSetChanged();
								if(launcher != null){
									launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								}
								allowRotation=false;
								saveRotation(allowRotation);					
							}
							break;
						default:
							break;
						}
					}

				}, 500);

			}
		});
	}

	/**
	 * Rebuilds lookFeelList in place, so the field and any adapter holding it share one list. The
	 * icon-pack label falls back to a string resource when the current_icon_pack preferences have
	 * no iconPackName. The rotation row's indicator reflects the stored pref_allowRotation value.
	 */
	private List<MSettingItemInfo> getLookFeelList() {
		lookFeelList.clear();
		SharedPreferences sp = getSharedPreferences("current_icon_pack", Context.MODE_PRIVATE);
		String iconPackName = sp.getString("iconPackName", getResources().getString(R.string.select_neizhi_theme));

		MSettingItemInfo chooseIconPackItem = new MSettingItemInfo();
		chooseIconPackItem.settingItemImage = getResources().getDrawable(R.drawable.setting_iconpack);
		chooseIconPackItem.settingItemText = getResources().getString(R.string.look_feel_choose_icon_pack)+"("+iconPackName+")";
		chooseIconPackItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
		lookFeelList.add(chooseIconPackItem);

		MSettingItemInfo moreIconPacksItem = new MSettingItemInfo();
		moreIconPacksItem.settingItemImage = getResources().getDrawable(R.drawable.setting_moreiconpack);
		moreIconPacksItem.settingItemText = getResources().getString(R.string.look_feel_more_icon_packs);
		moreIconPacksItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
		lookFeelList.add(moreIconPacksItem);
		
		// This local shadows the field and rereads preferences; after saveRotation the two agree.
		boolean allowRotation = getRotation();
		MSettingItemInfo enableRotationItem = new MSettingItemInfo();
		enableRotationItem.settingItemImage = getResources().getDrawable(R.drawable.setting_rotate);
		enableRotationItem.settingItemText = getResources().getString(R.string.look_feel_enable_rotation);
		enableRotationItem.settingItemGo = allowRotation?getResources().getDrawable(com.facebook.R.drawable.messenger_button_blue_bg_round):
				getResources().getDrawable(com.facebook.R.drawable.messenger_bubble_small_white);
		lookFeelList.add(enableRotationItem);

		return lookFeelList;
	}

	private void saveRotation(boolean allowRotation){
		SharedPreferences sp = getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putBoolean("pref_allowRotation", allowRotation);
		// commit writes synchronously, so a following getRotation already sees the new value.
		editor.commit();
	}
	
	private boolean getRotation(){
		// Defaults to false, so rotation counts as off until the user enables it.
		boolean allowRotation = getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),MODE_PRIVATE).getBoolean("pref_allowRotation", false);
		return allowRotation;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case START_REFRESH_THEME_NAME: 
			if(resultCode == RESULT_OK){
				// A new adapter is created over the refilled list, which replaces the old adapter
				// on the ListView.
				lookFeelList = getLookFeelList();
				lookFeelAdapter = new MSettingItemAdapter(this, lookFeelList);
				lookFeelListView.setAdapter(lookFeelAdapter);
			}
			break;
		default:
			break;
		}
	}
}
