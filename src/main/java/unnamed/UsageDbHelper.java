/*
 * Creates the app_usage_list table, which holds package names and usage times as text, when the
 * database is first created; onUpgrade leaves the schema unchanged.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UsageDbHelper extends SQLiteOpenHelper{

	public UsageDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createStmt = "CREATE TABLE IF NOT EXISTS app_usage_list ( package_name text,usage_time text ) ";

		execSqlInTransaction(db, createStmt);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Runs one statement inside a transaction; on failure the error is printed, and the
	 * transaction ends without being marked successful, so it is rolled back.
	 */
	private void execSqlInTransaction(SQLiteDatabase db, String sql) {
		db.beginTransaction();
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}
