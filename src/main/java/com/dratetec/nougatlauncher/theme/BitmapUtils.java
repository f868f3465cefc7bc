package com.dratetec.nougatlauncher.theme;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

/**
 * The shop's address and network check, and the folder of downloaded wallpapers.
 */
public class BitmapUtils {

    public static final String WALLPAPER_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/NougatLauncher/wallpaper";

    /** The shop's default address, which the setting SHOP_SERVER_KEY (prefs "theme_shop") replaces. */
    static final String SHOP_URL = "https://resources.example";
    public static final String SHOP_SERVER_KEY = "server_url";

    /** url, on the shop server that the setting names, if one is set. */
    static String shopUrl(Context context, String url) {
        String server = context.getSharedPreferences("theme_shop", Context.MODE_PRIVATE)
                .getString(SHOP_SERVER_KEY, null);
        return server == null ? url : url.replace(SHOP_URL, server);
    }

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
