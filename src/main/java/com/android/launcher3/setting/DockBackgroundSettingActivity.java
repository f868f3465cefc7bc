/*
 * Screen that edits the dock (hotseat) background: an on/off switch, a rectangle or rounded shape,
 * a color, a transparency percent, and whether the same background tints the navigation bar.
 * onCreate loads the HotseatBackgroundSettings object held by the current orientation's
 * DeviceProfile, and setUp binds every control to it. Each edit takes the same path: change that
 * shared object, persist it with hotseatSettings.saveSettings, redraw the live hotseat through the
 * running Launcher if there is one, and refresh the local preview and navigation bar tint. Colors
 * come from a popup grid of presets or, through its last cell, a ColorPickerDialog, and picks come
 * back through onColorChanged.
 */
package com.android.launcher3.setting;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.example.colorpickerlibrary.ColorPickerDialog;
import com.dratetec.nougatlauncher.R;

import java.util.ArrayList;

public class DockBackgroundSettingActivity extends AppCompatActivity implements ColorPickerDialog.OnColorChangedListener {
    private static final String TAG = "DockBackgroundSettingActivity";
    private ImageView mPreviewImageView;
    private View rectangleView;
    private View roundedView;
    private int mShapeIconSize;
    private TextView mRectangleTv;
    private TextView mRoundedTv;
    /**
     * Same object the device profile holds, so field writes here change the profile's settings
     * directly and saveSettings only persists them.
     */
    private HotseatBackgroundSettings mSettings;
    private TextView mPlatformTv;
    private TextView mArcTv;
    private DeviceProfile mDeviceProfile;
    private AppCompatSeekBar mTransparencySeekBar;
    private TextView mTransparencyTextView;
    private Toolbar mToolbar;
    private SwitchCompat mApplyNavigationBar;
    /**
     * Draws the chosen background behind the navigation bar so the user sees it applied while
     * editing.
     */
    private SystemBarTintManager tintManager;
    private View mContent;
    private View mContentImageLayout;
    private View mContentTintLayout;
    private ImageView mContentImageImage;
    private ImageView mContentTintImage;
    /**
     * On/off switch found inside the toolbar; it mirrors mSettings.enable.
     */
    private SwitchCompat sc;
    private TextView mContentImageText;
    private TextView mContentTintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar tint set up below relies on a translucent navigation bar, which this
        // flag requests on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setNavigationBarTintEnabled(true);
        setContentView(R.layout.hotseat_bg_settings_layout);

