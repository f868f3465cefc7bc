package android.app.wallpaper;

/**
 * Test support: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in method
 * signatures, and android-all 15 lacks it, so WallpaperManager could not initialise at SDK 35.
 * This empty class lets those signatures resolve; nothing calls it.
 */
public final class WallpaperDescription {
}
