package com.cyrovan.quname.database;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrovan.quname.member.DesBase64;

import java.util.ArrayList;

/**
 * The name database that DataManage.unZip writes, shared by the whole app. It opens on first use
 * and again whenever it was closed (SQLite itself notices when unZip writes the file anew). Every
 * call is synchronized, so the UI thread and the worker threads may use it at once; a cursor comes
 * back already filled.
 */
public class DataBase {
	private static final String DB_FILE = "/data/data/com.cyrovan.quname/databases/namedb.db";
	private static DataBase instance;
	private SQLiteDatabase db;

	private DataBase() {
	}

	public static synchronized DataBase getInstance() {
		if (instance == null)
			instance = new DataBase();
		return instance;
	}

	private SQLiteDatabase open() {
		if (db == null || !db.isOpen())
			db = SQLiteDatabase.openDatabase(DB_FILE, null, SQLiteDatabase.OPEN_READWRITE);
		return db;
	}

	private synchronized Cursor query(String sql, String[] args) {
		Cursor c = null;
		try {
			c = open().rawQuery(sql, args);
			c.getCount();
			return c;
		} catch (Exception e) {
			if (c != null)
				c.close();
			return new MatrixCursor(new String[0]);
		}
	}

	/** The rows of sql; an empty cursor when it fails, never null. */
	public Cursor execQuery(String sql) {
		return query(sql, null);
	}

	/** Runs sql; 0 on success, 1 on any failure. */
	public synchronized int execSQL(String sql) {
		try {
			open().execSQL(sql);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	/** Each character of s as a quoted SQL literal of its namechr encoding, comma-joined. */
	public String StrSplit(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (i > 0)
				sb.append(',');
			sb.append('\'').append(DesBase64.StrtoBase64Des(s.substring(i, i + 1))).append('\'');
		}
		return sb.toString();
	}

	/** The comma-joined name.IDs of the characters of s found in name; "" when none. */
	public String StrSplitID(String s) {
		ArrayList<String> codes = new ArrayList<String>();
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			String code = DesBase64.StrtoBase64Des(s.substring(i, i + 1));
			if (code.length() > 0 && !codes.contains(code)) {
				codes.add(code);
				marks.append(marks.length() == 0 ? "?" : ",?");
			}
		}
		if (codes.isEmpty())
			return "";
		StringBuilder ids = new StringBuilder();
		Cursor c = query("select ID from name where namechr in (" + marks + ") order by ID", codes.toArray(new String[0]));
		while (c.moveToNext()) {
			if (ids.length() > 0)
				ids.append(',');
			ids.append(c.getInt(0));
		}
		c.close();
		return ids.toString();
	}
}
