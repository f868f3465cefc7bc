/*
 * Drives the desktop settings screens and checks each option twice: once as the value stored under
 * the workspace settings key, and once as its effect on a home activity opened before every test.
 * Each test opens the settings list, clicks a row by position, works the screen or dialog that row
 * leads to, then reads the settings back through saved() and inspects the launcher's views. Rows 0
 * to 6 lead to grid, icon layout, indicator style, search bar style, desktop lock, wallpaper lock
 * and search bar visibility, so reordering that list breaks these tests.
 */
package com.android.launcher3.setting;

import static com.android.launcher3.TestUtil.clickRow;
import static com.android.launcher3.TestUtil.follow;
import static com.android.launcher3.TestUtil.latestDialog;
import static com.android.launcher3.TestUtil.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherSettings;
import com.android.launcher3.TestUtil;
import com.dratetec.nougatlauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DesktopSettingsTest {

    private Launcher launcher;

    /**
     * The home starts first so every settings change has a live launcher to restyle; a test that
     * needs extra favourites reopens it after inserting them.
     */
    @Before
    public void startHome() {
        launcher = open(Launcher.class);
    }

    private MSettingLauncherActivity openDesktop() {
        return open(MSettingLauncherActivity.class);
    }

    private ListView rows(MSettingLauncherActivity screen) {
        return (ListView) screen.findViewById(R.id.rui_setting_launcher_list);
    }

    /**
     * Loads the workspace settings anew on each call, so every assertion reads a fresh load rather
     * than an object kept from an earlier read.
     */
    private MWorkspaceSettings saved() {
        return (MWorkspaceSettings) MBasePageViewSettings.loadSettings(RuntimeEnvironment.getApplication(),
                MLauncherSettingHelp.WORKSPACE_SETTING);
    }

    /**
     * Assumes the workspace's first child is an icon view, whose drawable bounds, label, shadow
     * and text colour the icon tests read.
     */
    private BubbleTextView firstIcon() {
        return (BubbleTextView) TestUtil.workspace(launcher).getChildAt(0);
    }

    @Test
    public void gridIsSavedAndRegridsTheHome() {
        // Runs twice, growing to 5 by 6 and then shrinking to 3 by 4, so the home must regrid in
        // both directions.
        for (int[] grid : new int[][]{{5, 6}, {3, 4}}) {
            MSettingLauncherActivity desktop = openDesktop();
            clickRow(rows(desktop), 0);
            // The seek bars count from 3, so progress grid[0] - 3 is 2 for five columns and 0 for
            // three; the screen is torn down before the checks, so they see its state after it
            // finishes.
            ActivityController<MSettingLineRowActivity> lineRow = follow(desktop, MSettingLineRowActivity.class);
            ((SeekBar) lineRow.get().findViewById(R.id.line_seekbar)).setProgress(grid[0] - 3);
            ((SeekBar) lineRow.get().findViewById(R.id.row_seekbar)).setProgress(grid[1] - 3);
            lineRow.pause().stop().destroy();

            assertEquals(grid[0], saved().xCount);
            assertEquals(grid[1], saved().yCount);
            assertEquals(grid[0], TestUtil.workspace(launcher).getColumnCount());
            // One workspace child per cell is expected: 30 for 5 by 6 and 12 for 3 by 4.
            assertEquals(grid[0] * grid[1], TestUtil.workspace(launcher).getChildCount());
            MSettingLineRowActivity again = open(MSettingLineRowActivity.class);
            assertEquals(String.valueOf(grid[0]), ((TextView) again.findViewById(R.id.col_num)).getText().toString());
        }
    }

    /**
     * The fixed 360 by 640 dp screen keeps the pixel icon and text sizes compared below stable.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void iconLayoutRestylesTheHomeIcons() {
        MSettingLauncherActivity desktop = openDesktop();
        clickRow(rows(desktop), 1);
        MSettingIconsLayoutActivity icons = follow(desktop, MSettingIconsLayoutActivity.class).get();
        icons.findViewById(R.id.icon_text_type_select).performClick();
        // The type menu is a popup window, taken from the application shadow as the latest one
        // shown; its medium entry is expected to make the preview labels bold.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.type_medium).performClick();
        GridView preview = (GridView) icons.findViewById(R.id.preview_list);
        TextView previewLabel = (TextView) preview.getAdapter().getView(0, null, preview).findViewById(R.id.item_text);
        assertEquals(Typeface.BOLD, previewLabel.getTypeface().getStyle());
        ((SeekBar) icons.findViewById(R.id.icon_size_seekbar)).setProgress(10);
        // One click on the label switch is expected to leave labels hidden, which is why the home
        // icon's text should be empty.
        icons.findViewById(R.id.icon_label_on).performClick();
        icons.findViewById(R.id.shadow_select).performClick();
        ((SeekBar) icons.findViewById(R.id.icon_text_size_seekbar)).setProgress(4);
        icons.findViewById(R.id.color_select).performClick();
        GridView swatches = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.color_gridview);
        // The swatch item is read before its view is clicked, so its colour can be compared with
        // both the saved and the displayed text colour.
        MColorItem swatch = (MColorItem) swatches.getAdapter().getItem(3);
        swatches.getAdapter().getView(3, null, swatches).findViewById(R.id.color_item_image).performClick();

        MIconSettings savedIcon = saved().iconSettings;
        // Progress 10 on the icon size bar is expected to mean a scale of 0.6, shown later as 60%;
        // the other checks compare the home icon with the saved values rather than fixed numbers.
        assertEquals(0.6f, savedIcon.customIconScale, 0.001f);
        assertFalse(savedIcon.isTextVisiable);
        assertEquals(savedIcon.getCustomIconSizePx(), firstIcon().getCompoundDrawables()[1].getBounds().width());
        assertEquals(0, firstIcon().getText().length());
        assertEquals(savedIcon.textShadow, firstIcon().getShadowRadius() > 0);
        assertEquals(savedIcon.textSizePx, firstIcon().getTextSize(), 0.5f);
        assertEquals(swatch.color, savedIcon.textColor);
        assertEquals(swatch.color, firstIcon().getCurrentTextColor());
        assertEquals("60%", ((TextView) open(MSettingIconsLayoutActivity.class).findViewById(R.id.icon_size_num)).getText().toString());
    }

    @Test
    public void indicatorAndSearchBarStylesRestyleTheHome() {
        MSettingLauncherActivity desktop = openDesktop();
        clickRow(rows(desktop), 2);
        // The dialog's list entry is expected to store style 2 and turn the page indicator into a
        // counter, 1/1 on the single page.
        latestDialog().findViewById(R.id.list_layout).performClick();
        assertEquals(2, saved().indicatorStyle);
        assertEquals("1/1", ((TextView) launcher.findViewById(R.id.page_indicator)).getText().toString());

        clickRow(rows(desktop), 3);
        // The normal style stores 1 and squares the bar's corners; picking the nougat style
        // afterwards must round them again, so both directions are covered.
        latestDialog().findViewById(R.id.normal_layout).performClick();
        assertEquals(1, saved().searchbarStyle);
        GradientDrawable bar = (GradientDrawable) launcher.findViewById(R.id.search_bar).getBackground();
        assertEquals(0f, bar.getCornerRadius(), 0f);
        clickRow(rows(desktop), 3);
        latestDialog().findViewById(R.id.nougat_layout).performClick();
        assertTrue(((GradientDrawable) launcher.findViewById(R.id.search_bar).getBackground()).getCornerRadius() > 0);
    }

    @Test
    public void lockDesktopStopsIconEditing() {
        clickRow(rows(openDesktop()), 4);
        assertTrue(saved().lockScreen);
        // A long click that starts editing adds one child to the drag layer, so the child count
        // shows whether editing began.
        int children = launcher.getDragLayer().getChildCount();
        assertFalse(firstIcon().performLongClick());
        assertEquals(children, launcher.getDragLayer().getChildCount());
        clickRow(rows(openDesktop()), 4);
        assertTrue(firstIcon().performLongClick());
        assertEquals(children + 1, launcher.getDragLayer().getChildCount());
    }

    @Test
    public void lockedWallpaperNoLongerFollowsThePage() {
        // A shortcut on screen 1 gives the home a second page; the launcher is reopened so it
        // loads that row.
        ContentValues row = new ContentValues();
        row.put("title", "Second page");
        row.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        row.put("screen", 1);
        row.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, row);
        launcher = open(Launcher.class);
        View indicator = launcher.findViewById(R.id.page_indicator);
        // Clicking the indicator is expected to move the wallpaper to offset 1; once locked, a
        // second click must leave the offset where it was.
        indicator.performClick();
        assertEquals(1f, TestUtil.wallpaperOffset(launcher), 0f);

        clickRow(rows(openDesktop()), 5);
        assertTrue(saved().lockWallpaper);
        indicator.performClick();
        assertEquals(1f, TestUtil.wallpaperOffset(launcher), 0f);
    }

    @Test
    public void showSearchBarToggleHidesAndShowsIt() {
        MSettingLauncherActivity desktop = openDesktop();
        clickRow(rows(desktop), 6);
        assertTrue(saved().unShowSearchBar);
        assertEquals(View.GONE, launcher.findViewById(R.id.search_bar).getVisibility());
        clickRow(rows(openDesktop()), 6);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.search_bar).getVisibility());
    }
}
