/*
 * Robolectric tests of the launcher's home screen. startLauncher starts the home with the
 * receiver-export check turned on. assertTheHomeFits checks the laid-out grid and dock. The tests
 * then cover first-run settings, opening the drawer from an intent, the all-apps shortcut, the
 * settings chooser and the lucky shortcut. Each test drives real screens through TestUtil and
 * checks saved settings, started intents, toasts and views.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridLayout;

import com.android.launcher3.badge.BadgeSettingsActivity;
import com.android.launcher3.setting.HotseatSettingActivity;
import com.android.launcher3.setting.MSettingAllAppActivity;
import com.android.launcher3.setting.MSettingFolderActivity;
import com.android.launcher3.setting.MSettingLauncherActivity;
import com.android.launcher3.setting.MSettingLookFeelActivity;
import com.android.launcher3.setting.MLauncherCustomSettings;
import com.dratetec.nougatlauncher.R;
import com.dratetec.nougatlauncher.widget.AllAppShortcutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    /** Starts the home as Android 14 does: a receiver registered with no export flag throws. */
    static Launcher startLauncher() {
        // Set before the activity is built so that each receiver registration during setup is
        // checked.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            return Robolectric.buildActivity(Launcher.class).setup().get();
        } finally {
            // Cleared in finally so that later tests start without the check, even when setup
            // throws.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    /** Every cell of the grid, icon and label, lies inside the workspace; the dock ends above the navigation bar's strip. */
    static void assertTheHomeFits(Launcher launcher) {
        GridLayout workspace = TestUtil.workspace(launcher);
        assertTrue(workspace.getHeight() > 0);
        for (int i = 0; i < workspace.getChildCount(); i++) {
            View cell = workspace.getChildAt(i);
            assertTrue(cell.getBottom() <= workspace.getHeight());
            // Each cell is measured again at its real width with no limit on height, so the
            // measured height is what the icon and label need.
            cell.measure(View.MeasureSpec.makeMeasureSpec(cell.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // If the content needed more height than the cell got, the label would be clipped, and
            // this fails.
            assertTrue(cell.getMeasuredHeight() <= cell.getHeight());
        }
        int[] at = new int[2];
        launcher.getHotseat().getLocationInWindow(at);
        View decor = launcher.getWindow().getDecorView();
        // A zero height would make the dock check below pass without proving anything.
        assertTrue(launcher.getDeviceProfile().navigationBarHeightPx > 0);
        // at[1] is the dock's top in window coordinates. Its bottom must stay above the strip the
        // navigation bar covers at the decor's bottom edge.
        assertTrue(at[1] + launcher.getHotseat().getHeight()
                <= decor.getHeight() - launcher.getDeviceProfile().navigationBarHeightPx);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void firstRunSavesDefaultsAndASecondStartLoadsThem() {
        Context context = RuntimeEnvironment.getApplication();
        Launcher launcher = startLauncher();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(MLauncherCustomSettings.FIRST_SETTINGS_SAVED, false));
        DeviceProfile dp = launcher.getDeviceProfile();
        // One child per cell, for example 4 columns by 5 rows gives 20 views, so the first run
        // fills the whole grid.
        assertEquals(dp.inv.numColumns * dp.inv.numRows, TestUtil.workspace(launcher).getChildCount());
        assertTheHomeFits(launcher);
        // Saves a 5 by 6 grid. A fresh InvariantDeviceProfile then has to read it back from
        // storage.
        dp.changeWorkspaceCellXY(context, 5, 6);

        InvariantDeviceProfile second = new InvariantDeviceProfile(context);
        assertEquals(5, second.portraitProfile.launcherCustomSettings.workspaceSettings.xCount);
        assertEquals(6, second.portraitProfile.launcherCustomSettings.workspaceSettings.yCount);
        assertTrue(second.portraitProfile.launcherCustomSettings.allappSettings.maxIconScale > 0);
        // Checks that both orientations hold the same object, not just equal values.
        assertTrue(second.landscapeProfile.launcherCustomSettings == second.portraitProfile.launcherCustomSettings);
    }

    @Test
    public void toAllAppsIntentOpensTheDrawer() {
        // This extra alone is what makes the launcher open with the drawer showing.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(Launcher.EXTRA_TO_ALL_APPS, true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, intent).setup().get();
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.getSlidingUpPanel().getVisibility());
    }

    @Test
    public void allAppsShortcutIsMadeOnceOnly() {
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        Activity first = Robolectric.buildActivity(AllAppShortcutActivity.class, create).setup().get();
        // The first request succeeds and returns the shortcut, whose launch intent is checked to
        // carry the drawer extra and target Launcher.
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        Intent launch = shadowOf(first).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertTrue(launch.getBooleanExtra(Launcher.EXTRA_TO_ALL_APPS, false));
        assertEquals(Launcher.class.getName(), launch.getComponent().getClassName());

        ContentValues row = new ContentValues();
        row.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        row.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
        // A desktop row with the same intent URI stands for a shortcut that is already placed.
        row.put("intent", launch.toUri(0));
        row.put("iconResource", "com.dratetec.nougatlauncher:drawable/all_apps_button_icon");
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, row);

        Activity second = Robolectric.buildActivity(AllAppShortcutActivity.class, create).setup().get();
        // Result code 0 is RESULT_CANCELED. Finding the existing row, the activity makes no second
        // shortcut and shows the toast instead.
        assertEquals(0, shadowOf(second).getResultCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.all_app_button_exist),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShortcutListsEverySettingsScreen() {
        Launcher launcher = startLauncher();
        assertTheHomeFits(launcher);
        View settings = TestUtil.homeIcon(launcher, launcher.getString(R.string.workspace_launcher_settings_text));
        Class<?>[] screens = {MSettingLauncherActivity.class, MSettingAllAppActivity.class,
                MSettingFolderActivity.class, HotseatSettingActivity.class,
                MSettingLookFeelActivity.class, BadgeSettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The icon is clicked again on each pass and the newest dialog is used, so item i is
            // picked from a fresh chooser.
            settings.performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertNotNull(dialog);
            shadowOf(dialog).clickOnItem(i);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Builds the chosen screen from the started intent to check that it sets up without
            // throwing.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
        }
    }

    @Test
    public void luckyShortcutShowsTheListAndTellsWhenNoAdCame() {
        Launcher launcher = startLauncher();
        TestUtil.homeIcon(launcher, launcher.getString(R.string.workspace_launcher_lucky_text)).performClick();
        // Lets the posted work run; idle advances the main looper 600 ms.
        TestUtil.idle();
        assertEquals(launcher.getString(R.string.lucky_bad), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.have_no_network_layout).getVisibility());
        launcher.onBackPressed();
        TestUtil.idle();
        // After back, the no-network layout is removed from the view tree, not just hidden.
        assertEquals(null, launcher.findViewById(R.id.have_no_network_layout));
    }
}
