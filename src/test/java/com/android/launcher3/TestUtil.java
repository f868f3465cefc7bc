package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dratetec.nougatlauncher.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the screens as a user would: row taps (the screens act after a delay), dialogs, starts. */
public final class TestUtil {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    public static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Starts the activity that from last started, as the system would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static float wallpaperOffset(Launcher launcher) {
        return launcher.getWallpaperOffset();
    }

    /** Opens the drawer and lays the window out, as drawing it would. */
    public static void layout(Launcher launcher) {
        launcher.showAllApps();
        layout((Activity) launcher);
    }

    /** Lays the screen out, as drawing it would. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Sets the colour picker's alpha, red, green and blue bars to color and presses OK. */
    public static void pickColor(AlertDialog picker, int color) {
        List<SeekBar> bars = new ArrayList<SeekBar>();
        collectSeekBars(picker.getWindow().getDecorView(), bars);
        int[] values = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 4; i++) {
            bars.get(i).setProgress(values[i]);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void collectSeekBars(View v, List<SeekBar> bars) {
        if (v instanceof SeekBar) {
            bars.add((SeekBar) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectSeekBars(g.getChildAt(i), bars);
            }
        }
    }

    /** Runs the main looper until the background work that the screens start is done. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Forgets the activities started so far, so that the next one asked for is the next one. */
    public static void clearStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // drained
        }
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** What the view draws, as a picture of its size. */
    public static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static GridLayout workspace(Launcher launcher) {
        return (GridLayout) launcher.findViewById(R.id.workspace);
    }

    /** The home's icon whose label (its content description) is title. */
    public static BubbleTextView homeIcon(Launcher launcher, String title) {
        GridLayout workspace = workspace(launcher);
        for (int i = 0; i < workspace.getChildCount(); i++) {
            View v = workspace.getChildAt(i);
            if (v instanceof BubbleTextView && title.equals(String.valueOf(v.getContentDescription()))) {
                return (BubbleTextView) v;
            }
        }
        throw new AssertionError(title + " is not on the home");
    }

    /** The apps that the drawer's grid shows. */
    public static List<AppInfo> drawerApps(Launcher launcher) {
        GridView grid = (GridView) launcher.findViewById(R.id.apps_grid);
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            apps.add((AppInfo) grid.getAdapter().getItem(i));
        }
        return apps;
    }
}
