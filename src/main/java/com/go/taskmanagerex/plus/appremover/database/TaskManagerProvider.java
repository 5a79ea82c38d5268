/*
 * Exposes one SQLite table, app_usage_list in app_usage.db, through a ContentProvider. Query,
 * insert and delete ignore the Uri's path and go straight to that table with the caller's
 * selection; update and getType return 0 and null.
 */
package com.go.taskmanagerex.plus.appremover.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import unnamed.UsageDbHelper;

/**
 * The usage rows (package_name, usage_time) that UsageDatabase writes and AppPackageUtils reads.
 */
public class TaskManagerProvider extends ContentProvider {
    public static final Uri USAGE_URI = Uri.parse("content://com.go.taskmanagerex.plus.appremover.provider/app_usage_list");

    private UsageDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new UsageDbHelper(getContext(), "app_usage.db", null, 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The Uri is not checked, so any path under the authority reads the same table; no
        // grouping or having is applied.
        return dbHelper.getReadableDatabase().query("app_usage_list", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = dbHelper.getWritableDatabase().insert("app_usage_list", null, values);
        // The new row id is appended to the caller's Uri; for example, row 7 gives
        // .../app_usage_list/7.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete("app_usage_list", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Rows are not changed here; callers get 0 rows updated.
        return 0;
    }
}
