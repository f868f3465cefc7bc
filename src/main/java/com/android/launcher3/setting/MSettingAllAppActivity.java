/*
 * Settings screen for the all-apps drawer. Three list views, six color-picker rows and several
 * chooser dialogs let the user change the drawer and fast-scroll styles, icon size, label text,
 * the background card and colors, and whether the search bar and favorites show. Changes take two
 * paths. Style, card and color-row edits write into the device profile's own all-apps settings and
 * go at once to the running Launcher when one exists. Label, search bar and favorites edits
 * collect in a cloned settings object, and onDestroy hands that clone to the Launcher and the
 * device profile in one step.
 */
package com.android.launcher3.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.example.colorpickerlibrary.ColorPickerDialog;
import com.example.colorpickerlibrary.ColorPickerDialog.OnColorChangedListener;
import com.dratetec.nougatlauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself a color listener: the no-argument showDialog registers it, so the full
 * picker for the label text color reports back through onColorChanged here.
 */
public class MSettingAllAppActivity extends AppCompatActivity implements OnColorChangedListener{

    private static final String TAG = "RuiSettingAllAppActivity";
    
    /**
     * Alpha byte swapped into every palette color when showColorSelectView runs with halfAlpha;
     * for example 0xFF2196F3 & 0x00FFFFFF | 0x4F000000 gives 0x4F2196F3, same RGB with partial
     * alpha.
     */
    private static final int HALF_COLOR_MASK=0x4f000000;
    /**
     * Drawer background that initCard applies when the card background is being turned off.
     */
    private static final int UNCARD_SEARCHBAR_COLOR=0x3f000000;

    /**
     * Each of the three list views has its own adapter over a list field. Code edits an item in
     * place and then calls notifyDataSetChanged, so rows are found by index. In the first list,
     * index 0 is the drawer style row and index 1 the scroll bar style row, and other methods rely
     * on that order.
     */
    private ListView allAppFirstListView;
    private MSettingItemAdapter allAppFirstAdapter;
    private List<MSettingItemInfo> allAppFirstList;


    private ListView allAppSecondListView;
    private MSettingItemAdapter allAppSecondAdapter;
    private List<MSettingItemInfo> allAppSecondList;

    private ListView allAppThirdListView;
    private MSettingItemAdapter allAppThirdAdapter;
    private List<MSettingItemInfo> allAppThirdList;


    private GradientDrawable colorDrawable;
    /**
     * Chosen by orientation in onCreate. Its launcherCustomSettings.allappSettings is the live
     * object that the color rows, the card toggle and checkColorPickEnable read and write.
     */
    private DeviceProfile mDeviceProfile;
    private ColorPickerDialog mDialog;
    /**
     * Clone of the profile's all-apps settings taken in onCreate. The icon, label, search bar and
     * favorites edits stay here until onDestroy; drawerStyle and fastScrollbarStyle are kept here
     * too so the row labels can be rebuilt.
     */
    private AllAppSettings mAllAppSettings;
    /**
     * Label color, size, style and shadow rows are looked up once in setupListView; folderLabelOn
     * and folderLabelOff then gray or restore them as a group.
     */
    private ImageView chooseLabelColor;
    private RelativeLayout chooseLabelColorRel;
    private TextView chooseLabelColorText;

    private RelativeLayout allAppTextSizeRel;
    private TextView allAppTextSizeText;

    private RelativeLayout allAppTextStyleRel;
    private TextView allAppTextStyleText;

    private RelativeLayout allAppTextShadowRel;
    private TextView allAppTextShadowText;
    private ImageView allAppTextShadowImage;

    /**
     * Latest seek bar positions, kept in fields so the OK buttons of the size dialogs can read
     * them. mTextProgress is stored with the 12 sp offset removed.
     */
    private int mIconProgress;
    private int mTextProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below needs the layout set first, because each later step finds its views by
        // id in this content view.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_setting_all_app);

        LauncherAppState app = LauncherAppState.getInstance();
        // A landscape configuration selects the landscape profile; portrait or any other
        // orientation value selects the portrait profile. It must be set before setupListView,
        // because the list builders, initCard and the color rows all read it.
        mDeviceProfile = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? app.getInvariantDeviceProfile().landscapeProfile
                : app.getInvariantDeviceProfile().portraitProfile;


        // Cloning keeps the toggles on this screen off the profile's object until onDestroy copies
        // them back; the list builders read this clone, so it must exist before setupListView.
        mAllAppSettings = mDeviceProfile.launcherCustomSettings.allappSettings.clone();

        if (Build.VERSION.SDK_INT >= 19) {
            // The translucent status flag exists only from API 19 on; with it set, the tint
            // manager below paints the strip behind the status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //创建状态栏的管理实例
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        //激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        // 设置系统栏设置颜色
        tintManager.setStatusBarTintResource(R.color.status_bar_color);

        //toolbar logic
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        // The title is cleared so the toolbar shows only the back arrow set below, which closes
        // the screen through finish.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.title_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Builds all three lists, the color rows and the card row, and wires their click handlers.
        setupListView();

    }

    /**
     * Opens a centered popup grid of palette colors. color seeds the full picker reached from the
     * last cell, and listener gets the chosen color from both the grid and the picker. When
     * useFirstDefaultColor is true, defaultColor becomes the first cell. halfAlpha decides the
     * alpha every cell gets.
     */
    private void showColorSelectView(int defaultColor,int color,final OnColorChangedListener listener,boolean useFirstDefaultColor,boolean halfAlpha){
        View contentView =  LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.m_setting_icon_layout_select_color, null);
        @SuppressWarnings("deprecation")
        PopupWindow colorPop=new PopupWindow(contentView, mDeviceProfile.availableWidthPx*11/12,ViewGroup.LayoutParams.WRAP_CONTENT, true);

        GridView colorSelectGridView = (GridView) contentView
                .findViewById(R.id.color_gridview);
        
        // A fresh list is built on every call; the code below removes an item and rewrites every
        // color, and that must not carry over to the next popup.
        final List<MColorItem> mColorList = getColorList();
        if(useFirstDefaultColor){
            int size = mColorList.size();
            // Index size-2 is the last real preset, just before the final cell. With 20 items,
            // index 18 is removed and the default goes in at 0, so the count stays 20 and the
            // final cell stays last, where the click handler expects it.
            mColorList.remove(size-2);
            
            MColorItem defaultInfo = new MColorItem();
            defaultInfo.color = defaultColor;
            mColorList.add(0, defaultInfo);
        }
        
        // Every cell's alpha byte is replaced, including the inserted default and the final cell:
        // partial alpha when halfAlpha, fully opaque otherwise, so palette alpha never leaks
        // through.
        if(halfAlpha){
            for (MColorItem item : mColorList) {
                item.color = item.color&0x00FFFFFF | HALF_COLOR_MASK;
            }       
         }else{
            for (MColorItem item : mColorList) {
                item.color = item.color&0x00FFFFFF | 0xFF000000;
            }
        }
        final MColorGridAdapter colorAdapter = new MColorGridAdapter(getApplicationContext(), colorPop,
                mColorList, 0);