        // setApplicationContext has to come before getInstance; swapping them would ask for the
        // instance before its context is set.
        LauncherAppState.setApplicationContext(this.getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();
        // Settings are kept per orientation profile, so edits go only to the profile that matches
        // the current orientation, for example only the landscape one when the screen opens in
        // landscape.
        mDeviceProfile = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                app.getInvariantDeviceProfile().landscapeProfile : app.getInvariantDeviceProfile().portraitProfile;
        mSettings = mDeviceProfile.launcherCustomSettings.hotseatSettings.mBgSettings;
        // When nothing is saved yet, defaults are created and saved at once: rectangle,
        // semi-transparent white at 70% transparency, enabled, and tinting the navigation bar.
        if (mSettings == null) {
            mSettings = mDeviceProfile.launcherCustomSettings.hotseatSettings.mBgSettings = new HotseatBackgroundSettings();
            mDeviceProfile.launcherCustomSettings.hotseatSettings.saveSettings(this);
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.dock_style_name);
        setSupportActionBar(mToolbar);
        // The back arrow arrives as android.R.id.home and is handled in onOptionsItemSelected.
        mToolbar.setNavigationIcon(R.drawable.title_back);

        setUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        // The toolbar back arrow closes the screen, and every other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Each control is set to the stored value before its listener is attached, so setting up the
     * screen does not trigger a save or a hotseat refresh.
     */
    private void setUp() {
        mShapeIconSize = getResources()
                .getDimensionPixelOffset(com.facebook.R.dimen.shape_icon_size);

        mPlatformTv = (TextView) findViewById(R.id.platform);
        mRectangleTv = (TextView) findViewById(R.id.rectangle_text);
        mRoundedTv = (TextView) findViewById(R.id.rounded_text);
        mArcTv = (TextView) findViewById(R.id.arc);

        rectangleView = findViewById(R.id.rectangle_layout);
        roundedView = findViewById(R.id.rounded_layout);
        mPreviewImageView = (ImageView) findViewById(R.id.preview_image);

        rectangleView.setOnClickListener(shapeOnClickListener);
        roundedView.setOnClickListener(shapeOnClickListener);

        mTransparencySeekBar = (AppCompatSeekBar) findViewById(R.id.transparency_seekbar);
        mTransparencyTextView = (TextView) findViewById(R.id.transparency_text);
        // With the default alpha of 79 this gives 100 - 7900/255 = 100 - 30 = 70, so the bar
        // starts at 70 and the label reads "70%".
        int progress = mSettings.getTransparency();
        mTransparencySeekBar.setProgress(progress);
        String progressStr = progress + "%";
        mTransparencyTextView.setText(progressStr);
        updatePreviewImage();
        // Only onStopTrackingTouch acts, so a drag saves and redraws once, on release, rather than
        // at every step; progress set from code, as in onColorChanged, never saves here.
        mTransparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                int progress = seekBar.getProgress();
                dealTransparencyChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        mApplyNavigationBar = (SwitchCompat) findViewById(R.id.apply_navigation_bar);
        mApplyNavigationBar.setChecked(mSettings.applyNavigationBar);
        // Toggling the navigation bar option saves and refreshes the hotseat, then
        // updatePreviewImage sets or clears the tint.
        mApplyNavigationBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.applyNavigationBar = isChecked;
                mDeviceProfile.launcherCustomSettings.hotseatSettings.saveSettings(DockBackgroundSettingActivity.this);
                Launcher launcher = LauncherAppState.getInstance().getLauncher();
                if (launcher != null) {
                    launcher.getHotseat().updateBackgroundFromSetting();
                }
                updatePreviewImage();
            }
        });
        mContentImageLayout = findViewById(R.id.content_image_layout);
        mContentTintLayout = findViewById(R.id.content_tint_layout);
        mContentImageImage = (ImageView) findViewById(R.id.content_image_image);
        mContentTintImage = (ImageView) findViewById(R.id.content_tint_image);
        mContentImageLayout.setOnClickListener(mContentListener);
        mContentTintLayout.setOnClickListener(mContentListener);
        // The swatch shows the stored color, alpha included, drawn through SRC_IN on the tint
        // icon.
        mContentTintImage.setColorFilter(mSettings.color, PorterDuff.Mode.SRC_IN);

        mContent = findViewById(R.id.content);
        sc = (SwitchCompat) mToolbar.findViewById(R.id.bg_enable);
        sc.setChecked(mSettings.enable);
        // Turning the background off saves and refreshes the hotseat first, then updateEnable
        // greys out the editing controls.
        sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.enable = isChecked;
                mDeviceProfile.launcherCustomSettings.hotseatSettings.saveSettings(DockBackgroundSettingActivity.this);
                Launcher launcher = LauncherAppState.getInstance().getLauncher();
                if (launcher != null) {
                    launcher.getHotseat().updateBackgroundFromSetting();
                }
                updateEnable();
            }
        });
        // Applies the stored enable state to the controls once at startup.
        updateEnable();
    }

    /**
     * Taps are ignored while the background is disabled; otherwise the tapped row's shape is
     * stored and dealShapChange saves and redraws.
     */
    private View.OnClickListener shapeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (!mSettings.enable) return;
            if (v == rectangleView) {
                mSettings.shape = HotseatBackgroundSettings.RECTANGLE;
            } else if (v == roundedView) {
                mSettings.shape = HotseatBackgroundSettings.ROUNDED;
            }
            dealShapChange();
        }
    };

    /**
     * Only the tint row reacts, opening the color popup, and only while the background is enabled.
     */
    private View.OnClickListener mContentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mSettings.enable) return;
            if (v == mContentTintLayout) {
                showColorSelectView();
            }
        }
    };

    /**
     * The click listeners check the same flag themselves, so taps are dropped while the background
     * is disabled, whatever the enabled state of each view.
     */
    private void updateEnable() {
        mContent.setEnabled(mSettings.enable);
        mApplyNavigationBar.setEnabled(mSettings.enable);
    }

    /**
     * getDrawable is called separately for the preview and for the navigation bar; passing null
     * removes the navigation bar tint when the option is off.
     */
    private void updatePreviewImage() {
        mPreviewImageView.setImageDrawable(mSettings.getDrawable(this));
        if (mSettings.applyNavigationBar) {
            tintManager.setNavigationBarTintDrawable(mSettings.getDrawable(this));
        } else {
            tintManager.setNavigationBarTintDrawable(null);
        }
    }

    /**
     * The preview updates first, then the settings are saved, then the running launcher's hotseat
     * is refreshed if one exists.
     */
    private void dealShapChange() {
        updatePreviewImage();
        mDeviceProfile.launcherCustomSettings.hotseatSettings.saveSettings(this);
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if (launcher != null) {
            launcher.getHotseat().updateBackgroundFromSetting();
        }
    }

    /**
     * setTransparency turns the percent into an alpha, for example 50 gives 255 - 12750/100 = 128;
     * the same preview, save and hotseat steps as for a shape change follow.
     */
    private void dealTransparencyChanged(int progress) {
        String progressStr = progress + "%";
        mTransparencyTextView.setText(progressStr);
        mSettings.setTransparency(progress);
        updatePreviewImage();
        mDeviceProfile.launcherCustomSettings.hotseatSettings.saveSettings(DockBackgroundSettingActivity.this);
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if (launcher != null) {
            launcher.getHotseat().updateBackgroundFromSetting();
        }
    }

    /**
     * The popup is 11/12 of the screen width, for example 990 px on a 1080 px display, and is
     * focusable (last constructor argument) so it takes input while open. The adapter gets the
     * popup, the preset list and the current color.
     */
    private void showColorSelectView() {

        int windowWidth = this.getResources().getDisplayMetrics().widthPixels;
        View contentView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.m_setting_icon_layout_select_color, null);
        final PopupWindow colorPop = new PopupWindow(contentView, windowWidth * 11 / 12, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        GridView colorSelectGridView = (GridView) contentView.findViewById(R.id.color_gridview);
        final ArrayList<MColorItem> mColorList = getColorList();
        MColorGridAdapter colorAdapter = new MColorGridAdapter(this.getApplicationContext(), colorPop, mColorList, mSettings.color);
        colorSelectGridView.setAdapter(colorAdapter);
        colorPop.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        colorPop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        colorPop.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.setting_group_bg));
        // Shown centered over the activity's decor view.
        colorPop.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        colorSelectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the last item opens the custom color picker
                if (position == mColorList.size() - 1) {
                    showDialog();
                }
            }
        });
        // This activity is registered as the adapter's color listener, sharing onColorChanged with
        // the custom color dialog.
        colorAdapter.setColorPickerListener(this);
    }

    /**
     * The dialog opens on the stored color with an alpha slider and hex entry, so a custom pick
     * can change transparency as well as color; its result comes back through onColorChanged.
     */
    private void showDialog() {

        int color = mSettings.color;
        ColorPickerDialog mDialog = new ColorPickerDialog(this,
                color);
        mDialog.setOnColorChangedListener(this);
        mDialog.setAlphaSliderVisible(true);
        mDialog.setHexValueEnabled(true);
        mDialog.show();
    }

    /**
     * Nineteen preset colors followed by one entry with no color set. That last entry is the
     * custom picker cell and must stay last for the position == size - 1 check in
     * showColorSelectView.
     */
    private ArrayList<MColorItem> getColorList() {
        ArrayList<MColorItem> mColorList = new ArrayList<MColorItem>();
        MColorItem white = new MColorItem();
        white.setColor(Color.parseColor("#FFFFFF"));
        mColorList.add(white);

        MColorItem gray1 = new MColorItem();
        gray1.setColor(Color.parseColor("#607D8B"));
        mColorList.add(gray1);

        MColorItem gray2 = new MColorItem();
        gray2.setColor(Color.parseColor("#263238"));
        mColorList.add(gray2);

        MColorItem gray3 = new MColorItem();
        gray3.setColor(Color.parseColor("#0A0A0A"));
        mColorList.add(gray3);

        MColorItem red1 = new MColorItem();
        red1.setColor(Color.parseColor("#F44336"));
        mColorList.add(red1);

        MColorItem red2 = new MColorItem();
        red2.setColor(Color.parseColor("#E91E63"));
        mColorList.add(red2);

        MColorItem purple1 = new MColorItem();
        purple1.setColor(Color.parseColor("#9C27B0"));
        mColorList.add(purple1);

        MColorItem purple2 = new MColorItem();
        purple2.setColor(Color.parseColor("#673AB7"));
        mColorList.add(purple2);

        MColorItem purple3 = new MColorItem();
        purple3.setColor(Color.parseColor("#3F51B5"));
        mColorList.add(purple3);

        MColorItem blue1 = new MColorItem();
        blue1.setColor(Color.parseColor("#2196F3"));
        mColorList.add(blue1);

        MColorItem blue2 = new MColorItem();
        blue2.setColor(Color.parseColor("#03A9F4"));
        mColorList.add(blue2);

        MColorItem blue3 = new MColorItem();
        blue3.setColor(Color.parseColor("#00BCD4"));
        mColorList.add(blue3);

        MColorItem blue4 = new MColorItem();
        blue4.setColor(Color.parseColor("#009688"));
        mColorList.add(blue4);

        MColorItem green1 = new MColorItem();
        green1.setColor(Color.parseColor("#4CAF50"));
        mColorList.add(green1);

        MColorItem green2 = new MColorItem();
        green2.setColor(Color.parseColor("#8BC34A"));
        mColorList.add(green2);
        MColorItem yellowoorange1 = new MColorItem();
        yellowoorange1.setColor(Color.parseColor("#FFEB3B"));
        mColorList.add(yellowoorange1);
        MColorItem yellowoorange2 = new MColorItem();
        yellowoorange2.setColor(Color.parseColor("#FFC107"));
        mColorList.add(yellowoorange2);
        MColorItem yellowoorange3 = new MColorItem();
        yellowoorange3.setColor(Color.parseColor("#FF9800"));
        mColorList.add(yellowoorange3);
        MColorItem yellowoorange4 = new MColorItem();
        yellowoorange4.setColor(Color.parseColor("#FF5722"));
        mColorList.add(yellowoorange4);

        // Entry with no color, the last of 20 items at index 19.
        MColorItem other = new MColorItem();
        mColorList.add(other);

        return mColorList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A new color carries its own alpha, so the transparency bar and label are read again from it
     * and the old value is not kept; the preview, saved settings, swatch and live hotseat are then
     * updated. For example, a picked color with alpha 255 moves the bar to 0 and the label to
     * "0%".
     */
    @Override
    public void onColorChanged(int color) {
        mSettings.color = color;

        int progress = mSettings.getTransparency();
        mTransparencySeekBar.setProgress(progress);
        String progressStr = progress + "%";
        mTransparencyTextView.setText(progressStr);
        updatePreviewImage();
        mDeviceProfile.launcherCustomSettings.hotseatSettings.saveSettings(this);
        mContentTintImage.setColorFilter(mSettings.color, PorterDuff.Mode.SRC_IN);
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if (launcher != null) {
            launcher.getHotseat().updateBackgroundFromSetting();
        }
    }
}
