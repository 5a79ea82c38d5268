package com.go.taskmanagerex.plus.appremover.database;
import android.content.*; import android.database.Cursor; import android.net.Uri;
// SKELETON
public class TaskManagerProvider extends ContentProvider {
 public static final Uri USAGE_URI = Uri.parse("content://com.go.taskmanagerex.plus.appremover.provider/app_usage_list");
 public boolean onCreate() { return true; } public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; } public String getType(Uri u) { return null; } public Uri insert(Uri u, ContentValues v) { return null; } public int delete(Uri u, String s, String[] a) { return 0; } public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
