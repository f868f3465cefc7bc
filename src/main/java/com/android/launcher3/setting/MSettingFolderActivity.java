/*
 * An Android settings screen for launcher folders. It shows three short lists: folder preview and
 * background, the folder-window transition, and the icon label. It also shows a label-colour row.
 * Each tap runs its action 500 ms later on the main thread, either opening a dialog or toggling a
 * value. Label visibility and colour are kept in a cloned MIconSettings and written to the
 * DeviceProfile and the running Launcher only in onDestroy. Preview style, background shape and
 * open animation are instead written the moment a dialog row is tapped. Both the preview and
 * background dialogs build their rows in the one shared previewList, and each build clears it
 * first.
 */
package com.android.launcher3.setting;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LogDecelerateInterpolator;
import com.android.launcher3.Utilities;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.android.launcher3.util.UiThreadCircularReveal;
import com.android.launcher3.util.view.RippleEffectLayout;
import com.example.colorpickerlibrary.ColorPickerDialog;
import com.dratetec.nougatlauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the colour picker's listener itself, so the label-colour dialog reports each picked
 * colour straight into onColorChanged below.
 */
public class MSettingFolderActivity extends ActionBarActivity implements ColorPickerDialog.OnColorChangedListener{
    private static final String TAG = "MSettingFolderActivity";
    /**
     * With DEBUG true, every sandwich-option tap logs the measured preview size at error level.
     */
    private static final boolean DEBUG = true;

    /**
     * Each of the three list fields backs one MSettingItemAdapter. The getXList builders append to
     * the field itself, so the field must already hold a list when they run.
     */
    private List<MSettingItemInfo> mIconList;
    private ListView mIconListView;
    private MSettingItemAdapter mIconAdapter;

    private GradientDrawable colorDrawable;
    private List<MSettingItemInfo> mFolderList;
    private ListView mFolderListView;
    private MSettingItemAdapter mFolderAdapter;

    private List<MSettingItemInfo> mWindowList;
    private ListView mWindowListView;
    private MSettingItemAdapter mWindowAdapter;

    /**
     * Rebuilt on every showDialog call, so it always starts from the current label colour.
     */
    private ColorPickerDialog mDialog;

    private ColorPickerDialog mFolderWindowDialog;

    /**
     * Picked in onCreate for the orientation current at that moment. Its setters store the folder
     * choices made in the dialogs.
     */
    private DeviceProfile mDeviceProfile;

    private ImageView folderWindowColor;
    private RelativeLayout chooseFolderWindowColorRel;

    private ImageView chooseLabelColor;
    private TextView chooseLabelColorText;
    private RelativeLayout chooseLabelColorRel;

    /**
     * Holds pending label edits (visibility, colour and icon scale). Edits stay in this copy until
     * onDestroy pushes the text colour and visibility out.
     */
    private MIconSettings mFolderIconSettings;

    /**
     * Shared by getPreviewList and getFolderBackList. Each clears and refills this one object, so
     * it only ever holds the rows of the most recently opened dialog.
     */
    private List<MSettingItemInfo> previewList = new ArrayList<MSettingItemInfo>();

    private int mMaterialExpandDuration;
    private int mExpandDuration;
    private int mMaterialExpandStagger;
    /**
     * Last progress value reported by the icon-size seek bar. OK turns it back into a scale.
     */
    private int mIconProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be inflated before the toolbar and lists are looked
        // up, and mFolderIconSettings must exist before setupView reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_setting_folder);

        int currentapiVersion = Build.VERSION.SDK_INT;
        // The translucent-status window flag only exists from API 19, which matches the @TargetApi
        // on setTranslucentStatus.
        if (currentapiVersion >= 19) {
            //此处设置透明 这个layout布局会和状态栏重合 上面就可以设置toobar的高度什么的了
            setTranslucentStatus(true);
        }

