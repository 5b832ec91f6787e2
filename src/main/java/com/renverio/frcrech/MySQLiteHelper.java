/*
 * Creates and versions the single-table database "fcm_messages.db", currently at version 1.
 */
package com.renverio.frcrech;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the received push messages (table tbl_gcm_message) for FcmMessageDataSource.
 * The inherited onOpen does nothing, so FcmMessageDataSource.open() may pass it null.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	public MySQLiteHelper(Context context) {
		super(context, "fcm_messages.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With autoincrement, a deleted message's id is never handed out again; the other four
		// columns are text filled by FcmMessageDataSource.
		db.execSQL("create table tbl_gcm_message (id integer primary key autoincrement, date_time text, message text, title text, sender text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops the table, so every stored message is lost before the empty
		// table is recreated.
		db.execSQL("drop table if exists tbl_gcm_message");
		onCreate(db);
	}
}
