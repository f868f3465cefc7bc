package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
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
import com.dratetec.nougatlauncher.StartHome;
import com.dratetec.nougatlauncher.widget.AllAppShortcutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    static Launcher startLauncher() {
        return Robolectric.buildActivity(Launcher.class).setup().get();
    }

    static boolean drawerHas(Launcher launcher, String label) {
        for (AppInfo app : launcher.getAllApps()) {
            if (app.title.toString().equals(label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstRunSavesDefaultsAndASecondStartLoadsThem() {
        Context context = RuntimeEnvironment.getApplication();
        Launcher launcher = startLauncher();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(MLauncherCustomSettings.FIRST_SETTINGS_SAVED, false));
        DeviceProfile dp = launcher.getDeviceProfile();
        assertEquals(dp.inv.numColumns * dp.inv.numRows, launcher.getWorkspace().getChildCount());
        dp.changeWorkspaceCellXY(context, 5, 6);

        InvariantDeviceProfile second = new InvariantDeviceProfile(context);
        assertEquals(5, second.portraitProfile.launcherCustomSettings.workspaceSettings.xCount);
        assertEquals(6, second.portraitProfile.launcherCustomSettings.workspaceSettings.yCount);
        assertTrue(second.portraitProfile.launcherCustomSettings.allappSettings.maxIconScale > 0);
        assertTrue(second.landscapeProfile.launcherCustomSettings == second.portraitProfile.launcherCustomSettings);
    }

    @Test
    public void toAllAppsIntentOpensTheDrawer() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(Launcher.EXTRA_TO_ALL_APPS, true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, intent).setup().get();
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.getSlidingUpPanel().getVisibility());
    }

    @Test
    public void hiddenAppLeavesTheDrawer() {
        StartHome.installApp("com.example.notes", "com.example.notes.Notes", "Notes");
        StartHome.installApp("com.example.mail", "com.example.mail.Mail", "Mail");
        Launcher launcher = startLauncher();
        assertTrue(drawerHas(launcher, "Notes"));
        RuntimeEnvironment.getApplication().getSharedPreferences("HIDE_APP", 0).edit()
                .putString("APP_NAME", "null;" + new ComponentName("com.example.notes", "com.example.notes.Notes")).commit();
        LauncherAppState.getInstance().getModel().updateAllApps();
        assertFalse(drawerHas(launcher, "Notes"));
        assertTrue(drawerHas(launcher, "Mail"));
    }

    @Test
    public void allAppsShortcutIsMadeOnceOnly() {
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        Activity first = Robolectric.buildActivity(AllAppShortcutActivity.class, create).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        Intent launch = shadowOf(first).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertTrue(launch.getBooleanExtra(Launcher.EXTRA_TO_ALL_APPS, false));
        assertEquals(Launcher.class.getName(), launch.getComponent().getClassName());

        ContentValues row = new ContentValues();
        row.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        row.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
        row.put("intent", launch.toUri(0));
        row.put("iconResource", "com.dratetec.nougatlauncher:drawable/all_apps_button_icon");
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, row);

        Activity second = Robolectric.buildActivity(AllAppShortcutActivity.class, create).setup().get();
        assertEquals(0, shadowOf(second).getResultCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.dratetec.nougatlauncher.R.string.all_app_button_exist),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShortcutListsEverySettingsScreen() {
        Launcher launcher = startLauncher();
        GridLayout workspace = launcher.getWorkspace();
        View settings = workspace.getChildAt(0);
        assertEquals(launcher.getString(com.dratetec.nougatlauncher.R.string.workspace_launcher_settings_text),
                settings.getContentDescription());
        Class<?>[] screens = {MSettingLauncherActivity.class, MSettingAllAppActivity.class,
                MSettingFolderActivity.class, HotseatSettingActivity.class,
                MSettingLookFeelActivity.class, BadgeSettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            settings.performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertNotNull(dialog);
            shadowOf(dialog).clickOnItem(i);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
        }
    }

    @Test
    public void luckyShortcutShowsTheListAndTellsWhenNoAdCame() {
        Launcher launcher = startLauncher();
        launcher.getWorkspace().getChildAt(2).performClick();
        TestUtil.idle();
        assertEquals(launcher.getString(com.dratetec.nougatlauncher.R.string.lucky_bad), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, launcher.findViewById(com.dratetec.nougatlauncher.R.id.have_no_network_layout).getVisibility());
        launcher.onBackPressed();
        TestUtil.idle();
        assertEquals(null, launcher.findViewById(com.dratetec.nougatlauncher.R.id.have_no_network_layout));
    }
}
