/*
 * Drives the theme shop end to end under Robolectric against a local shop server. Setup starts
 * that server, installs a test icon pack, opens the Launcher and taps its theme icon, then takes
 * the ThemeActivity reached that way as the shop under test. Tests find a tab by type among the
 * child fragments of the shop's first fragment and wait for its list to fill before reading rows.
 * Teardown destroys whatever controller is current and then stops the server, so a test that
 * destroys or replaces the shop itself must leave a live controller in shopController.
 */
package com.dratetec.nougatlauncher.theme;

import static com.android.launcher3.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.TestUtil;
import com.android.launcher3.theme.ThemeActivity;
import com.dratetec.iconpack.my.DefaultThemeActivity;
import com.dratetec.iconpack.my.IconPackThemeActivity;
import com.dratetec.iconpack.my.TestIconPack;
import com.dratetec.nougatlauncher.R;
import com.dratetec.nougatlauncher.ShopTestServer;
import com.example.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeShopTest {

    private ShopServer server;
    private Launcher launcher;
    /**
     * Replaced by reopenShop and by the pack test; earlier references to shop views then belong to
     * a destroyed activity and must be looked up again.
     */
    private ActivityController<ThemeActivity> shopController;
    private ThemeActivity shop;

    @Before
    public void openTheShopFromTheHome() throws Exception {
        // Started first so it is already listening before the shop is opened further down.
        server = ShopTestServer.start();
        // Installed before the shop opens; both pack tests expect this pack as the row at index 0
        // of the local list.
        TestIconPack.install();
        launcher = TestUtil.open(Launcher.class);
        TestUtil.homeIcon(launcher, launcher.getString(R.string.workspace_launcher_theme_text)).performClick();
        shopController = TestUtil.follow(launcher, ThemeActivity.class);
        shop = shopController.get();
        TestUtil.layout(shop);
        TestUtil.clearStarted(shop);
    }

    /** Leaves the shop and opens it again, as a user would. */
    private void reopenShop() {
        // The new shop is built straight from ThemeActivity with no launcher tap, and only the new
        // instance is laid out.
        shopController.pause().stop().destroy();
        shopController = Robolectric.buildActivity(ThemeActivity.class).setup();
        shop = shopController.get();
        TestUtil.layout(shop);
    }

    @After
    public void leaveTheShop() {
        // The activity is destroyed before the server stops, so it never outlives the server it
        // was reading from.
        shopController.pause().stop().destroy();
        server.stop();
    }

    private Fragment tab(Class<? extends Fragment> type) {
        // Throws rather than returning null, so a tab that is not created fails the test with its
        // class name instead of a later NullPointerException.
        Fragment main = shop.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    private RecyclerView list(Fragment tab) throws Exception {
        final RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        // Rows arrive only after the view exists, so this polls until there is an adapter with at
        // least one row; the layout pass after it makes findViewByPosition return views for those
        // rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        TestUtil.layout(shop);
        return list;
    }

    @Test
    public void themesTabListsTheServersThemesAndSendsATapToTheStore() throws Exception {
        RecyclerView themes = list(tab(ThemeFragment.class));
        // ShopServer lists theme folders in sorted name order, so position 0 is the folder whose
        // name sorts first, and its name.txt must read FlatUI.
        assertEquals(2, themes.getAdapter().getItemCount());
        View first = themes.getLayoutManager().findViewByPosition(0);
        assertEquals("FlatUI", ((TextView) first.findViewById(R.id.theme_name)).getText().toString());
        // The preview image goes to the store: the started intent's data carries id= followed by
        // the package name, which is the theme folder's name on the server.
        first.findViewById(R.id.theme_preview_image).performClick();
        Intent store = shadowOf(shop).getNextStartedActivity();
        assertTrue(store.getDataString().contains("id=nlauncher.theme.a1.flatui"));

        // The title opens a detail screen instead; it is built from that very intent to check that
        // the theme's name reaches it and that its download button targets the same package.
        first.findViewById(R.id.theme_name).performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        ThemeDetailActivity details = Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get();
        assertEquals("FlatUI", ((TextView) details.findViewById(R.id.theme_name)).getText().toString());
        details.findViewById(R.id.download_button).performClick();
        assertTrue(shadowOf(details).getNextStartedActivity().getDataString().contains("nlauncher.theme.a1.flatui"));
    }

    @Test
    public void withoutNetworkTheNoNetworkViewShows() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Changed before reopenShop, so the check runs on a shop created while no active network
        // is reported.
        shadowOf(cm).setActiveNetworkInfo(null);
        reopenShop();
        assertEquals(View.VISIBLE, tab(ThemeFragment.class).getView()
                .findViewById(R.id.have_no_network_layout).getVisibility());
    }

    @Test
    public void aWallpaperDownloadsIsSetAndShowsInTheLocalList() throws Exception {
        RecyclerView wallpapers = list(tab(WallpaperFragment.class));
        // Wallpaper files are listed in sorted name order, so sea lands at position 1, as the URL
        // check below confirms.
        assertEquals(2, wallpapers.getAdapter().getItemCount());
        wallpapers.getLayoutManager().findViewByPosition(1).findViewById(R.id.wallpaper_preview).performClick();
        Intent open = shadowOf(shop).getNextStartedActivity();
        assertTrue(open.getStringExtra("wallpaperUrl").endsWith("/wallpapers/sea.png"));

        // Granted before the preview is built, since downloading writes a file under
        // BitmapUtils.WALLPAPER_PATH.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class, open).setup().get();
        // The test expects the saved file to use the wallpaper's name with a .jpg extension, even
        // though the server sent sea.png.
        final File saved = new File(BitmapUtils.WALLPAPER_PATH, "sea.jpg");
        // The download button is tapped again on every poll until the file has content.
        waitFor(() -> {
            preview.findViewById(R.id.fab_download).performClick();
            return saved.length() > 0;
        });
        // The apply button is waited for rather than assumed, since the test treats it as
        // appearing only after the download.
        waitFor(() -> preview.findViewById(R.id.fab_apply).getVisibility() == View.VISIBLE);
        preview.findViewById(R.id.fab_apply).performClick();
        WallpaperManager wm = WallpaperManager.getInstance(shop);
        waitFor(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

        // After reopening, the sea row must show its set-wallpaper icon, which marks it as already
        // downloaded.
        reopenShop();
        final RecyclerView reloaded = list(tab(WallpaperFragment.class));
        waitFor(() -> reloaded.getLayoutManager().findViewByPosition(1) != null);
        View seaRow = reloaded.getLayoutManager().findViewByPosition(1);
        assertEquals(View.VISIBLE, seaRow.findViewById(R.id.set_wallpaper_image).getVisibility());
        // Held by reference: waiting for a different Bitmap object shows that the tap set the
        // wallpaper again, even from the same file.
        final Bitmap fromPreview = shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        seaRow.findViewById(R.id.set_wallpaper_image).performClick();
        waitFor(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != fromPreview);

        tab(LocalFragment.class).getView().findViewById(R.id.local_wallpaper_rel).performClick();
        LocalWallpaperActivity local = TestUtil.follow(shop, LocalWallpaperActivity.class).get();
        final RecyclerView downloaded = (RecyclerView) local.findViewById(R.id.recycler_view);
        // Exactly one local wallpaper is expected, the one downloaded above.
        waitFor(() -> downloaded.getAdapter() != null && downloaded.getAdapter().getItemCount() == 1);
        TestUtil.layout(local);
        downloaded.getLayoutManager().findViewByPosition(0).findViewById(R.id.wallpaper_preview).performClick();
        LocalWallpaperPreviewActivity localPreview = TestUtil.follow(local, LocalWallpaperPreviewActivity.class).get();
        // Same reference check as above, this time for applying from the local preview.
        final Bitmap fromGrid = shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        localPreview.findViewById(R.id.fab_apply).performClick();
        waitFor(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != fromGrid);
    }

    @Test
    public void leavingTheShopRightAfterTappingAPackOpensNothing() {
        ListView packs = (ListView) tab(LocalFragment.class).getView().findViewById(R.id.icon_pack_list_view);
        // The row view is built fresh from the adapter and is not attached to the list; only the
        // click dispatch is exercised.
        packs.performItemClick(packs.getAdapter().getView(0, null, packs), 0, 0);
        // The shop is destroyed right after the tap, and pending work is run afterwards, so any
        // start that would follow the tap happens after the shop is gone.
        shopController.pause().stop().destroy();
        TestUtil.idle();
        assertNull(shadowOf(shop).getNextStartedActivityForResult());
        // A new live shop is left in shopController so that teardown has one to destroy.
        shopController = Robolectric.buildActivity(ThemeActivity.class).setup();
    }

    @Test
    public void localTabAppliesThePackAndTheShopReturnsOk() {
        LocalFragment local = (LocalFragment) tab(LocalFragment.class);
        ListView packs = (ListView) local.getView().findViewById(R.id.icon_pack_list_view);
        // A pack row starts IconPackThemeActivity for a result and passes the pack's package name
        // as an extra.
        TestUtil.clickRow(packs, 0);
        Intent apply = shadowOf(shop).getNextStartedActivityForResult().intent;
        assertEquals(IconPackThemeActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(TestIconPack.PACKAGE, apply.getStringExtra("icon_pack_package_name"));

        local.getView().findViewById(R.id.neizhi_rel).performClick();
        // Unlike the pack tap, this start is read only after TestUtil.idle runs.
        TestUtil.idle();
        IntentForResult builtIn = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(DefaultThemeActivity.class.getName(), builtIn.intent.getComponent().getClassName());
        // The shop must ask for the built-in theme with request code 101.
        assertEquals(101, builtIn.requestCode);
        // Feeding RESULT_OK back for that request must make the shop finish with RESULT_OK of its
        // own.
        shadowOf(shop).receiveResult(builtIn.intent, Activity.RESULT_OK, new Intent());
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
    }
}
