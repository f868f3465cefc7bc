/*
 * Holds the app-drawer configuration: inverted feature flags, drawer layout and fast-scroll style
 * codes, colors for the list index, scroll popup and right-side index, and load grid counts. It
 * also turns the background color into drawables. The background color starts at the -1 sentinel.
 * It is resolved from a color resource on first read and then cached in the field until
 * updateBackgroundColor replaces it. clone copies the listed fields one by one, gives the copy its
 * own iconSettings through that object's clone, and shares the effectSettings reference with the
 * source.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

import com.android.launcher3.Utilities;
import com.dratetec.nougatlauncher.R;

public class AllAppSettings extends MBasePageViewSettings {


    /**
     * 指定features
     *
     * recyleMove,searchBarUnVisiable,unEnableCardBg
     * 需取反相，以保持默认值为  false ， 这样只要不去配置文件的指定，则它的默认值是全部开启的
     *
     */
    public boolean recyleMove;
    public boolean searchBarUnVisiable;
    public boolean unEnableCardBg;

    /**
     * 是否隐藏收藏夹(抽屉界面)
     */
    public boolean favoriteAppsUnShow;


    /**
     * Style codes for drawerStyle. The values are not contiguous, so code that switches on them
     * should match each constant rather than assume a range.
     */
    public static final int DRAWERSTYLE_VERTICAL = 0;
    public static final int DRAWERSTYLE_LISTLAYOUT = 1;
    public static final int DRAWERSTYLE_HORIZONTAL = 2;
    public static final int DRAWERSTYLE_VERTICAL_NOUGAT = 4;
    /**
     * Defaults to the Nougat vertical layout when no value is assigned.
     */
    public int drawerStyle = DRAWERSTYLE_VERTICAL_NOUGAT;

    public static final int FAST_SCROLLBAR_FASTSCROLLBAR = 0;
    public static final int FAST_SCROLLBAR_AZ = 1;
    public static final int FAST_SCROLLBAR_NONE = 2;
    public int fastScrollbarStyle = FAST_SCROLLBAR_NONE;

    /**
     * Kept private so reads go through getAllAppBackgroundColor; -1 (DEFAULT_BG_COLOR) means the
     * color has not yet been resolved from resources.
     */
    private int backgroundColor = -1;

    public int listAZTextColor = 0xFF009688;
    public int listAZBgColor = 0;


    public static final int DEFAULT_BG_COLOR =  -1 ;
    public static final int DEFAULT_LEFT_AZ_TEXT_COLOR = 0xFF009688;
    public static final int DEFAULT_LEFT_AZ_BG_COLOR = 0;

    /**
     * These initializers may reference static finals declared further down because those are
     * compile-time constants.
     */
    public int fastScrollPopUpBg = DEFAULT_POPUP_BG;
    public static final int DEFAULT_POPUP_BG = 0xFF009688 ;

    public int fastScrollPopUpTextColor = DEFAULT_POPUP_TEXTCOLOR;
    public static final int DEFAULT_POPUP_TEXTCOLOR = 0xFFFFFFFF;

    public int rightAzLightColor = DEFAULT_RIGHT_AZ_LIGHT_COLOR;
    public static final int DEFAULT_RIGHT_AZ_LIGHT_COLOR = 0xFF009688 ;

    public int rightAzDarkColor = DEFAULT_RIGHT_AZ_DARK_COLOR;
    public static final int DEFAULT_RIGHT_AZ_DARK_COLOR = 0xFF000000 ;


    /**
     * clone assigns this reference rather than copying the object, so a clone and its source share
     * one MEffectSettings and changes through either are visible to both.
     */
    public MEffectSettings effectSettings;
    public int loadXCount;
    public int loadYCount;

    public AllAppSettings(){
        type = "allapp_settings";
    }

    /**
     * Arguments reach the superclass in a different order than they arrive here: icon size,
     * drawable padding and text size come before the cell sizes. Edits must keep the two lists
     * matched. The type string is the same one the no-argument constructor sets.
     */
    public AllAppSettings(int xCount, int yCount, int cellWidthPx, int cellHeightPx,
                          int allAppIconSizePx, int allAppTextSizePx , int allappIconDrawablePadding , int textColor , int typeFace ,
                          boolean needShadow , boolean textVisiable ){

        super(xCount, yCount,allAppIconSizePx,allappIconDrawablePadding,allAppTextSizePx,cellWidthPx,cellHeightPx
        ,textColor,typeFace ,needShadow ,textVisiable , "allapp_settings");

    }

    /**
     * Floors the available height by the custom cell height from iconSettings. For example, 1000
     * px over 180 px cells gives 5 rows. A zero cell height makes the integer division throw
     * ArithmeticException.
     */
    public int computerMaxNumRows(int availableHeightPx) {
        int cellHeightPX = iconSettings.getCustomCellHeightPx();
        int maxRow = availableHeightPx / cellHeightPX;
        return maxRow;
    }

    @Override
    public AllAppSettings clone(){

        AllAppSettings allAppSettings = new AllAppSettings();
        allAppSettings.recyleMove = this.recyleMove;
        allAppSettings.searchBarUnVisiable = this.searchBarUnVisiable;
        allAppSettings.favoriteAppsUnShow = this.favoriteAppsUnShow;
        allAppSettings.drawerStyle = this.drawerStyle;
        allAppSettings.fastScrollbarStyle = this.fastScrollbarStyle;
        allAppSettings.backgroundColor = this.backgroundColor;
        allAppSettings.listAZBgColor = this.listAZBgColor;
        allAppSettings.listAZTextColor = this.listAZTextColor;
        allAppSettings.unEnableCardBg = this.unEnableCardBg;
        allAppSettings.fastScrollPopUpBg = this.fastScrollPopUpBg;
        allAppSettings.fastScrollPopUpTextColor = this.fastScrollPopUpTextColor;
        allAppSettings.rightAzLightColor = this.rightAzLightColor;
        allAppSettings.rightAzDarkColor = this.rightAzDarkColor;
        allAppSettings.effectSettings = this.effectSettings;
        allAppSettings.loadXCount = this.loadXCount;
        allAppSettings.loadYCount = this.loadYCount;
        allAppSettings.xCount = this.xCount;
        allAppSettings.yCount = this.yCount;
        allAppSettings.cellWidthPx = this.cellWidthPx;
        allAppSettings.cellHeightPx = this.cellHeightPx;
        allAppSettings.maxIconScale = this.maxIconScale;
        // iconSettings is cloned rather than shared, so editing the copy's icon values leaves this
        // object unchanged.
        allAppSettings.iconSettings = this.iconSettings.clone();
        return allAppSettings;
    }

    public Drawable getAllAppBackground(Context context){
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        GradientDrawable background = null;
        background = new GradientDrawable();
        background.setColor(getAllAppBackgroundColor(context));

        // Rounds the corners by 2 dp, converted to pixels with the current display metrics.
        background.setCornerRadius(Utilities.pxFromDp(2, dm));

        return background ;
    }

    /**
     * Same fill as getAllAppBackground but with no corner radius, giving square corners.
     */
    public Drawable getAllAppBackgroundForNougatStyle(Context context){
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        GradientDrawable background = null;
        background = new GradientDrawable();
        background.setColor(getAllAppBackgroundColor(context));
        return background ;
    }

    public Drawable getAllAppSearchBarNoCardBg(Context context){
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        GradientDrawable background = null;
        background = new GradientDrawable();
        // Uses a fixed resource color rather than the configurable backgroundColor.
        background.setColor(res.getColor(R.color.searbar_nocard_bg));

        background.setCornerRadius(Utilities.pxFromDp(2, dm));
        return background ;
    }

    public int getAllAppBackgroundColor(Context context){

        // Resolves the sentinel lazily and stores the result, so only the first call reads
        // resources. Because -1 is also opaque white (0xFFFFFFFF), a white passed to
        // updateBackgroundColor counts as unset and is replaced here.
        if(backgroundColor==DEFAULT_BG_COLOR){
            backgroundColor = context.getResources().getColor(R.color.quantum_panel_bg_color);
        }

        return backgroundColor;
    }


    /**
     * Only overwrites the cached value. Drawables already built keep the color they were created
     * with, so they must be fetched again from the getters.
     */
    public void updateBackgroundColor(int color){
        backgroundColor = color;
    }


}
