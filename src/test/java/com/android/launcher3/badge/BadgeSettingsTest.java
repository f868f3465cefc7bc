/*
 * Robolectric tests of the badge settings screen, on a home that shows an app with an unread count
 * of 7. With the add-on package missing, the screen must keep badges off and offer the store. With
 * the add-on present, each control must save its value at once, and the preview and the home icon
 * must draw the badge at the same size. saved() reloads from storage, so each assertion checks
 * what was persisted. drawnHeight measures a badge by scanning for its fill colour.
 */
package com.android.launcher3.badge;

import static com.android.launcher3.TestUtil.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherSettings;
import com.android.launcher3.TestUtil;
import com.android.launcher3.setting.BadgeSettings;
import com.android.launcher3.setting.MBasePageViewSettings;
import com.android.launcher3.setting.MLauncherSettingHelp;
import com.dratetec.nougatlauncher.R;
import com.dratetec.nougatlauncher.StartHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BadgeSettingsTest {

    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Notes");
    private Launcher launcher;

    @Before
    public void homeWithAnUnreadApp() {
        // A fake app, pinned to the desktop at cellY 3 through the favourites provider before the
        // launcher opens, so that it appears on the home.
        StartHome.installApp(NOTES.getPackageName(), NOTES.getClassName(), "Notes");
        ContentValues row = new ContentValues();
        row.put("title", "Notes");
        row.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        row.put("cellY", 3);
        row.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
        row.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(NOTES).toUri(0));
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, row);
        launcher = TestUtil.open(Launcher.class);
        // Gives the app an unread count, so that its icon has a badge to draw.
        launcher.setBadgeCount(NOTES, 7);
    }

    /** Only a test may make the paid add-on present. */
    private static void installAddOn() {
        // Registers the add-on's component with the shadow package manager, so the settings screen
        // finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(BadgeSettings.PROVIDER_PLUGIN_UNREAD);
    }

    private BadgeSettings saved() {
        // Reads the settings back from storage each time, not from the live object on screen.
        return (BadgeSettings) MBasePageViewSettings.loadSettings(RuntimeEnvironment.getApplication(),
                MLauncherSettingHelp.BADGE_SETTING);
    }

    /** The height in pixels of what the view draws in color: the badge's fill. */
    static int drawnHeight(View view, int color) {
        Bitmap b = TestUtil.drawn(view);
        int top = -1, bottom = -1;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Matches the exact ARGB value, alpha included, so antialiased edge pixels are not
                // counted.
                if (b.getPixel(x, y) == color) {
                    top = top < 0 ? y : top;
                    bottom = y;
                }
            }
        }
        // Rows from the first to the last matching row, inclusive. For example, matches from y 10
        // to y 21 give 12. No match gives 0.
        return top < 0 ? 0 : bottom - top + 1;
    }

    private int homeBadgeHeight(int color) {
        return drawnHeight(TestUtil.homeIcon(launcher, "Notes"), color);
    }

    @Test
    public void withoutTheAddOnBadgesStayOffAndTheStoreIsOffered() {
        BadgeSettings live = launcher.getDeviceProfile().launcherCustomSettings.badgeSettings;
        // Saves badges as on, so that the assertion below shows the screen itself turned them off.
        live.enable = true;
        live.saveSettings(launcher);
        BadgeSettingsActivity screen = TestUtil.open(BadgeSettingsActivity.class);
        // Without the add-on, opening the screen has already saved enable as false.
        assertFalse(saved().enable);
        SwitchCompat enable = (SwitchCompat) screen.findViewById(R.id.bg_enable);
        assertFalse(enable.isEnabled());
        AlertDialog install = (AlertDialog) latestDialog();
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        Intent store = shadowOf(screen).getNextStartedActivity();
        // The positive button of the install dialog opens the store page of the add-on's package.
        assertEquals("market://details?id=com.dratetec.nougatlauncher.plugin.notification", store.getDataString());
    }

    @Test
    public void withTheAddOnEachBadgeSettingIsSavedPreviewedAndShownOnTheHome() {
        installAddOn();
        ActivityController<BadgeSettingsActivity> controller = Robolectric.buildActivity(BadgeSettingsActivity.class).setup();
        BadgeSettingsActivity screen = controller.get();
        BadgeView preview = (BadgeView) screen.findViewById(R.id.pos_presets);

        ((SwitchCompat) screen.findViewById(R.id.bg_enable)).setChecked(true);
        // Each control saves as soon as it changes; no save step is needed.
        assertTrue(saved().enable);

        ((RadioButton) screen.findViewById(R.id.pos_lefttop_image)).setChecked(true);
        assertEquals(BadgeSettings.BADGEPOS_LEFTTOP, saved().badgePos);

        int green = 0xFF00FF00;
        screen.findViewById(R.id.presets_holo).performClick();
        assertEquals(BadgeSettings.BADGETYPE_HOLO, saved().badgeType);
        // Choosing the holo preset also resets the fill to opaque black.
        assertEquals(0xFF000000, saved().fillColor);

        screen.findViewById(R.id.colors_badge).performClick();
        // The picker's four bars are set to alpha 255, red 0, green 255, blue 0, then OK is
        // pressed.
        TestUtil.pickColor((AlertDialog) latestDialog(), green);
        assertEquals(green, saved().fillColor);
        TestUtil.layout(screen);
        Bitmap shown = TestUtil.drawn(screen.findViewById(R.id.colors_badge_image));
        // The colour swatch's centre pixel shows the new fill once the screen is laid out.
        assertEquals(green, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        screen.findViewById(R.id.pos_small).performClick();
        // The cast picks the layout overload that only lays the window out; the Launcher overload
        // would open the drawer.
        TestUtil.layout((Activity) launcher);
        int small = drawnHeight(preview, green);
        assertTrue(small > 0);
        // The settings preview and the home icon must draw the small badge at the same height.
        assertEquals(small, homeBadgeHeight(green));
        screen.findViewById(R.id.pos_large).performClick();
        assertEquals(BadgeSettings.BADGESIZE_LARGE, saved().badgeTextSizeType);
        TestUtil.layout((Activity) launcher);
        int large = drawnHeight(preview, green);
        // Large is taller than small, and the home again matches the preview after a new layout.
        assertTrue(large > small);
        assertEquals(large, homeBadgeHeight(green));

        ((SeekBar) screen.findViewById(R.id.corner_radius_seekbar)).setProgress(6);
        assertEquals(6, saved().cornerRadius);

        screen.findViewById(R.id.provider_unread_install_layout).performClick();
        assertEquals(BadgeSettings.PROVIDER_PLUGIN_UNREAD, shadowOf(screen).getNextStartedActivity().getComponent());

        controller.pause().stop().destroy();
        boolean sent = false;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Any one broadcast with this action is enough; |= keeps a match through the rest of
            // the loop.
            sent |= BadgeSettingsActivity.ACTION_BADGE_CHANGED_ACTION.equals(broadcast.getAction());
        }
        assertTrue(sent);

        // A fresh screen shows the saved switch, position and size, read back from storage.
        BadgeSettingsActivity again = TestUtil.open(BadgeSettingsActivity.class);
        assertTrue(((SwitchCompat) again.findViewById(R.id.bg_enable)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.pos_lefttop_image)).isChecked());
        assertTrue(again.findViewById(R.id.pos_large).isSelected());
    }
}
