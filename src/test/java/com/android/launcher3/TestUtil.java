package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
    public static void pickColor(android.app.AlertDialog picker, int color) {
        java.util.List<android.widget.SeekBar> bars = new java.util.ArrayList<android.widget.SeekBar>();
        collectSeekBars(picker.getWindow().getDecorView(), bars);
        int[] values = {android.graphics.Color.alpha(color), android.graphics.Color.red(color),
                android.graphics.Color.green(color), android.graphics.Color.blue(color)};
        for (int i = 0; i < 4; i++) {
            bars.get(i).setProgress(values[i]);
        }
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void collectSeekBars(View v, java.util.List<android.widget.SeekBar> bars) {
        if (v instanceof android.widget.SeekBar) {
            bars.add((android.widget.SeekBar) v);
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectSeekBars(g.getChildAt(i), bars);
            }
        }
    }

    /** Runs the main looper until the background work that the screens start is done. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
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
}
