/*
 * Maps launcher components to theme resource keys using rows from the theme table of the app's
 * theme.db, loaded into a static list on the first query and kept for the life of the process.
 * Lookups scan that list linearly, by component to get a key, or by key to get every component
 * sharing it. getAviableComponentName combines both with the device brand and model to choose
 * which installed activity represents a themed icon, and isSystemApp checks a component's key
 * against a fixed list.
 */
package com.android.launcher3.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class ThemeAdaptionHelp {
    /**
     * Keys counted as system app icons; the capacity of 20 is only a sizing hint, and the list
     * holds 28 keys.
     */
    private static ArrayList<String> SYSTEMAPPRESOURCES;
    /**
     * Null until the first lookup loads it; nothing here clears or reloads it, so later changes to
     * theme.db are not seen.
     */
    private static ArrayList<ThemeAdapterInfo> themeResourceContent;
    private static final String TAG = "ThemeAdaptionHelp";
    public static String BRAND ;
    public static String MODEL ;
    static {
        SYSTEMAPPRESOURCES = new ArrayList<String>(20);
        SYSTEMAPPRESOURCES.add("browser_theme");
        SYSTEMAPPRESOURCES.add("calculator_theme");
        SYSTEMAPPRESOURCES.add("calendar_theme");
        SYSTEMAPPRESOURCES.add("camera_theme");
        SYSTEMAPPRESOURCES.add("contacts_theme");
        SYSTEMAPPRESOURCES.add("deskclock_theme");
        SYSTEMAPPRESOURCES.add("dial_theme");
        SYSTEMAPPRESOURCES.add("download_theme");
        SYSTEMAPPRESOURCES.add("email_theme");
        SYSTEMAPPRESOURCES.add("gallery_theme");
        SYSTEMAPPRESOURCES.add("gmail_theme");
        SYSTEMAPPRESOURCES.add("google+_theme");
        SYSTEMAPPRESOURCES.add("google_theme");
        SYSTEMAPPRESOURCES.add("googledestination_theme");
        SYSTEMAPPRESOURCES.add("googlelatitude_theme");
        SYSTEMAPPRESOURCES.add("googlemaps_theme");
        SYSTEMAPPRESOURCES.add("googleplay_theme");
        SYSTEMAPPRESOURCES.add("googlesettings_theme");
        SYSTEMAPPRESOURCES.add("googlevoicesearch_theme");
        SYSTEMAPPRESOURCES.add("gtalk_theme");
        SYSTEMAPPRESOURCES.add("mms_theme");
        SYSTEMAPPRESOURCES.add("music_theme");
        SYSTEMAPPRESOURCES.add("quicksearch_theme");
        SYSTEMAPPRESOURCES.add("settings_theme");
        SYSTEMAPPRESOURCES.add("soundrecorder_theme");
        SYSTEMAPPRESOURCES.add("rockecplorer_theme");
        SYSTEMAPPRESOURCES.add("rockvideo_theme");
        SYSTEMAPPRESOURCES.add("video_theme");
        BRAND = Build.BRAND;
        MODEL = Build.MODEL;
    }

    public static boolean isSystemApp(Context context, ComponentName componentName){
        String res = queryThemeCacheResource(context, componentName);
        // A component with no row, or whose row has a null key, counts as not a system app.
        return res == null ? false :SYSTEMAPPRESOURCES.contains(res);
    }

    /**
     * Returns a new list on each call, so callers may change it without touching the cache, though
     * the ThemeAdapterInfo objects in it are shared. resourceName must be non-null, since equals
     * is called on it.
     */
    public static ArrayList<ThemeAdapterInfo> getAdapterComponent(Context context, String resourceName){
        if(themeResourceContent == null){
            themeResourceContent = queryThemeResource(context);
        }
        ArrayList<ThemeAdapterInfo> cacheTheme = themeResourceContent;
        ArrayList<ThemeAdapterInfo> cns = new ArrayList<ThemeAdapterInfo>();

        int size = cacheTheme.size();
        for(int i = 0; i < size; i++){
            ThemeAdapterInfo info = cacheTheme.get(i);
            if(resourceName.equals(info.resName)){
                cns.add(info);
            }
        }

        return cns;
    }

    public static ArrayList<ComponentName> queryThemeCacheComponent(Context context, String resourceName){
        if(themeResourceContent == null){
            themeResourceContent = queryThemeResource(context);
        }
        ArrayList<ThemeAdapterInfo> cacheTheme = themeResourceContent;
        ArrayList<ComponentName> cns = new ArrayList<ComponentName>();

        int size = cacheTheme.size();
        for(int i = 0; i < size; i++){
            ThemeAdapterInfo info = cacheTheme.get(i);
            if(resourceName.equals(info.resName)){
                // cnName must be in package/class form, as in stringToCompontent below.
                String[] names = info.cnName.split("/");
                cns.add(new ComponentName(names[0], names[1]));
            }
        }

        return cns;

    }

    public static String queryThemeCacheResource(Context context, ComponentName componentName){
        if(themeResourceContent == null){
            themeResourceContent = queryThemeResource(context);
        }
        ArrayList<ThemeAdapterInfo> cacheTheme = themeResourceContent;
        // flattenToString yields package/class, the form stored in componentName, and rows were
        // trimmed on load so stray spaces do not break the match. If a component appears more than
        // once, the first row wins.
        String key = componentName.flattenToString();
        int size = cacheTheme.size();
        for(int i = 0; i < size; i++){
            ThemeAdapterInfo info = cacheTheme.get(i);
            if(key.equals(info.cnName)){
                return info.resName;
            }
        }

        return null;
    }

    public static ArrayList<ThemeAdapterInfo> queryThemeContent(Context context){
        if(themeResourceContent == null){
            themeResourceContent = queryThemeResource(context);
        }
        // Returns the cached list itself, so any change by the caller alters what every other
        // lookup sees.
        return themeResourceContent;
    }



    private static ArrayList<ThemeAdapterInfo> queryThemeResource(Context context) {
        ArrayList<ThemeAdapterInfo> cnToResNameMap = new ArrayList<ThemeAdapterInfo>();

        // Points at theme.db in the databases folder of this app's package; openOrCreateDatabase
        // creates an empty file there if none exists.
        String themePath = context.getDatabasePath("theme.db").getPath();
        SQLiteDatabase themeDb=SQLiteDatabase.openOrCreateDatabase(themePath, null);
        /*查询表中内容*/
        Cursor cursor = themeDb.query("theme", new String[]{"componentName", "resourcesName","brand","model"}, null, null, null, null, null);

        // 判断是否为null
        if (null != cursor) {
            try {
                // 循环遍历
                while (cursor.moveToNext()) {
                    int comIndex = cursor.getColumnIndex("componentName");
                    int resIndex = cursor.getColumnIndex("resourcesName");
                    int brandIndex = cursor.getColumnIndex("brand");
                    int modelIndex = cursor.getColumnIndex("model");
                    String cn;
                    if(cursor.getString(comIndex) != null){
                        cn = cursor.getString(comIndex).trim();
                    } else{
                        cn = null;
                    }

                    String resourceName;
                    if(cursor.getString(resIndex) != null){
                        resourceName = cursor.getString(resIndex).trim();
                    }else{
                        resourceName = null;
                    }

                    // brand and model are kept untrimmed and may be null; a null brand marks a row
                    // as a fallback for any device in getAviableComponentName.
                    String brand = cursor.getString(brandIndex);
                    String model = cursor.getString(modelIndex);

                    // Rows without a componentName are skipped, so every cached entry has a
                    // non-null cnName, while resName may still be null.
                    if (cn != null) {
                        ThemeAdapterInfo info = new ThemeAdapterInfo();
                        info.resName = resourceName;
                        info.cnName = cn;
                        info.brand = brand;
                        info.model = model;
                        cnToResNameMap.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 关闭游标和数据库
                cursor.close();
                themeDb.close();
            }
        }
        return cnToResNameMap;
    }

    /**
     * Chooses the activity to use for cn. When cn has no resource key it is returned only if it
     * exists. Otherwise the rows sharing its key are tried, first those whose brand equals the
     * device brand, then those with a null brand.
     */
    public static ComponentName getAviableComponentName(Context context, ComponentName cn, PackageManager packageManager){
        ComponentName comn = null;
        String resName = queryThemeCacheResource(context, cn);
        if(resName != null){
            ArrayList<ThemeAdapterInfo> infos = getAdapterComponent(context, resName);
            int size = infos.size();
            String brand = BRAND;
            String model = MODEL;
            // A row matching both brand and model ends the pass at once, without an existence
            // check. A brand-only match is kept if it exists; a later brand match that is missing
            // leaves the last one that exists in place.
            for(int i = 0; i < size; i++){
                ThemeAdapterInfo info = infos.get(i);
                if(TextUtils.equals(brand, info.brand)){
                    Log.e(TAG, "i:" + i + ", cn:" + info.cnName + ",breand:" + info.brand);
                    ComponentName kept = comn;
                    comn = stringToCompontent(info.cnName);
                    if(TextUtils.equals(model, info.model)){
                        break;
                    }

                    if(!isComponentExist(packageManager, comn)){
                        Log.e(TAG, "cn is nor exits :" + comn.flattenToString());
                        comn = kept;
                    }
                }
            }

            if(comn == null){
                // The first null-brand row whose activity exists is taken; comn stays null when
                // none exists.
                for(int i = 0; i < size; i++){
                    ThemeAdapterInfo info = infos.get(i);
                    if(info.brand == null){
                        ComponentName candidate = stringToCompontent(info.cnName);
                        if(isComponentExist(packageManager, candidate)){
                            comn = candidate;
                            break;
                        }
                    }
                }
            }

        }else{
            if(isComponentExist(packageManager, cn)){
                comn = cn;
            }
        }

        return comn;
    }

    /**
     * Splits on every slash and uses only the first two parts; a string without a slash throws
     * ArrayIndexOutOfBoundsException, and a null string a NullPointerException.
     */
    public static ComponentName stringToCompontent(String compontentString){
        String[] names = compontentString.split("/");
        return new ComponentName(names[0], names[1]);
    }

    /**
     * The answer rests on getActivityInfo, which throws NameNotFoundException for an unknown
     * activity; the resolveActivity result is discarded and does not change it. A null component
     * counts as missing.
     */
    public static boolean  isComponentExist(PackageManager packageManager, ComponentName cn){
        boolean exits = false;
        if(cn != null){
            try {
                packageManager.getActivityInfo(cn, 0);
                Intent intent = new Intent();
                intent.setComponent(cn);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                packageManager.resolveActivity(intent, 0);
                exits = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return exits;
    }

    public static class ThemeAdapterInfo{
        public String resName;
        public String cnName;
        public String brand;
        public String model;


    }
}
