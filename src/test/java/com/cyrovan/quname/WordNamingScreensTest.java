/*
 * Runs the idiom, poem, dictionary and nickname naming screens on the unpacked name database,
 * without the stub server. Each test fills a home-tab form through submit or lookUp and takes the
 * intent the form starts. It then builds the list screen from that intent with open and waits for
 * its worker with waitWorker before reading rows from the grid or list adapter. Rows are maps, and
 * checkNames checks their length, their source characters and, when asked, their score against 80.
 * GlobalVar is a shared singleton, so the tests set quanxian, the session ID and opentag on it to
 * choose the behaviour they check.
 */
package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrovan.quname.database.DataManage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The idiom, poem, dictionary and nickname screens, each run from its home-tab screen. */
@RunWith(RobolectricTestRunner.class)
public class WordNamingScreensTest {

	/**
	 * Unpacks the database and sets quanxian to 1 before each test, ahead of any screen opening.
	 */
	@Before
	public void start() throws Exception {
		new DataManage(RuntimeEnvironment.getApplication()).unZip();
		GlobalVar.getInstance().quanxian = "1";
	}

	/**
	 * The intent is null for forms opened with none; the screen is returned after setup and one
	 * looper idle.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent);
		synchronized (c.get()) { // a generator waits at its first row till the screen is up
			// Setup and the idle both run while the lock is held, so the generator's first row can
			// only come after the views exist and the posted work has run.
			c.setup();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return c.get();
	}

	/** Fills the birth form (李 unless null, 男, 1990-month-day 8:07), presses the button; the screen it starts. */
	private static Intent submit(Activity a, String xing, String month, String day) {
		// A null surname leaves the field untouched; the nickname test submits this way.
		if (xing != null)
			((EditText) a.findViewById(R.id.xingedit)).setText(xing);
		((EditText) a.findViewById(R.id.Yearedit)).setText("1990");
		((EditText) a.findViewById(R.id.monthedit)).setText(month);
		((EditText) a.findViewById(R.id.dayedit)).setText(day);
		((EditText) a.findViewById(R.id.houredit)).setText("8");
		((EditText) a.findViewById(R.id.minuteedit)).setText("07");
		((RadioGroup) a.findViewById(R.id.xingbie)).check(R.id.Nameboy);
		a.findViewById(R.id.jpqubtn).performClick();
		// Returns null when the form refuses its input, since nothing was started;
		// formsShowTheirMessages relies on this.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Waits (bounded) for the screen's worker thread, then runs what it posted to the main looper.
	 * Till then the grid or list holds as many rows as it was last told of.
	 */
	private static void waitWorker(Activity a) throws Exception {
		// The join comes before the idle so that everything the worker posted is on the looper
		// when it runs.
		MainLooper.joinWorker(a);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first name of a list made for 欧阳: the report gets the name without the surname. */
	private static void reportWithoutTwoCharacterSurname(Activity list) throws Exception {
		waitWorker(list);
		// itemName holds the full name with its surname, so for 欧阳 the report's Ming starts at
		// index 2.
		String name = (String) rows(list, R.id.gridName).get(0).get("itemName");
		assertTrue(name, name.startsWith("欧阳"));
		tap(list, R.id.gridName, 0);
		assertEquals(name.substring(2), shadowOf(list).getNextStartedActivity().getStringExtra("Ming"));
	}

	/** The rows of a grid or list, without a footer. */
	private static List<Map<?, ?>> rows(Activity a, int id) {
		// Items that are not maps, such as a footer, are skipped, so the count of rows can be one
		// less than the adapter count.
		AdapterView<?> v = a.findViewById(id);
		List<Map<?, ?>> rows = new ArrayList<>();
		for (int i = 0; i < v.getAdapter().getCount(); i++)
			if (v.getAdapter().getItem(i) instanceof Map)
				rows.add((Map<?, ?>) v.getAdapter().getItem(i));
		return rows;
	}

	private static AlertDialog tap(Activity a, int id, int position) {
		// Returns the latest dialog shown so far, which callers treat as the one this tap opened.
		shadowOf((AdapterView<?>) a.findViewById(id)).performItemClick(position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Each name is 李 plus count characters, at least one of them from source, scored below 80 unless VIP (null: any score). */
	private static void checkNames(List<Map<?, ?>> rows, int count, String source, Boolean vip) {
		assertFalse(rows.isEmpty());
		for (Map<?, ?> r : rows) {
			String name = (String) r.get("itemName");
			// For count 2, a name such as 李春华 passes: it starts with 李 and has 3 characters.
			assertTrue(name, name.startsWith("李") && name.length() == 1 + count);
			// substring(1, 2) is the first given character and substring(count) the last: index 2
			// of a 3-character name for count 2, and the only given character for count 1.
			assertTrue(name, source.contains(name.substring(1, 2)) || source.contains(name.substring(count)));
			// vip true needs every score to be at least 80, and false needs every score below it;
			// itemPoint is unboxed from a Float.
			if (vip != null) assertEquals(name, vip, (Float) r.get("itemPoint") >= 80);
		}
	}

	@Test
	public void idiomNamingFromTheSeasonsCategory() throws Exception {
		ChengYuActivity form = open(ChengYuActivity.class, null);
		Intent intent = submit(form, "李", "5", "3");
		// The form chooses the idiom category itself; for 1990-5-3 it is 四季.
		assertEquals("四季", intent.getStringExtra("chengyutype"));
		ChengYuListActivity list = open(ChengYuListActivity.class, intent);
		waitWorker(list);
		checkNames(rows(list, R.id.gridName), 2, "春华秋实", null);
		// The first idiom of 四季 is 春华秋实, and showtip names it before offering the next group.
		assertEquals("以上名字由   春华秋实 衍生>>>下一组名字", list.showtip.getText().toString());

		// Each showtip click moves to the next idiom and refills the grid in the background, hence
		// the waitWorker after it.
		list.showtip.performClick(); // 下一组名字
		waitWorker(list);
		checkNames(rows(list, R.id.gridName), 2, "四季如春", null);
		assertTrue(list.showtip.getText().toString().contains("四季如春"));

		String name = (String) rows(list, R.id.gridName).get(0).get("itemName");
		tap(list, R.id.gridName, 0);
		Intent report = shadowOf(list).getNextStartedActivity();
		assertEquals(CeMingDetailActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(name.substring(1), report.getStringExtra("Ming"));
		// arg is the report HTML, which carries the full name including its surname.
		assertTrue(report.getStringExtra("arg").contains(name));
		// This second list, for 欧阳, is opened from the same form while list still refers to the 李
		// list.
		reportWithoutTwoCharacterSurname(open(ChengYuListActivity.class, submit(form, "欧阳", "5", "3")));

		// The session is set to 1 before the list reaches its last idioms; i only counts the two
		// clicks that take it to the third and fourth.
		GlobalVar.getInstance().setSessenID("1");
		for (int i = 2; i < 4; i++) { // 春暖花开, 秋高气爽
			list.showtip.performClick();
			waitWorker(list);
		}
		// No idiom is left, so this click only shows the toast.
		list.showtip.performClick();
		assertEquals("已经到最后一个成语，返回重新选择类型", ShadowToast.getTextOfLatestToast());
		list.btnpause.performClick(); // pausing past the last entry
		assertEquals("继续", list.btnpause.getText().toString());
		list.btnpause.performClick(); // 继续, 停止, then 开始 past the last entry
		// btnbreak stops the run; the toasts are cleared so the assertion below sees only the one
		// from the next click.
		list.findViewById(R.id.btnbreak).performClick();
		ShadowToast.reset();
		list.btnpause.performClick();
		assertEquals("已经到最后一个成语，返回重新选择类型", ShadowToast.getTextOfLatestToast());

		((RadioGroup) form.findViewById(R.id.QumingNum)).check(R.id.NameNum1);
		// NameNum1 asks for one-character names. With session 1 still set, every score must reach
		// 80, and the character may come from any of the four idioms.
		list = open(ChengYuListActivity.class, submit(form, "李", "5", "3"));
		waitWorker(list);
		checkNames(rows(list, R.id.gridName), 1, "春华秋实四季如春春暖花开秋高气爽", true);
	}

	@Test
	public void poemNamingFromATangPoem() throws Exception {
		Intent intent = submit(open(ShiChiActivity.class, null), "李", "5", "3");
		assertEquals("6", intent.getStringExtra("niandai"));
		ShiciSelect select = open(ShiciSelect.class, intent);
		// Tapping the poet replaces the grid contents with that poet's poems, so row 1 becomes a
		// title in double angle brackets.
		assertEquals("[李白]", rows(select, R.id.gridViewzuo).get(0).get("itemName"));
		tap(select, R.id.gridViewzuo, 0);
		assertEquals("<<望庐山瀑布>>", rows(select, R.id.gridViewzuo).get(1).get("itemName"));
		tap(select, R.id.gridViewzuo, 1);
		// Tapping the title starts the list; picked is copied below to open the list for 欧阳.
		Intent picked = shadowOf(select).getNextStartedActivity();
		ShiciListActivity list = open(ShiciListActivity.class, picked);
		waitWorker(list);
		String poem = "日照香炉生紫烟，遥看瀑布挂前川。飞流直下三千尺，疑是银河落九天。";
		// false requires every score to be below 80.
		checkNames(rows(list, R.id.gridName), 2, poem, false);
		// The last character must also come from the poem, which checkNames alone does not
		// require.
		for (Map<?, ?> r : rows(list, R.id.gridName))
			assertTrue(poem.contains(((String) r.get("itemName")).substring(2)));
		// The tip includes the number of generated names, so the expected text is computed from
		// the same rows.
		assertEquals("此诗词共生成" + rows(list, R.id.gridName).size() + "个,返回上一层重新选择诗词", list.showtip.getText().toString());

		list.findViewById(R.id.vipmember).performClick(); // 查询此诗词的内容
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("望庐山瀑布", shadowOf(shown).getTitle().toString());
		// One line break is expected, after the first 。 and before 飞.
		assertEquals(poem.replace("。飞", "。\n飞"), shadowOf(shown).getMessage().toString());
		// new Intent(picked) copies the intent, so only the copy carries Xing 欧阳.
		reportWithoutTwoCharacterSurname(open(ShiciListActivity.class, new Intent(picked).putExtra("Xing", "欧阳")));
	}

	@Test
	public void poemFormKeepsTheSavedBirthplace() {
		SharedPreferences input = RuntimeEnvironment.getApplication().getSharedPreferences("UserInput", 0);
		// The saved province 6 and its city 1 must be selected when the form opens, and must be
		// kept unchanged through the submit.
		input.edit().putString("city", "6").putString("littlecity", "1").commit(); // 广东, 广东深圳
		ShiChiActivity form = open(ShiChiActivity.class, null);
		assertEquals("广东深圳", ((AdapterView<?>) form.findViewById(R.id.birthaddress)).getSelectedItem());
		submit(form, "李", "5", "3");
		assertEquals("广东深圳", GlobalVar.getInstance().getCityName());
		assertEquals("1", input.getString("littlecity", ""));
	}

	/**
	 * Either field may be empty; the query button starts the list, which is opened and waited for
	 * before it is returned.
	 */
	private static NewHuaListActivity lookUp(String zdzhi, String bihua) throws Exception {
		NewHuaActivity form = open(NewHuaActivity.class, null);
		((EditText) form.findViewById(R.id.zdzhi)).setText(zdzhi);
		((EditText) form.findViewById(R.id.bihua)).setText(bihua);
		form.findViewById(R.id.chaxunbtn).performClick();
		NewHuaListActivity list = open(NewHuaListActivity.class, shadowOf(form).getNextStartedActivity());
		waitWorker(list);
		return list;
	}

	@Test
	public void dictionaryByCharacterAndByStrokesWithTheNonVipLimit() throws Exception {
		NewHuaListActivity list = lookUp("明", "");
		Map<?, ?> row = rows(list, R.id.littlelistView).get(0);
		// The four row fields are joined with single spaces; littlewg and littlejx carry their own
		// inner spacing.
		assertEquals("明 康熙字典笔画8画    [点击查解释] 简笔画:8 属性:火",
				row.get("littlename") + " " + row.get("littlewg") + " " + row.get("littlejx") + " " + row.get("littlewuxing"));
		// The tap opens a dialog titled with the character, whose message begins with its
		// explanation.
		AlertDialog entry = tap(list, R.id.littlelistView, 0);
		assertEquals("明", shadowOf(entry).getTitle().toString());
		assertTrue(shadowOf(entry).getMessage().toString().startsWith("明亮"));

		List<Map<?, ?>> nine = rows(lookUp("", "9"), R.id.littlelistView);
		assertFalse(nine.isEmpty());
		for (Map<?, ?> r : nine) // the element stays 金 while its choice is hidden
			assertTrue(r + "", ((String) r.get("littlewg")).contains("笔画9画") && r.get("littlewuxing").equals("属性:金"));
		// The list still opens and reports zero characters instead of failing on the number.
		lookUp("", "99999999999"); // more digits than an int holds
		assertEquals("查找到 0 字，点击某一个字可看详细解释.", ShadowToast.getTextOfLatestToast());

		list = lookUp("", "");
		// Before session 1 is set, 15 rows are shown, and the adapter holds one extra item, the
		// footer that rows skips.
		assertEquals(15, rows(list, R.id.littlelistView).size());
		assertEquals(16, ((AdapterView<?>) list.findViewById(R.id.littlelistView)).getAdapter().getCount());
		assertEquals("查找到 15 字，点击某一个字可看详细解释.", ShadowToast.getTextOfLatestToast());
		GlobalVar.getInstance().setSessenID("1");
		// With session 1, the limit of 15 rows no longer applies.
		assertTrue(rows(lookUp("", ""), R.id.littlelistView).size() > 15);
	}

	@Test
	public void nicknamesOfEachKindHaveALuckyNumber() throws Exception {
		// opentag 1 lets the detail dialog show each row's wgdetail; it is set to 0 at the end to
		// get the VIP prompt instead.
		GlobalVar.getInstance().opentag = "1";
		int[] kinds = { R.id.littlenameys1, R.id.littlenameys2, R.id.littlenameys3 };
		// Each pattern belongs to the kind at the same index: a doubled character, 小 plus one
		// character, or one character plus 儿.
		String[] shapes = { "(.)\\1", "小.", ".儿" };
		littleNameList list = null;
		for (int k = 0; k < 3; k++) {
			LittleName form = open(LittleName.class, null);
			((RadioGroup) form.findViewById(R.id.littlenameysrg)).check(kinds[k]);
			((RadioGroup) form.findViewById(R.id.rawuxing)).check(R.id.wuxingm);
			// xing is null, so no surname is typed; choosing wuxingm makes the form send 木.
			Intent intent = submit(form, null, "5", "3");
			assertEquals("木", intent.getStringExtra("wuxing"));
			list = open(littleNameList.class, intent);
			waitWorker(list);
			List<Map<?, ?>> rows = rows(list, R.id.littlelistView);
			assertFalse(rows.isEmpty());
			for (Map<?, ?> r : rows) {
				// String.matches needs the whole nickname to fit the shape of its kind.
				assertTrue(r + "", ((String) r.get("littlename")).matches(shapes[k]));
				assertTrue(r + "", ((String) r.get("littlewg")).endsWith("吉]") && r.get("littlewuxing").equals("五行:木"));
			}
			AlertDialog detail = tap(list, R.id.littlelistView, 0);
			// The dialog message is the tapped row's own wgdetail text.
			assertEquals(rows.get(0).get("wgdetail"), shadowOf(detail).getMessage().toString());
		}
		GlobalVar.getInstance().opentag = "0";
		// list is the last of the three lists; with opentag 0, the same tap gives the VIP prompt.
		assertEquals("成为VIP会员可查看详情.", shadowOf(tap(list, R.id.littlelistView, 0)).getMessage().toString());
	}

	@Test
	public void formsShowTheirMessages() throws Exception {
		// Both forms stay open together, and submit returns null whenever a form refuses its
		// input.
		Activity[] forms = { open(ChengYuActivity.class, null), open(ShiChiActivity.class, null) };
		for (Activity form : forms) {
			assertNull(submit(form, "", "5", "3"));
			assertEquals("姓不能为空，请输入!", ShadowToast.getTextOfLatestToast());
			assertNull(submit(form, "李", "13", "3"));
			assertEquals("请输入正确的月分,月分需要在1与12这个区间！", ShadowToast.getTextOfLatestToast());
		}
		// LittleName is checked only for the day range, using day 32.
		assertNull(submit(open(LittleName.class, null), null, "5", "32"));
		assertEquals("请输入正确的出生日,月分需要在1与31这个区间！", ShadowToast.getTextOfLatestToast());
	}
}
