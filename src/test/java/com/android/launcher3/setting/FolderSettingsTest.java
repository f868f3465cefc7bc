/*
 * Robolectric tests that drive the folder settings screen and check that each saved choice changes
 * the Tools folder on the launcher's home. Every test starts from the state the @Before method
 * builds: a desktop folder row and four shortcut rows inserted through the favorites content
 * provider, then the launcher and the settings activity opened in that order. A choice is made by
 * clicking a settings row and then an entry in the dialog that opens. The result is read back
 * through FolderSettings.loadFromLocal and compared with the folder icon's bitmap or with the
 * opened folder panel. The reveal test pauses the choreographer and steps the main looper so the
 * panel can be captured part way through its animation.
 */
package com.android.launcher3.setting;

import static com.android.launcher3.TestUtil.clickRow;
import static com.android.launcher3.TestUtil.idle;
import static com.android.launcher3.TestUtil.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherSettings;
import com.android.launcher3.TestUtil;
import com.dratetec.nougatlauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderSettingsTest {

    /**
     * Opened in setup only after the rows exist, so its home can show the Tools folder with its
     * items.
     */
    private Launcher launcher;
    /**
     * The controller is kept rather than the activity so a test can drive the screen through
     * pause, stop and destroy.
     */
    private ActivityController<MSettingFolderActivity> screen;

    /**
     * Inserts one favorites row on screen 0, cellY 2, and returns its id, parsed from the last
     * segment of the URI the provider returns. The folder's id is then used as the container of
     * its items. The intent is a VIEW intent whose URI ends with the title, so rows with different
     * titles get different intents.
     */
    static long insert(String title, long container, int cellX, int itemType) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("container", container);
        row.put("screen", 0);
        row.put("cellX", cellX);
        row.put("cellY", 2);
        row.put("itemType", itemType);
        row.put("intent", new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/" + title)).toUri(0));
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, row);
        return Long.parseLong(uri.getLastPathSegment());
    }

    @Before
    public void homeWithAFolder() {
        // The folder sits at cellX 1 on the desktop, and its id becomes the container of the four
        // shortcuts, which get cellX 0 to 3.
        long folder = insert("Tools", LauncherSettings.Favorites.CONTAINER_DESKTOP, 1, LauncherSettings.Favorites.ITEM_TYPE_FOLDER);
        for (int i = 0; i < 4; i++) {
            insert("Tool " + i, folder, i, LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
        }
        // The launcher opens after the inserts so it loads the folder together with its four
        // shortcuts.
        launcher = TestUtil.open(Launcher.class);
        // setup() takes the settings activity through create, start and resume, so its lists are
        // ready to click.
        screen = Robolectric.buildActivity(MSettingFolderActivity.class).setup();
    }

    private BubbleTextView folderIcon() {
        return TestUtil.homeIcon(launcher, "Tools");
    }

    /** The tapped folder icon and the open folder's name, in the open panel's coordinates. */
    private Rect iconBox;
    /**
     * Both boxes stay null until openAndDrawTheReveal sets them.
     */
    private Rect nameBox;

    /**
     * Moves the view's window position into the panel's space by subtracting the panel's window
     * position, keeping the view's size. For example, a 40×40 view at window (300, 500) with the
     * panel at (100, 200) gives Rect(200, 300, 240, 340).
     */
    private static Rect boxIn(View view, View panel) {
        int[] at = new int[2];
        int[] panelAt = new int[2];
        view.getLocationInWindow(at);
        panel.getLocationInWindow(panelAt);
        int left = at[0] - panelAt[0];
        int top = at[1] - panelAt[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /** Opens the folder and draws its panel a little way into the reveal. */
    private Bitmap openAndDrawTheReveal() {
        BubbleTextView icon = folderIcon();
        ShadowChoreographer.setPaused(true); // frames come one at a time as the clock moves
        icon.performClick();
        // Lays out the launcher so the opened folder's views have positions and sizes before they
        // are measured.
        TestUtil.layout((Activity) launcher);
        // The panel is the grandparent of the content grid, and the folder name is looked up
        // inside it, so its box frames both.
        View panel = (View) launcher.findViewById(R.id.folder_content).getParent().getParent();
        // Four 16 ms steps move the clock 64 ms, which lets the paused choreographer hand out a
        // few frames and keeps the capture early in the reveal.
        for (int frame = 0; frame < 4; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        // Boxes are taken relative to the panel so they line up with the pixels of the panel's own
        // picture.
        iconBox = boxIn(icon, panel);
        nameBox = boxIn(panel.findViewById(R.id.folder_name), panel);
        return TestUtil.drawn(panel);
    }

    /** The smallest box that holds everything drawn in the picture. */
    private static Rect inkBox(Bitmap b) {
        // Starts empty, and Rect.union on an empty rect takes the given one, so the box grows to
        // cover every pixel with non-zero alpha and stays empty if there is none. For example, ink
        // at (3, 4) and (10, 2) gives Rect(3, 2, 11, 5).
        Rect box = new Rect();
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (Color.alpha(b.getPixel(x, y)) != 0) {
                    box.union(x, y, x + 1, y + 1);
                }
            }
        }
        return box;
    }

    /**
     * Stops at the first pixel in the box with non-zero alpha. Right and bottom are exclusive, so
     * a box of (x, y, x+1, y+1) checks one pixel. The box must lie inside the bitmap, or getPixel
     * throws.
     */
    private static boolean inkIn(Bitmap b, Rect box) {
        for (int x = box.left; x < box.right; x++) {
            for (int y = box.top; y < box.bottom; y++) {
                if (Color.alpha(b.getPixel(x, y)) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the settings back from storage on each call, so the asserts check what was persisted
     * rather than what the screen shows.
     */
    private FolderSettings saved() {
        return FolderSettings.loadFromLocal(RuntimeEnvironment.getApplication());
    }

    /**
     * Clicks a row of a settings list, which opens a dialog of choices, then clicks the entry at
     * position choice in the dialog's list, passing the position as the item id too.
     */
    private void choose(int listId, int row, int choice) {
        clickRow((ListView) screen.get().findViewById(listId), row);
        ListView choices = (ListView) latestDialog().findViewById(R.id.folder_preview_list_view);
        choices.performItemClick(null, choice, choice);
    }

    @Test
    public void folderOpensWithItsItems() {
        // Clicking the icon opens the folder, and its grid's adapter is expected to hold one entry
        // for each of the four shortcuts inserted in setup.
        folderIcon().performClick();
        GridView content = (GridView) launcher.findViewById(R.id.folder_content);
        assertEquals(4, content.getAdapter().getCount());
    }

    @Test
    public void previewStyleRedrawsTheFolderIcon() {
        // The icon is captured under the starting preview style so that each of the two later
        // choices can be shown to change the bitmap as well as be saved.
        Bitmap pile = folderIcon().getIcon();
        // Row 0 of the folder list is the preview style: dialog choice 1 is expected to store the
        // grid style and choice 2 the linear one.
        choose(R.id.folder_folder_listview, 0, 1);
        assertEquals(FolderSettings.FOLDER_PREVIEW_SHOW_GRID, saved().folderPreviewShowType);
        Bitmap grid = folderIcon().getIcon();
        assertFalse(pile.sameAs(grid));
        choose(R.id.folder_folder_listview, 0, 2);
        assertEquals(FolderSettings.FOLDER_PREVIEW_SHOW_LINEAR, saved().folderPreviewShowType);
        assertFalse(grid.sameAs(folderIcon().getIcon()));
    }

    @Test
    public void backgroundRedrawsTheFolderIcon() {
        Bitmap before = folderIcon().getIcon();
        // Row 1 of the same list sets the background, and choice 2 is expected to map to the
        // rectangle type and its drawable.
        choose(R.id.folder_folder_listview, 1, 2);
        assertEquals(FolderSettings.FOLDER_BACKGROUND_TYPE_RECTANGLE, saved().folderBackgroundType);
        assertEquals(R.drawable.folder_bg_rectangle, saved().getFolderBackgroundResourceId());
        assertFalse(before.sameAs(folderIcon().getIcon()));
    }

    @Test
    public void openAnimationIsUsedByTheHomesFolders() {
        // Row 0 of the window list opens the transition dialog. Tapping the sandwich option shows
        // its preview, and the complete button then saves the choice.
        clickRow((ListView) screen.get().findViewById(R.id.folder_window_listview), 0);
        latestDialog().findViewById(R.id.transition_sandwich_rel).performClick();
        assertEquals(View.VISIBLE, latestDialog().findViewById(R.id.transition_preview).getVisibility());
        latestDialog().findViewById(R.id.choose_transition_complete).performClick();
        assertEquals(FolderSettings.FOLDER_ANIM_TYPE_SANDWICH, saved().folderOpenType);
        // the sandwich reveal clips the panel to a circle that grows from the tapped icon
        Bitmap reveal = openAndDrawTheReveal();
        // Expected ink: some in a 4×4 patch at the icon's centre, none at the corner of the
        // picture farthest from it, and none over the folder name.
        int cx = iconBox.centerX();
        int cy = iconBox.centerY();
        assertTrue(inkIn(reveal, new Rect(cx - 2, cy - 2, cx + 2, cy + 2)));
        // Takes the far corner on each axis: a centre in the left half gives the last column,
        // otherwise column 0, and y works the same way. With a 1080-wide picture and cx = 200,
        // farX is 1079.
        int farX = cx < reveal.getWidth() / 2 ? reveal.getWidth() - 1 : 0;
        int farY = cy < reveal.getHeight() / 2 ? reveal.getHeight() - 1 : 0;
        assertFalse(inkIn(reveal, new Rect(farX, farY, farX + 1, farY + 1)));
        assertFalse(inkIn(reveal, nameBox));
        // what shows so far is a circle centred on the icon
        Rect circle = inkBox(reveal);
        // The delta of 2 pixels allows for rounding at the edge of the circle.
        assertEquals(cx, circle.centerX(), 2);
        assertEquals(cy, circle.centerY(), 2);

        clickRow((ListView) screen.get().findViewById(R.id.folder_window_listview), 0);
        // The circle option is saved as the normal type straight from the tap, with no complete
        // button.
        latestDialog().findViewById(R.id.transition_circle_rel).performClick();
        assertEquals(FolderSettings.FOLDER_ANIM_TYPE_NORMAL, saved().folderOpenType);
        // Back closes the open folder so the next click opens it again and replays the reveal.
        launcher.onBackPressed();
        // the circle reveal grows under the panel's content, which shows whole from the start
        reveal = openAndDrawTheReveal();
        assertTrue(inkIn(reveal, nameBox));
    }

    @Test
    public void labelColourAndVisibilityApplyWhenTheScreenCloses() {
        // Opens the label colour picker. idle() lets the dialog show before latestDialog reads it.
        screen.get().findViewById(R.id.choose_label_color_rel).performClick();
        idle();
        int color = 0xFF3366CC;
        TestUtil.pickColor((AlertDialog) latestDialog(), color);
        // Row 0 of the icon layout list is the label visibility toggle, and the asserts expect it
        // off after one click.
        clickRow((ListView) screen.get().findViewById(R.id.folder_icon_layout_list), 0);
        // Both settings are checked only after the screen is paused, stopped and destroyed, so the
        // test needs the screen to have stored them by the time it closes.
        screen.pause().stop().destroy();

        assertEquals(color, saved().openFolderIconSettings.textColor);
        assertFalse(saved().openFolderIconSettings.isTextVisiable);
        folderIcon().performClick();
        GridView content = (GridView) launcher.findViewById(R.id.folder_content);
        // The first item of the opened folder is expected to be a BubbleTextView with an empty
        // label in the picked colour.
        BubbleTextView item = (BubbleTextView) content.getAdapter().getItem(0);
        assertNotNull(item);
        assertEquals(0, item.getText().length());
        assertTrue(item.getCurrentTextColor() == color);
    }
}
