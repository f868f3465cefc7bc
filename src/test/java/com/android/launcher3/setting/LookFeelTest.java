/*
 * Robolectric tests for the look-and-feel settings list. Each test opens a launcher and then the
 * settings screen. Rows are clicked by position: 0 opens the theme screen for a result, 1 opens a
 * store search, and 2 toggles rotation. Results are read from a row's label text, from the intents
 * the screen starts, from shared preferences and from the orientation each launcher requests.
 */
package com.android.launcher3.setting;

import static com.android.launcher3.TestUtil.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.TestUtil;
import com.android.launcher3.theme.ThemeActivity;
import com.dratetec.nougatlauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LookFeelTest {

    private Launcher launcher;
    private MSettingLookFeelActivity screen;

    @Before
    public void start() {
        launcher = TestUtil.open(Launcher.class);
        screen = TestUtil.open(MSettingLookFeelActivity.class);
    }

    private ListView rows() {
        return (ListView) screen.findViewById(R.id.setting_look_feel_list);
    }

    /**
     * Asks the adapter for a new view of the row on each call, so the text follows the adapter's
     * current data and does not depend on the list having been laid out.
     */
    private String rowText(int position) {
        return ((TextView) rows().getAdapter().getView(position, null, rows())
                .findViewById(R.id.setting_item_text)).getText().toString();
    }

    @Test
    public void chooseIconPackShowsTheAppliedPacksName() {
        assertTrue(rowText(0).contains(screen.getString(R.string.select_neizhi_theme)));
        clickRow(rows(), 0);
        Intent shop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ThemeActivity.class.getName(), shop.getComponent().getClassName());
        // The pack name is stored before the result comes back, so the screen can find it while
        // handling the result.
        RuntimeEnvironment.getApplication().getSharedPreferences("current_icon_pack", 0).edit()
                .putString("iconPackName", "Test Icons").commit();
        shadowOf(screen).receiveResult(shop, Activity.RESULT_OK, new Intent());
        assertTrue(rowText(0).contains("Test Icons"));
    }

    @Test
    public void moreIconPacksOpensTheStore() {
        clickRow(rows(), 1);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://search"));
    }

    @Test
    public void rotationIsSavedAndSetOnTheLauncher() {
        // Auto-rotate is switched on first, and the asserts then expect the running launcher to
        // request SENSOR orientation.
        Settings.System.putInt(screen.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        clickRow(rows(), 2);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(
                LauncherAppState.getSharedPreferencesKey(), 0).getBoolean("pref_allowRotation", false));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, launcher.getRequestedOrientation());
        // A launcher opened afterwards is expected to request UNSPECIFIED, so the saved flag alone
        // sets no fixed orientation on a new launcher.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                TestUtil.open(Launcher.class).getRequestedOrientation());

        // A second click turns rotation off. The default of true in getBoolean means a false
        // reading must come from a stored value.
        clickRow(rows(), 2);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(
                LauncherAppState.getSharedPreferencesKey(), 0).getBoolean("pref_allowRotation", true));
        // Portrait is checked on whichever launcher LauncherAppState returns at this point.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                LauncherAppState.getInstance().getLauncher().getRequestedOrientation());
    }
}
