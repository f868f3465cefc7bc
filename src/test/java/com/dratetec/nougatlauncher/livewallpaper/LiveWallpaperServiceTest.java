/*
 * Robolectric tests of the live wallpaper service. They run under legacy graphics so drawn
 * canvases and decoded bitmaps carry text descriptions that can be compared. One test resolves the
 * service through the wallpaper service action and checks its permission and the WallpaperInfo
 * built from it. The other test creates two engines in turn. It checks a counter in shared
 * preferences, what each engine does with the wallpaper image, and that destroying an engine
 * leaves the counter at 0.
 */
package com.dratetec.nougatlauncher.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dratetec.nougatlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Legacy graphics: the canvas of a surface keeps a record of what was drawn on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LiveWallpaperServiceTest {

    /** Runs an engine as the system does: created, given a surface it may draw on, surface created and changed. */
    private static WallpaperService.Engine runEngine(LiveWallpaperService service) {
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        // Sets the framework engine's private flag through reflection, since nothing else here
        // grants the engine leave to draw.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        return engine;
    }

    @Test
    public void theSystemFindsTheServiceWithItsDescriptor() throws Exception {
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, PackageManager.GET_META_DATA);
        assertEquals(android.Manifest.permission.BIND_WALLPAPER, info.serviceInfo.permission);
        // The resolve info is fetched with GET_META_DATA because the WallpaperInfo constructor
        // reads the wallpaper descriptor from the service's metadata.
        assertEquals(LiveWallpaperService.class.getName(), new WallpaperInfo(RuntimeEnvironment.getApplication(), info).getServiceName());
    }

    @Test
    public void oddEnginesDrawTheImageAndEvenOnesSetItAsTheWallpaper() {
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        SharedPreferences counts = RuntimeEnvironment.getApplication().getSharedPreferences("create_engine", 0);
        WallpaperManager wm = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // The decoded image's description is the string both checks look for: inside the first
        // engine's canvas record, and equal to the bitmap the second engine sets.
        String image = shadowOf(BitmapFactory.decodeResource(service.getResources(), R.mipmap.wallpaper)).getDescription();

        // First engine: counter 1, no system wallpaper set, and the image recorded on its
        // surface's canvas.
        WallpaperService.Engine first = runEngine(service);
        assertEquals(1, counts.getInt("create_engine", 0));
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        Surface surface = first.getSurfaceHolder().getSurface();
        // Locking the surface's canvas gives the canvas the engine drew on, so its description
        // lists what was drawn.
        Canvas drawn = surface.lockCanvas(null);
        assertTrue(shadowOf(drawn).getDescription(), shadowOf(drawn).getDescription().contains(image));
        surface.unlockCanvasAndPost(drawn);

        // Second engine: counter 2, and the image set as the system wallpaper.
        WallpaperService.Engine second = runEngine(service);
        assertEquals(2, counts.getInt("create_engine", 0));
        Bitmap set = shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(image, shadowOf(set).getDescription());

        // Destroying the engine is expected to store 0. The default of -1 means a 0 reading must
        // come from a stored value.
        second.onDestroy();
        assertEquals(0, counts.getInt("create_engine", -1));
    }
}
