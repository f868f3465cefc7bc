package com.android.launcher3.badge;

import static com.android.launcher3.TestUtil.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.android.launcher3.BubbleTextView;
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
        StartHome.installApp(NOTES.getPackageName(), NOTES.getClassName(), "Notes");
        ContentValues row = new ContentValues();
        row.put("title", "Notes");
        row.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        row.put("cellY", 3);
        row.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        row.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(NOTES).toUri(0));
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, row);
        launcher = TestUtil.open(Launcher.class);
        launcher.setBadgeCount(NOTES, 7);
    }

    /** Only a test may make the paid add-on present. */
    private static void installAddOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(BadgeSettings.PROVIDER_PLUGIN_UNREAD);
    }

    private BadgeSettings saved() {
        return (BadgeSettings) MBasePageViewSettings.loadSettings(RuntimeEnvironment.getApplication(),
                MLauncherSettingHelp.BADGE_SETTING);
    }

    private BadgeSettings.BadgeDrawable homeBadge() {
        for (int i = 0; i < launcher.getWorkspace().getChildCount(); i++) {
            View v = launcher.getWorkspace().getChildAt(i);
            if (v instanceof BubbleTextView && "Notes".equals(String.valueOf(((BubbleTextView) v).getTitle()))) {
                return ((BubbleTextView) v).getBadge();
            }
        }
        throw new AssertionError("Notes is not on the home");
    }

    @Test
    public void withoutTheAddOnBadgesStayOffAndTheStoreIsOffered() {
        BadgeSettings live = launcher.getDeviceProfile().launcherCustomSettings.badgeSettings;
        live.enable = true;
        live.saveSettings(launcher);
        BadgeSettingsActivity screen = TestUtil.open(BadgeSettingsActivity.class);
        assertFalse(saved().enable);
        SwitchCompat enable = (SwitchCompat) screen.findViewById(R.id.bg_enable);
        assertFalse(enable.isEnabled());
        AlertDialog install = (AlertDialog) latestDialog();
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=com.dratetec.nougatlauncher.plugin.notification", store.getDataString());
    }

    @Test
    public void withTheAddOnEachBadgeSettingIsSavedPreviewedAndShownOnTheHome() {
        installAddOn();
        ActivityController<BadgeSettingsActivity> controller = Robolectric.buildActivity(BadgeSettingsActivity.class).setup();
        BadgeSettingsActivity screen = controller.get();
        BadgeView preview = (BadgeView) screen.findViewById(R.id.pos_presets);

        ((SwitchCompat) screen.findViewById(R.id.bg_enable)).setChecked(true);
        assertTrue(saved().enable);

        ((RadioButton) screen.findViewById(R.id.pos_lefttop_image)).setChecked(true);
        assertEquals(BadgeSettings.BADGEPOS_LEFTTOP, saved().badgePos);

        screen.findViewById(R.id.pos_small).performClick();
        int small = preview.getBadge().getHeight();
        assertEquals(small, homeBadge().getHeight());
        screen.findViewById(R.id.pos_large).performClick();
        assertEquals(BadgeSettings.BADGESIZE_LARGE, saved().badgeTextSizeType);
        assertTrue(preview.getBadge().getHeight() > small);
        assertEquals(preview.getBadge().getHeight(), homeBadge().getHeight());

        screen.findViewById(R.id.presets_holo).performClick();
        assertEquals(BadgeSettings.BADGETYPE_HOLO, saved().badgeType);
        assertEquals(0xFF000000, saved().fillColor);

        screen.findViewById(R.id.colors_badge).performClick();
        TestUtil.pickColor((AlertDialog) latestDialog(), 0xFF00FF00);
        assertEquals(0xFF00FF00, saved().fillColor);

        ((SeekBar) screen.findViewById(R.id.corner_radius_seekbar)).setProgress(6);
        assertEquals(6, saved().cornerRadius);

        screen.findViewById(R.id.provider_unread_install_layout).performClick();
        assertEquals(BadgeSettings.PROVIDER_PLUGIN_UNREAD, shadowOf(screen).getNextStartedActivity().getComponent());

        controller.pause().stop().destroy();
        boolean sent = false;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= BadgeSettingsActivity.ACTION_BADGE_CHANGED_ACTION.equals(broadcast.getAction());
        }
        assertTrue(sent);

        BadgeSettingsActivity again = TestUtil.open(BadgeSettingsActivity.class);
        assertTrue(((SwitchCompat) again.findViewById(R.id.bg_enable)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.pos_lefttop_image)).isChecked());
        assertTrue(again.findViewById(R.id.pos_large).isSelected());
    }
}
