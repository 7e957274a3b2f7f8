/*
 * Creates and opens a local SQLite database holding one table of rows with an autoincrement id, a
 * qrcode, a name and a code. The column names are public constants so that query code elsewhere
 * can use them.
 */
package com.caldebex.gplx.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	// database
	public static final String DATABASE_NAME = "BHYT.db";

	public static final String CPK_TABLE_NAME = "BHYT";
	public static final String CPK_COLUMN_CODE = "code";
	public static final String CPK_COLUMN_ID = "id";
	public static final String CPK_COLUMN_QRCODE = "qrcode";
	public static final String CPK_COLUMN_NAME = "name";

	public DBHelper(Context context) {
		// The schema version is 1; raising it makes SQLiteOpenHelper call onUpgrade on existing
		// installs.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + CPK_TABLE_NAME + " ("
				+ CPK_COLUMN_ID
				+ " integer primary key AUTOINCREMENT, "
				+ CPK_COLUMN_QRCODE + " text," + CPK_COLUMN_NAME + " text,"
				+ CPK_COLUMN_CODE + " text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// Upgrading drops the table and recreates it empty, so every stored row is lost.
		db.execSQL("DROP TABLE IF EXISTS " + CPK_TABLE_NAME);
		onCreate(db);
	}

}
