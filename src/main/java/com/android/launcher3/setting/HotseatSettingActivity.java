/*
 * Activity that edits the hotseat settings object held by the current device profile. onCreate
 * picks the landscape or portrait DeviceProfile from the current orientation, takes that profile's
 * hotseatSettings instance, and shows a fixed list of setting rows in a single-column grid. A
 * master switch stores the enable flag and copies it onto every row. The rows change the
 * background, page count, icon scale and lock flag, and each handler acts only while enable is
 * set. Each change is written back with saveSettings, and where a Launcher instance exists, its
 * hotseat is updated at once.
 */
package com.android.launcher3.setting;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.InvariantDeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.LauncherSettings;
import com.example.feng.settingapplication.SettingAdapter;
import com.example.feng.settingapplication.SettingItem;
import com.example.feng.settingapplication.SettingRecyclerView;
import com.dratetec.nougatlauncher.R;

import java.util.ArrayList;

public class HotseatSettingActivity extends AppCompatActivity {

    private LauncherModel mModel;
    private Toolbar mToolbar;
    private LayoutInflater mInflater;
    private ArrayList<SettingItem> settingDatas;
    private SettingRecyclerView mRecyclerView;
    private ArrayList<SettingItem> items;
    private HotseatSettings mSettings;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotseat_setting_layout);
        // The application context is registered before getInstance is called; the model and the
        // invariant profile below both come from that shared instance.
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();
        mModel = app.getModel();
        InvariantDeviceProfile inv = app.getInvariantDeviceProfile();
        DeviceProfile grid;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            grid = inv.landscapeProfile;
        } else {
            grid = inv.portraitProfile;
        }
        // This is the profile's own object, not a copy, so changes made here are also seen in
        // memory by that DeviceProfile, not only in storage.
        mSettings = grid.launcherCustomSettings.hotseatSettings;
        mToolbar = (Toolbar) findViewById(R.id.setting_toolbar);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.title_back);
        // Two spans per row, and every position below takes both spans, so each setting row fills
        // the full width like a plain list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        mRecyclerView = (SettingRecyclerView) findViewById(R.id.settings_listview);
        mRecyclerView.setLayoutManager(layoutManager);
        settingDatas = new ArrayList<SettingItem>();

        // Fills settingDatas before the list is handed to the adapter on the next line.
        initDatas();
        final SettingAdapter adapter = new SettingAdapter(this, settingDatas);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(adapter.getItemDecoration());
        SwitchCompat switchc = (SwitchCompat) findViewById(R.id.setting_enable);
        // The switch starts from the stored flag, not from a default.
        switchc.setChecked(mSettings.enable);
        switchc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Order matters: store the flag, persist it, copy it onto every row, then redraw
                // the rows so they show the new enabled state.
                mSettings.enable = isChecked;
                mSettings.saveSettings(HotseatSettingActivity.this);
                upDateEnable();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies the master enable flag onto each row item; the adapter reads it when it next binds
     * the rows.
     */
    private void upDateEnable(){
        for(SettingItem item : settingDatas){
            item.enable = mSettings.enable;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id belongs to the toolbar navigation icon set in onCreate, so tapping the back
        // arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the rows and attaches their click handlers; the order of the add calls sets the order
     * of the rows on screen.
     */
    private void initDatas() {
        Resources res = getResources();
        SettingItem bg = new SettingItem(0, R.drawable.dock_setting_bg, res.getString(R.string.dock_style_name), null, -1, false, mSettings.enable, true);
        SettingItem pageNums = new SettingItem(0, R.drawable.dock_pagenums, res.getString(R.string.dock_setting_hotseat_page_num), null, -1, false, mSettings.enable, true);
        SettingItem lockAllApp = new SettingItem(3, R.drawable.desktop_lock_apps_setting, res.getString(R.string.dock_setting_lock_allapp), res.getString(R.string.dock_setting_lock_allapp_notify), -1, mSettings.lockAllApp, mSettings.enable, true);
        SettingItem iconItem = new SettingItem(0,R.drawable.setting_iconsize,res.getString(R.string.look_feel_icon_size),null,-1,false,true,true);
        SettingItem showShadow = new SettingItem(3, R.drawable.desktop_lock_apps_setting, "No used", null, -1, mSettings.showShadow, mSettings.enable, true);
        settingDatas.add(bg);
        settingDatas.add(pageNums);
        settingDatas.add(iconItem);
        settingDatas.add(lockAllApp);

        // The icon size dialog opens only while the hotseat settings are enabled.
        iconItem.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                if (mSettings.enable) {
                    showIconSizeDialog();
                }
            }
        });
        bg.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                if (mSettings.enable) {
                    // The background is edited on a separate screen,
                    // DockBackgroundSettingActivity.
                    Intent intent = new Intent(HotseatSettingActivity.this, DockBackgroundSettingActivity.class);
                    startActivity(intent);
                }
            }
        });
        lockAllApp.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                if (mSettings.enable) {
                    // Flips and persists the lock flag; no running Launcher is told about it here.
                    mSettings.lockAllApp = !mSettings.lockAllApp;
                    mSettings.saveSettings(HotseatSettingActivity.this);
                }
            }
        });
        showShadow.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                if (mSettings.enable) {
                    mSettings.showShadow = !mSettings.showShadow;
                    mSettings.saveSettings(HotseatSettingActivity.this);
                    Launcher launcher = LauncherAppState.getInstance().getLauncher();
                    if(launcher != null && launcher.getSlidingUpPanel() != null)
                    {
                        if(mSettings.showShadow){
                            launcher.setNavigationBarTintColor(Color.BLUE);
                        }else{
                            launcher.setNavigationBarTintColor(Color.TRANSPARENT);
                        }
                    }
                }
            }
        });

        // No enable check here because showPageCountsPick returns early by itself when the
        // settings are disabled.
        pageNums.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                showPageCountsPick();
            }
        });
    }

    /**
     * Maps an icon scale to seek bar progress. Example: 0.75 gives 75, so (75 - 50) * 2 = 50; the
     * scale range 0.5 to 1.5 maps to progress 0 to 200.
     */
    private int getProgress(float iconScale) {
        int scale = (int) (iconScale * 100.0f);
        return (scale - 50) * 2;
    }

    /**
     * Inverse of getProgress with integer division, so an odd progress drops the half step.
     * Example: 141 / 2 = 70, plus 50 gives 120, which is 1.2; progress 140 also gives 1.2.
     */
    private float getScale(int progress) {
        return (progress / 2 + 50) / 100.0f;
    }

    /**
     * Last progress reported by the seek bar, read by the OK button when the dialog is confirmed.
     */
    private int mIconProgress;

    /**
     * Shows the icon size dialog. The seek bar and label start from the stored custom scale;
     * moving the bar only updates the label and mIconProgress, OK commits the scale and Cancel
     * discards it.
     */
    private void showIconSizeDialog() {
        float iconScale = mSettings.iconSettings.customIconScale;
        final int scale = (int) (iconScale * 100.0f);
        final int progress = getProgress(iconScale);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.all_app_set_icon_size);
        final SeekBar iconSizeSeekbar = (SeekBar) dialog.findViewById(R.id.icon_size_seek_bar);
        iconSizeSeekbar.setProgress(progress);
        // Seeded with the starting progress, so pressing OK without moving the bar writes back the
        // stored scale, truncated to a whole percent.
        mIconProgress = progress;
        final TextView sizeNum = (TextView) dialog.findViewById(R.id.icon_size_num);
        String s = String.valueOf(scale);
        sizeNum.setText(new StringBuilder(s).append("%").toString());
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView OK = (TextView) dialog.findViewById(R.id.OK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The new scale is saved first, then pushed to the running Launcher if there is
                // one, so the stored value is updated even when the launcher is not running.
                mSettings.iconSettings.customIconScale = getScale(mIconProgress);
                mSettings.saveSettings(HotseatSettingActivity.this);
                Launcher launcher = LauncherAppState.getInstance().getLauncher();
                if (launcher != null) {
                    launcher.changeHotseatIconSettings(mSettings.iconSettings);
                }
            }
        });

        iconSizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows getScale rounded down to a percent: progress 141 shows 120%.
                mIconProgress = progress;
                float iconScale = getScale(progress);
                int iScale = (int) (iconScale * 100.0f);
                sizeNum.setText((new StringBuilder(String.valueOf(iScale)).append("%").toString()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is made 94% as wide as the display: 1080 px gives 1015 px.
        lp.width = (int) ((display.getWidth()) * 0.94);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Lets the user pick the number of hotseat pages, from 1 to 5, and on Done removes favourites
     * on pages past the new count.
     */
    private void showPageCountsPick() {
        if (!mSettings.enable){
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(HotseatSettingActivity.this);
        View pagenumLayout = mInflater.inflate(R.layout.hotseat_pagenum_pick, null);
        final NumberPicker pick = (NumberPicker) pagenumLayout.findViewById(R.id.num_pick);
        TextView ok = (TextView) pagenumLayout.findViewById(R.id.pagecounts_done);
        pick.setMinValue(1);
        pick.setMaxValue(5);
        pick.setValue(mSettings.numPageCounts);
        builder.setView(pagenumLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Window attributes are changed after show(), on the dialog's own window.
        params.height = getResources().getDimensionPixelOffset(R.dimen.overlay_window_width_default);
        dialog.getWindow().setAttributes(params);
        pick.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done saves the new count and deletes, from the favorites provider, rows in the
                // hotseat container whose screen index is past the last kept page. Example: with 3
                // pages the query is screen > 2, so items on screens 3 and 4 are removed. The
                // running Launcher's hotseat then gets the new count.
                final int newPageCounts = pick.getValue();
                mSettings.numPageCounts = newPageCounts;
                mSettings.saveSettings(HotseatSettingActivity.this);
                ContentResolver cr = getContentResolver();
                int startToDeleteScreen = newPageCounts;
                cr.delete(LauncherSettings.Favorites.CONTENT_URI, "container=? and screen>?", new String[]{"-101", "" + (startToDeleteScreen - 1)});
                Launcher launcher = LauncherAppState.getInstance().getLauncher();
                if (launcher != null) {
                    launcher.getHotseat().changePageCounts(newPageCounts);
                }
                dialog.dismiss();
            }
        });
    }
}
