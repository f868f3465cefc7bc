/*
 * Resolves launcher icons for app components. It prefers a custom bitmap stored per component
 * through the CustomIcon content provider, and otherwise falls back to a mipmap resource inside
 * the launcher's own package. The map from flattened component name to resource name is read once
 * from the "theme" table of the local theme.db database and kept in a static list for the life of
 * the process. getFullResIcon turns a resource id into a drawable at the density recorded by init,
 * and substitutes the system default app icon when the id cannot be loaded. The remaining methods
 * write, bulk-insert and wipe custom icons, stored as PNG bytes.
 */
package com.android.launcher3.theme;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.android.launcher3.LauncherSettings;
import com.android.launcher3.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ThemeHelper {
    
    /**
     * Filled by the first queryThemeCacheResource call and never reloaded afterwards; an empty
     * list from a failed database open is cached the same way.
     */
    private static ArrayList<ThemeAdapterInfo> themeResourceContent;
    /**
     * Launcher large-icon density from ActivityManager; it stays 0 until init runs.
     */
    private static int mIconDpi;
    public static final String ACTION_THEME_CHANGED = "com.dratetec.nougatlauncher.ACTION_THEME_CHANGED";

    /**
     * Records the density that getFullResIcon asks for, so it should run before any icon is
     * loaded.
     */
    public static void init(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        mIconDpi = activityManager.getLauncherLargeIconDensity();
    }
    
    /**
     * Combines the cached name lookup with the three-argument overload, so a custom icon still
     * wins even when the component has no theme entry.
     */
    public static Bitmap loadThemeIcon(Context context, ComponentName componentName) {
        String resourceName = queryThemeCacheResource(context, componentName);
        Bitmap userIcon = loadThemeIcon(context, componentName, resourceName);
        return userIcon;
    }

    /**
     * Same lookup as loadThemeIcon but skips the custom-icon table, returning the theme's own icon
     * even after the user replaced it.
     */
    public static Bitmap loadThemeDefaultIcon(Context context, ComponentName componentName) {
        String resourceName = queryThemeCacheResource(context, componentName);
        Bitmap userIcon = loadThemeDefaultIcon(context, componentName, resourceName);
        return userIcon;
    }

    /**
     * Returns null when the component has no resource name, when getIdentifier finds no such
     * mipmap (it returns 0), or when any step throws; errors are only logged.
     */
    public static Bitmap loadThemeDefaultIcon(Context context, ComponentName componentName, String resourceName) {
        PackageManager pm = context.getPackageManager();
        Resources res = null;
        String resultResourceName = resourceName;
        int iconId = 0;
        Bitmap userIcon = null;
        Drawable d0 = null;
        try {
            res = pm.getResourcesForApplication("com.dratetec.nougatlauncher");
            if (res != null && resultResourceName != null) {
                iconId = res.getIdentifier(resultResourceName, "mipmap", "com.dratetec.nougatlauncher");
                if (iconId != 0) {
                    d0 = getFullResIcon(res, iconId);
                    userIcon = Utilities.createIconBitmap(d0, context);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userIcon;
    }

    public static Bitmap loadThemeIcon(Context context, ComponentName componentName, String resourceName) {
        
        PackageManager pm = context.getPackageManager();
        Resources res = null;
        String resultResourceName = resourceName;
        int iconId = 0;
        // A stored custom icon takes priority; the theme resource is looked up only when none
        // exists.
        Bitmap userIcon = getCustomIcon(context, componentName);
        if (userIcon == null) {
            try {
                res = pm.getResourcesForApplication("com.dratetec.nougatlauncher");
                if (res != null && resultResourceName != null) {
                    iconId = res.getIdentifier(resultResourceName, "mipmap", "com.dratetec.nougatlauncher");
                    if (iconId != 0) {
                        userIcon = Utilities.createIconBitmap(getFullResIcon(res, iconId), context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userIcon;

    }

    /**
     * On API 15 and later the drawable is fetched for the stored density; older releases use the
     * plain lookup. A NotFoundException or a null result falls back to the system default app
     * icon.
     */
    public static Drawable getFullResIcon(Resources resources, int iconId) {
        Drawable d0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                d0 = resources.getDrawableForDensity(iconId, mIconDpi);
            } else {
                d0 = resources.getDrawable(iconId);
            }
        } catch (Resources.NotFoundException e) {
            d0 = null;
        }

        return (d0 != null) ? d0 : getFullResDefaultActivityIcon();
    }

    /**
     * The system default icon is a mipmap from Honeycomb on and a drawable before it, hence the
     * version check.
     */
    public static Drawable getFullResDefaultActivityIcon() {
        return getFullResIcon(Resources.getSystem(),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB? android.R.mipmap.sym_def_app_icon : android.R.drawable.sym_def_app_icon);
    }

    /**
     * Linear scan comparing against ComponentName.flattenToString, so stored names must match that
     * package/class form exactly after trimming. With duplicate rows the first wins, and a miss
     * returns null.
     */
    public static String queryThemeCacheResource(Context context, ComponentName componentName) {
        String resName = null;
        if (themeResourceContent == null) {
            themeResourceContent = queryThemeResource(context);
        }
        ArrayList<ThemeAdapterInfo> cacheTheme = themeResourceContent;
        String cn = componentName.flattenToString();
        int count = cacheTheme.size();
        ThemeAdapterInfo info;
        for (int i = 0; i < count; i++) {
            info = cacheTheme.get(i);
            if (cn.equals(info.cnName)) {
                resName = info.resName;
                break;
            }
        }
        return resName;
    }

    /**
     * Reads every row of the theme table into ThemeAdapterInfo records. openOrCreateDatabase
     * creates an empty file if none exists, and any failure to open yields an empty list.
     */
    private static ArrayList<ThemeAdapterInfo> queryThemeResource(Context context) {
        ArrayList<ThemeAdapterInfo> cnToResNameMap = new ArrayList<ThemeAdapterInfo>();
        SQLiteDatabase themeSqlite = null;
        String path = context.getDatabasePath("theme.db").getPath();
        try {
            themeSqlite = SQLiteDatabase.openOrCreateDatabase(path, null); 
        } catch (Exception e) {
            e.printStackTrace();
            return cnToResNameMap;
        }

        String sql = "theme";

        Cursor cursor = themeSqlite.query(sql, new String[] {
            "componentName", "resourcesName", "brand", "model"
        }, null, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int comIndex = cursor.getColumnIndex("componentName");
                    int resIndex = cursor.getColumnIndex("resourcesName");
                    int brandIndex = cursor.getColumnIndex("brand");
                    int moedlIndex = cursor.getColumnIndex("model");

                    String cn = cursor.getString(comIndex);
                    if (cn != null) {
                        cn = cn.trim();
                    }

                    String resName = cursor.getString(resIndex);
                    if (resName != null) {
                        resName = resName.trim();
                    }

                    String brand = cursor.getString(brandIndex);
                    String model = cursor.getString(moedlIndex);
                    // Only the component name is required; a null resource name is kept and later
                    // makes both icon loaders return null for that component.
                    if(cn != null) {
                        ThemeAdapterInfo info = new ThemeAdapterInfo();
                        info.resName = resName;
                        info.cnName = cn;
                        info.brand = brand;
                        info.model = model;
                        cnToResNameMap.add(info);
                    }
               }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases cursor and database even when a row throws; rows
                // read before the exception stay in the list.
                cursor.close();
                themeSqlite.close();
            }
        }
        return cnToResNameMap;

    }

    public static class ThemeAdapterInfo {
        public String resName;
        public String cnName;
        public String brand;
        public String model; 
    }

    // custom theme
    public static void removeAllCustomIcons(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // The selection matches every row whose _id is not -1.
        resolver.delete(LauncherSettings.CustomIcon.CONTENT_URI, "_id != -1", null);
    }

    /**
     * Decodes the first stored row's icon blob and resizes it through Utilities.createIconBitmap.
     * Returns null when the cursor is null, no row exists, or decoding throws, for example on a
     * null blob.
     */
    public static Bitmap getCustomIcon(Context context, ComponentName cn) {
        String componentName = cn.flattenToString();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(LauncherSettings.CustomIcon.CONTENT_URI, null, "componentName=?", 
                new String[] {
                    componentName
                }, null);
        if(cursor != null) {
            try {
                int icon = cursor.getColumnIndex("icon");
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(icon);
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        return Utilities.createIconBitmap(bitmap, context);
                    } catch(Exception e) {
                        return null;
                    }
                } 
                
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    public static void addOrUpdataCustomIcon(Context context, ComponentName cn, Bitmap icon) {
        String componentName = cn.flattenToString();
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("componentName", componentName);
        values.put("icon", bitmapToBytes(icon));
        int updateCounts = resolver.update(LauncherSettings.CustomIcon.CONTENT_URI, values, "componentName=?", new String[] {
            componentName
        });

        // Update first and insert only when no row matched, so an existing component's icon is
        // replaced rather than added twice.
        if (updateCounts < 1) {
            resolver.insert(LauncherSettings.CustomIcon.CONTENT_URI, values);
        }
    }

    /**
     * Inserts rows directly, without the update-first check that addOrUpdataCustomIcon performs.
     */
    public static void addCustomIcons(Context context, ContentValues[] values) {
        ContentResolver resolver = context.getContentResolver();
        resolver.bulkInsert(LauncherSettings.CustomIcon.CONTENT_URI, values);
    }

    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] datas = null;
        try {
            // PNG is lossless, so the quality argument has no effect; these bytes are what
            // getCustomIcon later decodes.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            datas = baos.toByteArray();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return datas;
    }
}
