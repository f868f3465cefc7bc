package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void toAllAppsIntentOpensTheDrawer() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(Launcher.EXTRA_TO_ALL_APPS, true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, intent).setup().get();
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.getSlidingUpPanel().getVisibility());
    }
}
