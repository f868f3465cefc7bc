/*
 * Shows the launcher's desktop settings as a list of seven rows and applies each choice right
 * away. onCreate picks the device profile for the current orientation and takes its workspace
 * settings object. It must do this before setupListView, because building the rows reads the
 * current toggle states from that object. A tapped row either opens another settings activity,
 * opens a single-choice style dialog, or flips a boolean. Each change is written to the shared
 * workspace settings, saved with saveSettings, and passed to the running Launcher when getLauncher
 * returns one.
 */
package com.android.launcher3.setting;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.dratetec.nougatlauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares the three NumberPicker callback interfaces; their methods further down have empty or
 * fixed bodies.
 */
public class MSettingLauncherActivity extends ActionBarActivity 
                               implements NumberPicker.OnValueChangeListener,
                                          NumberPicker.Formatter,
                                          NumberPicker.OnScrollListener{
    
    /**
     * Profile for the orientation at creation time; it supplies workspaceSettings and is the dp
     * used in the click handler.
     */
    private DeviceProfile mDeviceProfile;//设备配置
    /**
     * Shared settings object that every toggle and style choice writes to before calling
     * saveSettings.
     */
    private MWorkspaceSettings workspaceSettings;//设置类
    
    private List<ImageView> images;
    private ListView ruiSettingLauncherListView;//设置的listview
    
    private MSettingItemAdapter launcherAdapter;//选项适配器
    private List<MSettingItemInfo> launcherList;//选项集合
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_setting_launcher_layout);
        
        // The translucent status flag exists only from API 19 (KitKat), so older devices skip it
        // and only get the tint below.
        if(Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        //设置状态栏
        tintManager.setStatusBarTintEnabled(true);
        //设置状态栏背景
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        
        //设置toolbar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        //toolbar返回按键监听
        mToolbar.setNavigationIcon(R.drawable.title_back);
        // The toolbar's back arrow just closes this screen, with no extra handling.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        
        //用于控制普通桌面模式下桌面设置
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app=LauncherAppState.getInstance();
        // Landscape uses the landscape profile; any other orientation, including undefined, falls
        // back to the portrait profile.
        mDeviceProfile = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ?
                        app.getInvariantDeviceProfile().landscapeProfile
                        : app.getInvariantDeviceProfile().portraitProfile;
        
        // Must be set before setupListView, since getLauncherSettingList reads lockScreen,
        // lockWallpaper and unShowSearchBar from it.
        workspaceSettings = mDeviceProfile.launcherCustomSettings.workspaceSettings;
       
        
        //初始化布局项
        setupListView();
    }
    
    /**
     * Sets the translucent-status bit on or clears it, leaving every other window flag as it was.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // With on true, the OR adds only this bit; for example, flags 0x0100 become 0x0100 |
            // FLAG_TRANSLUCENT_STATUS.
            winParams.flags |= bits;
        } else {
            // ANDing with the complement clears just this bit, so calling with false when the bit
            // is already clear changes nothing.
            winParams.flags &= ~bits;
        }
        // The edited copy of the attributes only takes effect once it is handed back to the
        // window.
        win.setAttributes(winParams);
    }
    
    
    private void setupListView(){
        ruiSettingLauncherListView=(ListView) findViewById(R.id.rui_setting_launcher_list);
        // getLauncherSettingList adds into this field rather than into a local list, so the field
        // has to be non-null before that call.
        launcherList=new ArrayList<MSettingItemInfo>();
        launcherList=getLauncherSettingList();
        launcherAdapter=new MSettingItemAdapter(getApplicationContext(),launcherList);
        ruiSettingLauncherListView.setAdapter(launcherAdapter);
        // Each position maps to the row at the same index in getLauncherSettingList; adding or
        // reordering rows there means updating the switch cases below to match.
        ruiSettingLauncherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            	// May be null when no Launcher is running; every use below checks for that and
            	// still saves the setting.
            	final Launcher launcher = LauncherAppState.getInstance().getLauncher();
            	// 延迟执行所选设置项的操作
            	new Handler().postDelayed(new Runnable() {
            		public void run() {
            			final MSettingItemInfo item = launcherList.get(position);
                		DeviceProfile dp = mDeviceProfile;
                        switch (position) {
                        case 0:
                        	
                        	//跳转到行列设置页面
                        	Intent i=new Intent(MSettingLauncherActivity.this, MSettingLineRowActivity.class);
                        	// The receiving activity gets setting_type 0 as its mode; this screen
                        	// reads nothing back from it.
                        	i.putExtra("setting_type", 0);
                        	startActivity(i);
                            break;
                            
                        case 1:
                        	Intent intents = new Intent(MSettingLauncherActivity.this, MSettingIconsLayoutActivity.class);
                        	intents.putExtra("icon_setting_type", 0);
                        	startActivity(intents);
                        	break;
                        	
                        case 2:
                        	showIndicatorsStyleDialog();
                        	break;
                        	
                        case 3:
                        	showSearchBarStyleDialog();
                        	break;
                        	
                        //上锁解锁桌面
                        case 4:
                            // Row 4 is the lock toggle; a locked desktop shows the blue round
                            // drawable and an unlocked one the small white bubble, matching how
                            // getLauncherSettingList first draws this row.
                            if (workspaceSettings.lockScreen) {
                                //进行解锁
                                item.settingItemGo=getResources().getDrawable(com.facebook.R.drawable.messenger_bubble_small_white);
                                launcherAdapter.notifyDataSetChanged();
                                ruiSettingLauncherListView.setAdapter(launcherAdapter);
                                workspaceSettings.lockScreen = false;
                            } else {
                                //进行上锁
                                item.settingItemGo=getResources().getDrawable(com.facebook.R.drawable.messenger_button_blue_bg_round);
                                launcherAdapter.notifyDataSetChanged();
                                ruiSettingLauncherListView.setAdapter(launcherAdapter);
                                workspaceSettings.lockScreen = true;
                            }
                            // Update workspace lock state
                            if (launcher!=null) {
                                // The live desktop is told the new lock state before it is saved,
                                // so the change shows without a restart.
                                launcher.lockWorkspaceScreen(workspaceSettings.lockScreen);
                            }
                            dp.launcherCustomSettings.workspaceSettings.lockScreen = workspaceSettings.lockScreen;
                            dp.launcherCustomSettings.workspaceSettings.saveSettings(MSettingLauncherActivity.this);
                            break;
                        
                        //桌面滚动壁纸设置
                        case 5:
                            // Row 5 flips lockWallpaper; note the drawable mapping is the reverse
                            // of row 4: true shows the white bubble, false the blue round one.
                            workspaceSettings.lockWallpaper = !workspaceSettings.lockWallpaper;
                            boolean lockWallpaper=workspaceSettings.lockWallpaper;
                            item.settingItemGo=lockWallpaper?getResources().getDrawable(com.facebook.R.drawable.messenger_bubble_small_white)
                            		:getResources().getDrawable(com.facebook.R.drawable.messenger_button_blue_bg_round);
                            ruiSettingLauncherListView.setAdapter(launcherAdapter);
                            launcherAdapter.notifyDataSetChanged();
                            // Send message to update wallpaper
                            if (launcher!=null) {
                                // Pushes the new wallpaper lock to the running launcher; when none
                                // is running, the saved value is all that changes.
                                launcher.lockWallpaper(workspaceSettings.lockWallpaper);
                            }
                            dp.launcherCustomSettings.workspaceSettings.lockWallpaper = workspaceSettings.lockWallpaper;
                            dp.launcherCustomSettings.workspaceSettings.saveSettings(MSettingLauncherActivity.this);
                            break;
                            
                        case 6:
                            // Toggle search bar visibility
                            workspaceSettings.unShowSearchBar = !workspaceSettings.unShowSearchBar;
                            // The stored flag is negative (unShowSearchBar), so it is inverted
                            // here; for example, after the flip unShowSearchBar true gives
                            // showSearchBar false and the white bubble.
                            boolean showSearchBar=!workspaceSettings.unShowSearchBar;
                            item.settingItemGo=showSearchBar?getResources().getDrawable(com.facebook.R.drawable.messenger_button_blue_bg_round)
                            		:getResources().getDrawable(com.facebook.R.drawable.messenger_bubble_small_white);
                            launcherAdapter.notifyDataSetChanged();
                            dp.launcherCustomSettings.workspaceSettings.unShowSearchBar = workspaceSettings.unShowSearchBar;
                            dp.launcherCustomSettings.workspaceSettings.saveSettings(MSettingLauncherActivity.this);
                            if (launcher!=null) {
                            	// Passes the positive form, so true means show the bar.
                            	launcher.showSearchBar(workspaceSettings.unShowSearchBar?false:true);
                            }
                            break;
                        }
					}
				}, 500);
            }
        });
        
    }
    
    /**
     * Builds the rows in the fixed order the click switch relies on: line/row count, icon layout,
     * indicator style, search bar style, lock, wallpaper scrolling, show search bar. Only the last
     * three rows get a settingItemGo state drawable, and it is chosen from the current workspace
     * settings. The last row sets no divider color.
     */
    private List<MSettingItemInfo> getLauncherSettingList() {
    	Resources res=getResources();
		MSettingItemInfo desktopLineRow = new MSettingItemInfo();
		desktopLineRow.settingItemImage = getResources().getDrawable(R.drawable.desktop_line_row_num);
		desktopLineRow.settingItemText = getResources().getString(R.string.desktop_line_row);
		desktopLineRow.settingItemDividerColor = Color.parseColor("#f2f2f2");
		launcherList.add(desktopLineRow);
		
		MSettingItemInfo desktopIconsLayout = new MSettingItemInfo();
		desktopIconsLayout.settingItemImage = getResources().getDrawable(R.drawable.setting_iconsize);
		desktopIconsLayout.settingItemText = getResources().getString(R.string.desktop_icons_layout);
		desktopIconsLayout.settingItemDividerColor = Color.parseColor("#f2f2f2");
		launcherList.add(desktopIconsLayout);
		
		MSettingItemInfo home_indicator = new MSettingItemInfo();
		home_indicator.settingItemImage = getResources().getDrawable(R.drawable.settings_home_indicator);
		home_indicator.settingItemText = getResources().getString(R.string.desktop_home_indicators_style);
		home_indicator.settingItemDividerColor = Color.parseColor("#f2f2f2");
		launcherList.add(home_indicator);
		
		MSettingItemInfo home_search = new MSettingItemInfo();
		home_search.settingItemImage = getResources().getDrawable(R.drawable.settings_searchbar_style);
		home_search.settingItemText = getResources().getString(R.string.desktop_home_searchbar_style);
		home_search.settingItemDividerColor = Color.parseColor("#f2f2f2");
		launcherList.add(home_search);
		
		boolean lockScreen = workspaceSettings.lockScreen;
		MSettingItemInfo itemLockApps = new MSettingItemInfo();
		itemLockApps.settingItemText = getResources().getString(R.string.desktop_lock_apps);
		itemLockApps.settingItemImage = getResources().getDrawable(R.drawable.desktop_lock_apps_setting);
		itemLockApps.settingItemDividerColor = Color.parseColor("#f2f2f2");
		// Same mapping as the click handler's row 4: locked gives the blue round drawable.
		itemLockApps.settingItemGo = lockScreen?res.getDrawable(com.facebook.R.drawable.messenger_button_blue_bg_round)
							:getResources().getDrawable(com.facebook.R.drawable.messenger_bubble_small_white);
		launcherList.add(itemLockApps);
		
		boolean lockWallpaper = workspaceSettings.lockWallpaper;
		MSettingItemInfo wallpaperScrollingtItem = new MSettingItemInfo();
		wallpaperScrollingtItem.settingItemImage = getResources().getDrawable(R.drawable.setting_wallpapermove);
		wallpaperScrollingtItem.settingItemText = getResources().getString(R.string.desktop_wallpaper_scrolling);
		// Inverted compared with the other toggles: lockWallpaper true gives the white bubble,
		// matching row 5 in the click handler.
		wallpaperScrollingtItem.settingItemGo = lockWallpaper?res.getDrawable(com.facebook.R.drawable.messenger_bubble_small_white)
							:getResources().getDrawable(com.facebook.R.drawable.messenger_button_blue_bg_round);
		wallpaperScrollingtItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
		launcherList.add(wallpaperScrollingtItem);
		
        // Turns the stored negative flag into a positive one, so the drawable mapping below reads
        // the same way as the lock row.
        boolean showSearchBar = workspaceSettings.unShowSearchBar?false:true; 
		MSettingItemInfo showSearchBarItem = new MSettingItemInfo();
		showSearchBarItem.settingItemImage = getResources().getDrawable(R.drawable.setting_search);
		showSearchBarItem.settingItemText = getResources().getString(R.string.desktop_show_search_bar);
		showSearchBarItem.settingItemGo = showSearchBar?res.getDrawable(com.facebook.R.drawable.messenger_button_blue_bg_round)
		                    :getResources().getDrawable(com.facebook.R.drawable.messenger_bubble_small_white);
		launcherList.add(showSearchBarItem);
		
		return launcherList;
	}
    
    /**
     * Part of the NumberPicker callbacks this class declares; the body does nothing.
     */
    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        
    }
    
    @Override
    public String format(int value) {
        return null;
    }
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        
    }
    
    /**
     * 显示导航样式选择对话框
     */
	private void showIndicatorsStyleDialog() {
		// Style codes are 1 vertical, 2 list, 3 horizontal; any other stored value leaves all
		// three boxes unchecked when the dialog opens.
		final int drawerStyle = workspaceSettings.indicatorStyle;
		Dialog dialog = new Dialog(MSettingLauncherActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
		dialog.setContentView(R.layout.setting_launcher_indicators_style_choose_layout);
		
		View vsl = dialog.findViewById(R.id.vertical_scroll_layout);
		final CheckBox vcb = (CheckBox) dialog.findViewById(R.id.vertivcal_checkbox);
		View ll = dialog.findViewById(R.id.list_layout);
		final CheckBox lcb = (CheckBox) dialog.findViewById(R.id.list_checkbox);
		View hl = dialog.findViewById(R.id.horizontal_layout);
		final CheckBox hcb = (CheckBox) dialog.findViewById(R.id.horizontal_checkbox);
		// The starting box is checked before any listener is attached, so opening the dialog does
		// not save or reapply the current style.
		switch (drawerStyle) {
		case 1:
			vcb.setChecked(true);
			break;
		case 2:
			lcb.setChecked(true);
			break;
		case 3:
			hcb.setChecked(true);
			break;
		default:
			break;
		}
		
		// Tapping anywhere on the row checks its box. Tapping a row whose box is already checked
		// fires no change event, so nothing is saved again.
		vsl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				vcb.setChecked(true);
			}
		});
		// The three boxes act as one radio group: checking one unchecks the other two and applies
		// its code. The unchecked boxes then get isChecked false, which the if ignores.
		vcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					lcb.setChecked(false);
					hcb.setChecked(false);
					changeIndicatorStyle(1);
				}
			}
		});
		
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				lcb.setChecked(true);
			}
		});
		lcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					vcb.setChecked(false);
					hcb.setChecked(false);
					changeIndicatorStyle(2);
				}
			}
		});
		
		hl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				hcb.setChecked(true);
			}
		});
		hcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					lcb.setChecked(false);
					vcb.setChecked(false);
					changeIndicatorStyle(3);
				}
			}
		});
		
		// A choice takes effect when its box is checked; nothing here closes the dialog.
		dialog.show();
	}

	/**
	 * 修改导航小圆点的样式
	 * @param drawerStyle
	 */
	private void changeIndicatorStyle(int drawerStyle) {
		// Sets the style on the shared settings, saves it, then asks the running launcher to
		// reload its indicator style; with no launcher the value is only saved.
		workspaceSettings.indicatorStyle = drawerStyle;
		workspaceSettings.saveSettings(MSettingLauncherActivity.this);
		Launcher launcher = LauncherAppState.getInstance().getLauncher();
		if (launcher!=null) {
			launcher.setIndicatorStyle();
		}
	}
	
	private void showSearchBarStyleDialog() {
		// Codes are 1 normal and 2 the second layout; other values start with neither box checked,
		// and the boxes are set before the listeners so opening saves nothing.
		int searchBarStyle = workspaceSettings.searchbarStyle;
		Dialog dialog = new Dialog(MSettingLauncherActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
		dialog.setContentView(R.layout.setting_launcher_searchbar_style_choose_layout);
		
		View nl = dialog.findViewById(R.id.normal_layout);
		final CheckBox ncb = (CheckBox) dialog.findViewById(R.id.normal_checkbox);
		View ngl = dialog.findViewById(R.id.nougat_layout);
		final CheckBox nogcb = (CheckBox) dialog.findViewById(R.id.nougat_checkbox);
		switch (searchBarStyle) {
			case 1:
				ncb.setChecked(true);
				break;
			case 2:
				nogcb.setChecked(true);
				break;
			default:
				break;
		}
		
		nl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ncb.setChecked(true);
			}
		});
		// Two-box radio group: checking one clears the other and saves its code. The cleared box's
		// false callback is ignored.
		ncb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					nogcb.setChecked(false);
					changeSearchBarStyle(1);
				}
			}
		});
		
		ngl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				nogcb.setChecked(true);
			}
		});
		nogcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ncb.setChecked(false);
					changeSearchBarStyle(2);
				}
			}
		});
		
		dialog.show();
	}

	/**
	 * Same save-then-notify order as changeIndicatorStyle, for searchbarStyle; the parameter holds
	 * a search bar style code even though it is named drawerStyle.
	 */
	private void changeSearchBarStyle(int drawerStyle) {
		workspaceSettings.searchbarStyle = drawerStyle;
		workspaceSettings.saveSettings(MSettingLauncherActivity.this);
		Launcher launcher = LauncherAppState.getInstance().getLauncher();
		if (launcher!=null) {
			launcher.setSearchBarStyle();
		}
	}
    
    public void onDestory() {
    	super.onDestroy();
    }
    
}
