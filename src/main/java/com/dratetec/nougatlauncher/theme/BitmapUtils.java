package com.dratetec.nougatlauncher.theme;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

/**
 * The shop's network check and the folder of downloaded wallpapers.
 */
public class BitmapUtils {

    public static final String WALLPAPER_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/NougatLauncher/wallpaper";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public static boolean isWallpaperExists(String fileName) {
        File file = new File(WALLPAPER_PATH + "/" + fileName);
        return file.exists() && file.length() > 0;
    }
}
