package com.dratetec.nougatlauncher.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    /** Runs an engine as the system does: created, surface created, surface changed. */
    private static WallpaperService.Engine runEngine(LiveWallpaperService service) {
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        return engine;
    }

    @Test
    public void oddEnginesDrawTheImageAndEvenOnesSetItAsTheWallpaper() {
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        SharedPreferences counts = RuntimeEnvironment.getApplication().getSharedPreferences("create_engine", 0);
        WallpaperManager wm = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());

        runEngine(service);
        assertEquals(1, counts.getInt("create_engine", 0));
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));

        WallpaperService.Engine second = runEngine(service);
        assertEquals(2, counts.getInt("create_engine", 0));
        Bitmap set = shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap image = android.graphics.BitmapFactory.decodeResource(service.getResources(),
                com.dratetec.nougatlauncher.R.mipmap.wallpaper);
        assertEquals(image.getWidth(), set.getWidth());
        assertEquals(image.getPixel(45, 80), set.getPixel(45, 80));

        second.onDestroy();
        assertEquals(0, counts.getInt("create_engine", -1));
    }
}
