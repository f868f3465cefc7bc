/*
 * Registers a fake icon pack in Robolectric's package manager so code that looks for packs can
 * find it and load its resources. install() adds an activity under the pack's package labelled
 * NAME, gives it an intent filter for the themes action, and maps the package to a Resources
 * object built over an APK on disk. ThemeIconsTest calls it before it opens the launcher.
 */
package com.dratetec.iconpack.my;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/**
 * Installs the tests' icon pack (src/test/iconpack, built by build/aapt.sh into target/iconpack.apk)
 * in Robolectric's package manager: an activity answering org.adw.launcher.THEMES, and its resources.
 */
public final class TestIconPack {

    public static final String PACKAGE = "com.example.iconpack";
    public static final String NAME = "Test Icons";

    public static void install() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName cn = new ComponentName(PACKAGE, PACKAGE + ".Themes");
        ActivityInfo ai = pm.addActivityIfNotPresent(cn);
        ai.nonLocalizedLabel = NAME;
        ai.applicationInfo.nonLocalizedLabel = NAME;
        pm.addIntentFilterForActivity(cn, new IntentFilter("org.adw.launcher.THEMES"));
        // The constructor and addAssetPath are reached through reflection. The APK path is
        // resolved against the working directory, so the tests must run where target/iconpack.apk
        // can be found.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class)
                .invoke(assets, new File("target/iconpack.apk").getAbsolutePath());
        // Putting the Resources in ShadowPackageManager's static map means a lookup of the pack's
        // resources by package name gets this object, built with the app's display metrics and
        // configuration.
        ShadowPackageManager.resources.put(PACKAGE, new Resources(assets,
                context.getResources().getDisplayMetrics(), context.getResources().getConfiguration()));
    }
}
