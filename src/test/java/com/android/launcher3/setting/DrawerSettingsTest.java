/*
 * Exercises the app drawer settings against a live home. Setup installs six apps, starts the
 * launcher, and opens the drawer settings screen through a controller held in a field. Tests can
 * therefore destroy the screen before checking settings that take effect on close, and reopen it
 * afterwards. The screen holds three lists: the first for drawer style and scrollbar, the second
 * for icon size and label, and the third for hidden apps, search bar and favourites, each reached
 * by row position. Every check reads the drawer settings back through saved() and then looks at
 * the launcher's drawer views.
 */
package com.android.launcher3.setting;

import static com.android.launcher3.TestUtil.clickRow;
import static com.android.launcher3.TestUtil.follow;
import static com.android.launcher3.TestUtil.idle;
import static com.android.launcher3.TestUtil.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.TestUtil;
import com.android.launcher3.Utilities;
import com.dratetec.nougatlauncher.R;
import com.dratetec.nougatlauncher.StartHome;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsTest {

    private Launcher launcher;
    private ActivityController<MSettingAllAppActivity> screen;

    @Before
    public void startHome() {
        // The names start with the letters A to F, so the A–Z index has a letter A to click, and
        // the hidden-apps test can look for Books and Alarm by label.
        for (String name : new String[]{"Alarm", "Books", "Camera", "Docs", "Email", "Files"}) {
            StartHome.installApp("com.example." + name.toLowerCase(), "com.example.Main", name);
        }
        launcher = TestUtil.open(Launcher.class);
        reopen();
    }

    /**
     * Replaces the field, so list(), pickSwatch() and firstRowText() act on the latest screen.
     */
    private MSettingAllAppActivity reopen() {
        screen = Robolectric.buildActivity(MSettingAllAppActivity.class).setup();
        return screen.get();
    }

    private ListView list(int id) {
        return (ListView) screen.get().findViewById(id);
    }

    private AllAppSettings saved() {
        return (AllAppSettings) MBasePageViewSettings.loadSettings(RuntimeEnvironment.getApplication(),
                MLauncherSettingHelp.ALLAPP_SETTING);
    }

    /** Picks swatch n in the colour popup that the row opens, and returns its colour. */
    private int pickSwatch(int rowId, int n) {
        // A colour row opens a popup window; after idle() it is taken as the latest popup the
        // application shows, so nothing else may open a popup in between.
        screen.get().findViewById(rowId).performClick();
        idle();
        GridView swatches = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.color_gridview);
        // The colour is read from the adapter item before the swatch's image is clicked, and is
        // returned for comparing with the saved and shown colours.
        int color = ((MColorItem) swatches.getAdapter().getItem(n)).color;
        swatches.getAdapter().getView(n, null, swatches).findViewById(R.id.color_item_image).performClick();
        return color;
    }

    private String firstRowText(int listId, int row) {
        ListView l = list(listId);
        // Builds the row view from the adapter rather than the list's children, so it works
        // whether or not the list has been laid out.
        View v = l.getAdapter().getView(row, null, l);
        return ((TextView) v.findViewById(R.id.setting_item_text)).getText().toString();
    }

    @Test
    public void drawerStyleLaysTheDrawerOut() {
        clickRow(list(R.id.rui_setting_all_app_first_list), 0);
        latestDialog().findViewById(R.id.list_layout).performClick();
        assertEquals(AllAppSettings.DRAWERSTYLE_LISTLAYOUT, saved().drawerStyle);
        // The grid's column count is read after a layout pass; the list layout is expected to give
        // a single column.
        TestUtil.layout(launcher);
        assertEquals(1, ((GridView) launcher.findViewById(R.id.apps_grid)).getNumColumns());

        clickRow(list(R.id.rui_setting_all_app_first_list), 0);
        latestDialog().findViewById(R.id.horizontal_layout).performClick();
        assertEquals(AllAppSettings.DRAWERSTYLE_HORIZONTAL, saved().drawerStyle);
        TextView pages = (TextView) launcher.findViewById(R.id.apps_page_indicator);
        assertEquals(View.VISIBLE, pages.getVisibility());
        // After reopening, the first row's text is expected to name the horizontal layout, showing
        // that the screen reads the style back from storage.
        reopen();
        assertTrue(firstRowText(R.id.rui_setting_all_app_first_list, 0)
                .contains(launcher.getString(R.string.horizontal_layout)));
    }

    @Test
    public void scrollbarStyleSetsTheDrawersScrollbar() {
        clickRow(list(R.id.rui_setting_all_app_first_list), 1);
        latestDialog().findViewById(R.id.fastscroll_az_layout).performClick();
        assertEquals(AllAppSettings.FAST_SCROLLBAR_AZ, saved().fastScrollbarStyle);
        // The A–Z style is expected to show the letter index, while the fast scrollbar style
        // enables the grid's own fast scroll and hides the index.
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_az_index).getVisibility());

        clickRow(list(R.id.rui_setting_all_app_first_list), 1);
        latestDialog().findViewById(R.id.fastscroll_fastscroll_layout).performClick();
        assertEquals(AllAppSettings.FAST_SCROLLBAR_FASTSCROLLBAR, saved().fastScrollbarStyle);
        assertTrue(((GridView) launcher.findViewById(R.id.apps_grid)).isFastScrollEnabled());
        assertEquals(View.GONE, launcher.findViewById(R.id.apps_az_index).getVisibility());
    }

    @Test
    public void azAndPopupColoursShowInTheDrawer() {
        clickRow(list(R.id.rui_setting_all_app_first_list), 1);
        latestDialog().findViewById(R.id.fastscroll_az_layout).performClick();
        int light = pickSwatch(R.id.allapp_right_az_light_text_colorpick_layout, 2);
        int popup = pickSwatch(R.id.allapp_popup_bg_colorpick_layout, 4);
        assertEquals(light, saved().rightAzLightColor);
        assertEquals(popup, saved().fastScrollPopUpBg);
        // The screen is destroyed before the launcher views are read, so the colours are checked
        // as they stand after it closes.
        screen.pause().stop().destroy();

        ViewGroup az = (ViewGroup) launcher.findViewById(R.id.apps_az_index);
        // Child 1 of the index is taken as the letter A; clicking it should put A into the popup
        // view, with the picked background as a plain colour drawable.
        TextView letterA = (TextView) az.getChildAt(1);
        assertEquals(light, letterA.getCurrentTextColor());
        letterA.performClick();
        TextView shown = (TextView) launcher.findViewById(R.id.apps_az_popup);
        assertEquals("A", shown.getText().toString());
        assertEquals(popup, ((ColorDrawable) shown.getBackground()).getColor());
    }

    @Test
    public void backgroundColourAndCardShowInTheDrawer() {
        int color = pickSwatch(R.id.allapp_bg_colorpick_layout, 3);
        assertEquals(color, saved().getAllAppBackgroundColor(RuntimeEnvironment.getApplication()));
        GradientDrawable card = (GradientDrawable) launcher.findViewById(R.id.apps_card).getBackground();
        // The card is a gradient drawable whose fill colour must equal the picked background
        // colour.
        assertEquals(color, card.getColor().getDefaultColor());

        // Tapping the card row disables the card; the card view is then expected to have no
        // background.
        screen.get().findViewById(R.id.allapp_enable_card_layout).performClick();
        idle();
        assertTrue(saved().unEnableCardBg);
        assertNull(launcher.findViewById(R.id.apps_card).getBackground());
    }

    @Test
    public void iconSizeAndLabelApplyWhenTheScreenCloses() {
        // Progress 60 on the icon size dialog is expected to store a scale of 0.8 after OK.
        clickRow(list(R.id.rui_setting_all_app_second_list), 0);
        ((SeekBar) latestDialog().findViewById(R.id.icon_size_seek_bar)).setProgress(60);
        latestDialog().findViewById(R.id.OK).performClick();
        clickRow(list(R.id.rui_setting_all_app_second_list), 1);
        // Text size progress 6 is expected to store 18 sp in pixels, the condensed entry the
        // condensed sans serif type face, and the shadow row to turn shadows on.
        screen.get().findViewById(R.id.all_app_text_size_layout).performClick();
        idle();
        ((SeekBar) latestDialog().findViewById(R.id.text_size_seek_bar)).setProgress(6);
        latestDialog().findViewById(R.id.OK).performClick();
        screen.get().findViewById(R.id.all_app_text_style_layout).performClick();
        idle();
        latestDialog().findViewById(R.id.all_app_text_font_condensed).performClick();
        screen.get().findViewById(R.id.all_app_text_shadow_layout).performClick();
        idle();
        // These values are checked only after the screen is destroyed, the point at which they are
        // expected to apply.
        screen.pause().stop().destroy();

        MIconSettings icon = saved().iconSettings;
        assertEquals(MIconSettings.TYPE_STYLE_SANS_SERIF_CONDENSED, icon.typeFace);
        assertEquals(Utilities.pxFromSp(18, launcher.getResources().getDisplayMetrics()), icon.textSizePx);
        assertTrue(icon.textShadow);
        assertEquals(0.8f, saved().iconSettings.customIconScale, 0.001f);
        assertFalse(saved().iconSettings.isTextVisiable);
        GridView grid = (GridView) launcher.findViewById(R.id.apps_grid);
        BubbleTextView shown = (BubbleTextView) grid.getAdapter().getView(0, null, grid);
        assertEquals(0, shown.getText().length());
        assertEquals(saved().iconSettings.getCustomIconSizePx(), shown.getCompoundDrawables()[1].getBounds().width());
        assertEquals(shown.getTextSize(), saved().iconSettings.textSizePx, 0.5f);
        assertTrue(shown.getShadowRadius() > 0);
    }

    @Test
    public void sizeDialogsKeepTheShownSizeUnlessMovedAndCancelUndoesTheMove() {
        // The starting scale is kept to show that OK on an untouched size dialog leaves the scale
        // as it was.
        float scale = saved().iconSettings.customIconScale;
        clickRow(list(R.id.rui_setting_all_app_second_list), 0);
        latestDialog().findViewById(R.id.OK).performClick();
        clickRow(list(R.id.rui_setting_all_app_second_list), 1);
        View textSize = screen.get().findViewById(R.id.all_app_text_size_layout);
        textSize.performClick();
        idle();
        ((SeekBar) latestDialog().findViewById(R.id.text_size_seek_bar)).setProgress(6);
        latestDialog().findViewById(R.id.OK).performClick();
        // The second opening moves the bar to 2 and cancels; the third presses OK without moving
        // it. The text size must still be the 18 sp from progress 6, so cancel undoes the move and
        // OK keeps the size shown.
        textSize.performClick();
        idle();
        ((SeekBar) latestDialog().findViewById(R.id.text_size_seek_bar)).setProgress(2);
        latestDialog().findViewById(R.id.cancel).performClick();
        textSize.performClick();
        idle();
        latestDialog().findViewById(R.id.OK).performClick();
        screen.pause().stop().destroy();

        assertEquals(scale, saved().iconSettings.customIconScale, 0.001f);
        assertEquals(Utilities.pxFromSp(18, launcher.getResources().getDisplayMetrics()), saved().iconSettings.textSizePx);
    }

    @Test
    public void gridAndIconLayoutScreensOpenedForTheDrawerApplyToIt() {
        // The ALLAPP_TYPE extra points the shared icon layout screen at the drawer settings
        // instead of the desktop's; progress 10 is expected to mean a 0.6 scale here too.
        Intent icons = new Intent(launcher, MSettingIconsLayoutActivity.class)
                .putExtra(MSettingIconsLayoutActivity.ICONSETTING_TYPE, MSettingIconsLayoutActivity.ALLAPP_TYPE);
        MSettingIconsLayoutActivity layout = Robolectric.buildActivity(MSettingIconsLayoutActivity.class, icons).setup().get();
        ((SeekBar) layout.findViewById(R.id.icon_size_seekbar)).setProgress(10);
        assertEquals(0.6f, saved().iconSettings.customIconScale, 0.001f);
        GridView drawer = (GridView) launcher.findViewById(R.id.apps_grid);
        BubbleTextView shown = (BubbleTextView) drawer.getAdapter().getView(0, null, drawer);
        assertEquals(saved().iconSettings.getCustomIconSizePx(), shown.getCompoundDrawables()[1].getBounds().width());

        Intent grid = new Intent(launcher, MSettingLineRowActivity.class)
                .putExtra(MSettingLineRowActivity.SETTING_TYPE, MSettingLineRowActivity.ALLAPP_TYPE);
        // The same extra on the grid screen stores into the drawer settings; progress 2 and 3 give
        // 5 by 6, the same offset of 3 as the desktop grid.
        ActivityController<MSettingLineRowActivity> lineRow = Robolectric.buildActivity(MSettingLineRowActivity.class, grid).setup();
        ((SeekBar) lineRow.get().findViewById(R.id.line_seekbar)).setProgress(2);
        ((SeekBar) lineRow.get().findViewById(R.id.row_seekbar)).setProgress(3);
        lineRow.pause().stop().destroy();
        assertEquals(5, saved().xCount);
        assertEquals(6, saved().yCount);
        TestUtil.layout(launcher);
        assertEquals(5, ((GridView) launcher.findViewById(R.id.apps_grid)).getNumColumns());
    }

    @Test
    public void aCopyOfTheDrawerSettingsKeepsEverySetting() {
        // Fields, including a nested effect settings object, are set before cloning so that a copy
        // dropping any of them would serialise differently; Gson writes non-transient fields, so
        // equal JSON means the clone kept each one.
        AllAppSettings settings = saved();
        settings.unEnableCardBg = true;
        settings.fastScrollPopUpBg = 0xFF3F51B5;
        settings.fastScrollPopUpTextColor = 0xFF000000;
        settings.rightAzLightColor = 0xFFE91E63;
        settings.rightAzDarkColor = 0xFF607D8B;
        settings.effectSettings = new MEffectSettings();
        settings.loadXCount = 3;
        settings.loadYCount = 2;
        Gson gson = new Gson();
        assertEquals(gson.toJson(settings), gson.toJson(settings.clone()));
    }

    @Test
    public void searchBarAndFavouritesToggles() {
        // Rows 1 and 2 of the third list are expected to hide the drawer search bar and favourites
        // once the screen is destroyed.
        clickRow(list(R.id.rui_setting_all_app_third_list), 1);
        clickRow(list(R.id.rui_setting_all_app_third_list), 2);
        screen.pause().stop().destroy();
        assertTrue(saved().searchBarUnVisiable);
        assertTrue(saved().favoriteAppsUnShow);
        assertEquals(View.GONE, launcher.findViewById(R.id.apps_search_bar).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.apps_favorites).getVisibility());

        reopen();
        // Toggling row 2 again on a new screen must bring the favourites back.
        clickRow(list(R.id.rui_setting_all_app_third_list), 2);
        screen.pause().stop().destroy();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_favorites).getVisibility());
    }

    @Test
    public void hiddenAppsLeaveTheDrawer() {
        clickRow(list(R.id.rui_setting_all_app_third_list), 0);
        MSettingHideAppActivity hide = follow(screen.get(), MSettingHideAppActivity.class).get();
        ListView apps = (ListView) hide.findViewById(R.id.rui_setting_hide_app_list);
        // -1 marks that no row labelled Books was found; the loop matches by label, so it does not
        // rely on the list's order.
        int books = -1;
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            View row = apps.getAdapter().getView(i, null, apps);
            if ("Books".equals(((TextView) row.findViewById(R.id.app_name)).getText().toString())) {
                row.findViewById(R.id.app_hide).performClick();
                books = i;
            }
        }
        assertTrue(books >= 0);
        // Leaving with back is expected to apply the hidden list, after which Books is gone from
        // the drawer while Alarm stays.
        hide.onBackPressed();
        List<String> titles = new ArrayList<String>();
        for (AppInfo app : TestUtil.drawerApps(launcher)) {
            titles.add(app.title.toString());
        }
        assertFalse(titles.contains("Books"));
        assertTrue(titles.contains("Alarm"));
    }
}
