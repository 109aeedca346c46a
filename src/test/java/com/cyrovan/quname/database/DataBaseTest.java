package com.cyrovan.quname.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.cyrovan.quname.member.DesBase64;
import com.cyrovan.quname.wxwg.NameWg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The name database as the app reads it, after the start has unpacked it. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {
	private final DataBase db = DataBase.getInstance();

	@Before
	public void unpack() throws Exception {
		new DataManage(RuntimeEnvironment.getApplication()).unZip();
	}

	private List<String> chars(String sql) {
		List<String> out = new ArrayList<String>();
		Cursor c = db.execQuery(sql);
		while (c.moveToNext())
			out.add(DesBase64.Base64toDes(c.getString(0)));
		c.close();
		return out;
	}

	@Test
	public void nameWgScoresASeededName() {
		NameWg wg = new NameWg();
		wg.GetMXBihua("李", "明");
		assertEquals(8, wg.TianGe);
		assertEquals(15, wg.RenGe);
		assertEquals(9, wg.DiGe);
		assertEquals(2, wg.WaiGe);
		assertEquals(15, wg.ZongGe);
		assertEquals("李", wg.wxxxm.xing.wordkey);
		assertEquals("火", wg.wxxxm.mingone.wuxing);
		assertTrue(wg.GetStrGe());
		assertTrue(wg.WgStr[1], wg.WgStr[1].endsWith("[吉]"));
		assertTrue(wg.WgStr[2], wg.WgStr[2].endsWith("[解]"));
		assertEquals("金土水", wg.wgwx[0] + wg.wgwx[1] + wg.wgwx[2]);
		assertEquals("83.75", wg.GetNamePoint());
	}

	@Test
	public void desBase64IsDeterministicAndItsOwnInverse() {
		String code = DesBase64.StrtoBase64Des("嘉怡");
		assertEquals(code, DesBase64.StrtoBase64Des("嘉怡"));
		assertNotEquals("嘉怡", code);
		assertEquals("嘉怡", DesBase64.Base64toDes(code));
		assertEquals("", DesBase64.Base64toDes(""));
		assertEquals("", DesBase64.Base64toDes(null));
		assertEquals("", DesBase64.Base64toDes("not base64!"));
	}

	@Test
	public void strSplitListsEachCharacterForAnInClause() {
		assertEquals("'" + DesBase64.StrtoBase64Des("春") + "','" + DesBase64.StrtoBase64Des("实") + "'", db.StrSplit("春实"));
		// As ChengYuListActivity uses it: 实 has no row, the others come back.
		assertEquals(3, chars("select namechr from name where namechr in (" + db.StrSplit("春华秋实") + ")").size());
	}

	@Test
	public void strSplitIdGivesTheIdsOfTheCharactersFound() {
		String ids = db.StrSplitID("床前明月光，<br>");
		assertEquals(3, ids.split(",").length);
		List<String> found = chars("select namechr from name where ID in (" + ids + ") order by ID");
		assertTrue(found.toString(), found.contains("明") && found.contains("月") && found.contains("光"));
		assertEquals("", db.StrSplitID("，。"));
	}

	@Test
	public void execSqlAndAFreshUnzip() throws Exception {
		assertEquals(0, db.execSQL("insert into UserSaveName (userID,xing,ming,Birthday,sex) values ('','李','明','1990-5-3 8:07','男')"));
		assertEquals(1, chars("select xing from UserSaveName").size());
		assertNotEquals(0, db.execSQL("insert into NoSuchTable values (1)"));
		Cursor bad = db.execQuery("select nothing from nowhere");
		assertFalse(bad.moveToNext());
		bad.close();
		// The start unpacks the database again: the connection follows the new file.
		new DataManage(RuntimeEnvironment.getApplication()).unZip();
		assertEquals(0, chars("select xing from UserSaveName").size());
	}

	@Test
	public void queriesFromSeveralThreadsAtOnce() throws Exception {
		final int[] rows = new int[4];
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			final int n = t;
			threads[t] = new Thread(new Runnable() {
				public void run() {
					for (int i = 0; i < 50; i++)
						rows[n] += chars("select namechr from name where wuxing='木' and xiong='0'").size();
				}
			});
			threads[t].start();
		}
		int here = chars("select namechr from name where wuxing='木' and xiong='0'").size();
		for (Thread t : threads)
			t.join();
		for (int r : rows)
			assertEquals(50 * here, r);
		assertTrue(here > 0);
	}
}
