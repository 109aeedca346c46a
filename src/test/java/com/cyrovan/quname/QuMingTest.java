/*
 * Runs the naming tab and the QuMing generator screen as a user would. Each test unpacks the
 * database and opens MainActivity on its naming tab. submit fills the form and returns the started
 * intent, and generate builds QuMing from that intent while holding the screen's monitor, so the
 * worker thread waits at its first row until setup is done. Shown names are read from the grid's
 * adapter and checked against name-table sets built by column, which decodes each cell with
 * DesBase64.Base64toDes. pauseSortOpenStopAndRestart holds the screen's lock and the database's
 * lock to halt the worker at chosen points.
 */
package com.cyrovan.quname;

import static com.cyrovan.quname.ServerTestCase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.database.DataManage;
import com.cyrovan.quname.member.DesBase64;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The naming tab and the name generator (QuMing), run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class QuMingTest {
	private MainActivity main;
	/**
	 * The naming fragment's view; it is replaced each time openApp runs.
	 */
	private View form;

	@Before
	public void start() throws Exception {
		new DataManage(RuntimeEnvironment.getApplication()).unZip();
		// The app is started here, so a test that changes preferences calls openApp again to have
		// them read.
		openApp();
	}

	/** Starts the app on its naming tab, the user having agreed at start. */
	private void openApp() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The naming tab is the one shown first, so no tab click is needed.
		form = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.quming_fg)).getView();
		GlobalVar.getInstance().quanxian = "1";
	}

	/** Fills the naming tab (李 1990-5-3 8:07, 北京 by default) and presses 开始取名; the screen started, or null. */
	private Intent submit(String xing, String year, int sex, int num) {
		((EditText) form.findViewById(R.id.xingedit)).setText(xing);
		((EditText) form.findViewById(R.id.Yearedit)).setText(year);
		((EditText) form.findViewById(R.id.monthedit)).setText("5");
		((EditText) form.findViewById(R.id.dayedit)).setText("3");
		((EditText) form.findViewById(R.id.houredit)).setText("8");
		((EditText) form.findViewById(R.id.minuteedit)).setText("07");
		((RadioGroup) form.findViewById(R.id.xingbie)).check(sex);
		((RadioGroup) form.findViewById(R.id.QumingNum)).check(num);
		// A refused form starts nothing, so the return below is null.
		form.findViewById(R.id.jpqubtn).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static QuMing generate(Intent intent) throws Exception {
		assertEquals(QuMing.class.getName(), intent.getComponent().getClassName());
		ActivityController<QuMing> c = Robolectric.buildActivity(QuMing.class, intent);
		QuMing q = c.get();
		synchronized (q) { // the generator waits at its first row till the screen is up
			c.setup();
		}
		// joinWorker waits at most 20 s for the worker and checks that the grid matches its
		// adapter. Results are read only once Thredbool is false.
		MainLooper.joinWorker(q);
		waitFor(() -> !q.Thredbool);
		return q;
	}

	/** The grid's names as shown, each checked against its score and the VIP limit. */
	private static List<String> shown(QuMing q, boolean vip) {
		GridView grid = q.findViewById(R.id.gridName);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			HashMap<?, ?> item = (HashMap<?, ?>) grid.getAdapter().getItem(i);
			float point = (Float) item.get("itemPoint");
			// A non-VIP user sees only scores below 85, and a VIP only scores from 85 to 100.
			assertTrue(item + "", vip ? point >= 85 && point <= 100 : point < 85);
			names.add((String) item.get("itemName"));
		}
		assertFalse(names.isEmpty());
		// The tip text must count exactly the rows in the grid.
		assertEquals("已经生成满足条件的名字" + names.size() + "个", ((TextView) q.findViewById(R.id.showtip)).getText().toString());
		return names;
	}

	private static Set<String> column(String sql, String... args) {
		Set<String> set = new HashSet<>();
		for (String[] row : AppStart.rows(sql, args))
			set.add(DesBase64.Base64toDes(row[0]) + (row.length > 1 ? DesBase64.Base64toDes(row[1]) : ""));
		return set;
	}

	private static Set<String> chars(String sex) {
		// Usable characters (xiong='0') that are not marked for the other sex. A boy's set
		// excludes only rows whose sex is 女.
		return column("select namechr from name where xiong='0' and sex<>?", sex.equals("男") ? "女" : "男");
	}

	private static String pairs(String table) {
		// Turns each row of a recommendation table into its start and end characters through the
		// name table's IDs.
		return "select a.namechr, b.namechr from " + table + " t join name a on a.ID=t.wordstart join name b on b.ID=t.wordend";
	}

	@Test
	public void oneTwoAndThreeCharacterNamesForBoysAndGirls() throws Exception {
		int[] nums = { R.id.NameNum1, R.id.NameNum2, R.id.NameNum3 };
		for (int sex : new int[] { R.id.Nameboy, R.id.Namegirl }) {
			for (int n = 1; n <= 3; n++) {
				Intent intent = submit("李", "1990", sex, nums[n - 1]);
				// ShengRe is the birth time as typed, with the minute kept at "07".
				assertEquals("1990-5-3 8:07", intent.getStringExtra("ShengRe"));
				String s = intent.getStringExtra("Sex");
				Set<String> one = chars(s);
				Set<String> two = column(pairs(s.equals("男") ? "WordTjboy" : "WordTjgirl"));
				for (String name : shown(generate(intent), false)) {
					assertEquals(name, 1 + n, name.length());
					assertTrue(name, name.startsWith("李"));
					// Given-name shapes. n=1 is one single character. n=2 is one recommended pair.
					// For n=3, as in 李ABC, A is a single character and BC a pair.
					if (n == 1) assertTrue(name, one.contains(name.substring(1)));
					if (n == 2) assertTrue(name, two.contains(name.substring(1)));
					if (n == 3) assertTrue(name, two.contains(name.substring(2)) && one.contains(name.substring(1, 2)));
				}
			}
		}
		// With no birthplace chosen, the city defaults to 北京市区.
		assertEquals("北京市区", GlobalVar.getInstance().getCityName());
	}

	@Test
	public void savedBirthplaceIsRestoredAndSavedAgain() {
		SharedPreferences input = RuntimeEnvironment.getApplication().getSharedPreferences("UserInput", 0);
		// The saved indexes 6 and 1 are read when openApp rebuilds the screen.
		input.edit().putString("city", "6").putString("littlecity", "1").commit(); // 广东, 广东深圳
		openApp();
		// The looper is idled so the restored province's selection has run before the city is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("广东深圳", ((Spinner) form.findViewById(R.id.birthaddress)).getSelectedItem());
		submit("李", "1990", R.id.Nameboy, R.id.NameNum2);
		assertEquals("广东深圳", GlobalVar.getInstance().getCityName());
		// Submitting writes the same city index back.
		assertEquals("1", input.getString("littlecity", ""));
	}

	@Test
	public void vipSeesTheHighScores() throws Exception {
		// A session id makes the user a member, so shown expects scores from 85 to 100.
		GlobalVar.getInstance().setSessenID("1");
		List<String> names = shown(generate(submit("李", "1990", R.id.Nameboy, R.id.NameNum2)), true);
		assertTrue(names.toString(), names.contains("李明轩"));
	}

	@Test
	public void highScoreBoxSendsWhetherItIsChecked() {
		GlobalVar.getInstance().setSessenID("1");
		CheckBox box = form.findViewById(R.id.gaofen);
		box.performClick();
		// gaofenTag is "1" while the box is checked and "0" once a second click clears it.
		assertEquals("1", submit("李", "1990", R.id.Nameboy, R.id.NameNum2).getStringExtra("gaofenTag"));
		box.performClick();
		assertEquals("0", submit("李", "1990", R.id.Nameboy, R.id.NameNum2).getStringExtra("gaofenTag"));
	}

	@Test
	public void specifiedCharacterInTheAskedPlace() throws Exception {
		((EditText) form.findViewById(R.id.zhidingtext)).setText("明");
		for (int place = 0; place < 2; place++) {
			((Spinner) form.findViewById(R.id.zspinnerlist)).setSelection(place);
			// Lets the spinner's selection listener run before the form is sent.
			shadowOf(Looper.getMainLooper()).idle();
			QuMing q = generate(submit("李", "1990", R.id.Nameboy, R.id.NameNum2));
			Set<String> boy = chars("男");
			for (String name : shown(q, false)) {
				assertEquals(name, '明', name.charAt(1 + place));
				// The other given character sits at index 2 − place and must be a boy's character.
				assertTrue(name, boy.contains(name.substring(2 - place, 3 - place)));
			}
			// The last dialog is still the generator's ProgressDialog, so no notice like the one
			// in the 子 test appeared.
			assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		}
	}

	@Test
	public void threeCharacterNamesWithASpecifiedCharacterForANonVipUser() throws Exception {
		((EditText) form.findViewById(R.id.zhidingtext)).setText("轩");
		// For a non-VIP user, three-character given names still hold 轩, in a four-character name
		// under 张.
		for (String name : shown(generate(submit("张", "1990", R.id.Nameboy, R.id.NameNum3)), false))
			assertTrue(name, name.length() == 4 && name.startsWith("张") && name.contains("轩"));
	}

	@Test
	public void compoundSurnameNamesScoreAndOpenWhole() throws Exception {
		QuMing q = generate(submit("欧阳", "1990", R.id.Nameboy, R.id.NameNum2));
		String name = shown(q, false).get(0);
		// A compound surname gives two-character given names, four characters in all.
		assertTrue(name, name.startsWith("欧阳") && name.length() == 4);
		// the full report's 五格 score is the list's: both count 欧 15 and 阳 17 strokes
		GlobalVar.getInstance().opentag = "1";
		// Pulls the number after 五格 out of the report HTML that the click started.
		String score = assertReport(q, name, 2).getStringExtra("arg").replaceAll("(?s).*五格([0-9.]+).*", "$1");
		assertEquals((Float) q.lstItem.get(0).get("itemPoint"), Float.parseFloat(score), 0.01);
	}

	@Test
	public void specifiedCharacterWithBadRenGeShowsTheNotice() throws Exception {
		((EditText) form.findViewById(R.id.zhidingtext)).setText("子");
		// With 子 first, 人格 is 李 7 + 子 3 = 10, and the notice that follows calls it 凶.
		generate(submit("李", "1990", R.id.Nameboy, R.id.NameNum2));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		// The notice's text sits in the second child of its custom view.
		assertTrue(((TextView) ((ViewGroup) shadowOf(notice).getView()).getChildAt(1)).getText().toString().contains("凶"));
		assertEquals("确定", notice.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void elementChoiceIsForVipOnly() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("OpenTag", 0).edit().putString("opentag", "1").commit();
		openApp(); // the server's open tag shows the element choice
		RadioGroup element = form.findViewById(R.id.rawuxing);
		assertTrue(element.isShown());
		// For a non-member, picking an element opens a 会员提示 dialog, and the wuxing extra stays
		// empty.
		element.check(R.id.wuxingm);
		assertEquals("会员提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("", submit("李", "1990", R.id.Nameboy, R.id.NameNum1).getStringExtra("wuxing"));

		GlobalVar.getInstance().setSessenID("1");
		element.check(R.id.wuxingj);
		Intent intent = submit("李", "1990", R.id.Nameboy, R.id.NameNum1);
		assertEquals("金", intent.getStringExtra("wuxing"));
		// As a member with 金 chosen, every one-character given name must come from the 金
		// characters.
		Set<String> metal = column("select namechr from name where wuxing=?", "金");
		for (String name : shown(generate(intent), true))
			assertTrue(name, metal.contains(name.substring(1)));
	}

	@Test
	public void pauseSortOpenStopAndRestart() throws Exception {
		// Built but not set up yet, so setup can run while the test holds the screen's lock.
		ActivityController<QuMing> c = Robolectric.buildActivity(QuMing.class, submit("李", "1990", R.id.Nameboy, R.id.NameNum1));
		QuMing q = c.get();
		Field field = QuMing.class.getDeclaredField("newThread");
		field.setAccessible(true);
		Thread worker;
		synchronized (q) { // while the test holds the screen's lock the generator waits at its next row
			c.setup();
			worker = (Thread) field.get(q);
			// The worker is now stuck at its next row, so the two clicks below act on a running
			// generator.
			blockedIn(worker, QuMing.class);
			// Sorting while the generator runs is refused, as the toast below shows.
			q.findViewById(R.id.btnorderby).performClick();
			q.findViewById(R.id.btnpause).performClick();
		}
		// Runs what the clicks posted, so their toasts and the new button text can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先点击右上角 暂停 才能排序！", ShadowToast.getTextOfLatestToast());
		Button pause = q.findViewById(R.id.btnpause);
		assertEquals("继续", pause.getText().toString());
		do {
			// Each pass holds the database lock and presses 继续. The worker then resumes and blocks
			// inside a row, and 暂停 is pressed before the lock is released, so it waits again after
			// that row. This repeats until at least two rows exist.
			synchronized (DataBase.getInstance()) { // 继续, then 暂停 while the generator is inside a row
				pause.performClick();
				blockedIn(worker, DataBase.class);
				pause.performClick();
			}
			// WAITING means the worker finished the row and is paused.
			waitFor(() -> worker.getState() == Thread.State.WAITING);
		} while (q.lstItem.size() < 2);
		q.findViewById(R.id.btnorderby).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("排序完成！", ShadowToast.getTextOfLatestToast());
		// Sorting orders the rows by itemPoint, lowest first.
		assertTrue((Float) q.lstItem.get(0).get("itemPoint") <= (Float) q.lstItem.get(1).get("itemPoint"));
		String first = (String) q.lstItem.get(0).get("itemName");
		// While paused, row 0 opens its report.
		assertReport(q, first, 1);

		// The lock keeps the worker from adding rows while 继续 is pressed, the refused click is
		// checked and 停止 is requested.
		synchronized (q) {
			pause.performClick(); // 继续: running again, so a name does not open
			((GridView) q.findViewById(R.id.gridName)).performItemClick(null, 0, 0);
			assertEquals("请先点击右上角 暂停 按钮", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(q).getNextStartedActivity());
			q.findViewById(R.id.btnbreak).performClick();
		}
		// After the break the worker thread ends, and the button returns to 开始.
		worker.join(10000);
		assertEquals("开始", pause.getText().toString());
		// The list kept after stopping still opens.
		assertReport(q, first, 1);

		pause.performClick();
		// 开始 runs the generator again; after the sort, row 0 is 李明 once more.
		waitFor(() -> !q.Thredbool);
		assertEquals("李明", shown(q, false).get(0));
	}

	/** Waits until the generator blocks on a lock that the test holds, in code of the given class. */
	private static void blockedIn(Thread worker, Class<?> where) throws InterruptedException {
		// The top stack frame names the class whose code the worker blocked in; both the state and
		// that class must match.
		waitFor(() -> worker.getState() == Thread.State.BLOCKED && worker.getStackTrace()[0].getClassName().equals(where.getName()));
	}

	/**
	 * surname is the length of the surname, so Ming must be the rest of the name; the "arg" extra
	 * holds the report HTML, which carries the full name.
	 */
	private static Intent assertReport(QuMing q, String name, int surname) {
		((GridView) q.findViewById(R.id.gridName)).performItemClick(null, 0, 0);
		Intent report = shadowOf(q).getNextStartedActivity();
		assertEquals(CeMingDetailActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(name.substring(surname), report.getStringExtra("Ming"));
		assertTrue(report.getStringExtra("arg").contains(name));
		return report;
	}

	@Test
	public void formErrorsAndConsent() {
		assertNull(submit("", "1990", R.id.Nameboy, R.id.NameNum2));
		assertEquals("姓不能为空，请输入!", ShadowToast.getTextOfLatestToast());
		// 1899 falls outside the allowed 1900 to 2050 range.
		assertNull(submit("李", "1899", R.id.Nameboy, R.id.NameNum2));
		assertEquals("请输入正确的年分,年分需要在1900与2050这个区间！", ShadowToast.getTextOfLatestToast());
		GlobalVar.getInstance().quanxian = "0";
		// Without consent, the consent dialog with its tongyi button appears and nothing is
		// started.
		assertNull(submit("李", "1990", R.id.Nameboy, R.id.NameNum2));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tongyi).isShown());
	}

	@Test
	public void vipButtonOpensTheVipScreen() throws Exception {
		QuMing q = generate(submit("李", "1990", R.id.Nameboy, R.id.NameNum1));
		// The VIP button on the generator screen opens vipbuy.
		q.findViewById(R.id.vipmember).performClick();
		assertEquals(vipbuy.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
	}
}
