/*
 * Holds one wallpaper's remote URL, its display name and whether a local copy was found.
 * WallpaperFragment fills it from the feed and from its file check, and the fields are also public
 * for direct access.
 */
package com.dratetec.nougatlauncher.theme;

public class WallpaperInfo {
    public String wallpaperUrl;
    public String wallpaperName;
    /**
     * Set from the disk check made when the list was built.
     */
    public boolean wallpaperDownloaded;

    public void setWallpaperUrl(String wallpaperUrl) {
        this.wallpaperUrl = wallpaperUrl;
    }

    public String getWallpaperUrl() {
        return wallpaperUrl;
    }

    public void setWallpaperName(String wallpaperName) {
        this.wallpaperName = wallpaperName;
    }

    public String getWallpaperName() {
        return wallpaperName;
    }

    public void setWallpaperDownloaded(boolean downloaded) {
        this.wallpaperDownloaded = downloaded;
    }

    public boolean getWallpaperDownloaded(){
        return wallpaperDownloaded;
    }

}
