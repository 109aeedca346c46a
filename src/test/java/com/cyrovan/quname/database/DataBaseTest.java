/*
 * Checks the shared DataBase singleton against the file DataManage unpacks before each test. The
 * test inserts a row, then a bad statement and a bad query. execSQL gives 0 on success and nonzero
 * on error, and a bad query returns an empty cursor instead of throwing. A second unZip replaces
 * the file, and the same instance then sees no rows.
 */
package com.cyrovan.quname.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The name database as the app reads it, after the start has unpacked it. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {
	/**
	 * Taken when the test object is built, before unpack runs, so the singleton must follow files
	 * unpacked after it was got.
	 */
	private final DataBase db = DataBase.getInstance();

	@Before
	public void unpack() throws Exception {
		new DataManage(RuntimeEnvironment.getApplication()).unZip();
	}

	/**
	 * Closes each cursor once it is counted, so no query leaves one open.
	 */
	private int count(String sql) {
		Cursor c = db.execQuery(sql);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void execSqlAndAFreshUnzip() throws Exception {
		assertEquals(0, db.execSQL("insert into UserSaveName (userID,xing,ming,Birthday,sex) values ('','李','明','1990-5-3 8:07','男')"));
		assertEquals(1, count("select xing from UserSaveName"));
		// A missing table makes execSQL report failure as a nonzero return, not an exception.
		assertNotEquals(0, db.execSQL("insert into NoSuchTable values (1)"));
		Cursor bad = db.execQuery("select nothing from nowhere");
		assertFalse(bad.moveToNext());
		bad.close();
		// The start unpacks the database again: the connection follows the new file.
		new DataManage(RuntimeEnvironment.getApplication()).unZip();
		assertEquals(0, count("select xing from UserSaveName"));
	}
}
