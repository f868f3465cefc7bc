/*
 * Holds helpers that other tests reuse and one test that boots the home screen. installApp
 * registers a labelled activity with a MAIN/LAUNCHER filter in Robolectric's package manager.
 * writePng draws an activity's decor view and saves it as a PNG under target. The start test calls
 * these in order: it starts the shop server, installs the apps, resolves HOME, launches the home
 * and takes the picture.
 */
package com.dratetec.nougatlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.android.launcher3.TestUtil;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): does the host's part under Robolectric. It starts the local theme
 * shop server, installs a few launchable apps, as a phone has, starts the home by the manifest's
 * HOME intent and writes a picture of the screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {

    /**
     * addActivityIfNotPresent keeps any existing entry for the component. The label goes on both
     * the activity and its application so either lookup shows it.
     */
    public static void installApp(String pkg, String cls, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cn = new ComponentName(pkg, cls);
        ActivityInfo ai = pm.addActivityIfNotPresent(cn);
        ai.nonLocalizedLabel = label;
        ai.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
    }

    /**
     * Writes under target relative to the working directory, so that folder must exist. PNG is
     * lossless, so the quality value of 100 has no effect.
     */
    public static void writePng(Activity activity, String name) throws Exception {
        Bitmap bitmap = TestUtil.drawn(activity.getWindow().getDecorView());
        File out = new File("target", name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Wrote " + out.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        ShopTestServer.start();
        installApp("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
        installApp("com.android.camera2", "com.android.camera.CameraLauncher", "Camera");
        installApp("com.example.notes", "com.example.notes.NotesActivity", "Notes");
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Resolves whatever activity the manifest declares for HOME and builds that class by name,
        // so the test follows the manifest rather than naming a launcher class.
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        // Making the intent explicit gives the built activity the component that resolution chose.
        home.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        Activity launcher = Robolectric.buildActivity(
                Class.forName(ri.activityInfo.name).asSubclass(Activity.class), home).setup().get();
        writePng(launcher, "home.png");
    }
}
