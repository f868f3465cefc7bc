/*
 * Shows a theme picker with two sources: a fixed grid of six themes and a list of installed icon
 * packs found by querying activities for the org.adw.launcher.THEMES action. An installed theme or
 * an icon pack opens IconPackThemeActivity, the built-in entry opens DefaultThemeActivity, and an
 * uninstalled theme opens its store page. All child screens share one request code, and a
 * RESULT_OK from any of them is passed to this screen's own caller before it finishes, so a
 * successful pick closes the whole chain.
 */
package com.android.launcher3.theme;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.launcher3.setting.MSettingItemInfo;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dratetec.iconpack.my.DefaultThemeActivity;
import com.dratetec.iconpack.my.IconPackThemeActivity;
import com.dratetec.nougatlauncher.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ThemeActivityOld extends Activity implements View.OnClickListener {
	
	private RelativeLayout selectThemeTitleRel;
	private GridView themeIconGridView;
	private ThemeGridAdapter themeListAdapter;
	private List<ThemeInfo> themeList;
	private RelativeLayout builtInThemeRow;
	private ListView iconPackListView;
	private IconPackListAdapter iconPackListAdapter;
	private List<MSettingItemInfo> iconPackList;
	private AdView mAdView;
	/**
	 * One request code for every child screen, so onActivityResult cannot tell which one returned
	 * and treats them all alike.
	 */
	private static final int START_ICONPACK_THEME_CODE = 10000;

	@TargetApi(19)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_activity_layout);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the guard; the tint manager then
		// sets the status bar tint to status_bar_color.
		if(Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.status_bar_color);
		setupView();
	}
	
	//设置状态栏全透明的显示效果
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only this one bit is set or cleared and the window's other flags keep their values; the
		// params take effect only once written back with setAttributes.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if(on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	private void setupView(){
		selectThemeTitleRel = (RelativeLayout)findViewById(R.id.select_theme_back);
		// getThemeList appends to this field instead of a local list, so the field must already
		// hold a list here or the first add would throw a NullPointerException.
		themeList = new ArrayList<ThemeInfo>();
		themeList = getThemeList();
		themeListAdapter = new ThemeGridAdapter(this, themeList);
		themeIconGridView = (GridView)findViewById(R.id.icon_grid_view);
		themeIconGridView.setAdapter(themeListAdapter);
		themeIconGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ThemeInfo info = themeList.get(position);
				String packageName = info.getPackageName();
				// getLaunchIntentForPackage returns null when the package is missing or has no
				// launchable activity, which is how an installed theme is told apart from one that
				// must be downloaded.
				Intent intent=getPackageManager().getLaunchIntentForPackage(packageName);
				if(intent != null){
					Intent pickIconIntent = new Intent(ThemeActivityOld.this,
							IconPackThemeActivity.class);
					pickIconIntent.putExtra("icon_pack_package_name", packageName);
					pickIconIntent.putExtra("iconPackName", info.getThemeName());
					ThemeActivityOld.this.startActivityForResult(pickIconIntent, START_ICONPACK_THEME_CODE);
				}else{
					//跳转到该主题的应用市场，如果没有应用市场，就跳转到浏览器
					String from = "&referrer=utm_source%3DNLauncher";
					String googleplayUrl = "https://play.google.com/store/apps/details?id="+ packageName+from;
					
					// The store app is started first by explicit component; if that start throws,
					// a plain ACTION_VIEW for the same web URL is tried so any browser can open
					// it, and a second failure is ignored.
					try {
						Intent newintent = new Intent(Intent.ACTION_VIEW);
						newintent.setData(Uri.parse(googleplayUrl)); 
						newintent.setComponent(new ComponentName("com.android.vending","com.android.vending.AssetBrowserActivity"));
						ThemeActivityOld.this.startActivity(newintent);
					} catch (Exception e) {
						try {
							ThemeActivityOld.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googleplayUrl)));
						} catch (Exception e1) {
							
						}
					}
				}
				
			}
			
		});
		// internal theme
		builtInThemeRow = (RelativeLayout)findViewById(R.id.neizhi_rel);
		// icon pack list adapter
		iconPackList = new ArrayList<MSettingItemInfo>();
		// Like getThemeList, getIconPackList fills the field in place and returns it, so the
		// adapter and the field share one list object.
		iconPackList = getIconPackList();
		iconPackListAdapter = new IconPackListAdapter(this, iconPackList);
		iconPackListView = (ListView)findViewById(R.id.icon_pack_list_view);
		iconPackListView.setAdapter(iconPackListAdapter);
		selectThemeTitleRel.setOnClickListener(this);
		builtInThemeRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
					// The click is replayed through onClick after 500 ms; v is the neizhi_rel
					// view, so onClick takes its neizhi_rel case.
					builtInThemeRow.postDelayed(new Runnable() {
					public void run() { 
						ThemeActivityOld.this.onClick(v);
					} 
				}, 500);
			}
			
		});
				
		iconPackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// position is captured at click time but the list is read 500 ms later, so this
				// relies on iconPackList not changing in between.
				iconPackListView.postDelayed(new Runnable() {
		            public void run() { 
		            	MSettingItemInfo msInfo = iconPackList.get(position);
		            	Intent pickIconIntent = new Intent(
								ThemeActivityOld.this, IconPackThemeActivity.class);
						pickIconIntent.putExtra("icon_pack_package_name", msInfo.iconPackPackageName);
						pickIconIntent.putExtra("iconPackName", msInfo.settingItemText);
						ThemeActivityOld.this.startActivityForResult(pickIconIntent, START_ICONPACK_THEME_CODE); 
		            } 
		        }, 500);
				
			}
			
		});
		
		initAdmobBannerAd();
	}
	
	private List<ThemeInfo> getThemeList(){		
		ThemeInfo info1 = new ThemeInfo();
		info1.themeImage = getResources().getDrawable(R.drawable.nlauncher_theme_metal);
		info1.themeName = "Metal";
		info1.packageName = "nlauncher.theme.a5.metal";
		themeList.add(info1);
		
		ThemeInfo info2 = new ThemeInfo();
		info2.themeImage = getResources().getDrawable(R.drawable.nlauncher_theme_breath);
		info2.themeName = "Breath";
		info2.packageName = "nlauncher.theme.a4.breath";
		themeList.add(info2);

		ThemeInfo info3 = new ThemeInfo();
		info3.themeImage = getResources().getDrawable(R.drawable.nlauncher_theme_darkgreen);
		info3.themeName = "Dark Green";
		info3.packageName = "nlauncher.theme.a2.darkgreen";
		themeList.add(info3);
		
		ThemeInfo info4 = new ThemeInfo();
		info4.themeImage = getResources().getDrawable(R.drawable.nlauncher_theme_flatui);
		info4.themeName = "FlatUI Free";
		info4.packageName = "nlauncher.theme.a1.flatui";
		themeList.add(info4);
		
		ThemeInfo info5 = new ThemeInfo();
		info5.themeImage = getResources().getDrawable(R.drawable.nlauncher_theme_galapagos);
		info5.themeName = "Galapagos";
		info5.packageName = "nlauncher.theme.a6.galapagos";
		themeList.add(info5);
		
		ThemeInfo info6 = new ThemeInfo();
		info6.themeImage = getResources().getDrawable(R.drawable.nlauncher_theme_gold);
		info6.themeName = "Gold";
		info6.packageName = "nlauncher.theme.a7.gold";
		themeList.add(info6);
		
		return themeList;
	}
	
	/**
	 * Builds one entry per distinct app label, sorted by label. Duplicate labels are dropped, the
	 * names are sorted with a Chinese-locale collator, and for each name the first ResolveInfo
	 * with that label is kept. For labels B, A, B the names become B, A, then A, B after sorting,
	 * and only the first B activity is listed.
	 */
	private List<MSettingItemInfo> getIconPackList(){
		PackageManager pm = this.getPackageManager();
		Intent getIconPackIntent = new Intent(Intent.ACTION_MAIN);
		getIconPackIntent.setAction("org.adw.launcher.THEMES");
		// setAction replaces the action, so the query asks for activities declaring
		// org.adw.launcher.THEMES and the ACTION_MAIN passed to the constructor plays no part.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(getIconPackIntent,0);
		ArrayList<String> nameList = new ArrayList<String>();
		nameList.clear();
		for(int i = 0; i < resolveInfos.size(); i++){
			if(!nameList.contains(resolveInfos.get(i).loadLabel(pm).toString())){
				nameList.add(resolveInfos.get(i).loadLabel(pm).toString());
			};
		}
 
		Collections.sort(nameList, Collator.getInstance(Locale.CHINA)); // 按应用名称排序
		ArrayList<ResolveInfo> apps = new ArrayList<ResolveInfo>(); // 用于按顺序存储应用的ResolveInfo对象
 
		for(int i = 0; i < nameList.size(); i++){
		      for(ResolveInfo item:resolveInfos){
		           if(item.loadLabel(pm).equals(nameList.get(i))){
		              apps.add(item);
		              break;
		         }
		      }
		}
		
		// setupView assigns a new list just before calling this, so the branch runs there;
		// clearing first keeps a repeat call from doubling the entries.
		if(iconPackList != null){
		    iconPackList.clear();
		    for (ResolveInfo resInfo : apps) {
		        String title = resInfo.loadLabel(pm).toString(); // 用于获取该应用程序的名称
		        Drawable icon = resInfo.loadIcon(pm); // 用于获得该应用程序的图标
		        
		        MSettingItemInfo info = new MSettingItemInfo();
		        info.settingItemImage = icon;
		        info.settingItemText = title;
		        info.iconPackPackageName = resInfo.activityInfo.packageName;
		        info.settingItemDividerColor = Color.parseColor("#f0f0f0");
		        iconPackList.add(info);
		    }
		}
		
		return iconPackList;
		
	}

	@Override
	public void onClick(View v) {
		// The back title closes the screen; the built-in entry arrives here through the delayed
		// runnable and opens DefaultThemeActivity under the shared request code.
		switch (v.getId()) {
		case R.id.select_theme_back:
			finish();
			break;
		case R.id.neizhi_rel:
			Intent defaultIconIntent = new Intent(this, 
					DefaultThemeActivity.class);
			startActivityForResult(defaultIconIntent, START_ICONPACK_THEME_CODE);
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from any child is relayed to this activity's caller with an empty intent
		// before closing; any other result leaves the screen open for another pick.
		switch (requestCode) {
		case START_ICONPACK_THEME_CODE:
			if (resultCode == RESULT_OK) {
				 setResult(RESULT_OK, new Intent());  
				 finish();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Any exception while finding or loading the banner is only printed, so the screen still works
	 * without the ad.
	 */
	private void initAdmobBannerAd(){
		try{   
			mAdView = (AdView) findViewById(R.id.theme_ad_view); 
			// 向Google请求广告
			AdRequest adRequest = new AdRequest.Builder().build();
			// 加载广告
			mAdView.loadAd(adRequest);
			// The view is made visible only when an ad actually loads, so a failed request leaves
			// it at its layout visibility.
			mAdView.setAdListener(new AdListener(){
	
				@Override
				public void onAdLoaded() {
					mAdView.setVisibility(View.VISIBLE);
					
				}	
			});
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
	}
}