        // Get DeviceProfile
        LauncherAppState.setApplicationContext(getApplicationContext());
        // setApplicationContext is called before getInstance, so the shared app state is given a
        // context before it is first used here.
        final LauncherAppState app = LauncherAppState.getInstance();
        int orientation = this.getResources().getConfiguration().orientation;
        // Any orientation other than landscape, including undefined or square, falls through to
        // the portrait profile.
        mDeviceProfile = (orientation == Configuration.ORIENTATION_LANDSCAPE)
                ? app.getInvariantDeviceProfile().landscapeProfile
                : app.getInvariantDeviceProfile().portraitProfile;
        // Cloned so that toggling the label or picking a colour changes nothing in the live
        // profile until the screen is destroyed.
        mFolderIconSettings = mDeviceProfile.launcherCustomSettings.folderSettings.openFolderIconSettings
                .clone();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        //开启状态栏着色属性
        tintManager.setStatusBarTintEnabled(true);
        // Paints a colour into the status-bar area, which the translucent flag leaves see-through.
        tintManager.setStatusBarTintResource(R.color.status_bar_color);

        // Bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.title_back);
        //去掉默认图标之后 虽然均居中了 但是最前面的返回图标没了 所以添加一个图标上去
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Finishing the activity leads to onDestroy, which is where the pending label
                // settings are written back.
                MSettingFolderActivity.this.finish();
            }
        });

        Resources res = getResources();
        // Of these three durations, only mMaterialExpandDuration is read later, as the length of
        // the transition reveal animation.
        mExpandDuration = res.getInteger(R.integer.config_folderExpandDuration);
        mMaterialExpandDuration = res.getInteger(R.integer.config_materialFolderExpandDuration);
        mMaterialExpandStagger = res.getInteger(R.integer.config_materialFolderExpandStagger);
        // MSetting
        setupView();

    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS using OR or AND-NOT on the window flags, leaving all
     * other bits as they were. The changed attributes only take effect when setAttributes is
     * called at the end.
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

    //初始化界面
    private void setupView() {

        //choose label color
        chooseLabelColorRel = (RelativeLayout) findViewById(R.id.choose_label_color_rel);
        // The text view and swatch belong to the label-colour row. folderLabelOn and
        // folderLabelOff restyle them.
        chooseLabelColorText = (TextView) findViewById(R.id.setting_item_text);
        chooseLabelColor = (ImageView) findViewById(R.id.choose_label_color);
        // Paints the swatch with the label colour stored in the clone.
        setImageViewDrawable(colorDrawable, chooseLabelColor,
                mFolderIconSettings.textColor);
        // The colour row starts enabled or greyed out to match the stored label visibility.
        boolean folderHaveLabel = mFolderIconSettings.isTextVisiable;
        if (folderHaveLabel) {
            folderLabelOn();
        } else {
            folderLabelOff();
        }

        // folder (preview/back)
        mFolderListView = (ListView) findViewById(R.id.folder_folder_listview);
        // getFolderList adds to mFolderList and returns that same object, so this empty list must
        // be assigned first. The reassignment on the next line keeps the same reference.
        mFolderList = new ArrayList<MSettingItemInfo>();
        mFolderList = getFolderList();
        mFolderAdapter = new MSettingItemAdapter(this, (List<MSettingItemInfo>) mFolderList);
        mFolderListView.setAdapter(mFolderAdapter);
        // Row 0 opens the preview-style dialog and row 1 the background dialog. A Handler created
        // here on the main thread runs the action 500 ms after the tap. No other position matches
        // a case, so nothing else happens.
        mFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
                    long arg3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (position) {
                            case 0:
                                chooseFolderPreviewStyle();
                                break;
                            case 1:
                                chooseFolderBackground();
                                break;
                        }
                    }
                }, 500);
            }
        });

        // folder window
        mWindowListView = (ListView) findViewById(R.id.folder_window_listview);
        mWindowList = new ArrayList<MSettingItemInfo>();
        mWindowList = getWindowList();
        mWindowAdapter = new MSettingItemAdapter(this, (List<MSettingItemInfo>) mWindowList);
        mWindowListView.setAdapter(mWindowAdapter);
        // This list has a single row. Position 0 opens the transition-animation dialog after the
        // same 500 ms delay.
        mWindowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
                    long arg3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (position) {
                            case 0:
                                chooseTransitionAnimation();
                                break;
                        }
                    }
                }, 500);
            }
        });
        // icon
        mIconListView = (ListView) findViewById(R.id.folder_icon_layout_list);
        mIconList = new ArrayList<MSettingItemInfo>();
        mIconList = getIconList();
        mIconAdapter = new MSettingItemAdapter(this, (List<MSettingItemInfo>) mIconList);
        mIconListView.setAdapter(mIconAdapter);
        mIconListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
                    long arg3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (position) {
                            case 0:
                                // move icon label
                                mFolderIconSettings.isTextVisiable = !mFolderIconSettings.isTextVisiable;
                                boolean isOn = mFolderIconSettings.isTextVisiable;
                                mIconList.get(position).settingItemGo = isOn ? getResources().getDrawable(com.facebook.R.drawable.messenger_button_blue_bg_round) : getResources().getDrawable(com.facebook.R.drawable.messenger_bubble_small_white);
                                mIconAdapter.notifyDataSetChanged();
                                if (isOn) {
                                    folderLabelOn();
                                } else {
                                    folderLabelOff();
                                }
                                break;
                        }
                    }
                }, 500);
            }
        });

        // The listener only fires while the row is clickable, which folderLabelOn enables and
        // folderLabelOff disables. So the picker cannot open while labels are hidden.
        chooseLabelColorRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialog();
                    }
                }, 500);
            }
        });
    }

    /**
     * icons
     */
    private List<MSettingItemInfo> getIconList() {
        // Builds the single label-visibility row. Its indicator uses the same drawable choice as
        // the toggle in setupView, so both agree on the current state.
        boolean isOn = mFolderIconSettings.isTextVisiable;

        MSettingItemInfo showIconLabelItem = new MSettingItemInfo();
        showIconLabelItem.settingItemImage = getResources()
                .getDrawable(R.drawable.setting_label);
        showIconLabelItem.settingItemText = getResources().getString(
                R.string.folder_icon_label);
        showIconLabelItem.settingItemGo = isOn ? getResources().getDrawable(com.facebook.R.drawable.messenger_button_blue_bg_round) : getResources().getDrawable(com.facebook.R.drawable.messenger_bubble_small_white);
        showIconLabelItem.settingItemDividerColor = Color
                .parseColor("#f2f2f2");
        mIconList.add(showIconLabelItem);

        return mIconList;
    }

    /**
     * folder
     */
    private List<MSettingItemInfo> getFolderList() {
        // Row order is significant: index 0 (preview) and index 1 (background) are what the click
        // switch in setupView tests. Only the first row sets a divider colour.
        MSettingItemInfo folderPreviewItem = new MSettingItemInfo();
        folderPreviewItem.settingItemImage = getResources().getDrawable(
                R.drawable.folder_preview);
        folderPreviewItem.settingItemText = getResources().getString(
                R.string.folder_preview);
        folderPreviewItem.settingItemDividerColor = Color
                .parseColor("#f2f2f2");
        mFolderList.add(folderPreviewItem);

        MSettingItemInfo folderBackItem = new MSettingItemInfo();
        folderBackItem.settingItemImage = getResources().getDrawable(
                R.drawable.folder_background);
        folderBackItem.settingItemText = getResources().getString(
                R.string.folder_background);
        mFolderList.add(folderBackItem);
        return mFolderList;
    }

    private List<MSettingItemInfo> getWindowList() {
        // The one row here sits at index 0, which the window list's click switch expects.
        MSettingItemInfo transitionItem = new MSettingItemInfo();
        transitionItem.settingItemImage = getResources().getDrawable(
                R.drawable.folder_animation);
        transitionItem.settingItemText = getResources().getString(
                R.string.folder_transition_animation);
        mWindowList.add(transitionItem);

        return mWindowList;
    }

    /**
     * Creates a new oval GradientDrawable on every call. It is filled with the given colour and
     * outlined with the same hue scaled to 3/4, and Color.rgb makes the outline opaque. For
     * example, 0x80FF0000 gives a half-transparent red fill and an opaque (191, 0, 0) outline,
     * because 255*192/256 is 191 after integer division.
     */
    public static void setImageViewDrawable(GradientDrawable drawable,
            ImageView iv, int color) {
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setShape(GradientDrawable.OVAL);
        drawable1.setColor(color);

        int colorAlpha = Color.rgb(Color.red(color) * 192 / 256,
                Color.green(color) * 192 / 256,
                Color.blue(color) * 192 / 256);

        // Converts 1 dp to whole pixels using the view's display metrics. At density 3.0 this
        // gives a 3-pixel stroke.
        int strokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f,
                iv.getContext().getResources().getDisplayMetrics());

        drawable1.setStroke(strokeWidth, colorAlpha);

        iv.setImageDrawable(drawable1);
    }

    /**
     * Starts the picker at the current label colour, with the alpha slider and hex entry turned
     * on. Picks arrive in onColorChanged.
     */
    private void showDialog() {
        int color = mFolderIconSettings.textColor;
        mDialog = new ColorPickerDialog(this, color);
        mDialog.setOnColorChangedListener(this);
        mDialog.setAlphaSliderVisible(true);
        mDialog.setHexValueEnabled(true);
        mDialog.show();
    }

    @Override
    public void onColorChanged(int color) {
        // Only the clone and the swatch change here. The colour reaches the profile and launcher
        // in onDestroy.
        mFolderIconSettings.textColor = color;
        setImageViewDrawable(colorDrawable, chooseLabelColor, color);
    }

    /**
     * Always starts at opaque white. Its listener only repaints the folderWindowColor swatch and
     * stores no setting.
     */
    private void showFolderWindowDialog() {
        int color = Color.parseColor("#ffffff");
        mFolderWindowDialog = new ColorPickerDialog(this, color);
        mFolderWindowDialog
                .setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                       setImageViewDrawable(colorDrawable,
                               folderWindowColor, color);
                    }
                });
        mFolderWindowDialog.setAlphaSliderVisible(true);
        mFolderWindowDialog.setHexValueEnabled(true);
        mFolderWindowDialog.show();
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, including one caused by a configuration change. Each time, the
        // clone's label colour and visibility go to the device profile, and to the Launcher too
        // when getLauncher returns one.
        super.onDestroy();
        DeviceProfile dp = mDeviceProfile;
        //update dp setting
        dp.changeFolderIconSettings(this, mFolderIconSettings.textColor,
                mFolderIconSettings.isTextVisiable);
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if(launcher != null) {
            launcher.changeFolderIconSettings(mFolderIconSettings.textColor,
                    mFolderIconSettings.isTextVisiable);
        }
    }

    /**
     * DST_IN with an opaque source keeps the swatch exactly as drawn, so this effectively clears
     * the grey look from folderLabelOff. The row becomes tappable again.
     */
    private void folderLabelOn() {
        chooseLabelColorText.setTextColor(Color.parseColor("#5b5a5a"));
        chooseLabelColor.setColorFilter(Color.parseColor("#000000"),
                PorterDuff.Mode.DST_IN);
        chooseLabelColorRel.setClickable(true);
    }
    
    /**
     * SRC_IN fills the swatch's shape with flat grey, hiding the chosen colour. Making the row
     * unclickable blocks the picker.
     */
    private void folderLabelOff(){
        chooseLabelColorText.setTextColor(Color.parseColor("#cccccc"));
        chooseLabelColor.setColorFilter(Color.parseColor("#cccccc"),
                PorterDuff.Mode.SRC_IN);
        chooseLabelColorRel.setClickable(false);
    }

    private void chooseFolderPreviewStyle() {
        // The dialog lists the three preview styles built by getPreviewList. The local list refers
        // to the shared previewList field, so any later rebuild changes what this listener reads.
        final Dialog dialog = new Dialog(this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(com.facebook.R.layout.notification_media_cancel_action);
        ListView previewListView = (ListView) dialog
                .findViewById(R.id.folder_preview_list_view);
        final List<MSettingItemInfo> previewList = getPreviewList();
        final FolderPreviewAdapter previewAdapter = new FolderPreviewAdapter(this,
                (List<MSettingItemInfo>) previewList);
        previewListView.setAdapter(previewAdapter);
        previewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                Drawable previewUnSelected = getResources().getDrawable(R.drawable.ic_colorpicker_swatch_selected);
                Drawable previewSelected = getResources().getDrawable(R.drawable.icon_text_shadow_show);
                final Launcher launcher = LauncherAppState.getInstance().getLauncher();
                // The tapped row gets the selected indicator and the loop gives every other row
                // the unselected one, leaving exactly one row marked.
                MSettingItemInfo info = previewList.get(position);
                info.settingItemGo = previewSelected;
                int size = previewList.size();
                for(int i = 0; i < size; i++){
                    if(i != position){
                        info = previewList.get(i);
                        info.settingItemGo = previewUnSelected;
                    }
                }
                // 2: stacking, 1: grid, 0: linear
                int newPreviewshowType;
                // Maps row position to the stored type: row 0 (pile) becomes 2, row 1 (grid)
                // becomes 1, row 2 (line) becomes 0. These are the same values getPreviewList
                // compares against, so reopening the dialog marks the same row.
                switch(position){
                case 0:
                    newPreviewshowType = 2;
                    break;
                case 1:
                    newPreviewshowType = 1;
                    break;
                case 2:
                    newPreviewshowType = 0;
                    break;
                default:
                    newPreviewshowType = 0;
                    break;
                }
                // Stored at once, unlike the label settings, which wait for onDestroy. The running
                // Launcher is told only when one exists.
                mDeviceProfile.setFolderPreviewShowType(MSettingFolderActivity.this, newPreviewshowType);
                if(launcher != null){
                    launcher.changeFolderPreviewShowType(newPreviewshowType);
                }
                previewAdapter.notifyDataSetChanged();
            }
        });
        // Widens the dialog to 94% of the display width, truncated. A 1080-pixel-wide display
        // gives 1015.
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialogWindow
                .getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.94); // 宽度设置为屏幕0.94
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    private void chooseFolderBackground() {
        final Dialog dialog = new Dialog(
                this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(com.facebook.R.layout.notification_media_cancel_action);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        // Shares the preview dialog's layout, so the title is replaced to name this list.
        title.setText(R.string.folder_background);
        ListView previewListView = (ListView) dialog
                .findViewById(R.id.folder_preview_list_view);
        // Assigns the field, which is the same object getFolderBackList cleared and refilled. The
        // click listener reads the field whenever a tap happens.
        previewList = getFolderBackList();
        final FolderPreviewAdapter previewAdapter = new FolderPreviewAdapter(this,
                (List<MSettingItemInfo>) previewList);
        previewListView.setAdapter(previewAdapter);
        previewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                Drawable previewSelected = getResources().getDrawable(R.drawable.icon_text_shadow_show);
                Drawable previewUnSelected = getResources().getDrawable(R.drawable.ic_colorpicker_swatch_selected);
                final Launcher launcher = LauncherAppState.getInstance().getLauncher();
                MSettingItemInfo info = previewList.get(position);
                info.settingItemGo = previewSelected;
                for(int i = 0; i < previewList.size(); i++){
                    if(i != position){
                        info = previewList.get(i);
                        info.settingItemGo = previewUnSelected;
                    }
                }
                // 0: none, 1: circle, 256: rectangle
                int folderBackgroundType = 1;
                switch(position){
                case 0:
                    folderBackgroundType = 0;
                    break;
                case 1:
                    folderBackgroundType = 1;
                    break;
                case 2:
                    folderBackgroundType = 256;
                    break;
                }
                // The indicators redraw before the type is stored. Neither step depends on the
                // other.
                previewAdapter.notifyDataSetChanged();
                mDeviceProfile.setFolderBackgroundType(MSettingFolderActivity.this, folderBackgroundType);
                if(launcher != null){
                    launcher.changeFolderBackgroundType(folderBackgroundType);
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialogWindow
                .getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.94); // 宽度设置为屏幕0.94
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Shows two open animations, circle (type 0) and sandwich (type 1), with the current one
     * marked. Tapping either one updates the markers, plays a circular reveal from the small
     * preview image out to the full preview area, switches the preview's animation type and stores
     * the choice. "Complete" only closes the dialog, because choices are already saved on tap.
     */
    private void chooseTransitionAnimation() {
        final Dialog dialog = new Dialog(
                this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(com.facebook.R.layout.notification_template_big_media);
        final RelativeLayout sandwichRel = (RelativeLayout) dialog
                .findViewById(R.id.transition_sandwich_rel);
        final View previewParent = (View) dialog.findViewById(R.id.preview_layout);
        final RippleEffectLayout previewLayout = (RippleEffectLayout) dialog
                .findViewById(R.id.transition_preview);
        final ImageView fromView = (ImageView) dialog
                .findViewById(R.id.transition_preview_image);
        final ImageView sandwichSelected = (ImageView) dialog
                .findViewById(R.id.sandwich_selected);
        final RelativeLayout circleRel = (RelativeLayout) dialog
                .findViewById(R.id.transition_circle_rel);
        final ImageView circleSelected = (ImageView) dialog
                .findViewById(R.id.circle_selected);
        TextView complete = (TextView) dialog
                .findViewById(R.id.choose_transition_complete);
        final Drawable previewSelected = getResources().getDrawable(R.drawable.icon_text_shadow_show);
        final Drawable previewUnSelected = getResources().getDrawable(R.drawable.ic_colorpicker_swatch_selected);
        final Launcher launcher = LauncherAppState.getInstance().getLauncher();
        // 0: circle, 1: sandwich
        int folderAnimType = mDeviceProfile.launcherCustomSettings.folderSettings.folderOpenType;
        switch(folderAnimType){
        case 1:
            circleSelected.setImageDrawable(previewUnSelected);
            sandwichSelected.setImageDrawable(previewSelected);
            break;
        case 0:
            circleSelected.setImageDrawable(previewSelected);
            sandwichSelected.setImageDrawable(previewUnSelected);
            break;
        }
        sandwichRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //circle->sandwich
                int[] fromPos = new int[2];
                // Finds where fromView and previewLayout sit inside previewParent, so the reveal
                // can start at fromView's centre in previewLayout's coordinates. For example,
                // fromPos (40,60), an 80x80 image and toPos (0,20) give a start centre of (80,80)
                // and a start radius of hypot(40,40), about 56.6.
                Utilities.getDescendantCoordRelativeToParent(fromView, previewParent, fromPos, false);
                int[] toPos = new int[2];
                Utilities.getDescendantCoordRelativeToParent(previewLayout, previewParent, toPos, false);

                int fromWidth = fromView.getMeasuredWidth();
                int fromHeight = fromView.getMeasuredHeight();
                float fromX = fromPos[0] + fromWidth / 2f - toPos[0];
                float fromY = fromPos[1] + fromHeight / 2f - toPos[1];
                float fromRadio = (float) Math.hypot(fromWidth / 2f, fromHeight / 2f);

                int toWidth = previewLayout.getMeasuredWidth();
                int toHeight = previewLayout.getMeasuredHeight();
                // The end radius reaches the layout's corners from its centre. A 400x300 layout
                // ends at centre (200,150) with radius hypot(200,150) = 250.
                float toRadio = (float) Math.hypot(toWidth/ 2f, toHeight/ 2f);

                float toX = toWidth/ 2f;
                float toY = toHeight/ 2f;
                if (DEBUG) {
                    Log.e(TAG, "fromWidth:" + fromWidth + ",fromHeight:" + fromHeight);
                }
                circleSelected.setImageDrawable(previewUnSelected);
                sandwichSelected.setImageDrawable(previewSelected);
                ValueAnimator reveal = UiThreadCircularReveal.createCircularRevealBelowL(previewLayout,
                        fromX, fromY, toX, toY, fromRadio, toRadio);
                reveal.setDuration(mMaterialExpandDuration);
                reveal.setInterpolator(new LogDecelerateInterpolator(100, 0));
                // The preview is made visible and the source image hidden before start, so the
                // reveal grows in place of the image.
                previewLayout.setVisibility(View.VISIBLE);
                fromView.setVisibility(View.INVISIBLE);
                // Tells the ripple preview layout to draw the sandwich style (1). The circle
                // handler below passes 0.
                previewLayout.setAnimType(1);
                reveal.start();
                mDeviceProfile.setFolderAnimType(MSettingFolderActivity.this, 1);
                if(launcher != null){
                    launcher.changeFolderAnimOpenType(1);
                }
            }
        });
        circleRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // sandwich -> circle
                circleSelected.setImageDrawable(previewSelected);
                sandwichSelected.setImageDrawable(previewUnSelected);
                int[] fromPos = new int[2];
                Utilities.getDescendantCoordRelativeToParent(fromView, previewParent, fromPos, false);
                int[] toPos = new int[2];
                Utilities.getDescendantCoordRelativeToParent(previewLayout, previewParent, toPos, false);

                int fromWidth = fromView.getMeasuredWidth();
                int fromHeight = fromView.getMeasuredHeight();
                float fromX = fromPos[0] + fromWidth / 2f - toPos[0];
                float fromY = fromPos[1] + fromHeight / 2f - toPos[1];
                float fromRadio = (float) Math.hypot(fromWidth / 2f, fromHeight / 2f);

                int toWidth = previewLayout.getMeasuredWidth();
                int toHeight = previewLayout.getMeasuredHeight();
                float toRadio = (float) Math.hypot(toWidth/ 2f, toHeight/ 2f);

                float toX = toWidth/ 2f;
                float toY = toHeight/ 2f;
                ValueAnimator reveal = UiThreadCircularReveal.createCircularRevealBelowL(previewLayout,
                        fromX, fromY, toX, toY, fromRadio, toRadio);
                reveal.setDuration(mMaterialExpandDuration);
                reveal.setInterpolator(new LogDecelerateInterpolator(100, 0));
                previewLayout.setVisibility(View.VISIBLE);
                fromView.setVisibility(View.INVISIBLE);
                previewLayout.setAnimType(0);
                reveal.start();
                mDeviceProfile.setFolderAnimType(MSettingFolderActivity.this, 0);
                if(launcher != null){
                    launcher.changeFolderAnimOpenType(0);
                }
            }
        });
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialogWindow
                .getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.94); // 宽度设置为屏幕0.94
        dialogWindow.setAttributes(p);
        dialog.show();

    }

    /**
     * Clears the shared list and rebuilds three rows in the order pile, grid, line. Each row
     * layers its style image over the folder's current background. A row is marked when the stored
     * show type equals 2, 1 or 0 respectively; a stored 1, for example, marks the grid row.
     */
    private List<MSettingItemInfo> getPreviewList(){
        int previewShowType = mDeviceProfile.launcherCustomSettings.folderSettings.folderPreviewShowType;
        Resources res = getResources();
        previewList.clear();
        // The background drawable comes from the resource id the current folder settings report,
        // so every preview shows the background now in use.
        Drawable currentFolderBack = res.getDrawable(mDeviceProfile.launcherCustomSettings.folderSettings.getFolderBackgroundResourceId());
        Drawable previewStacking = res.getDrawable(R.drawable.folder_stacking_bg);
        Drawable previewLinear = res.getDrawable(R.drawable.folder_linear_bg);
        Drawable previewGrid = res.getDrawable(R.drawable.folder_grid_bg);
        //image
        Drawable previewUnSelected = getResources().getDrawable(R.drawable.ic_colorpicker_swatch_selected);
        Drawable previewSelected = getResources().getDrawable(R.drawable.icon_text_shadow_show);
        
        //P->G->I
        //p
        MSettingItemInfo pileItem = new MSettingItemInfo();
        pileItem.folderBackground = currentFolderBack;
        pileItem.settingItemImage = previewStacking;
        pileItem.settingItemText = getResources().getString(R.string.folder_pile);
        pileItem.settingItemGo = previewShowType == 2 ? previewSelected : previewUnSelected;
        previewList.add(pileItem);
        //g
        MSettingItemInfo gridItem = new MSettingItemInfo();
        gridItem.folderBackground = currentFolderBack;
        gridItem.settingItemImage = previewGrid;
        gridItem.settingItemText = getResources().getString(R.string.folder_grid);
        gridItem.settingItemGo = previewShowType == 1 ? previewSelected : previewUnSelected;
        previewList.add(gridItem);
        //i
        MSettingItemInfo lineItem = new MSettingItemInfo();
        lineItem.folderBackground = currentFolderBack;
        lineItem.settingItemImage = previewLinear;
        lineItem.settingItemText = getResources().getString(R.string.folder_line);
        lineItem.settingItemGo = previewShowType == 0 ? previewSelected : previewUnSelected;
        previewList.add(lineItem);

        return previewList;
    }
    
    /**
     * Clears the shared list and rebuilds the three background rows in the order none, circle,
     * rectangle. Each is marked when the stored type is 0, 1 or 256. Any other stored value leaves
     * every row unmarked.
     */
    private List<MSettingItemInfo> getFolderBackList(){
        previewList.clear();
        Drawable noneBackground = getResources().getDrawable(R.drawable.portal_ring_inner);

        //image
        Drawable previewUnSelected = getResources().getDrawable(R.drawable.ic_colorpicker_swatch_selected);
        Drawable previewSelected = getResources().getDrawable(R.drawable.icon_text_shadow_show);
        
        //N->I->R
        int backgroundType = mDeviceProfile.launcherCustomSettings.folderSettings.folderBackgroundType;
        //front
        MSettingItemInfo nullItem = new MSettingItemInfo();
        nullItem.folderBackground = getResources().getDrawable(R.drawable.portal_ring_inner);
        nullItem.settingItemText = getResources().getString(R.string.folder_back_null);
        nullItem.settingItemGo = backgroundType == 0 ? previewSelected : previewUnSelected;
        previewList.add(nullItem);
        //nobeyond
        MSettingItemInfo circleItem = new MSettingItemInfo();
        circleItem.folderBackground = getResources().getDrawable(R.drawable.portal_ring_inner_nolip);
        circleItem.settingItemText = getResources().getString(R.string.folder_back_circle);
        circleItem.settingItemGo = backgroundType == 1 ? previewSelected : previewUnSelected;
        previewList.add(circleItem);
        //rectangle
        MSettingItemInfo rectangleItem = new MSettingItemInfo();
        rectangleItem.folderBackground = getResources().getDrawable(R.drawable.folder_bg_rectangle);
        rectangleItem.settingItemText = getResources().getString(R.string.folder_back_rectangle);
        rectangleItem.settingItemGo = backgroundType == 256 ? previewSelected : previewUnSelected;
        previewList.add(rectangleItem);
        
        return previewList;
    }

    /**
     * Maps seek-bar progress to a scale of 0.5 plus progress/200. progress/2 is integer division,
     * so odd values lose half a step. Progress 0 gives 0.5, 51 gives (50+25)/100 = 0.75, and 100
     * gives 1.0.
     */
    private float getScale(int progress) {
        float scale = (float) (50 + progress / 2) / 100f;
        return scale;
    }

    /**
     * Inverse of getScale, truncating toward zero. A scale of 0.8 gives 80, then (80-50)*2 = 60.
     * Scales below 0.5 give negative progress.
     */
    private int getProgress(float scale){
        int iconPercentage = (int) (scale * 100);
        int progress = (iconPercentage - 50) * 2;
        return progress;
    }

    /**
     * Opens a size dialog seeded from the clone's customIconScale. Moving the seek bar updates
     * mIconProgress and the percentage label. OK writes the resulting scale into the clone, and
     * Cancel only closes.
     */
    private void showIconSizeDialog() {
        float scale = mFolderIconSettings.customIconScale;
        // The starting label shows the scale as a truncated percent; a scale of 0.75 shows "75%"
        // with progress 50.
        int originScale = (int) (100f * scale);
        int progress = getProgress(scale);
        // Seeded so that pressing OK without moving the bar converts this same progress back into
        // a scale.
        mIconProgress = progress;
        final Dialog dialog = new Dialog(
                this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.all_app_set_icon_size);
        SeekBar iconSizeSeekbar = (SeekBar) dialog
                .findViewById(R.id.icon_size_seek_bar);
        iconSizeSeekbar.setProgress(progress);
        final TextView sizeNum = (TextView) dialog.findViewById(R.id.icon_size_num);
        sizeNum.setText(String.valueOf(originScale) + "%");
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView OK = (TextView) dialog.findViewById(R.id.OK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Only the clone's scale changes. The dialog has already been dismissed.
                mFolderIconSettings.customIconScale = getScale(mIconProgress);
            }
        });

        iconSizeSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int progress,
                            boolean arg2) {
                        mIconProgress = progress;
                        float scale = getScale(progress);
                        // Recomputes the label from the new progress; progress 30 gives scale 0.65
                        // and shows "65%".
                        int iconPercentage = (int) (scale * 100);
                        sizeNum.setText(String.valueOf(iconPercentage)
                                + "%");
                    }
                });

        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Same 94% width rule as the other dialogs, applied before show.
        p.width = (int) (d.getWidth() * 0.94); // 宽度设置为屏幕0.94
        dialogWindow.setAttributes(p);
        dialog.show();
    }

}
