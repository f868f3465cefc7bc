/*
 * Serves two SQLite tables from launcher.db, picking the table from the first path segment of each
 * URI. Observers of that URI are notified after every insert, delete and update. The database and
 * its tables are created lazily on the first read or write. createThemeDatabase builds a separate
 * theme.db from a string resource and leaves its brand and model columns empty.
 */
package com.android.launcher3;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dratetec.nougatlauncher.R;

/**
 * The launcher's provider (authority ProviderConfig.AUTHORITY): the favorites table of the home's
 * items and the customIcon table of icons chosen per component. createThemeDatabase writes
 * theme.db, the table of built-in theme icons that ThemeHelper reads.
 */
public class LauncherProvider extends ContentProvider {

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new SQLiteOpenHelper(getContext(), "launcher.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                        + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER,"
                        + " itemType INTEGER, iconResource TEXT, icon BLOB)");
                db.execSQL("CREATE TABLE customIcon (_id INTEGER PRIMARY KEY, componentName TEXT, icon BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Writes theme.db from the array theme_icons ("componentName|resourcesName") once. */
    static void createThemeDatabase(Context context) {
        // SQLiteOpenHelper runs onCreate only when theme.db does not exist yet, so the rows are
        // inserted on the first call and later calls just open and close the file.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "theme.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE theme (componentName TEXT, resourcesName TEXT, brand TEXT, model TEXT)");
                for (String row : context.getResources().getStringArray(R.array.theme_icons)) {
                    // The separator is escaped because split takes a regex in which a bare | means
                    // alternation; a row without a separator would throw at parts[1].
                    String[] parts = row.split("\\|");
                    ContentValues values = new ContentValues();
                    values.put("componentName", parts[0]);
                    values.put("resourcesName", parts[1]);
                    db.insert("theme", null, values);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening for write is what triggers onCreate; the handle is closed at once since only the
        // file's contents are needed.
        helper.getWritableDatabase().close();
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return mOpenHelper.getReadableDatabase().query(table(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insert(table(uri), null, values);
        notifyChange(uri);
        // SQLiteDatabase.insert returns -1 on failure, which gives null; otherwise the new row id
        // is appended, so id 12 on .../favorites yields .../favorites/12. Observers are notified
        // in both cases.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }
}
