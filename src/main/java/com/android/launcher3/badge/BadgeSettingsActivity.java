package com.android.launcher3.badge;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.compat.UserHandleCompat;
import com.android.launcher3.setting.BadgeSettings;
import com.android.launcher3.util.RuiUtils;
import com.example.colorpickerlibrary.ColorPickerDialog;
import com.example.feng.settingapplication.SettingItem;
import com.example.materialdialogs.core.DialogAction;
import com.example.materialdialogs.core.MaterialDialog;
import com.example.materialdialogs.core.Theme;
import com.dratetec.nougatlauncher.R;

public class BadgeSettingsActivity extends AppCompatActivity implements ColorPickerDialog.OnColorChangedListener {

    public final static String ACTION_BADGE_CHANGED_ACTION = "badgeChangedListener";

    private SwitchCompat sc;
    private BadgeSettings mBadgeSettings;

    private ImageView mBadgeImage;
    private ImageView mTextImage;
    private ImageView mBorderImage;
    private ImageView mMaterialImage;
    private ImageView mHoloImage;
    private ImageView mClassicImage;
    private ImageView mCustomImage;

    private TextView mBadgeTv;
    private TextView mTextTv;
    private TextView mBorderTv;
    private TextView mMaterialTv;
    private TextView mHoloTv;
    private TextView mClassicTv;
    private TextView mCustomTv;
    private TextView mCornerRadiusTv;

    private TextView mLargeTv;
    private TextView mMediumTv;
    private TextView mSmallTv;

    private View mBadge;
    private View mText;
    private View mBorder;
    private View mMaterialLayout;
    private View mHoloLayout;
    private View mClassicLayout;
    private View mCustomLayout;
    private View providerLayout;
    private View posAndSizeLayout;
    private View presetsLayout;
    private View colorsLayout;
    private View cornerRadiusLayout;

    private RadioButton mLeftTopPos;
    private RadioButton mRightTopPos;
    private RadioButton mRightBottom;
    private RadioButton mLeftBottom;
    private AppCompatSeekBar mCornerRadiusSeekbar;

    private BadgeView mPosPreset;
    private View mColorPickerChild;

    private Toolbar mToolbar;

    private DeviceProfile mDeviceProfile;

    private View.OnClickListener colorListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int color = 0;
            switch (v.getId()) {
                case R.id.colors_badge:
                    color = mBadgeSettings.fillColor;
                    break;
                case R.id.colors_border:
                    color = mBadgeSettings.strokeColor;
                    break;
                case R.id.colors_text:
                    color = mBadgeSettings.textColor;
                    break;
            }

