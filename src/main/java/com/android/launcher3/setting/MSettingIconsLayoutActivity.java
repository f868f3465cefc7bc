/*
 * Lets the user edit how launcher icons are drawn (icon size, label visibility, font, text size,
 * text color and shadow) for one section, the workspace, all apps or the dock, chosen by an intent
 * extra. onCreate clones that section's icon settings from the device profile for the current
 * orientation, and every control then writes only to that clone. Each change refreshes a one-row
 * preview grid whose adapter holds the same clone object, then calls notifyDataSetChange, which
 * pushes the clone to the running Launcher, when there is one, and to the device profile. Font and
 * color choices come from popups, and a picker dialog handles custom colors.
 */
package com.android.launcher3.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.example.colorpickerlibrary.ColorPickerDialog;
import com.dratetec.nougatlauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * icon绘制相关的一些设置
 */

public class MSettingIconsLayoutActivity extends ActionBarActivity implements View.OnClickListener, ColorPickerDialog.OnColorChangedListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Intent extra key read in onCreate; its value must be one of the three type constants below,
     * and a missing extra means WORKSPACE_TYPE.
     */
    public static final String ICONSETTING_TYPE = "icon_setting_type";
    /**
     * Section codes stored in settingType; every switch in this class branches on them, and an
     * unknown code is treated like the workspace in onCreate.
     */
    public static final int WORKSPACE_TYPE = 0;
    public static final int ALLAPP_TYPE = 1;
    public static final int DOCK_TYPE = 2;
    private final static String TAG = "IconsLayoutActivity";
    /**
     * Static so the font popup's shared click listener can read the chosen option's text and
     * typeface; they are reassigned each time showTypeSelectView inflates a new popup.
     */
    public static TextView normal;
    public static TextView medium;
    public static TextView condensed;
    public static TextView light;

    private ImageView currentWallpaper;
    /**
     * Static preview grid and adapter, reassigned on every onCreate; the click and seek-bar
     * handlers refresh them after each edit.
     */
    public static GridView previewGridView;
    public static MSettingIconsLayoutGridAdapter gridAdapter;
    /**
     * Sample apps shown in the preview; setupGridView creates the list before getGridList fills
     * it.
     */
    private static List<AppInfo> gridList;
    /**
     * Filler view beside the icon-size bar; its layout weight is set against the bar's so the
     * whole row spans 50% to 150% scale.
     */
    private View dottedLine;

    // select icon size
    private SeekBar iconSizeSeekBar;
    private TextView iconSizeNum;
    private ImageView iconLabelOn;

    // select text
    private TextView iconText;
    private TextView iconTextSize;
    private RelativeLayout iconTextTypeSelect;
    private ImageView iconTypeSelectImage;
    private TextView iconTextType;
    private SeekBar iconTextSizeSeekBar;
    private TextView iconTextSizeSeekBarNum;
    private RelativeLayout textColorSelect;
    private RelativeLayout textShadowSelect;
    private TextView iconTextColor;
    private TextView iconTextShadow;
    public static ImageView iconTextColorSelect;
    private ImageView iconTextShadowSelect;
    /**
     * Color popup; it is created in showColorSelectView and dismissed in onColorChanged.
     */
    public PopupWindow colorPop;
    private GridView colorSelectGridView;
    /**
     * Swatch data for the color popup, rebuilt for each popup so entries never pile up across
     * openings.
     */
    private List<MColorItem> mColorList;
    private MColorGridAdapter colorAdapter;

    private ColorPickerDialog mDialog;
    private GradientDrawable colorDrawable;
    /**
     * Display size in pixels, read once in onCreate and used to size both popups.
     */
    private int windowWidth;
    private int windowHeight;
    private WindowManager manager;
    private PopupWindow typePop;
    /**
     * Section being edited; it stays 0 (WORKSPACE_TYPE) when the activity has no intent.
     */
    private int settingType;
    private DeviceProfile mDeviceProfile;
    /**
     * Upper bound of the icon scale for this section, for example 1.2 for 120%; it sets both the
     * seek-bar maximum and the row weights.
     */
    private float mMaxIconScale;
    /**
     * Working copy of the section's icon settings; all edits go here and reach the launcher only
     * through notifyDataSetChange.
     */
    private MIconSettings mIconSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get intent
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra falls back to WORKSPACE_TYPE when the extra is absent.
            settingType = intent.getIntExtra(ICONSETTING_TYPE, WORKSPACE_TYPE);
        }

        final LauncherAppState app = LauncherAppState.getInstance();
        final int orientation = getResources().getConfiguration().orientation;
        // The profile for the current orientation is the one that is both read from and written
        // back to, so edits made in landscape go to the landscape profile.
        final boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        //get device profile
        mDeviceProfile = isLandscape ? app.getInvariantDeviceProfile().landscapeProfile : app.getInvariantDeviceProfile().portraitProfile;

        // The settings are cloned so that edits mutate a private copy; the device profile only
        // changes when notifyDataSetChange hands the copy over.
        switch (settingType) {
            case WORKSPACE_TYPE:
                mIconSettings = mDeviceProfile.launcherCustomSettings.workspaceSettings.iconSettings.clone();
                mMaxIconScale = mDeviceProfile.launcherCustomSettings.workspaceSettings.maxIconScale;
                break;
            case ALLAPP_TYPE:
                mIconSettings = mDeviceProfile.launcherCustomSettings.allappSettings.iconSettings.clone();
                mMaxIconScale = mDeviceProfile.launcherCustomSettings.allappSettings.maxIconScale;
                break;

            case DOCK_TYPE:
                mIconSettings = mDeviceProfile.launcherCustomSettings.hotseatSettings.iconSettings.clone();
                mMaxIconScale = mDeviceProfile.launcherCustomSettings.hotseatSettings.maxIconScale;
                break;
            // Unknown section codes edit the workspace settings, but the later switches leave them
            // unmatched, so nothing is pushed back for them.
            default:
                mIconSettings = mDeviceProfile.launcherCustomSettings.workspaceSettings.iconSettings.clone();
                mMaxIconScale = mDeviceProfile.launcherCustomSettings.workspaceSettings.maxIconScale;
                break;
        }
        setContentView(R.layout.m_setting_desktop_icons_layout);

        // The translucent status bar flag exists only from KitKat on, so older versions skip it
        // and keep only the tint.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        //initalize and set the toolbar content
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        // The title is blanked so that the toolbar shows only the back arrow, which finishes the
        // activity.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //back to last menu
        toolbar.setNavigationIcon(R.drawable.title_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The screen's backdrop is the live wallpaper drawable, so the preview icons appear over
        // the real wallpaper.
        currentWallpaper = (ImageView) findViewById(R.id.current_wallpaper);
        //set current wallpaper as background
        getCurrentWallpaper();
        //set icon preview gridview
        setupGridView();

        manager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // These are the default display size in pixels at creation time; rotation recreates the
        // activity by default, and the values are read again then.
        windowWidth = manager.getDefaultDisplay().getWidth();
        windowHeight = manager.getDefaultDisplay().getHeight();

        //initalize seekbar and relativelayout
        setupSelectView();
    }

    //set translucent status
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent-status bit in the window flags, leaving the other
        // flags untouched, and then reapplies the attributes.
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

    /**
     * set the wallpaper as background of
     * the setting interface
     */
    private void getCurrentWallpaper() {
        // The wallpaper manager's current drawable is set straight into the backdrop ImageView.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        currentWallpaper.setImageDrawable(wallpaperDrawable);
    }

    /**
     * adjust the grid view
     * with different spec
     * that is the column count
     * which is decided by
     * the device configuration
     * */
    private void setupGridView() {
        // One preview row is shown: the column count equals the section's row width, and
        // getGridList fills exactly that many cells.
        DeviceProfile dp = mDeviceProfile;
        //find preview grid from the activity layout
        previewGridView = (GridView) findViewById(R.id.preview_list);
        // 4 is kept only for an unknown settingType; the dock uses the profile's hotseat icon
        // count cast to int.
        int col = 4;
        switch (settingType) {
            case WORKSPACE_TYPE:
                col = dp.launcherCustomSettings.workspaceSettings.xCount;
                break;
            case ALLAPP_TYPE:
                col = dp.launcherCustomSettings.allappSettings.xCount;
                break;
            case DOCK_TYPE:
                col = (int) dp.inv.numHotseatIcons;
                break;
            default:
                break;
        }
        // For example, a workspace xCount of 5 gives five columns and, through getGridList, five
        // sample icons, so the row is full.
        previewGridView.setNumColumns(col);

        gridList = new ArrayList<AppInfo>();
        // The return value is ignored because getGridList fills the static gridList in place; the
        // adapter then receives that list and the shared mIconSettings.
        getGridList();
        gridAdapter = new MSettingIconsLayoutGridAdapter(getApplicationContext(), gridList, mIconSettings);
        previewGridView.setAdapter(gridAdapter);
    }

    /**
     * product the preview grid icons
     * corresponding to the icon grid how the
     * application desktop look like
     * @return List<AppInfo> icon list in desktop
     */
    private List<AppInfo> getGridList() {
        // This repeats the column-count switch in setupGridView; both must agree or the preview
        // row will be short or wrap.
        DeviceProfile dp = mDeviceProfile;
        int count = 4;
        // The list is cleared first so that repeated calls replace the items instead of appending
        // to them.
        gridList.clear();
        switch (settingType) {
            case WORKSPACE_TYPE:
                count = dp.launcherCustomSettings.workspaceSettings.xCount;
                break;
            case ALLAPP_TYPE:
                count = dp.launcherCustomSettings.allappSettings.xCount;
                break;
            case DOCK_TYPE:
                count = (int) dp.inv.numHotseatIcons;
                break;
            default:
                break;
        }


        // Four fixed sample apps with bundled titles and icons stand in for real apps; the same
        // AppInfo objects are reused across cells.
        ArrayList<AppInfo> defaultInfos = new ArrayList<AppInfo>();
        AppInfo ruiSetting = new AppInfo();
        ruiSetting.title = getString(R.string.workspace_launcher_settings_text);
        Bitmap ruiSettingContent = BitmapFactory.decodeResource(getResources(), R.mipmap.workspace_icon_launcher_settings);
        ruiSetting.iconBitmap = ruiSettingContent;
        defaultInfos.add(ruiSetting);

        AppInfo ruiFastWallpaper = new AppInfo();
        ruiFastWallpaper.title = getString(R.string.workspace_launcher_theme_text);
        Bitmap ruiFastWallpaperContent = BitmapFactory.decodeResource(getResources(), R.mipmap.workspace_icon_launcher_theme);
        ruiFastWallpaper.iconBitmap = ruiFastWallpaperContent;
        defaultInfos.add(ruiFastWallpaper);

        AppInfo ruitools = new AppInfo();
        ruitools.title = getString(R.string.workspace_launcher_lucky_text);
        Bitmap ruiToolsContent = BitmapFactory.decodeResource(getResources(), R.mipmap.workspace_icon_launcher_lucky);
        ruitools.iconBitmap = ruiToolsContent;
        defaultInfos.add(ruitools);

        AppInfo ruiFastTheme = new AppInfo();
        ruiFastTheme.title = getString(R.string.workspace_launcher_apppick_text);
        Bitmap ruiFastThemeContent = BitmapFactory.decodeResource(getResources(), R.mipmap.workspace_icon_launcher_apppick);
        ruiFastTheme.iconBitmap = ruiFastThemeContent;
        defaultInfos.add(ruiFastTheme);

        int size = defaultInfos.size();

        // The cells cycle through the samples with i % size; for count 6 the order is settings,
        // theme, lucky, apppick, settings, theme. size is always 4, so the modulo never divides by
        // zero, and a count of 0 leaves the list empty.
        for (int i = 0; i < count; i++) {
            AppInfo info = defaultInfos.get(i % size);
            gridList.add(info);
        }
        return gridList;
    }

    /*
     * find seekbar and relativelayout from
	 * layout and initalize them
	 */
    private void setupSelectView() {
        // Binds every control, shows the current values from mIconSettings, and attaches listeners
        // last, so the initial setProgress calls do not trigger onProgressChanged or write
        // anything back.
        DisplayMetrics dm;

        //initalize icon size seekbar and set progress
        iconSizeSeekBar = (SeekBar) findViewById(R.id.icon_size_seekbar);
        //Initialize the dotted line - adjust the ratio of that line (weight)
        dottedLine = (View) findViewById(R.id.icon_seekbar_right);
        // The dotted filler view is given a software layer.
        dottedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The bar covers 50% up to the maximum scale: with mMaxIconScale 1.2, maxProgress is 120,
        // the bar weight and max are 70, and the dotted weight is 30, so the bar plus the filler
        // always total 100 weight units, one per percent from 50% to 150%.
        int maxProgress = (int) (mMaxIconScale * 100);
        int seekBarWidget = maxProgress - 50;
        int dottedWidget = 100 - seekBarWidget;
        LinearLayout.LayoutParams slp = (LinearLayout.LayoutParams) iconSizeSeekBar.getLayoutParams();
        slp.weight = seekBarWidget;
        LinearLayout.LayoutParams dlp = (LinearLayout.LayoutParams) dottedLine.getLayoutParams();
        dlp.weight = dottedWidget;
        iconSizeSeekBar.setMax(maxProgress - 50);

        iconSizeNum = (TextView) findViewById(R.id.icon_size_num);
        //initalize icon label switch button
        iconLabelOn = (ImageView) findViewById(R.id.icon_label_on);
        //initalize icon label text views
        iconText = (TextView) findViewById(R.id.icons_layout_text_type);
        iconTextSize = (TextView) findViewById(R.id.icons_layout_text_size);
        // different font type select
        iconTextTypeSelect = (RelativeLayout) findViewById(R.id.icon_text_type_select);
        iconTextType = (TextView) findViewById(R.id.icon_text_select);
        iconTypeSelectImage = (ImageView) findViewById(R.id.icon_text_select_image);

        iconTextSizeSeekBar = (SeekBar) findViewById(R.id.icon_text_size_seekbar);
        iconTextSizeSeekBarNum = (TextView) findViewById(R.id.icons_layout_text_size_num);
        //font color select
        textColorSelect = (RelativeLayout) findViewById(R.id.color_select);
        //font shadow select
        textShadowSelect = (RelativeLayout) findViewById(R.id.shadow_select);
        iconTextColor = (TextView) findViewById(R.id.icon_text_color_text);
        iconTextShadow = (TextView) findViewById(R.id.icon_text_shadow_text);
        iconTextColorSelect = (ImageView) findViewById(R.id.icon_text_color_select);
        iconTextShadowSelect = (ImageView) findViewById(R.id.icon_text_shadow_select);
        //get current icon settings
        int color = mIconSettings.textColor;
        // textColor feeds the swatch and typeFace picks the label; the swatch is drawn before the
        // label-state calls below, which then tint it.
        int type = mIconSettings.typeFace;

        //set select color icon
        setImageViewDrawable(colorDrawable, iconTextColorSelect, color);

        //determine which font type is now selected
        switch (type) {
            // Font codes are 0 normal, 1 medium, 2 condensed and 3 light, the same codes the font
            // popup stores; any other value is labelled normal.
            case 0:
                iconTextType.setText(R.string.font_normal);
                break;
            case 1:
                iconTextType.setText(R.string.font_medium);
                break;
            case 2:
                iconTextType.setText(R.string.font_condensed);
                break;
            case 3:
                iconTextType.setText(R.string.font_light);
                break;
            default:
                iconTextType.setText(R.string.font_normal);
                break;
        }

        //set text type which is selected now
        iconTextType.setTypeface(mIconSettings.getTypeFace());

        //check if select shadow font
        boolean haveShadow = mIconSettings.textShadow;
        // The shadow row shows one of two images depending on the current flag; onClick keeps this
        // in step through switchOnShadow and switchOffShadow.
        if (haveShadow) {
            iconTextShadowSelect.setImageResource(R.drawable.icon_text_shadow_show);
        } else {
            iconTextShadowSelect.setImageResource(R.drawable.m_setting_icon_text_shadow_select);
        }
        //check if show the label
        boolean haveLabel = mIconSettings.isTextVisiable;
        // The label state also greys out or re-enables all text controls, so it must run after
        // every one of them has been found.
        if (haveLabel) {
            isTextLabelOn();
        } else {
            isTextLabelOff();
        }


        //set icon size progress
        int progress = (int) (mIconSettings.customIconScale * 100);
        // The progress is shifted by 50 so that the bar starts at 50% scale: a scale of 1.0 gives
        // 100, bar position 50, and the label "100%". The int cast truncates, so 0.999 shows as
        // 99%.
        iconSizeSeekBar.setProgress(progress - 50);
        iconSizeNum.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());

        //get the display metrics of the screen
        dm = getResources().getDisplayMetrics();
        // The text size is stored in pixels but shown in sp, with 12sp at bar position 0; for
        // example, a size that converts to 14sp sets the bar to 2 and the label to "(14sp)".
        int textProgress = (int) Utilities.spFromPx(mIconSettings.textSizePx, dm);
        iconTextSizeSeekBar.setProgress(textProgress - 12);
        iconTextSizeSeekBarNum.setText(new StringBuilder("(").append(textProgress).append("sp)").toString());

        // One listener, this activity's onClick, serves all four rows and tells them apart by view
        // id.
        iconLabelOn.setOnClickListener(this);
        iconTextTypeSelect.setOnClickListener(this);
        textColorSelect.setOnClickListener(this);
        textShadowSelect.setOnClickListener(this);

        // Both bars share onProgressChanged, which tells them apart by id.
        iconSizeSeekBar.setOnSeekBarChangeListener(this);
        iconTextSizeSeekBar.setOnSeekBarChangeListener(this);

        // disable only the icon label switch for hotseat
        iconLabelOn.setEnabled(settingType != DOCK_TYPE);
    }

    /*
         * handle clicks on the label switch and the text setting rows
         */
    @Override
    public void onClick(View v) {
        // Every branch, even an unmatched id, ends in notifyDataSetChange, so a click always
        // pushes the current settings to the launcher.
        switch (v.getId()) {
            //toggle label on and off mode
            case R.id.icon_label_on:
                // The label toggle flips isTextVisiable and restyles the text controls; the
                // adapter is then set again on the grid so that it rebuilds all of the cells.
                if (mIconSettings.isTextVisiable) {
                    mIconSettings.isTextVisiable = false;
                    isTextLabelOff();
                    gridAdapter.notifyDataSetChanged();
                    previewGridView.setAdapter(gridAdapter);
                } else {
                    mIconSettings.isTextVisiable = true;
                    isTextLabelOn();
                    gridAdapter.notifyDataSetChanged();
                    previewGridView.setAdapter(gridAdapter);
                }
                break;
            //show a popwindow
            case R.id.icon_text_type_select:
                showTypeSelectView(v);
                break;
            case R.id.color_select:
                showColorSelectView();
                break;
            case R.id.shadow_select:
                // The shadow row flips mIconSettings.textShadow and swaps its indicator image.
                // Clicks are only delivered while the row is clickable, which isTextLabelOff turns
                // off.
                if (mIconSettings.textShadow) {
                    switchOffShadow();
                    mIconSettings.textShadow = false;
                    gridAdapter.notifyDataSetChanged();
                } else {
                    switchOnShadow();
                    mIconSettings.textShadow = true;
                    gridAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        notifyDataSetChange();
    }

    @SuppressLint("NewApi")
    private void showTypeSelectView(View view) {
        // Inflates a fresh font list on each click and rebinds the static option views, so
        // selectTextTypeListener always reads the popup now on screen.
        View contentView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.m_setting_icon_layout_select_text_type, null);

        normal = (TextView) contentView.findViewById(R.id.type_normal);
        medium = (TextView) contentView.findViewById(R.id.type_medium);
        condensed = (TextView) contentView.findViewById(R.id.type_condensed);
        light = (TextView) contentView.findViewById(R.id.type_light);

        normal.setOnClickListener(selectTextTypeListener);
        medium.setOnClickListener(selectTextTypeListener);
        condensed.setOnClickListener(selectTextTypeListener);
        light.setOnClickListener(selectTextTypeListener);

        // The popup matches the row's width and is one third of the screen height; the true
        // argument makes it focusable, so a touch outside or the back key dismisses it.
        typePop = new PopupWindow(contentView, iconTextTypeSelect.getWidth(), windowHeight / 3, true);

        typePop.setTouchable(true);
        // Returning false lets every touch reach the popup's own views.
        typePop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        typePop.setBackgroundDrawable(getResources().getDrawable(R.drawable.folder_bg));
        // Get popWindow's width so that the x of popWindow can be set
        int popupWidth = typePop.getWidth();
        // The popup width equals the clicked row's width, so the x offset works out to 0 and the
        // list drops 16 pixels below the row, aligned with it.
        typePop.showAsDropDown(view, view.getWidth() / 2 - popupWidth / 2, 16);

    }

    /**
     * Opens a centered color grid whose adapter receives the popup and this listener; the last
     * cell instead opens the full color picker.
     */
    private void showColorSelectView() {
        View contentView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.m_setting_icon_layout_select_color, null);
        // The popup is 11/12 of the screen width, for example 990 pixels on a 1080-pixel display,
        // with its height wrapped to the grid.
        colorPop = new PopupWindow(contentView, windowWidth * 11 / 12, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        colorSelectGridView = (GridView) contentView.findViewById(R.id.color_gridview);

        mColorList = new ArrayList<MColorItem>();
        getColorList();
        // The adapter gets the current text color, presumably to mark the matching swatch, plus
        // the popup so it can close it.
        colorAdapter = new MColorGridAdapter(getApplicationContext(), colorPop, mColorList, mIconSettings.textColor);
        colorSelectGridView.setAdapter(colorAdapter);

        colorPop.setTouchable(true);
        colorPop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        colorPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_group_bg));
        colorPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Only the last position is handled here, since getColorList leaves that final item
        // without a color as the custom-color entry.
        colorSelectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last item opens the custom color picker
                if (position == mColorList.size() - 1) {
                    showDialog();
                }
            }
        });

        // Swatch choices from the adapter reach onColorChanged through this registration.
        colorAdapter.setColorPickerListener(this);
    }

    /**
     * Builds 19 preset swatches in grid order, then one entry with no color; the item listener in
     * showColorSelectView treats that last entry as the custom-color cell.
     */
    private List<MColorItem> getColorList() {
        // get colors
        MColorItem item1 = new MColorItem();
        item1.setColor(Color.parseColor("#FFFFFF"));
        mColorList.add(item1);
        MColorItem item2 = new MColorItem();
        item2.setColor(Color.parseColor("#607D8B"));
        mColorList.add(item2);
        MColorItem item3 = new MColorItem();
        item3.setColor(Color.parseColor("#263238"));
        mColorList.add(item3);
        MColorItem item4 = new MColorItem();
        item4.setColor(Color.parseColor("#0A0A0A"));
        mColorList.add(item4);

        MColorItem item5 = new MColorItem();
        item5.setColor(Color.parseColor("#F44336"));
        mColorList.add(item5);
        MColorItem item6 = new MColorItem();
        item6.setColor(Color.parseColor("#E91E63"));
        mColorList.add(item6);
        MColorItem item7 = new MColorItem();
        item7.setColor(Color.parseColor("#9C27B0"));
        mColorList.add(item7);
        MColorItem item8 = new MColorItem();
        item8.setColor(Color.parseColor("#673AB7"));
        mColorList.add(item8);

        MColorItem item9 = new MColorItem();
        item9.setColor(Color.parseColor("#3F51B5"));
        mColorList.add(item9);
        MColorItem item10 = new MColorItem();
        item10.setColor(Color.parseColor("#2196F3"));
        mColorList.add(item10);
        MColorItem item11 = new MColorItem();
        item11.setColor(Color.parseColor("#03A9F4"));
        mColorList.add(item11);
        MColorItem item12 = new MColorItem();
        item12.setColor(Color.parseColor("#00BCD4"));
        mColorList.add(item12);

        MColorItem item13 = new MColorItem();
        item13.setColor(Color.parseColor("#009688"));
        mColorList.add(item13);
        MColorItem item14 = new MColorItem();
        item14.setColor(Color.parseColor("#4CAF50"));
        mColorList.add(item14);
        MColorItem item15 = new MColorItem();
        item15.setColor(Color.parseColor("#8BC34A"));
        mColorList.add(item15);
        MColorItem item16 = new MColorItem();
        item16.setColor(Color.parseColor("#FFEB3B"));
        mColorList.add(item16);

        MColorItem item17 = new MColorItem();
        item17.setColor(Color.parseColor("#FFC107"));
        mColorList.add(item17);
        MColorItem item18 = new MColorItem();
        item18.setColor(Color.parseColor("#FF9800"));
        mColorList.add(item18);
        MColorItem item19 = new MColorItem();
        item19.setColor(Color.parseColor("#FF5722"));
        mColorList.add(item19);
        // This must stay last: the click handler identifies it by position mColorList.size() - 1.
        MColorItem item20 = new MColorItem();
        mColorList.add(item20);
        return mColorList;
    }

    /**
     * The picker opens at the current text color, so cancelling leaves it unchanged, and its
     * result goes to onColorChanged.
     */
    private void showDialog() {
        int color = mIconSettings.textColor;
        mDialog = new ColorPickerDialog(MSettingIconsLayoutActivity.this, color);
        mDialog.setOnColorChangedListener(this);
        // The alpha slider allows translucent text colors; the hex field allows exact entry.
        mDialog.setAlphaSliderVisible(true);
        mDialog.setHexValueEnabled(true);
        mDialog.show();
    }

    @Override
    public void onColorChanged(int color) {
        // Reached both from the picker dialog and from the swatch adapter; both start from
        // showColorSelectView, so colorPop is already set when it is dismissed below.
        mIconSettings.textColor = color;
        setImageViewDrawable(colorDrawable, iconTextColorSelect, mIconSettings.textColor);
        gridAdapter.notifyDataSetChanged();
        colorPop.dismiss();
        notifyDataSetChange();
    }

    /**
     * show a round swatch of the given color,
     * outlined with a darker shade, within the
     * imageView
     */
    public static void setImageViewDrawable(GradientDrawable drawable, ImageView image, int color) {
        // Draws an oval filled with the color and outlined 1dp wide in the same color scaled to
        // 3/4. For #F44336, red 244, green 67 and blue 54 become 183, 50 and 40. Color.rgb makes
        // the outline opaque even when the fill is translucent.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        int darkenedColor = Color.rgb(Color.red(color) * 192 / 256, Color.green(color) * 192 / 256, Color.blue(color) * 192 / 256);
        shape.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                image.getContext().getResources().getDisplayMetrics()), darkenedColor);
        image.setImageDrawable(shape);
    }

    //toggle the label
    private void isTextLabelOn() {
        // Enabled look: the text is black, and the DST_IN filters use opaque black, which keeps
        // each image exactly as drawn and so removes the grey tint left by isTextLabelOff.
        iconLabelOn.setImageResource(com.facebook.R.drawable.messenger_button_blue_bg_round);
        iconText.setTextColor(Color.parseColor("#000000"));
        iconTextSize.setTextColor(Color.parseColor("#000000"));
        iconTextType.setTextColor(Color.parseColor("#000000"));
        iconTextColor.setTextColor(Color.parseColor("#000000"));
        iconTextShadow.setTextColor(Color.parseColor("#000000"));
        iconTextSizeSeekBarNum.setTextColor(Color.parseColor("#000000"));
        // With DST_IN, the result is the destination times the source alpha; the source alpha is 1
        // here, so the swatch keeps its own color.
        iconTextColorSelect.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.DST_IN);
        iconTextShadowSelect.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.DST_IN);
        iconTypeSelectImage.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.DST_IN);
        iconTextTypeSelect.setClickable(true);
        textColorSelect.setClickable(true);
        textShadowSelect.setClickable(true);
        iconTextSizeSeekBar.setEnabled(true);
    }

    private void isTextLabelOff() {
        // Disabled look for labels that are hidden: the text turns light grey, the images are
        // recolored grey with SRC_IN, and the text rows and size bar stop taking input.
        iconLabelOn.setImageResource(com.facebook.R.drawable.messenger_bubble_small_white);
        iconText.setTextColor(Color.parseColor("#cccccc"));
        iconTextSize.setTextColor(Color.parseColor("#cccccc"));
        iconTextType.setTextColor(Color.parseColor("#cccccc"));
        iconTextColor.setTextColor(Color.parseColor("#cccccc"));
        iconTextShadow.setTextColor(Color.parseColor("#cccccc"));
        iconTextSizeSeekBarNum.setTextColor(Color.parseColor("#cccccc"));
        // SRC_IN paints grey wherever the image has pixels, so the color swatch and both
        // indicators lose their color until isTextLabelOn clears it.
        iconTextColorSelect.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        iconTextShadowSelect.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        iconTypeSelectImage.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        iconTextTypeSelect.setClickable(false);
        textColorSelect.setClickable(false);
        textShadowSelect.setClickable(false);
        iconTextSizeSeekBar.setEnabled(false);
    }

    /*
         * watch the changes of the font type
         */
    private View.OnClickListener selectTextTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each option copies its text and typeface into the row label, stores its font code (0
            // normal, 1 medium, 2 condensed, 3 light, matching setupSelectView), refreshes the
            // preview and closes the popup; the settings are then pushed for every click.
            switch (v.getId()) {
                case R.id.type_normal:
                    //change current font type into what is was select
                    iconTextType.setText(normal.getText());
                    iconTextType.setTypeface(normal.getTypeface());
                    mIconSettings.typeFace = 0;
                    gridAdapter.notifyDataSetChanged();
                    typePop.dismiss();
                    break;
                case R.id.type_medium:
                    iconTextType.setText(medium.getText());
                    iconTextType.setTypeface(medium.getTypeface());
                    mIconSettings.typeFace = 1;
                    gridAdapter.notifyDataSetChanged();
                    typePop.dismiss();
                    break;
                case R.id.type_condensed:
                    iconTextType.setText(condensed.getText());
                    iconTextType.setTypeface(condensed.getTypeface());
                    mIconSettings.typeFace = 2;
                    gridAdapter.notifyDataSetChanged();
                    typePop.dismiss();
                    break;
                case R.id.type_light:
                    iconTextType.setText(light.getText());
                    iconTextType.setTypeface(light.getTypeface());
                    mIconSettings.typeFace = 3;
                    gridAdapter.notifyDataSetChanged();
                    typePop.dismiss();
                    break;
                default:
                    break;
            }
            notifyDataSetChange();
        }
    };

    /*
         * adjust the icon size and the font size
         */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.icon_size_seekbar:
                // Reverses the offset used in setupSelectView: bar position 30 gives scale 0.8 and
                // the label "80%". This also runs on programmatic changes, but those happen only
                // before the listener is attached.
                mIconSettings.customIconScale = (progress + 50) * 1.0f / 100;
                iconSizeNum.setText(new StringBuilder(String.valueOf(progress + 50)).append("%").toString());
                gridAdapter.notifyDataSetChanged();
                break;
            case R.id.icon_text_size_seekbar:
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Converts progress + 12 sp back to pixels, truncating to int; position 4 stores
                // the pixel value of 16sp and shows "(16sp)".
                mIconSettings.textSizePx = (int) Utilities.pxFromSp(progress + 12, dm);
                iconTextSizeSeekBarNum.setText(new StringBuilder("(").append(progress + 12).append("sp)").toString());
                gridAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        // Every bar movement pushes the settings, so the launcher follows the bar live while it is
        // dragged.
        notifyDataSetChange();
    }

    /**
     * Nothing is needed at the start or end of a drag, because onProgressChanged already applies
     * each step.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pushes the final state once more as the screen closes, after super.onDestroy has run.
        notifyDataSetChange();
    }

    public void notifyDataSetChange() {
        // Pushes mIconSettings to the running Launcher, only when one exists, and to the device
        // profile; both receive the same clone object.
        DeviceProfile dp = mDeviceProfile;
        // The Launcher instance may be null, for example when no launcher activity is running,
        // hence the null checks before each call.
        final Launcher launcher = LauncherAppState.getInstance().getLauncher();
        switch (settingType) {
            case WORKSPACE_TYPE:
                if (launcher != null) {
                    launcher.changeWorkspaceIconSettings(mIconSettings);
                }
                dp.changeWorksapceIconSettings(this,mIconSettings);
                break;
            case ALLAPP_TYPE:
                if (launcher != null) {
                    launcher.changeAllAppIconSettings(mIconSettings);
                }
                dp.changeAllAppIconSettings(this,mIconSettings);
                break;
            case DOCK_TYPE:
                if (launcher != null) {
                    launcher.changeHotseatIconSettings(mIconSettings);
                }
                // The dock passes only the custom icon size in pixels to the profile, and it
                // passes the launcher reference, which may be null here, where the other sections
                // pass this activity.
                dp.changeHotseatIconSizePx(launcher, mIconSettings.getCustomIconSizePx());
                break;
            default:
                break;
        }

    }

    /**
     * Only the indicator image changes here; onClick updates mIconSettings.textShadow right after.
     */
    private void switchOffShadow() {
        iconTextShadowSelect.setImageResource(R.drawable.m_setting_icon_text_shadow_select);
    }

    /**
     * The counterpart of switchOffShadow, using the same image that setupSelectView shows when
     * shadows are on.
     */
    private void switchOnShadow() {
        iconTextShadowSelect.setImageResource(R.drawable.icon_text_shadow_show);
    }

}
