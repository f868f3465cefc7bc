/*
 * Robolectric tests of icon theming. They cover built-in theme icons, icon packs applied from the
 * pack screen, the built-in theme that removes them, the older theme screen, brand and model
 * matching in ThemeAdaptionHelp, and icons picked for a single app. Setup installs three
 * launchable apps and the test pack before it opens the launcher. Icons are compared by the colour
 * of their centre pixel with the expected constants, and custom icons are counted through their
 * content URI. Work that ends later is awaited with waitFor on a condition.
 */
package com.dratetec.iconpack.my;

import static com.android.launcher3.TestUtil.clickRow;
import static com.android.launcher3.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherSettings;
import com.android.launcher3.TestUtil;
import com.android.launcher3.iconedit.ChooseDefaultIconsActivity;
import com.android.launcher3.iconedit.IconEditView;
import com.android.launcher3.theme.ThemeAdaptionHelp;
import com.android.launcher3.theme.ThemeActivityOld;
import com.dratetec.nougatlauncher.R;
import com.dratetec.nougatlauncher.StartHome;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeIconsTest {

    /**
     * Expected centre colours: the pack's icons for Notes, the all-apps button and the workspace's
     * first shortcut, and the built-in theme icon for Calculator.
     */
    static final int PACK_NOTES = 0xFF8BC34A;
    static final int PACK_ALL_APPS = 0xFF3F51B5;
    static final int PACK_SETTINGS = 0xFF000000;
    static final int CALCULATOR_THEME = 0xFF43A047;

    private Launcher launcher;

    /**
     * Samples the one middle pixel at (width / 2, height / 2). For example, a 96×96 icon is read
     * at (48, 48).
     */
    static int center(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Finds the drawer app by exact title and fails the test with an AssertionError when none
     * matches.
     */
    private Bitmap drawerIcon(String title) {
        for (AppInfo app : TestUtil.drawerApps(launcher)) {
            if (app.title.toString().equals(title)) {
                return app.iconBitmap;
            }
        }
        throw new AssertionError(title + " not in the drawer");
    }

    /**
     * Casts the workspace child at that index to a home icon. Index 0 is expected to take
     * PACK_SETTINGS once the pack is applied.
     */
    private BubbleTextView ownShortcut(int index) {
        return (BubbleTextView) TestUtil.workspace(launcher).getChildAt(index);
    }

    /**
     * Matches by content description, not text, and takes the first match, so get(0) throws when
     * the hotseat has none.
     */
    private BubbleTextView allAppsButton() {
        ArrayList<View> found = new ArrayList<View>();
        launcher.getHotseat().findViewsWithText(found, launcher.getString(R.string.workspace_launcher_allapp),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return (BubbleTextView) found.get(0);
    }

    /**
     * Counts all rows of the custom icon table and closes the cursor before returning.
     */
    private int customIconCount() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(LauncherSettings.CustomIcon.CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Before
    public void install() throws Exception {
        // Each app gets a MAIN/LAUNCHER activity so the launcher lists it. The pack is installed
        // before the launcher opens.
        StartHome.installApp("com.example.notes", "com.example.notes.Notes", "Notes");
        StartHome.installApp("com.example.mail", "com.example.mail.Mail", "Mail");
        StartHome.installApp("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
        TestIconPack.install();
        launcher = TestUtil.open(Launcher.class);
    }

    /**
     * Opens the pack screen with the test pack's package and name as extras, waits for its grid to
     * load, and taps apply. Right after the tap the launcher's progress wheel shows and the screen
     * has set RESULT_OK. The method returns only once the wheel is gone and Notes in the drawer
     * has the pack colour, so callers see the finished state.
     */
    private void applyPack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconPackThemeActivity.class)
                .putExtra("icon_pack_package_name", TestIconPack.PACKAGE)
                .putExtra("iconPackName", TestIconPack.NAME);
        final IconPackThemeActivity pack = Robolectric.buildActivity(IconPackThemeActivity.class, intent).setup().get();
        final StickyGridHeadersGridView grid = (StickyGridHeadersGridView) pack.findViewById(R.id.asset_grid);
        waitFor(() -> grid.getAdapter() != null);
        pack.findViewById(R.id.apply_theme_btn).performClick();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(pack).getResultCode());
        waitFor(() -> launcher.findViewById(R.id.progress_wheel).getVisibility() == View.GONE
                && center(drawerIcon("Notes")) == PACK_NOTES);
    }

    @Test
    public void builtInThemeIconsShowThroughThemeDb() {
        assertEquals(CALCULATOR_THEME, center(drawerIcon("Calculator")));
    }

    @Test
    public void aBrandsInstalledActivityStaysChosenWhenALaterOneIsMissing() {
        String mail = "com.example.mail/com.example.mail.Mail";
        // Two rows for one brand map the same resource to different activities under different
        // models. The device model set below matches neither row, and only the first row's
        // activity is installed.
        for (String cn : new String[]{mail, "com.example.gone/com.example.gone.Main"}) {
            ThemeAdaptionHelp.ThemeAdapterInfo row = new ThemeAdaptionHelp.ThemeAdapterInfo();
            row.cnName = cn;
            row.resName = "mail_theme";
            row.brand = "brand_x";
            row.model = cn.equals(mail) ? "model_1" : "model_2";
            ThemeAdaptionHelp.queryThemeContent(launcher).add(row);
        }
        ThemeAdaptionHelp.BRAND = "brand_x";
        ThemeAdaptionHelp.MODEL = "model_3";
        // The activity asked for is installed, so it is expected back unchanged even though the
        // later row names an activity that is not installed.
        ComponentName chosen = ThemeAdaptionHelp.getAviableComponentName(launcher,
                ComponentName.unflattenFromString(mail), launcher.getPackageManager());
        assertEquals(mail, chosen.flattenToString());
    }

    @Test
    public void applyingAnIconPackChangesTheHome() throws Exception {
        applyPack();
        // Two custom icon rows are expected after the pack is applied. The checks then cover the
        // drawer, the hotseat's all-apps button, the workspace shortcut, the wallpaper and the
        // saved pack name.
        assertEquals(2, customIconCount());
        assertEquals(PACK_NOTES, center(drawerIcon("Notes")));
        assertEquals(PACK_ALL_APPS, center(allAppsButton().getIcon()));
        assertEquals(PACK_SETTINGS, center(ownShortcut(0).getIcon()));
        // The wallpaper is awaited rather than asserted at once, since it may be set after the
        // icons.
        waitFor(() -> shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(TestIconPack.NAME, RuntimeEnvironment.getApplication()
                .getSharedPreferences("current_icon_pack", 0).getString("iconPackName", null));
    }

    @Test
    public void builtInThemeRestoresTheAppsOwnIcons() throws Exception {
        applyPack();
        // Applying the built-in theme after a pack is expected to remove all custom icon rows and
        // bring back icons without the pack's colours.
        DefaultThemeActivity builtIn = TestUtil.open(DefaultThemeActivity.class);
        builtIn.findViewById(R.id.apply_theme_btn).performClick();
        waitFor(() -> customIconCount() == 0 && center(drawerIcon("Notes")) != PACK_NOTES);
        assertTrue(center(ownShortcut(0).getIcon()) != PACK_SETTINGS);
    }

    @Test
    public void oldThemeScreenAppliesInstalledThemesAndSendsTheOthersToTheStore() {
        // Installs an app under the package of a theme the old screen lists, so that entry counts
        // as installed.
        StartHome.installApp("nlauncher.theme.a2.darkgreen", "nlauncher.theme.a2.darkgreen.Main", "Dark Green");
        ThemeActivityOld old = TestUtil.open(ThemeActivityOld.class);
        GridView themes = (GridView) old.findViewById(R.id.icon_grid_view);
        // Position 0 opens a store page for a theme not installed here. Position 2 is the
        // installed theme and opens the pack screen with its package.
        themes.performItemClick(null, 0, 0);
        Intent store = shadowOf(old).getNextStartedActivity();
        assertTrue(store.getDataString().contains("nlauncher.theme.a5.metal"));
        themes.performItemClick(null, 2, 2);
        Intent apply = shadowOf(old).getNextStartedActivity();
        assertEquals(IconPackThemeActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("nlauncher.theme.a2.darkgreen", apply.getStringExtra("icon_pack_package_name"));

        // Row 0 of the icon pack list is the test pack from setup, and the theme ad view is
        // expected hidden.
        clickRow((ListView) old.findViewById(R.id.icon_pack_list_view), 0);
        assertEquals(TestIconPack.PACKAGE, shadowOf(old).getNextStartedActivity().getStringExtra("icon_pack_package_name"));
        assertEquals(View.GONE, old.findViewById(R.id.theme_ad_view).getVisibility());
    }

    /**
     * A long press is expected to put an IconEditView on top of the drag layer, so the last child
     * is cast to it.
     */
    private IconEditView editIcon(String title) {
        TestUtil.homeIcon(launcher, title).performLongClick();
        View top = launcher.getDragLayer().getChildAt(launcher.getDragLayer().getChildCount() - 1);
        return (IconEditView) top;
    }

    @Test
    public void pickedIconsBecomeTheAppsCustomIcon() throws Exception {
        // Adds a home shortcut for Notes at cellX 0, cellY 3, and reopens the launcher so it shows
        // the new row.
        ContentValues row = new ContentValues();
        row.put("title", "Notes");
        row.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        row.put("cellX", 0);
        row.put("cellY", 3);
        row.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
        row.put("intent", new Intent(Intent.ACTION_MAIN).setClassName("com.example.notes", "com.example.notes.Notes").toUri(0));
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, row);
        launcher = TestUtil.open(Launcher.class);

        // The default-icon button starts the chooser for a result. The test builds the chooser
        // from the same intent and hands its result back to the launcher itself.
        editIcon("Notes").findViewById(R.id.icon_edit_default).performClick();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        final ChooseDefaultIconsActivity chooser = Robolectric.buildActivity(ChooseDefaultIconsActivity.class, pick).setup().get();
        final StickyGridHeadersGridView grid = (StickyGridHeadersGridView) chooser.findViewById(R.id.local_drawable_grid_view);
        waitFor(() -> grid.getAdapter() != null);
        // Picking position 4 is expected to leave one custom icon row and give the home and drawer
        // icons the same expected colour.
        grid.performItemClick(null, 4, 4);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(1, customIconCount());
        assertEquals(0xFF1E88E5, center(TestUtil.homeIcon(launcher, "Notes").getIcon()));
        assertEquals(0xFF1E88E5, center(drawerIcon("Notes")));

        // The first button in the edit view's pack row opens the test pack's icon list the same
        // way, and picking position 4 there gives Notes the pack colour.
        Button pack = (Button) ((ViewGroup) editIcon("Notes").findViewById(R.id.icon_edit_packs)).getChildAt(0);
        pack.performClick();
        Intent fromPack = shadowOf(launcher).getNextStartedActivityForResult().intent;
        final IconPackMyActivity icons = Robolectric.buildActivity(IconPackMyActivity.class, fromPack).setup().get();
        final StickyGridHeadersGridView packGrid = (StickyGridHeadersGridView) icons.findViewById(R.id.asset_grid);
        waitFor(() -> packGrid.getAdapter() != null);
        packGrid.performItemClick(null, 4, 4);
        shadowOf(launcher).receiveResult(fromPack, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        assertEquals(PACK_NOTES, center(TestUtil.homeIcon(launcher, "Notes").getIcon()));
    }
}