            showColorPickerDialog(v, color);
        }
    };
    private View.OnClickListener presetsListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.presets_materail:
                    BadgeSettings.MaterialBadgeHelp.apply(BadgeSettingsActivity.this, mBadgeSettings);
                    break;
                case R.id.presets_holo:
                    BadgeSettings.HoloBadgeHelp.apply(BadgeSettingsActivity.this, mBadgeSettings);
                    break;
                case R.id.presets_classic:
                    BadgeSettings.ClassicBadgeHelp.apply(BadgeSettingsActivity.this, mBadgeSettings);
                    break;
                case R.id.presets_custom:
                    BadgeSettings.CustomBadgeHelp.apply(BadgeSettingsActivity.this, mBadgeSettings);
                    break;
            }
            saveBadgeSettings();
            upDatePresets();
            updateColors();
        }
    };
    private View.OnClickListener sizeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pos_large:
                    mBadgeSettings.badgeTextSizeType = 0;
                    break;
                case R.id.pos_medium:
                    mBadgeSettings.badgeTextSizeType = 1;
                    break;
                case R.id.pos_small:
                    mBadgeSettings.badgeTextSizeType = 2;
                    break;
            }

            updateSizeView();
            saveBadgeSettings();
        }
    };
    private CompoundButton.OnCheckedChangeListener posListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.pos_lefttop_image:
                        mBadgeSettings.badgePos = 0;

                        mRightBottom.setChecked(false);
                        mRightTopPos.setChecked(false);
                        mLeftBottom.setChecked(false);
                        break;
                    case R.id.pos_righttop_image:
                        mBadgeSettings.badgePos = 1;

                        mLeftTopPos.setChecked(false);
                        mRightBottom.setChecked(false);
                        mLeftBottom.setChecked(false);
                        break;
                    case R.id.pos_rightbottom_image:
                        mBadgeSettings.badgePos = 2;

                        mLeftTopPos.setChecked(false);
                        mRightTopPos.setChecked(false);
                        mLeftBottom.setChecked(false);
                        break;
                    case R.id.pos_leftbottom_image:
                        mBadgeSettings.badgePos = 3;

                        mLeftTopPos.setChecked(false);
                        mRightBottom.setChecked(false);
                        mRightTopPos.setChecked(false);
                        break;
                }
                saveBadgeSettings();
            }
        }
    };

    private Toolbar.OnMenuItemClickListener mToolItemClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem arg0) {
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LauncherAppState.setApplicationContext(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_badge_layout);

        final LauncherAppState app = LauncherAppState.getInstance();
        mDeviceProfile = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                app.getInvariantDeviceProfile().landscapeProfile : app.getInvariantDeviceProfile().portraitProfile;
        mBadgeSettings = mDeviceProfile.launcherCustomSettings.badgeSettings;

        boolean isUnreadPluginValid = LauncherModel.isValidPackageActivity(
                this, BadgeSettings.PROVIDER_PLUGIN_UNREAD, UserHandleCompat.myUserHandle());
        if (!isUnreadPluginValid) {
            if (mBadgeSettings.enable) {
                mBadgeSettings.enable = false;
                mBadgeSettings.saveSettings(this);
            }

            // prompt installation of the unread counts plugin
            showInstallPluginDialog();
        }

        mToolbar = (Toolbar) findViewById(R.id.setting_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.title_back);
        mToolbar.setOnMenuItemClickListener(mToolItemClickListener);

        sc = (SwitchCompat) mToolbar.findViewById(R.id.bg_enable);
        sc.setChecked(mBadgeSettings.enable);
        sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mBadgeSettings.enable = isChecked;
                mBadgeSettings.saveSettings(BadgeSettingsActivity.this);
                enableView(isChecked);
                final Launcher launcher = LauncherAppState.getInstance().getLauncher();
                if (launcher != null) {
                    launcher.updateBadgeStyle();
                }
            }
        });
        sc.setEnabled(isUnreadPluginValid);
        setUp();
        enableView(mBadgeSettings.enable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void enableView(boolean enable) {
        mLeftTopPos.setEnabled(enable);
        mRightTopPos.setEnabled(enable);
        mRightBottom.setEnabled(enable);
        mLeftBottom.setEnabled(enable);
        mPosPreset.setEnabled(enable);

        mLargeTv.setEnabled(enable);
        mMediumTv.setEnabled(enable);
        mSmallTv.setEnabled(enable);

        mMaterialLayout.setEnabled(enable);
        mHoloLayout.setEnabled(enable);
        mClassicLayout.setEnabled(enable);
        mCustomLayout.setEnabled(enable);

        mMaterialImage.setEnabled(enable);
        mHoloImage.setEnabled(enable);
        mClassicImage.setEnabled(enable);
        mCustomImage.setEnabled(enable);

        mMaterialTv.setEnabled(enable);
        mHoloTv.setEnabled(enable);
        mClassicTv.setEnabled(enable);
        mCustomTv.setEnabled(enable);

        mBorder.setEnabled(enable);
        mBadge.setEnabled(enable);
        mText.setEnabled(enable);

        mBorderImage.setEnabled(enable);
        mBadgeImage.setEnabled(enable);
        mTextImage.setEnabled(enable);

        mBorderTv.setEnabled(enable);
        mBadgeTv.setEnabled(enable);
        mTextTv.setEnabled(enable);

        mCornerRadiusSeekbar.setEnabled(enable);
        mCornerRadiusTv.setEnabled(enable);

        posAndSizeLayout.setEnabled(enable);
        presetsLayout.setEnabled(enable);
        colorsLayout.setEnabled(enable);
        cornerRadiusLayout.setEnabled(enable);
    }

    private void setUp() {
        posAndSizeLayout = findViewById(R.id.pos_size_text);
        presetsLayout = findViewById(R.id.presets_text);
        colorsLayout = findViewById(R.id.colors);
        cornerRadiusLayout = findViewById(R.id.corner_radius);

        mLeftTopPos = (RadioButton) findViewById(R.id.pos_lefttop_image);
        mRightTopPos = (RadioButton) findViewById(R.id.pos_righttop_image);
        mRightBottom = (RadioButton) findViewById(R.id.pos_rightbottom_image);
        mLeftBottom = (RadioButton) findViewById(R.id.pos_leftbottom_image);
        mPosPreset = (BadgeView) findViewById(R.id.pos_presets);

        switch (mBadgeSettings.badgePos) {
            case 0:
                mLeftTopPos.setChecked(true);
                break;
            case 1:
                mRightTopPos.setChecked(true);
                break;
            case 2:
                mRightBottom.setChecked(true);
                break;
            case 3:
                mLeftBottom.setChecked(true);
                break;
        }

        mLeftTopPos.setOnCheckedChangeListener(posListener);
        mRightTopPos.setOnCheckedChangeListener(posListener);
        mRightBottom.setOnCheckedChangeListener(posListener);
        mLeftBottom.setOnCheckedChangeListener(posListener);

        mLargeTv = (TextView) findViewById(R.id.pos_large);
        mMediumTv = (TextView) findViewById(R.id.pos_medium);
        mSmallTv = (TextView) findViewById(R.id.pos_small);

        mMaterialLayout = findViewById(R.id.presets_materail);
        mHoloLayout = findViewById(R.id.presets_holo);
        mClassicLayout = findViewById(R.id.presets_classic);
        mCustomLayout = findViewById(R.id.presets_custom);

        mMaterialImage = (ImageView) findViewById(R.id.presets_materail_image);
        mHoloImage = (ImageView) findViewById(R.id.presets_holo_image);
        mClassicImage = (ImageView) findViewById(R.id.presets_classic_image);
        mCustomImage = (ImageView) findViewById(R.id.presets_custom_image);

        mMaterialTv = (TextView) findViewById(R.id.presets_materail_text);
        mHoloTv = (TextView) findViewById(R.id.presets_holo_text);
        mClassicTv = (TextView) findViewById(R.id.presets_classic_text);
        mCustomTv = (TextView) findViewById(R.id.presets_custom_text);

        mBorder = findViewById(R.id.colors_border);
        mBadge = findViewById(R.id.colors_badge);
        mText = findViewById(R.id.colors_text);

        mBorderImage = (ImageView) findViewById(R.id.colors_border_image);
        mBadgeImage = (ImageView) findViewById(R.id.colors_badge_image);
        mTextImage = (ImageView) findViewById(R.id.colors_text_image);

        mBorderTv = (TextView) findViewById(R.id.colors_border_text);
        mBadgeTv = (TextView) findViewById(R.id.colors_badge_text);
        mTextTv = (TextView) findViewById(R.id.colors_text_text);

        mCornerRadiusSeekbar = (AppCompatSeekBar) findViewById(R.id.corner_radius_seekbar);
        mCornerRadiusTv = (TextView) findViewById(R.id.corner_radius_num);

        mLargeTv.setOnClickListener(sizeListener);
        mMediumTv.setOnClickListener(sizeListener);
        mSmallTv.setOnClickListener(sizeListener);

        mMaterialLayout.setOnClickListener(presetsListener);
        mHoloLayout.setOnClickListener(presetsListener);
        mClassicLayout.setOnClickListener(presetsListener);
        mCustomLayout.setOnClickListener(presetsListener);

        mBorder.setOnClickListener(colorListener);
        mBadge.setOnClickListener(colorListener);
        mText.setOnClickListener(colorListener);


        mCornerRadiusSeekbar.setMax(8); // 0-8
        mCornerRadiusSeekbar.setProgress(mBadgeSettings.cornerRadius);
        String pstr = "" + mBadgeSettings.cornerRadius;
        mCornerRadiusTv.setText(pstr);

        mCornerRadiusSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                mBadgeSettings.cornerRadius = progress;
                String pstr = "" + mBadgeSettings.cornerRadius;
                mCornerRadiusTv.setText(pstr);
                mBadgeSettings.badgeType = 3;
                saveBadgeSettings();

                mCustomTv.setSelected(true);
                mMaterialTv.setSelected(false);
                mHoloTv.setSelected(false);
                mClassicTv.setSelected(false);
            }
        });

        final Resources res = getResources();

        final boolean isUnreadPluginValid = LauncherModel.isValidPackageActivity(
                this, BadgeSettings.PROVIDER_PLUGIN_UNREAD, UserHandleCompat.myUserHandle());
        providerLayout = findViewById(R.id.provider_unread_install_layout);
        String s = isUnreadPluginValid ? null : res.getString(R.string.not_install);
        SettingItem info = new SettingItem(0, R.drawable.m_notifier_small,
                res.getString(R.string.provide_unread_app_setting),
                s, -1, false, true, false);
        bindItemDefault(providerLayout, info, isUnreadPluginValid);
        providerLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isUnreadPluginValid){
                            Intent intent = new Intent();
                            intent.setComponent(BadgeSettings.PROVIDER_PLUGIN_UNREAD);
                            startActivity(intent);
                        }else {
                            showInstallPluginDialog();
                        }
                    }
                }
        );

        initPresets();

        updateColors();

        upDatePresets();

        updateSizeView();
    }

    private void updateColors() {
        mBorderImage.setColorFilter(mBadgeSettings.strokeColor);
        mBadgeImage.setColorFilter(mBadgeSettings.fillColor);
        mTextImage.setColorFilter(mBadgeSettings.textColor);
    }

    private void upDatePresets() {
        switch (mBadgeSettings.badgeType) {
            case 0:
                mCustomTv.setSelected(false);

                mMaterialTv.setSelected(true);
                mHoloTv.setSelected(false);
                mClassicTv.setSelected(false);
                break;
            case 1:


                mCustomTv.setSelected(false);

                mMaterialTv.setSelected(false);
                mHoloTv.setSelected(false);
                mClassicTv.setSelected(true);
                break;
            case 2:
                mCustomTv.setSelected(false);

                mMaterialTv.setSelected(false);
                mHoloTv.setSelected(true);
                mClassicTv.setSelected(false);
                break;
            case 3:
                mCustomTv.setSelected(true);

                mMaterialTv.setSelected(false);
                mHoloTv.setSelected(false);
                mClassicTv.setSelected(false);
                break;
        }
    }

    private void initPresets() {
        // preset types: 0 material, 1 classic, 2 holo, 3 custom
        mMaterialImage.setImageDrawable(generatePresets(0));
        mHoloImage.setImageDrawable(generatePresets(2));
        mClassicImage.setImageDrawable(generatePresets(1));
        mCustomImage.setImageDrawable(generatePresets(3));
    }

    private void showColorPickerDialog(View child, int color) {
        mColorPickerChild = child;
        ColorPickerDialog dialog = new ColorPickerDialog(this,
                color);
        dialog.setAlphaSliderVisible(true);
        dialog.setHexValueEnabled(true);
        dialog.setOnColorChangedListener(this);
        dialog.show();
    }

    private void updateSizeView() {
        switch (mBadgeSettings.badgeTextSizeType) {
            case 0:
                mLargeTv.setSelected(true);
                mMediumTv.setSelected(false);
                mSmallTv.setSelected(false);
                break;
            case 1:
                mLargeTv.setSelected(false);
                mMediumTv.setSelected(true);
                mSmallTv.setSelected(false);
                break;
            case 2:
                mLargeTv.setSelected(false);
                mMediumTv.setSelected(false);
                mSmallTv.setSelected(true);
                break;
        }
    }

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

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notifyBadgeChanged();
    }

    @Override
    public void onColorChanged(int color) {
        if (mColorPickerChild != null) {
            switch (mColorPickerChild.getId()) {
                case R.id.colors_badge:
                    mBadgeSettings.fillColor = color;
                    break;
                case R.id.colors_border:
                    mBadgeSettings.strokeColor = color;
                    break;
                case R.id.colors_text:
                    mBadgeSettings.textColor = color;
                    break;
            }
            saveBadgeSettings();
            updateColors();
            upDatePresets();
        }

    }

    private void saveBadgeSettings() {
        mBadgeSettings.saveSettings(this);
        mPosPreset.updateBadgeSettings();
        mPosPreset.invalidate();

        final Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if (launcher != null) {
            launcher.updateBadgeStyle();
        }
    }

    private void notifyBadgeChanged() {
        final Intent intent = new Intent(ACTION_BADGE_CHANGED_ACTION);
        sendBroadcast(intent);
    }

    private Drawable generatePresets(int presetsType) {
        BadgeSettings badgeSettings = new BadgeSettings();

        switch (presetsType) {
            case 0:
                BadgeSettings.MaterialBadgeHelp.apply(this, badgeSettings);
                break;
            case 1:
                BadgeSettings.ClassicBadgeHelp.apply(this, badgeSettings);
                break;
            case 2:
                BadgeSettings.HoloBadgeHelp.apply(this, badgeSettings);
                break;
            case 3:
                BadgeSettings.CustomBadgeHelp.apply(this, badgeSettings);
                break;
        }
        badgeSettings.strokeWidth = 2;

        BadgeSettings.BadgeDrawable drawable = new BadgeSettings.BadgeDrawable(this, badgeSettings, 0);
        return drawable.generateBadgeBackground(16, 16, badgeSettings);
    }

    private void bindItemPlaugin(View child, SettingItem info) {
        TextView title = (TextView) child.findViewById(R.id.setting_title);
        TextView subTitle = (TextView) child.findViewById(R.id.setting_sub_title);

        View spilt = (View) child.findViewById(R.id.spilt);
        if (info.needSpilt) {
            spilt.setVisibility(View.VISIBLE);
        } else {
            spilt.setVisibility(View.INVISIBLE);
        }

        title.setText(info.text);
        subTitle.setText(info.subText);

        title.setEnabled(info.enable);
        subTitle.setEnabled(info.enable);
    }

    private void bindItemDefault(View child, SettingItem info, boolean isUnreadPluginValid) {
        ImageView navigation_icon = (ImageView) child.findViewById(R.id.navigation_icon);
        TextView title = (TextView) child.findViewById(R.id.setting_title);
        TextView subTitle = (TextView) child.findViewById(R.id.setting_sub_title);

        navigation_icon.setImageResource(info.iconId);
        title.setText(info.text);
        subTitle.setText(info.subText);
        if (!isUnreadPluginValid) {
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        View spilt = (View) child.findViewById(R.id.spilt);
        if (info.needSpilt) {
            spilt.setVisibility(View.VISIBLE);
        } else {
            spilt.setVisibility(View.INVISIBLE);
        }

        child.setEnabled(info.enable);
        title.setEnabled(info.enable);
        subTitle.setEnabled(info.enable);
        navigation_icon.setEnabled(info.enable);
    }

    private void showInstallPluginDialog(){
        new MaterialDialog.Builder(this)
                .title(getString(R.string.unread_counts_notinstall_dialog_title))
                .content(getString(R.string.unread_counts_notinstall_dialog_content))
                .positiveText(getString(R.string.unread_counts_notinstall_dialog_ok))
                .negativeText(getString(R.string.unread_counts_notinstall_dialog_cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        final String paidPackageName =
                                "com.dratetec.nougatlauncher.plugin.notification";
                        RuiUtils.openPlayStoreForPaidVersion(BadgeSettingsActivity.this,
                                "N Launcher", paidPackageName);
                    }
                }).theme(Theme.LIGHT)
                .show();
    }
}
