/*
 * Wraps the tbl_gcm_message SQLite table of stored push messages. open must be called before
 * anything else, because every other method uses the database it gets from MySQLiteHelper. Rows
 * are saved as plain strings. They are read back newest id first as FcmMessage objects, and
 * removed one at a time, all at once or by date.
 */
package com.renverio.frcrech;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

 public class FcmMessageDataSource {
	
	
	 private static final String tag = "FcmMessageDataSource";
	 private MySQLiteHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * The order must match the indexes read in cursorToGcmMessage; change both together.
	 */
	private String[] allColumns = { "id", "date_time", "message", "title", "sender"};

	public FcmMessageDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		dbHelper.onOpen(database);
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void save(String time, String message, String sender, String title) {
		Log.e("GCMDATA SOURCE", "in save()");
		ContentValues values = new ContentValues();
		values.put("date_time", time);		
		values.put("message", message);
		values.put("sender", sender);
		values.put("title", title);
		database.insert("tbl_gcm_message", null, values);
	}

	public void deleteall() {		
		database.delete("tbl_gcm_message", null, null);
	}
	
	public void delete(String beforeDate) {
		Log.i(tag, "delete:beforeDate:"+beforeDate);
		// Compares through SQLite datetime(), so a row whose stored date that function can't parse
		// gives NULL and is never deleted here.
		database.delete("tbl_gcm_message",  " datetime(date_time) < ?", new String[]{String.valueOf(beforeDate)});
	}
	
	public void deletemsg(int id) {
		Log.i(tag, "delete:message:" + id);
		database.delete("tbl_gcm_message", "id=" + id, null);
	}

	public List<FcmMessage> get(String limit) {
		List<FcmMessage> FcmMessages = new ArrayList<FcmMessage>();

		// limit is passed through as the SQL LIMIT text; sorting by id descending puts the latest
		// inserts first.
		Cursor cursor = database.query("tbl_gcm_message", allColumns, null, null, null, null, "id DESC", limit);

		// On an empty result the cursor is already past the end, so the loop is skipped and an
		// empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			FcmMessage GcmMessage = cursorToGcmMessage(cursor);
			FcmMessages.add(GcmMessage);
			cursor.moveToNext();
		}
		cursor.close();
		return FcmMessages;
	}

	private FcmMessage cursorToGcmMessage(Cursor cursor) {
		FcmMessage FcmMessage = new FcmMessage();
		FcmMessage.setId(cursor.getInt(0));
		FcmMessage.setDateTime(cursor.getString(1));
		FcmMessage.setMessage(cursor.getString(2));
		FcmMessage.setTitle(cursor.getString(3));
		FcmMessage.setSender(cursor.getString(4));
		return FcmMessage;
	}

	
}