        colorSelectGridView.setAdapter(colorAdapter);
        colorPop.setTouchable(true);
        // The interceptor returns false, so no touch is consumed here and each one goes on to the
        // popup's own views.
        colorPop.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        });
        // A background drawable is set before showing; on older platform versions a PopupWindow
        // needs one to react to outside touches and the back key.
        colorPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_group_bg));
        colorPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        colorSelectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // the last item opens the full color picker
                if(position == mColorList.size()-1){
                    // The full picker opens on the row's current value (color), not on
                    // defaultColor, and reports through the same listener as the grid cells.
                    showDialog(color,listener);
                }
            }
        });

        // The grid adapter gets the same listener, so a choice from a preset cell and one from the
        // full picker reach the caller the same way.
        colorAdapter.setColorPickerListener(listener);
    
    }
    
    /**
     * Returns 20 new items: 19 preset colors in fixed order, then one item with no color set. New
     * objects every call matter because showColorSelectView rewrites each item's color field.
     */
    private List<MColorItem> getColorList() {
        List<MColorItem> mColorList=new ArrayList<MColorItem>();
        MColorItem item1=new MColorItem();
        item1.setColor(Color.parseColor("#FFFFFF"));
        mColorList.add(item1);
        
        MColorItem item2=new MColorItem();
        item2.setColor(Color.parseColor("#607D8B"));
        mColorList.add(item2);
        
        MColorItem item3=new MColorItem();
        item3.setColor(Color.parseColor("#263238"));
        mColorList.add(item3);
        
        MColorItem item4=new MColorItem();
        item4.setColor(Color.parseColor("#0A0A0A"));
        mColorList.add(item4);
        
        MColorItem item5=new MColorItem();
        item5.setColor(Color.parseColor("#F44336"));
        mColorList.add(item5);
        
        MColorItem item6=new MColorItem();
        item6.setColor(Color.parseColor("#E91E63"));
        mColorList.add(item6);
        
        MColorItem item7=new MColorItem();
        item7.setColor(Color.parseColor("#9C27B0"));
        mColorList.add(item7);
        
        MColorItem item8=new MColorItem();
        item8.setColor(Color.parseColor("#673AB7"));
        mColorList.add(item8);
        
        MColorItem item9=new MColorItem();
        item9.setColor(Color.parseColor("#3F51B5"));
        mColorList.add(item9);
        
        MColorItem item10=new MColorItem();
        item10.setColor(Color.parseColor("#2196F3"));
        mColorList.add(item10);
        
        MColorItem item11=new MColorItem();
        item11.setColor(Color.parseColor("#03A9F4"));
        mColorList.add(item11);
        
        MColorItem item12=new MColorItem();
        item12.setColor(Color.parseColor("#00BCD4"));
        mColorList.add(item12);
        
        MColorItem item13=new MColorItem();
        item13.setColor(Color.parseColor("#009688"));
        mColorList.add(item13);
        
        MColorItem item14=new MColorItem();
        item14.setColor(Color.parseColor("#4CAF50"));
        mColorList.add(item14);
        
        MColorItem item15=new MColorItem();
        item15.setColor(Color.parseColor("#8BC34A"));
        mColorList.add(item15);
        
        MColorItem item16=new MColorItem();
        item16.setColor(Color.parseColor("#FFEB3B"));
        mColorList.add(item16);
        
        MColorItem item17=new MColorItem();
        item17.setColor(Color.parseColor("#FFC107"));
        mColorList.add(item17);
        
        MColorItem item18=new MColorItem();
        item18.setColor(Color.parseColor("#FF9800"));
        mColorList.add(item18);
        
        MColorItem item19=new MColorItem();
        item19.setColor(Color.parseColor("#FF5722"));
        mColorList.add(item19);
        
        // This last item has no color set; as the final cell, it is the one the popup's click
        // handler treats as the entry to the full picker.
        MColorItem item20=new MColorItem();
        mColorList.add(item20);
        
        return mColorList;
    }
    
    /**
     * Changes only how a color row looks; callers set the view's enabled state themselves. Enabled
     * gives dark gray text and no tint. Disabled gives light gray text and an SRC_IN filter that
     * paints every visible pixel of the swatch the same light gray.
     */
    private void setColorPickEnable(View colorPickLayout,boolean enable){
        ImageView view = (ImageView) colorPickLayout.findViewById(R.id.setting_item_image);
        TextView tv = (TextView) colorPickLayout.findViewById(R.id.setting_item_text);

        ImageView colorIcon = (ImageView) colorPickLayout.findViewById(R.id.icon_choose_color);
        if(enable){
            tv.setTextColor(0xFF5B5A5A);
            colorIcon.clearColorFilter();
        }else{
            tv.setTextColor(0xFFCCCCCC);
            colorIcon.setColorFilter(0xFFCCCCCC, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Fills a color row's icon, title and swatch. The color rows call it again after each pick to
     * redraw the swatch. With needDivider false, the divider keeps whatever background it had.
     */
    private void setColorPickLayout(View colorPickLayout,int iconResId,String text,int color,boolean needDivider){
        ImageView icon = (ImageView) colorPickLayout.findViewById(R.id.setting_item_image);
        TextView tv = (TextView) colorPickLayout.findViewById(R.id.setting_item_text);
        View itemDivider = colorPickLayout.findViewById(R.id.setting_item_divider);
        ImageView colorIcon = (ImageView) colorPickLayout.findViewById(R.id.icon_choose_color);
        icon.setImageResource(iconResId);
        tv.setText(text);
        GradientDrawable drawable = new GradientDrawable();
        setImageViewDrawable(drawable, colorIcon, color);
        if(needDivider){
            itemDivider.setBackgroundColor(0xFFF2F2F2);
        }

    }
    
    /**
     * Sets which color rows and which first-list row are usable for the current styles, read from
     * the profile's settings rather than the clone. Example: drawerStyle 0 with fastScrollbarStyle
     * 0 leaves only the popup rows on. drawerStyle 1 with style 1 turns all six rows on.
     * drawerStyle 2 turns all of them off and disables the scroll bar style row.
     */
    private void checkColorPickEnable(){
        AllAppSettings allappSettings = mDeviceProfile.launcherCustomSettings.allappSettings;
        
        //left az list bg and text are only enabled for the list drawer style
        View allappLeftAZBgLayout = findViewById(R.id.allapp_left_az_bg_colorpick_layout);
        View allappLeftAZTextLayout = findViewById(R.id.allapp_left_az_text_colorpick_layout);
        boolean leftAzEnable= (allappSettings.drawerStyle==1)?true:false;
        allappLeftAZBgLayout.setEnabled(leftAzEnable);
        allappLeftAZTextLayout.setEnabled(leftAzEnable);
        setColorPickEnable(allappLeftAZBgLayout, leftAzEnable);
        setColorPickEnable(allappLeftAZTextLayout, leftAzEnable);

        //right az text colors need the az scrollbar and a non-horizontal drawer
        View allapprightAZLightLayout = findViewById(R.id.allapp_right_az_light_text_colorpick_layout);
        View allapprightAZDarkLayout = findViewById(R.id.allapp_right_az_dark_text_colorpick_layout);
        boolean fastScrollAzEnable=(allappSettings.fastScrollbarStyle==1&&allappSettings.drawerStyle!= 2)?true:false;
        setColorPickEnable(allapprightAZLightLayout, fastScrollAzEnable);
        setColorPickEnable(allapprightAZDarkLayout, fastScrollAzEnable);
        allapprightAZLightLayout.setEnabled(fastScrollAzEnable);
        allapprightAZDarkLayout.setEnabled(fastScrollAzEnable);
        
        //fast scroll popup bg and text color disabled for the horizontal drawer
        View allappPopUpBgLayout = findViewById(R.id.allapp_popup_bg_colorpick_layout);
        View allappPopUpTextLayout = findViewById(R.id.allapp_popup_text_colorpick_layout);
        boolean popupEnable=(allappSettings.drawerStyle!=2) ?true:false;
        setColorPickEnable(allappPopUpBgLayout, popupEnable);
        setColorPickEnable(allappPopUpTextLayout, popupEnable);
        allappPopUpBgLayout.setEnabled(popupEnable);
        allappPopUpTextLayout.setEnabled(popupEnable);
        
        //fast scroll bar style disabled for the horizontal drawer
        boolean enable=(allappSettings.drawerStyle!=2)?true:false;
        // Needs the first list and its adapter; setupListView builds them before initAllAppColor
        // makes the first call here.
        allAppFirstList.get(1).enable = enable;
        allAppFirstAdapter.notifyDataSetChanged();
        
    }

    /**
     * Binds the six color rows. A click waits 500 ms, then opens the palette. Each row's listener
     * writes its own field in the profile's settings, redraws the swatch and saves the settings
     * right away. The popup text row and the first row pass false for useFirstDefaultColor, so
     * their defaultColor is never shown.
     */
    private void initAllAppColor(){
        final Resources res = getResources();

        // This is the profile's live object, not the clone, so these picks skip onDestroy and take
        // effect through saveSettings in each listener.
        final AllAppSettings allappSettings = mDeviceProfile.launcherCustomSettings.allappSettings;
        final View allappLeftAZBgLayout = findViewById(R.id.allapp_left_az_bg_colorpick_layout);
        setColorPickLayout(allappLeftAZBgLayout, R.drawable.index_bg, res.getString(R.string.left_az_bg_color), allappSettings.listAZBgColor, true);
        //first color picker 
        allappLeftAZBgLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // defaultColor 0 has no effect here, because useFirstDefaultColor is
                        // false.
                        showColorSelectView(0, allappSettings.listAZBgColor,new OnColorChangedListener() {

                            @Override
                            public void onColorChanged(int color) {
                                allappSettings.listAZBgColor = color;
                                setColorPickLayout(allappLeftAZBgLayout, R.drawable.index_bg, res.getString(R.string.left_az_bg_color), allappSettings.listAZBgColor, true);
                                allappSettings.saveSettings(MSettingAllAppActivity.this);
                            }
                        }, false, false);
                    }
                }, 500);
            }        
        });
        
        //2 left az textcolor,default color #009688
        final View allappLeftAZTextLayout = findViewById(R.id.allapp_left_az_text_colorpick_layout);
        // Same pattern as the row above, but with useFirstDefaultColor true, so the default color
        // is offered as the palette's first cell.
        setColorPickLayout(allappLeftAZTextLayout, R.drawable.index_text, res.getString(R.string.left_az_text_color), allappSettings.listAZTextColor, true);
        allappLeftAZTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showColorSelectView(0xff009688, allappSettings.listAZTextColor,new OnColorChangedListener() {

                            @Override
                            public void onColorChanged(int color) {
                                allappSettings.listAZTextColor = color;
                                setColorPickLayout(allappLeftAZTextLayout, R.drawable.index_text, res.getString(R.string.left_az_text_color), allappSettings.listAZTextColor, true);
                                allappSettings.saveSettings(MSettingAllAppActivity.this);
                            }
                        }, true, false);
                    }
                }, 500);
         }
    });
    
        //> light az text color,default color 0xff009688
        final View allapprightAZLightLayout = findViewById(R.id.allapp_right_az_light_text_colorpick_layout);
        setColorPickLayout(allapprightAZLightLayout, R.drawable.scrollbar_color, res.getString(R.string.right_az_light_color), allappSettings.rightAzLightColor, true);
        allapprightAZLightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showColorSelectView(0xff009688,allappSettings.rightAzLightColor,new OnColorChangedListener() {

                            @Override
                            public void onColorChanged(int color) {
                                allappSettings.rightAzLightColor = color;
                                setColorPickLayout(allapprightAZLightLayout, R.drawable.scrollbar_color, res.getString(R.string.right_az_light_color), allappSettings.rightAzLightColor, true);
                                allappSettings.saveSettings(MSettingAllAppActivity.this);
                            }
                        }, true, false);
                    }
                }, 500);
         }
    });
    
        final View allapprightAZDarkLayout = findViewById(R.id.allapp_right_az_dark_text_colorpick_layout);
        setColorPickLayout(allapprightAZDarkLayout, R.drawable.scrollbar_color, res.getString(R.string.right_az_dark_color), allappSettings.rightAzDarkColor, true);
        
        //> dark az text color,default color 0xff000000
        allapprightAZDarkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showColorSelectView(0xff000000,allappSettings.rightAzDarkColor,new OnColorChangedListener() {

                            @Override
                            public void onColorChanged(int color) {
                                allappSettings.rightAzDarkColor = color;
                                // Redraws with the color argument, which at this point equals the
                                // field just assigned.
                                setColorPickLayout(allapprightAZDarkLayout, R.drawable.scrollbar_color, res.getString(R.string.right_az_dark_color), color, true);
                                allappSettings.saveSettings(MSettingAllAppActivity.this);
                            }
                        }, true, false);
                    }
                }, 500);
         }
    });
    
    
        //4.popup bg color,default color 0xff009688
        final View allappPopUpBgLayout = findViewById(R.id.allapp_popup_bg_colorpick_layout);
        setColorPickLayout(allappPopUpBgLayout, R.drawable.popup_bg, res.getString(R.string.popup_bg_color), allappSettings.fastScrollPopUpBg, true);
        allappPopUpBgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showColorSelectView(0xff009688, allappSettings.fastScrollPopUpBg,new OnColorChangedListener() {

                            @Override
                            public void onColorChanged(int color) {
                                allappSettings.fastScrollPopUpBg = color;
                                setColorPickLayout(allappPopUpBgLayout, R.drawable.popup_bg, res.getString(R.string.popup_bg_color), color, true);
                                allappSettings.saveSettings(MSettingAllAppActivity.this);
                            }
                        }, true, false);
                    }
                }, 500);
         }
    });
    
        
        //4.pop text color,default color 0xffffffff  
        final View allappPopUpTextLayout = findViewById(R.id.allapp_popup_text_colorpick_layout);
        setColorPickLayout(allappPopUpTextLayout, R.drawable.popup_text, res.getString(R.string.popup_text_color), allappSettings.fastScrollPopUpTextColor, true);
        allappPopUpTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Like the first row, this one passes false for useFirstDefaultColor, so
                        // the white default it names is not inserted and the 19 presets show
                        // unchanged.
                        showColorSelectView(0xffffffff,allappSettings.fastScrollPopUpTextColor,new OnColorChangedListener() {

                            @Override
                            public void onColorChanged(int color) {
                                allappSettings.fastScrollPopUpTextColor = color;
                                setColorPickLayout(allappPopUpTextLayout, R.drawable.popup_text, res.getString(R.string.popup_text_color), color, true);
                                allappSettings.saveSettings(MSettingAllAppActivity.this);
                            }
                        }, false, false);
                    }
                }, 500);
         }
    });
        
        // Runs once all six rows are bound, so their enabled state matches the saved drawer and
        // scroll styles from the start.
        checkColorPickEnable();
    }

    /**
     * Order matters. The first list must exist before initAllAppColor, whose checkColorPickEnable
     * call edits that list. The label rows must be found before folderLabelOn or folderLabelOff
     * touch them. initCard must run before any card click reads the card row's tag.
     */
    private void setupListView() {

        allAppFirstListView = (ListView) findViewById(R.id.rui_setting_all_app_first_list);
        // The list must be created first, because getAllAppFirstList appends to this field and
        // returns the same object.
        allAppFirstList = new ArrayList<>();
        allAppFirstList = getAllAppFirstList();
        allAppFirstAdapter = new MSettingItemAdapter(getApplicationContext(),
                allAppFirstList);
        allAppFirstListView.setAdapter(allAppFirstAdapter);
        allAppFirstListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,final int position,
                                            long id) {
                        // position is final so the delayed runnable can read it; position 0 opens
                        // the drawer style chooser and 1 the scroll bar chooser.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                switch (position) {
                                case 0:
                                    showDrawerStyleDialog();
                                    break;
                                case 1:
                                    showFastScrollBarStyleDialog();
                                    break;
                                }
                            }
                        }, 500);
                    }
                });


        initAllAppColor();

        

        allAppSecondListView = (ListView) findViewById(R.id.rui_setting_all_app_second_list);
        allAppSecondList = new ArrayList<>();
        allAppSecondList = getSecondList();
        allAppSecondAdapter = new MSettingItemAdapter(this,
                allAppSecondList);
        allAppSecondListView.setAdapter(allAppSecondAdapter);
        allAppSecondListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,final int position,
                            long id) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                switch (position) {
                                case 0:
                                    showIconSizeDialog();
                                    break;
                                case 1:
                                    // Flips the flag in the clone only; the Launcher and the
                                    // profile see it in onDestroy.
                                    mAllAppSettings.iconSettings.isTextVisiable = !mAllAppSettings.iconSettings.isTextVisiable;
                                    boolean isOn = mAllAppSettings.iconSettings.isTextVisiable;
                                    MSettingItemInfo showIconLabelItem = allAppSecondList.get(position);
                                    // Across every toggle row, the blue round drawable marks on
                                    // and the small white bubble marks off.
                                    showIconLabelItem.settingItemGo = isOn?getResources().getDrawable(R.drawable.messenger_button_blue_bg_round):getResources().getDrawable(R.drawable.messenger_bubble_small_white);
                                    allAppSecondAdapter.notifyDataSetChanged();
                                    // The label color, size, style and shadow rows follow the
                                    // label toggle, grayed out while labels are hidden.
                                    if(isOn){
                                        folderLabelOn();
                                    }else{
                                        folderLabelOff();
                                    }
                                    break;
                                }
                            }
                        }, 500);
                    }
                });
        
        


        allAppTextSizeRel= (RelativeLayout) findViewById(R.id.all_app_text_size_layout);
        allAppTextSizeText = (TextView) allAppTextSizeRel.findViewById(R.id.setting_item_text);

        allAppTextStyleRel= (RelativeLayout) findViewById(R.id.all_app_text_style_layout);
        allAppTextStyleText = (TextView) allAppTextStyleRel.findViewById(R.id.setting_item_text);

        chooseLabelColorRel = (RelativeLayout) findViewById(R.id.icon_setting_layout);
        chooseLabelColorText = (TextView) chooseLabelColorRel.findViewById(R.id.setting_item_text);
        chooseLabelColor = (ImageView) chooseLabelColorRel.findViewById(R.id.icon_choose_color);

        allAppTextShadowRel = (RelativeLayout) findViewById(R.id.all_app_text_shadow_layout);
        allAppTextShadowText = (TextView) allAppTextShadowRel.findViewById(R.id.setting_item_text);
        allAppTextShadowImage = (ImageView) allAppTextShadowRel.findViewById(R.id.text_shadow_image);

        // The swatch starts from the clone's label text color.
        int color = mAllAppSettings.iconSettings.textColor;
        setImageViewDrawable(colorDrawable,chooseLabelColor,color);

        // The shadow row's image reflects the clone's flag when the screen opens; the click
        // handler below keeps the two in step.
        boolean haveShadow = mAllAppSettings.iconSettings.textShadow;
        if(haveShadow){
            allAppTextShadowImage.setImageResource(R.drawable.icon_text_shadow_show);
        }else{
            allAppTextShadowImage.setImageResource(R.drawable.m_setting_icon_text_shadow_select);
        }

        // Sets the initial state of the label rows from the same flag the second list's toggle
        // shows.
        boolean haveLabel = mAllAppSettings.iconSettings.isTextVisiable;
        if(haveLabel){
            folderLabelOn();
        }else{
            folderLabelOff();
        }

        allAppTextSizeRel.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showTextSizeDialog();
                    }
                }, 500);
            }        
        });

        allAppTextStyleRel.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showTextStyleDialog();
                    }
                }, 500);
            }        
        });

        chooseLabelColorRel.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showDialog();
                    }
                }, 500);

            }        
        });

        allAppTextShadowRel.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Each tap flips both the clone's shadow flag and the image, so the image
                        // always matches the value onDestroy will send.
                        if(mAllAppSettings.iconSettings.textShadow){
                            allAppTextShadowImage.setImageResource(R.drawable.m_setting_icon_text_shadow_select);
                            mAllAppSettings.iconSettings.textShadow = false;

                        }else{
                            allAppTextShadowImage.setImageResource(R.drawable.icon_text_shadow_show);
                            mAllAppSettings.iconSettings.textShadow = true;
                        }
                    }
                }, 500);
            }        
        });
        
        // Builds the card toggle row and the drawer background row.
        initCard();


        allAppThirdListView = (ListView) findViewById(R.id.rui_setting_all_app_third_list);
        allAppThirdList = new ArrayList<>();
        allAppThirdList = getThirdList();
        allAppThirdAdapter = new MSettingItemAdapter(this,
                allAppThirdList);
        allAppThirdListView.setAdapter(allAppThirdAdapter);
        allAppThirdListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,final int position,
                            long id) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                switch (position) {
                                case 0:
                                    Intent hideIntent=new Intent(MSettingAllAppActivity.this,
                                            MSettingHideAppActivity.class);
                                    startActivity(hideIntent);                       
                                    break;
                                case 1:
                                    // The flag is stored inverted: searchBarUnVisiable false means
                                    // the bar shows, so the toggle is on when the flag is false.
                                    mAllAppSettings.searchBarUnVisiable = !mAllAppSettings.searchBarUnVisiable;
                                    boolean on = mAllAppSettings.searchBarUnVisiable?false:true;
                                    MSettingItemInfo info = allAppThirdList.get(position);
                                    info.settingItemGo =  on? getResources().getDrawable(R.drawable.messenger_button_blue_bg_round):getResources().getDrawable(R.drawable.messenger_bubble_small_white);
                                    allAppThirdAdapter.notifyDataSetChanged();
                                    break;
                                case 2:
                                    // The favorites flag is inverted the same way: on means
                                    // favoriteAppsUnShow is false.
                                    mAllAppSettings.favoriteAppsUnShow = !mAllAppSettings.favoriteAppsUnShow;
                                    boolean favoriteShow = mAllAppSettings.favoriteAppsUnShow?false:true;
                                    MSettingItemInfo favoriteInfo = allAppThirdList.get(position);
                                    favoriteInfo.settingItemGo =  favoriteShow? getResources().getDrawable(R.drawable.messenger_button_blue_bg_round):getResources().getDrawable(R.drawable.messenger_bubble_small_white);
                                    allAppThirdAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }, 500);
                    }
                });
    }

    /**
     * Builds the scroll bar row text as the title plus the style name in parentheses. Style 1
     * gives the title followed by the A-Z style name. Any value other than 0, 1 or 2 gets the same
     * suffix as 0.
     */
    private String getScrollbarStyleString(){
        String fss = getResources().getString(R.string.setting_scrollbar_style);
        switch(mAllAppSettings.fastScrollbarStyle){
        case 0:
            fss += "("+getResources().getString(R.string.fast_scrollbar_style)+")";
            break;
        case 1:
            fss += "("+getResources().getString(R.string.az_scrollbar_style)+")";
            break;
        case 2:
            fss += "("+getResources().getString(R.string.folder_back_null)+")";
            break;
        default:
            fss += "("+getResources().getString(R.string.fast_scrollbar_style)+")";
        }
        return fss;
    }
 
    /**
     * Builds the drawer row text the same way for codes 0, 1, 2 and 4. Any other value, such as 3,
     * leaves the title with no suffix.
     */
    private String getDrawStyleString(){
        String settingDrawStyle = getResources().getString(R.string.setting_drawer_style);
        switch(mAllAppSettings.drawerStyle){
        case 0:
            settingDrawStyle = settingDrawStyle+"("+getResources().getString(R.string.vertical_scroll)+")";
            break;
        case 1:
            settingDrawStyle = settingDrawStyle+"("+getResources().getString(R.string.list_layout)+")";
            break;
        case 2:
            settingDrawStyle = settingDrawStyle+"("+getResources().getString(R.string.horizontal_layout)+")";
            break;
        case 4:
            settingDrawStyle = settingDrawStyle+"("+getResources().getString(R.string.nougat_layout)+")";
            break;
        }
        return settingDrawStyle;
    }

    /**
     * Appends two rows to the field and returns it. Row 1 starts disabled when the drawer style is
     * 2, matching what checkColorPickEnable sets later.
     */
    private List<MSettingItemInfo> getAllAppFirstList() {

        String settingDrawStyle = getDrawStyleString();
        MSettingItemInfo drawerStyleItem = new MSettingItemInfo();

        drawerStyleItem.settingItemText = settingDrawStyle;
        drawerStyleItem.settingItemImage = getResources().getDrawable(
                R.drawable.setting_drawer_style);
        drawerStyleItem.settingItemDividerColor = Color.parseColor("#f2f2f2");

        allAppFirstList.add(drawerStyleItem);

        MSettingItemInfo fastScrollBarStyleItem = new MSettingItemInfo();
        fastScrollBarStyleItem.settingItemDividerColor = Color.parseColor("#f2f2f2");

        fastScrollBarStyleItem.settingItemText =getScrollbarStyleString();

        fastScrollBarStyleItem.settingItemImage = getResources().getDrawable(
                R.drawable.scrollbar_style);
        fastScrollBarStyleItem.enable = (mAllAppSettings.drawerStyle!=2)?true:false;
        allAppFirstList.add(fastScrollBarStyleItem);
        return allAppFirstList;
    }

    /**
     * Row order is fixed: index 0 opens the icon size dialog, and index 1 is the label toggle that
     * the click handler reads back by position.
     */
    private List<MSettingItemInfo> getSecondList() {
        MSettingItemInfo iconSizeItem = new MSettingItemInfo();
        iconSizeItem.settingItemImage = getResources().getDrawable(
                R.drawable.setting_iconsize);
        iconSizeItem.settingItemText =getResources().getString(
                R.string.look_feel_icon_size);
        iconSizeItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        allAppSecondList.add(iconSizeItem);

        boolean isOn = mAllAppSettings.iconSettings.isTextVisiable;
        MSettingItemInfo showIconLabelItem = new MSettingItemInfo();
        showIconLabelItem.settingItemImage = getResources().getDrawable(
                R.drawable.setting_label);
        showIconLabelItem.settingItemText =getResources().getString(
                R.string.folder_icon_label);
        showIconLabelItem.settingItemGo = isOn?getResources().getDrawable(R.drawable.messenger_button_blue_bg_round):getResources().getDrawable(R.drawable.messenger_bubble_small_white);
        showIconLabelItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        allAppSecondList.add(showIconLabelItem);

        return allAppSecondList;
    }

    /**
     * Binds one settings item to a standalone row view outside any adapter and stores the item as
     * the view's tag, so enableCard can later read it back, change it and bind it again.
     */
    private void applyInfo(View settingView, MSettingItemInfo info) {
        ImageView itemImage = (ImageView) settingView
                .findViewById(R.id.setting_item_image);
        TextView itemText = (TextView) settingView
                .findViewById(R.id.setting_item_text);
        ImageView itemGo = (ImageView) settingView
                .findViewById(R.id.setting_item_go);
        View itemDivider = settingView
                .findViewById(R.id.setting_item_divider);

        itemImage.setBackgroundDrawable(info.settingItemImage);

        itemText.setText(info.settingItemText);
        itemGo.setBackgroundDrawable(info.settingItemGo);
        itemDivider.setBackgroundColor(info.settingItemDividerColor);
        settingView.setTag(info);
    }

    /**
     * enableCard true means the card background is shown. The profile's flag is stored inverted.
     * The label text color is reset through onColorChanged to the panel text color with the card,
     * or the workspace icon text color without it, which updates both the swatch and the clone.
     */
    private void enableCard(boolean enableCard){
        View enableCardView = findViewById(R.id.allapp_enable_card_layout);
        mDeviceProfile.launcherCustomSettings.allappSettings.unEnableCardBg = !enableCard;
        boolean isOn = mDeviceProfile.launcherCustomSettings.allappSettings.unEnableCardBg?false:true;
        MSettingItemInfo enableCardInfo = (MSettingItemInfo) enableCardView.getTag();
        // Reads the tag set by initCard's applyInfo call; the card row must have been bound before
        // this runs.
        enableCardInfo.settingItemGo = isOn?getResources().getDrawable(R.drawable.messenger_button_blue_bg_round):getResources().getDrawable(R.drawable.messenger_bubble_small_white);
        applyInfo(enableCardView, enableCardInfo);
        
        int workspaceTextColor = getResources().getColor(R.color.workspace_icon_text_color);
        int allAppTextColor = getResources().getColor(R.color.quantum_panel_text_color);
        onColorChanged(enableCard?allAppTextColor:workspaceTextColor);
        
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if(launcher != null){
            launcher.enableAllAppCardBg(isOn);
        }
    }
    
    /**
     * Applies a drawer background color in three places: the profile, this row's swatch, and the
     * running Launcher if there is one.
     */
    private void changeAllAppBg(int bgColor){
        //only change Allapp bg color
        GradientDrawable drawable = new GradientDrawable();
        final ImageView colorIcon = (ImageView)findViewById(R.id.allapp_bg_colorpick_layout).findViewById(R.id.icon_choose_color);
        mDeviceProfile.changeAllAppBackground(this,bgColor);
        setImageViewDrawable(drawable, colorIcon, bgColor);
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if(launcher != null){
            launcher.changeAllAppBackground(bgColor);
        }
    }

    /**
     * Binds the card toggle row and the drawer background color row. Its click handlers read the
     * profile's card flag when they run, not when they are created.
     */
    private void initCard(){
        View enableCardView = findViewById(R.id.allapp_enable_card_layout);
        MSettingItemInfo enableCardInfo = new MSettingItemInfo();
        enableCardInfo.settingItemDividerColor = Color.parseColor("#f2f2f2");
        enableCardInfo.settingItemText = getResources().getString(R.string.enable_card);
        enableCardInfo.settingItemImage = getResources().getDrawable(R.drawable.card_bg);
        enableCardInfo.settingItemGo = mDeviceProfile.launcherCustomSettings.allappSettings.unEnableCardBg?
                getResources().getDrawable(R.drawable.messenger_bubble_small_white)
                :getResources().getDrawable(R.drawable.messenger_button_blue_bg_round);
        applyInfo(enableCardView, enableCardInfo);
        enableCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // toggle: a currently disabled card gets enabled
                        boolean enableCard = mDeviceProfile.launcherCustomSettings.allappSettings.unEnableCardBg;

                        // Passing the current unEnableCardBg value flips it. Example: flag true,
                        // so enableCard(true) clears the flag and the panel background color is
                        // applied below.
                        enableCard(enableCard);
                        mDeviceProfile.launcherCustomSettings.allappSettings.getAllAppBackgroundColor(MSettingAllAppActivity.this);
                        if(enableCard){
                            int bgColor = getResources().getColor(R.color.quantum_panel_bg_color);
                            changeAllAppBg(bgColor);
                        }else{
                            // Turning the card off replaces the drawer background with this fixed
                            // constant instead of a theme color.
                            int bgColor = UNCARD_SEARCHBAR_COLOR;
                            changeAllAppBg(bgColor);
                        }

                    }
                }, 500);
            }
        });

        //change AllAppsContrainor bg color
        View allappBgColorPickLayout = findViewById(R.id.allapp_bg_colorpick_layout);
        ImageView view = (ImageView) allappBgColorPickLayout.findViewById(R.id.setting_item_image);
        TextView tv = (TextView) allappBgColorPickLayout.findViewById(R.id.setting_item_text);

        ImageView colorIcon = (ImageView) allappBgColorPickLayout.findViewById(R.id.icon_choose_color);
        tv.setText(R.string.drawer_bg_color);
        GradientDrawable drawable = new GradientDrawable();
        // The swatch starts from the clone's background color, which the palette also uses to seed
        // its full picker.
        setImageViewDrawable(drawable, colorIcon, mAllAppSettings.getAllAppBackgroundColor(this));
        allappBgColorPickLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        boolean enableCard = mDeviceProfile.launcherCustomSettings.allappSettings.unEnableCardBg ?false:true;
                        // without the card the background colors are half transparent
                        showColorSelectView(0xffffffff,mAllAppSettings.getAllAppBackgroundColor(MSettingAllAppActivity.this),new OnColorChangedListener() {

                            @Override
                            public void onColorChanged(int color) {
                                changeAllAppBg(color);
                            } 
                        },true,!enableCard?true:false);
                    }
                }, 500);
            }        
        });

    }

    /**
     * Row order is fixed: 0 opens the hidden apps screen, 1 is the search bar toggle and 2 the
     * favorites toggle; the last row sets no divider color.
     */
    private List<MSettingItemInfo> getThirdList() {
        MSettingItemInfo hideAppsItem = new MSettingItemInfo();
        hideAppsItem.settingItemText = getResources().getString(
                R.string.setting_hide_app);
        hideAppsItem.settingItemImage = getResources().getDrawable(
                R.drawable.m_setting_hide_apps);
        hideAppsItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        allAppThirdList.add(hideAppsItem);

        boolean searbarVisiable = mAllAppSettings.searchBarUnVisiable?false:true;
        MSettingItemInfo showSearchBarItem = new MSettingItemInfo();
        showSearchBarItem.settingItemImage = getResources().getDrawable(R.drawable.setting_search);
        showSearchBarItem.settingItemText =getResources().getString(R.string.desktop_show_search_bar);
        showSearchBarItem.settingItemGo = searbarVisiable?getResources().getDrawable(R.drawable.messenger_button_blue_bg_round):getResources().getDrawable(R.drawable.messenger_bubble_small_white);
        showSearchBarItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        allAppThirdList.add(showSearchBarItem);
        
        boolean favoriteShow = mAllAppSettings.favoriteAppsUnShow?false:true;
        MSettingItemInfo showFavoriteAppsItem = new MSettingItemInfo();
        showFavoriteAppsItem.settingItemImage = getResources().getDrawable(R.drawable.setting_favorite);
        showFavoriteAppsItem.settingItemText =getResources().getString(R.string.all_app_favorite_apps);
        showFavoriteAppsItem.settingItemGo = favoriteShow?getResources().getDrawable(R.drawable.messenger_button_blue_bg_round):getResources().getDrawable(R.drawable.messenger_bubble_small_white);
        allAppThirdList.add(showFavoriteAppsItem);

        return allAppThirdList;
    }

    /**
     * Puts a new oval swatch filled with color on the image view, with a 1 dp border in the same
     * hue at three quarters brightness. Example: 0xFF2196F3 has channels 33, 150, 243, giving a
     * border of 24, 112, 182. Color.rgb makes the border opaque whatever the fill's alpha.
     */
    public static  void setImageViewDrawable(GradientDrawable drawable,ImageView iconColor,int color){
        GradientDrawable drawable1 = new GradientDrawable();//圆形色块,带稍暗的边框
        drawable1.setShape(GradientDrawable.OVAL);
        drawable1.setColor(color);
        int halfContrastColor = Color.rgb(Color.red(color)*192/256,Color.green(color)*192/256,Color.blue(color)*192/256);
        // 1 dp becomes pixels through the view's display metrics; at density 3.0 the border is 3
        // px wide.
        drawable1.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, iconColor.getContext().getResources().getDisplayMetrics()),halfContrastColor);
        iconColor.setImageDrawable(drawable1);
    }

    /**
     * Opens the full picker for the label text color with its alpha slider and hex input. The
     * dialog is kept in mDialog, and the activity's own onColorChanged gets the result.
     */
    private void showDialog() {

        int color = mAllAppSettings.iconSettings.textColor;
        mDialog = new ColorPickerDialog(this, color);
        mDialog.setOnColorChangedListener(this);
        mDialog.setAlphaSliderVisible(true);
        mDialog.setHexValueEnabled(true);
        mDialog.show();


    }
    
    /**
     * Overload for the color rows: the local dialog hides the field, and the caller's listener
     * gets the result instead of the activity.
     */
    private void showDialog(int color,OnColorChangedListener listener) {
        ColorPickerDialog mDialog = new ColorPickerDialog(this, color);
        mDialog.setOnColorChangedListener(listener);
        mDialog.setAlphaSliderVisible(true);
        mDialog.setHexValueEnabled(true);
        mDialog.show();


    }

    @Override
    public void onColorChanged(int color) {
        setImageViewDrawable(colorDrawable,chooseLabelColor,color);
        mAllAppSettings.iconSettings.textColor = color;
    }

    /**
     * Maps a scale to seek bar progress as (percent − 50) × 2. For example, 0.5 gives 0, 0.8 gives
     * 60 and 1.0 gives 100.
     */
    private int getProgress(float iconScale){
        int scale = (int) (iconScale*100);

        int progress = (scale -50)*2;
        return progress;
    }

    /**
     * Reverses getProgress with integer halving. For example, 60 gives 0.8 and 100 gives 1.0; 61
     * also gives 0.8, since 61/2 is 30, so odd steps fall back to the even one below.
     */
    private float getScale(int progress){
        float iconScale = (progress/2+50)/100.0F;
        return iconScale;
    }

    /**
     * Three check boxes act as one choice. Checking one unchecks the others and applies that style
     * at once through changeFastScrollStyle, while the dialog stays open until dismissed.
     */
    private void showFastScrollBarStyleDialog(){

        final int fastScrollbarStyle = mAllAppSettings.fastScrollbarStyle;

        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(com.facebook.R.layout.messenger_button_send_blue_large);

        final View normalLayout =  dialog.findViewById(R.id.fastscroll_fastscroll_layout);
        final CheckBox normalCk = (CheckBox) dialog.findViewById(R.id.fastscroll_checkbox);

        final View azLayout =  dialog.findViewById(R.id.fastscroll_az_layout);
        final CheckBox azCk = (CheckBox) dialog.findViewById(R.id.az_checkbox);

        final View noneLayout =  dialog.findViewById(R.id.fastscroll_none_layout);
        final CheckBox noneCk = (CheckBox) dialog.findViewById(R.id.none_checkbox);

        // A style value outside 0 to 2 opens the dialog with nothing checked.
        switch(fastScrollbarStyle){
        case 0:
            normalCk.setChecked(true);
            azCk.setChecked(false);
            noneCk.setChecked(false);
            break;
        case 1:
            normalCk.setChecked(false);
            azCk.setChecked(true);
            noneCk.setChecked(false);
            break;
        case 2:
            normalCk.setChecked(false);
            azCk.setChecked(false);
            noneCk.setChecked(true);
            break;
        }


        normalLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // A row tap only checks its box. setChecked(true) on a box that is already checked
                // fires no change event, so picking the current style again applies nothing.
                normalCk.setChecked(true);
            }

        });

        normalCk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Unchecking the other two fires their listeners with false, which they ignore, so
                // the calls never loop back.
                if(isChecked){
                    azCk.setChecked(false);
                    noneCk.setChecked(false);
                    changeFastScrollStyle(0);
                }
            }
        });


        azLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                azCk.setChecked(true);
            }

        });

        azCk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if(isChecked){
                    normalCk.setChecked(false);
                    noneCk.setChecked(false);
                    changeFastScrollStyle(1);
                }

            }
        });

        noneLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                noneCk.setChecked(true);
            }

        });

        noneCk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if(isChecked){
                    normalCk.setChecked(false);
                    azCk.setChecked(false);
                    changeFastScrollStyle(2);
                }

            }
        });

        dialog.show();


    }

    /**
     * Same one-of-many pattern as the scroll bar chooser, for four drawer styles coded 0, 1, 2 and
     * 4. Each check goes straight to changeDrawerStyle.
     */
    private void showDrawerStyleDialog(){

        final int drawerStyle = mAllAppSettings.drawerStyle;

        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.drawer_style_choose_layout);

        final View verticalLayout =  dialog.findViewById(R.id.vertical_scroll_layout);
        final CheckBox verticalCheckBox = (CheckBox) dialog.findViewById(R.id.vertivcal_checkbox);

        final View listLayout =  dialog.findViewById(R.id.list_layout);
        final CheckBox listCheckBox = (CheckBox) dialog.findViewById(R.id.list_checkbox);

        final View horizontalLayout =  dialog.findViewById(R.id.horizontal_layout);
        final CheckBox horizontalCheckBox = (CheckBox) dialog.findViewById(R.id.horizontal_checkbox);
        
        final View nougatLayout =  dialog.findViewById(R.id.nougat_layout);
        final CheckBox nougatCheckBox = (CheckBox) dialog.findViewById(R.id.nougat_checkbox);

        // No box is checked when the stored style is not one of the four codes.
        switch(drawerStyle){
        case 0:
            verticalCheckBox.setChecked(true);
            break;
        case 1:
            listCheckBox.setChecked(true);
            break;
        case 2:
            horizontalCheckBox.setChecked(true);
            break;
        case 4:
            nougatCheckBox.setChecked(true);
            break;
        }


        verticalLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                verticalCheckBox.setChecked(true);
            }

        });

        verticalCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if(isChecked){
                    listCheckBox.setChecked(false);
                    horizontalCheckBox.setChecked(false);
                    nougatCheckBox.setChecked(false);
                    changeDrawerStyle(0);
                }
            }
        });

        listLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                listCheckBox.setChecked(true);
            }

        });

        listCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if(isChecked){
                    verticalCheckBox.setChecked(false);
                    horizontalCheckBox.setChecked(false);
                    nougatCheckBox.setChecked(false);
                    changeDrawerStyle(1);
                }

            }
        });

        horizontalLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                horizontalCheckBox.setChecked(true);
            }

        });

        horizontalCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if(isChecked){
                    listCheckBox.setChecked(false);
                    verticalCheckBox.setChecked(false);
                    nougatCheckBox.setChecked(false);
                    changeDrawerStyle(2);
                }
            }
        });

        
        nougatLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                nougatCheckBox.setChecked(true);
            }

        });

        nougatCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if(isChecked){
                    listCheckBox.setChecked(false);
                    verticalCheckBox.setChecked(false);
                    horizontalCheckBox.setChecked(false);
                    changeDrawerStyle(4);
                }

            }
        });

        dialog.show();


    }

    /**
     * Same one-of-many pattern for the label typeface. A check only writes the code into the clone
     * (0 normal, 1 bold, 2 condensed, 3 light), and onDestroy applies it.
     */
    private void showTextStyleDialog(){

        final int typeface = mAllAppSettings.iconSettings.typeFace;
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.text_style_choose_layout);

        final View textFontNormal = dialog.findViewById(R.id.all_app_text_font_normal);
        final CheckBox fontNormalCheckBox = (CheckBox) dialog.findViewById(R.id.font_normal_checkbox);

        final View textFontBold = dialog.findViewById(R.id.all_app_text_font_medium);
        final CheckBox fontBoldCheckBox = (CheckBox) dialog.findViewById(R.id.font_medium_checkbox);

        final View textFontCondensed = dialog.findViewById(R.id.all_app_text_font_condensed);
        final CheckBox fontCondensedCheckBox = (CheckBox) dialog.findViewById(R.id.font_condensed_checkbox);

        final View textFontLight = dialog.findViewById(R.id.all_app_text_font_light);
        final CheckBox fontLightCheckBox = (CheckBox) dialog.findViewById(R.id.font_light_checkbox);

        switch(typeface){
        // Typeface.NORMAL is 0 and Typeface.BOLD is 1, matching the codes the listeners below
        // store; 2 and 3 are plain literals.
        case Typeface.NORMAL:
            fontNormalCheckBox.setChecked(true);
            break;
        case Typeface.BOLD:
            fontBoldCheckBox.setChecked(true);
            break;
        case 2:
            fontCondensedCheckBox.setChecked(true);
            break;
        case 3:
            fontLightCheckBox.setChecked(true);
            break;
        }

        textFontNormal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fontNormalCheckBox.setChecked(true);  
            }

        });

        fontNormalCheckBox.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {    
                        if(isChecked){
                            fontBoldCheckBox.setChecked(false);
                            fontCondensedCheckBox.setChecked(false);
                            fontLightCheckBox.setChecked(false);

                            mAllAppSettings.iconSettings.typeFace = 0;
                        }
                    }
                }
        );

        textFontBold.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fontBoldCheckBox.setChecked(true);  

            }

        });

        fontBoldCheckBox.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {    
                        if(isChecked){

                            fontNormalCheckBox.setChecked(false);
                            fontCondensedCheckBox.setChecked(false);
                            fontLightCheckBox.setChecked(false);

                            mAllAppSettings.iconSettings.typeFace = 1;
                        }
                    }
                }
        );

        textFontCondensed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fontCondensedCheckBox.setChecked(true);

            }

        });

        fontCondensedCheckBox.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {    
                        if(isChecked){

                            fontBoldCheckBox.setChecked(false);
                            fontNormalCheckBox.setChecked(false);
                            fontLightCheckBox.setChecked(false);

                            mAllAppSettings.iconSettings.typeFace = 2;
                        }
                    }
                }
        );
        textFontLight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fontLightCheckBox.setChecked(true);

            }

        });

        fontLightCheckBox.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {    
                        if(isChecked){

                            fontBoldCheckBox.setChecked(false);
                            fontCondensedCheckBox.setChecked(false);
                            fontNormalCheckBox.setChecked(false);

                            mAllAppSettings.iconSettings.typeFace = 3;
                        }
                    }
                }
        );
        dialog.show();

    }

    /**
     * The clone's style must be updated before getScrollbarStyleString, which reads the clone,
     * builds row 1's text. The enable states are then recomputed, and the running Launcher, if
     * any, is told last.
     */
    private void changeFastScrollStyle(int fastScrollStyle){
        mDeviceProfile.changeAllAppsFastScrollBarStyle(this,fastScrollStyle);
        mAllAppSettings.fastScrollbarStyle = fastScrollStyle;

        String fss = getScrollbarStyleString();
        allAppFirstList.get(1).settingItemText = fss;
        allAppFirstAdapter.notifyDataSetChanged();

        checkColorPickEnable();
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if(launcher != null){
            launcher.changeFastScrollBarStyle(fastScrollStyle);
        }
    }

    /**
     * The clone changes first so getDrawStyleString can rebuild row 0's text. checkColorPickEnable
     * reads the profile's settings, so it runs after the profile's changeDrawerStyle call.
     */
    private void changeDrawerStyle(int newDrawerStyle){

        mAllAppSettings.drawerStyle = newDrawerStyle;
        String ds = getDrawStyleString();
        allAppFirstList.get(0).settingItemText = ds;
        allAppFirstAdapter.notifyDataSetChanged();
        mDeviceProfile.changeDrawerStyle(this,newDrawerStyle);
        checkColorPickEnable();
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if(launcher != null){
            launcher.changeDrawerStyle(newDrawerStyle);
        }
    }

    /**
     * Shows a slider for the drawer icon scale. Only OK stores the value, using getScale on the
     * last position; Cancel just closes, leaving the scale unchanged. Example: a stored scale of
     * 0.8 opens at progress 60 with the label 80%.
     */
    private void showIconSizeDialog(){
        float iconScale = mAllAppSettings.iconSettings.customIconScale;
        int scale = (int) (iconScale*100);
        int progress = getProgress(iconScale);
        mIconProgress = progress;

        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.all_app_set_icon_size);

        final SeekBar iconSizeSeekbar =  (SeekBar) dialog.findViewById(R.id.icon_size_seek_bar);
        iconSizeSeekbar.setProgress(progress);

        final TextView sizeNum = (TextView) dialog.findViewById(R.id.icon_size_num);
        sizeNum.setText(scale+"%");

        final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        final TextView OK = (TextView) dialog.findViewById(R.id.OK);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }});


        OK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mAllAppSettings.iconSettings.customIconScale = getScale(mIconProgress);
            }});

        iconSizeSeekbar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener(){

            public void onStopTrackingTouch(SeekBar seekBar) {
            }


            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            // The label follows the slider: progress 60 → scale 0.8 → "80%". The clone itself is
            // not touched until OK.
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                mIconProgress = progress;
                float iconScale = getScale(progress);
                int scale = (int) (iconScale*100);
                sizeNum.setText(scale+"%");
            }});
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();  
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值  
        // The dialog is 94 percent of the display width; 1080 px gives 1015 px after truncation.
        p.width = (int) (d.getWidth() * 0.94);    //宽度设置为屏幕的0.94  
        dialogWindow.setAttributes(p); 
        dialog.show();
    }

    /**
     * Shows a slider for label text size, where progress p means p + 12 sp. Unlike the icon
     * dialog, every slider move writes the clone at once. Example: a stored size that converts to
     * 14 sp opens at progress 2 with the label 14sp.
     */
    private void showTextSizeDialog(){
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        int textProgress = Utilities.spFromPx(mAllAppSettings.iconSettings.textSizePx, dm);
        // The size at opening is kept so Cancel can undo the live writes below.
        final int shownTextSizePx = mAllAppSettings.iconSettings.textSizePx;
        mTextProgress = textProgress - 12;
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.all_app_set_text_size);

        final SeekBar iconSizeSeekbar =  (SeekBar) dialog.findViewById(R.id.text_size_seek_bar);
        iconSizeSeekbar.setProgress(textProgress-12);
        final TextView sizeNum = (TextView) dialog.findViewById(R.id.text_size_num);
        sizeNum.setText(textProgress+"sp");
        final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        final TextView OK = (TextView) dialog.findViewById(R.id.OK);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Restores the size from when the dialog opened, because onProgressChanged has
                // already written each slider position into the clone.
                mAllAppSettings.iconSettings.textSizePx = shownTextSizePx;
            }});


        OK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Recomputes pixels from the last position plus the 12 sp offset, the same value
                // the last slider move already stored.
                mAllAppSettings.iconSettings.textSizePx =Utilities.pxFromSp( mTextProgress+12,dm);
            }});

        iconSizeSeekbar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener(){

            public void onStopTrackingTouch(SeekBar seekBar) {
            }


            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                mTextProgress = progress;
                mAllAppSettings.iconSettings.textSizePx =Utilities.pxFromSp((progress+12),dm);
                // The leading plus applies to the int, so the label reads, for example, 16sp at
                // progress 4.
                sizeNum.setText( +(progress+12)+"sp");
            }});



        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();  
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值  
        p.width = (int) (d.getWidth() * 0.94);    //宽度设置为屏幕的0.94  
        dialogWindow.setAttributes(p); 
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if(launcher != null){
            launcher.changeAllAppIconSettings(mAllAppSettings.iconSettings);
            launcher.setAllAppSearchBarVisiable(!mAllAppSettings.searchBarUnVisiable);
            launcher.setAllAppFavoriteAppShow(!mAllAppSettings.favoriteAppsUnShow);
        }
        
        final DeviceProfile dp = mDeviceProfile;
        dp.changeAllAppIconSettings(this,mAllAppSettings.iconSettings);
        dp.changeAllAppSearBarVisiable(this,!mAllAppSettings.searchBarUnVisiable);
        dp.changeAllAppFavoriteVisiable(this,!mAllAppSettings.favoriteAppsUnShow);
    }

    /**
     * Restores the label rows. DST_IN with opaque black keeps the drawable as it is, because
     * DST_IN scales the destination by the source alpha, which is full here. The rows become
     * clickable again.
     */
    private void folderLabelOn(){

        chooseLabelColorText.setTextColor(Color.parseColor("#5b5a5a"));
        chooseLabelColor.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.DST_IN);
        chooseLabelColorRel.setClickable(true);

        allAppTextSizeText.setTextColor(Color.parseColor("#5b5a5a"));
        allAppTextSizeRel.setClickable(true);

        allAppTextStyleText.setTextColor(Color.parseColor("#5b5a5a"));
        allAppTextStyleRel.setClickable(true);

        allAppTextShadowText.setTextColor(Color.parseColor("#5b5a5a"));
        allAppTextShadowImage.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.DST_IN);
        allAppTextShadowRel.setClickable(true);
    }

    /**
     * Grays the label rows while labels are hidden: SRC_IN with light gray paints every visible
     * pixel of the swatch and the shadow image gray, and the rows stop being clickable.
     */
    private void folderLabelOff(){

        chooseLabelColorText.setTextColor(Color.parseColor("#cccccc"));
        chooseLabelColor.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        chooseLabelColorRel.setClickable(false);

        allAppTextSizeText.setTextColor(Color.parseColor("#cccccc"));
        allAppTextSizeRel.setClickable(false);

        allAppTextStyleText.setTextColor(Color.parseColor("#cccccc"));
        allAppTextStyleRel.setClickable(false);

        allAppTextShadowText.setTextColor(Color.parseColor("#cccccc"));
        allAppTextShadowImage.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        allAppTextShadowRel.setClickable(false);

    }


}
