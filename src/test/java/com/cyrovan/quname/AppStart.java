package com.cyrovan.quname;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.cyrovan.quname.member.DesBase64;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as a user does: the splash, its consent dialogs, the unpacking, MainActivity. */
final class AppStart {

	static final String DATABASE = "/data/data/com.cyrovan.quname/databases/namedb.db";

	private AppStart() {
	}

	static MainActivity launch() throws InterruptedException {
		NameActivity splash = Robolectric.buildActivity(NameActivity.class).setup().get();
		AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// 不同意 → 试用一下 → 同意此功能: 同意 would run the signature check, which ends the app.
		consent.getWindow().findViewById(R.id.quit).performClick();
		clickLatest(DialogInterface.BUTTON_POSITIVE);
		clickLatest(DialogInterface.BUTTON_POSITIVE);
		MainLooper.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("the splash never opened MainActivity", next);
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** The rows of sql on the database the start unpacked, args bound to its ?s. */
	static List<String[]> rows(String sql, String... args) {
		List<String[]> rows = new ArrayList<>();
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE, null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) {
				String[] row = new String[c.getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = c.getString(i);
				rows.add(row);
			}
		}
		return rows;
	}

	/** The element of ch in the name table. */
	static String element(char ch) {
		return rows("select wuxing from name where namechr=?", DesBase64.StrtoBase64Des(ch + "")).get(0)[0];
	}

	private static void clickLatest(int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
