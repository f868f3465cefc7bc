/*
 * Tests the dock settings screen against a live home. Setup inserts three dock shortcuts, one on
 * each of screens 0 to 2 at cell 0, starts the launcher, then opens the settings activity. Each
 * test clicks entries of the settings recycler list by position (0 background, 1 page count, 2
 * icon size, 3 all-apps lock). It then acts on the dialog or screen that opens and checks both the
 * dock settings read back through saved() and the hotseat's views. With the enable switch off,
 * entries are expected to do nothing.
 */
package com.android.launcher3.setting;

import static com.android.launcher3.TestUtil.follow;
import static com.android.launcher3.TestUtil.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Hotseat;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherSettings;
import com.android.launcher3.TestUtil;
import com.dratetec.nougatlauncher.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DockSettingsTest {

    private Launcher launcher;
    private HotseatSettingActivity screen;

    @Before
    public void startHome() {
        for (int page = 0; page < 3; page++) {
            ContentValues row = new ContentValues();
            row.put("title", "Dock " + page);
            row.put("container", LauncherSettings.Favorites.CONTAINER_HOTSEAT);
            row.put("screen", page);
            row.put("cellX", 0);
            row.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
            RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, row);
        }
        launcher = TestUtil.open(Launcher.class);
        screen = reopen();
    }

    private HotseatSettingActivity reopen() {
        // RecyclerView creates its child views only during layout, so the screen is laid out
        // before clickItem can reach an item through getChildAt.
        HotseatSettingActivity activity = Robolectric.buildActivity(HotseatSettingActivity.class).setup().get();
        TestUtil.layout(activity);
        return activity;
    }

    private void clickItem(int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.settings_listview);
        // getChildAt counts attached views, so a position matches the list index only while every
        // item fits on screen unscrolled.
        list.getChildAt(position).performClick();
    }

    private HotseatSettings saved() {
        return (HotseatSettings) MBasePageViewSettings.loadSettings(RuntimeEnvironment.getApplication(),
                MLauncherSettingHelp.HOTSEAT_SETTING);
    }

    private void pickPages(int pages) {
        clickItem(1);
        NumberPicker picker = (NumberPicker) latestDialog().findViewById(R.id.num_pick);
        picker.setValue(pages);
        latestDialog().findViewById(R.id.pagecounts_done).performClick();
    }

    private Hotseat hotseat() {
        return launcher.getHotseat();
    }

    /** The dock's pages: the first child of the hotseat holds one view per page. */
    private int hotseatPages() {
        return ((ViewGroup) hotseat().getChildAt(0)).getChildCount();
    }

    @Test
    public void pagesAreSavedAndTheDockShowsThem() {
        // Going to three pages and then down to two covers both adding and removing dock pages.
        pickPages(3);
        assertEquals(3, saved().numPageCounts);
        assertEquals(3, hotseatPages());

        pickPages(2);
        assertEquals(2, saved().numPageCounts);
        assertEquals(2, hotseatPages());
        // Counts the favourites rows stored under this container value; three were inserted, one
        // per page, and after dropping to two pages two are expected to remain.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                LauncherSettings.Favorites.CONTENT_URI, null, "container=?", new String[]{"-101"}, null);
        assertEquals(2, c.getCount());
        c.close();
        // A new screen must show the stored count of 2 in its picker.
        screen = reopen();
        clickItem(1);
        assertEquals(2, ((NumberPicker) latestDialog().findViewById(R.id.num_pick)).getValue());
    }

    @Test
    public void iconSizeRestylesTheDock() {
        // Progress 160 on the dialog's bar is expected to store a scale of 1.3 once OK is pressed.
        clickItem(2);
        ((SeekBar) latestDialog().findViewById(R.id.icon_size_seek_bar)).setProgress(160);
        latestDialog().findViewById(R.id.OK).performClick();
        assertEquals(1.3f, saved().iconSettings.customIconScale, 0.001f);
        ArrayList<View> found = new ArrayList<View>();
        // The all-apps button is found by its content description; its top drawable's width is
        // then compared with the pixel size of the saved scale.
        hotseat().findViewsWithText(found, launcher.getString(R.string.workspace_launcher_allapp),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        BubbleTextView allApps = (BubbleTextView) found.get(0);
        assertEquals(saved().iconSettings.getCustomIconSizePx(), allApps.getCompoundDrawables()[1].getBounds().width());
    }

    @Test
    public void lockAllAppsIsSaved() {
        clickItem(3);
        assertTrue(saved().lockAllApp);
        clickItem(3);
        assertFalse(saved().lockAllApp);
    }

    @Test
    public void disabledDockSettingsDoNothing() {
        ((SwitchCompat) screen.findViewById(R.id.setting_enable)).setChecked(false);
        // Turning the switch off is stored at once. Afterwards entry 3 must leave the lock
        // unchanged and entry 1 must open no dialog, which latestDialog reports as null because
        // none was shown earlier in this test.
        assertFalse(saved().enable);
        clickItem(3);
        assertFalse(saved().lockAllApp);
        clickItem(1);
        assertNull(latestDialog());
        // Reopening shows that the switch state comes back from the stored settings.
        screen = reopen();
        assertFalse(((SwitchCompat) screen.findViewById(R.id.setting_enable)).isChecked());
    }

    @Test
    public void dockBackgroundShowsOnTheHome() {
        clickItem(0);
        ActivityController<DockBackgroundSettingActivity> bg = follow(screen, DockBackgroundSettingActivity.class);
        DockBackgroundSettingActivity activity = bg.get();
        activity.findViewById(R.id.rounded_layout).performClick();
        assertEquals(HotseatBackgroundSettings.ROUNDED, saved().mBgSettings.shape);
        // The rounded shape is expected to show as a gradient background with a positive corner
        // radius.
        assertTrue(((GradientDrawable) hotseat().getBackground()).getCornerRadius() > 0);

        SeekBar transparency = (SeekBar) activity.findViewById(R.id.transparency_seekbar);
        transparency.setProgress(50);
        // setProgress alone does not call the listener's stop-tracking hook, so the test calls it
        // as a released drag would before reading the stored transparency.
        shadowOf(transparency).getOnSeekBarChangeListener().onStopTrackingTouch(transparency);
        assertEquals(50, saved().mBgSettings.getTransparency());

        activity.findViewById(R.id.content_tint_layout).performClick();
        GridView swatches = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.color_gridview);
        int swatch = ((MColorItem) swatches.getAdapter().getItem(2)).color;
        // The swatch colour is read from the adapter first, then its image view is clicked to pick
        // it.
        swatches.getAdapter().getView(2, null, swatches).findViewById(R.id.color_item_image).performClick();
        assertEquals(swatch, saved().mBgSettings.color);

        ((SwitchCompat) activity.findViewById(R.id.apply_navigation_bar)).setChecked(true);
        assertTrue(saved().mBgSettings.applyNavigationBar);

        ((SwitchCompat) activity.findViewById(R.id.bg_enable)).setChecked(false);
        // With the background disabled, the hotseat is expected to have no background at all, and
        // a fresh background screen must show the switch off.
        assertFalse(saved().mBgSettings.enable);
        assertNull(hotseat().getBackground());
        DockBackgroundSettingActivity again = Robolectric.buildActivity(DockBackgroundSettingActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.bg_enable)).isChecked());
    }
}
