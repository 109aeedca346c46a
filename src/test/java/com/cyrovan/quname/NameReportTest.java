/*
 * Drives the name-test flow end to end under Robolectric. Each test unpacks the database, starts
 * MainActivity, opens a tab, fills its form and clicks, then builds CeMingDetailActivity from the
 * started intent and reads the HTML its WebView last loaded. State that changes the outcome is set
 * before the click: SharedPreferences hold the test count, the open tag and the saved birthplace,
 * and the GlobalVar singleton holds the consent flag. Further tests save and remove a name through
 * the saved tab, reopen the news list, and start CeMing on its own.
 */
package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.database.DataManage;
import com.cyrovan.quname.wxwg.NewsParse;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The name-test tab, the report, saved names and news, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class NameReportTest {
	/**
	 * The MainActivity built by the latest tab() call; started activities are read from it through
	 * its shadow.
	 */
	private MainActivity main;

	@Before
	public void unpackDatabase() throws Exception {
		// Runs before every test because the report, saved names and news all read this database
		// through DataBase.getInstance().
		new DataManage(RuntimeEnvironment.getApplication()).unZip();
	}

	/** Starts the app's main screen (the user agreed at start) and opens a tab. */
	private View tab(int tab, int tag) {
		// Each call builds a new MainActivity, so a test that calls tab twice replaces main and
		// works on the new screen.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// quanxian "1" marks consent as given; with "0" the form shows the consent dialog instead
		// of going on (see QuMingTest.formErrorsAndConsent).
		GlobalVar.getInstance().quanxian = "1";
		main.findViewById(tab).performClick();
		// The tab click posts its fragment transaction; idling the looper runs it, so
		// findFragmentByTag can find the fragment.
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is found by the string of the tag resource, so tab and tag must name the
		// same page.
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(tag)).getView();
	}

	/**
	 * Sets a fixed birth moment of 1990-5-3 8:07. sex is a radio button id, R.id.Nameboy or
	 * R.id.Namegirl, not a flag.
	 */
	private static void fill(View form, String xing, String ming, int sex) {
		((EditText) form.findViewById(R.id.xingedit)).setText(xing);
		((EditText) form.findViewById(R.id.mingedit)).setText(ming);
		((EditText) form.findViewById(R.id.Yearedit)).setText("1990");
		((EditText) form.findViewById(R.id.monthedit)).setText("5");
		((EditText) form.findViewById(R.id.dayedit)).setText("3");
		((EditText) form.findViewById(R.id.houredit)).setText("8");
		((EditText) form.findViewById(R.id.minuteedit)).setText("07");
		((RadioGroup) form.findViewById(R.id.xingbie)).check(sex);
	}

	/** Name-test tab: fill, click 测名; the report screen it starts, or null. */
	private Intent testName(String xing, String ming, int sex) {
		View form = tab(R.id.ceming_layout, R.string.ceming_fg);
		fill(form, xing, ming, sex);
		form.findViewById(R.id.cemingbtn).performClick();
		// Null when the click started nothing, which is how a refused form shows up in the tests.
		return shadowOf(main).getNextStartedActivity();
	}

	private static CeMingDetailActivity open(Intent intent) {
		// Checks the target first, so a wrong screen fails with a clear message rather than inside
		// setup.
		assertEquals(CeMingDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CeMingDetailActivity.class, intent).setup().get();
	}

	private static String page(CeMingDetailActivity report) {
		// The report is rendered with loadDataWithBaseURL, and the shadow keeps the data of the
		// last such call.
		String html = shadowOf(report.webview).getLastLoadDataWithBaseURL().data;
		// A page that still holds an asp:Label marker fails here, with the whole page as the
		// message.
		assertFalse(html, html.contains("asp:Label"));
		return html;
	}

	@Test
	public void liMingGetsAReportWithAnimalAndScore() {
		// 李明 as a boy, born 1990-5-3 8:07, through the default form.
		String html = page(open(testName("李", "明", R.id.Nameboy)));
		assertTrue(html.contains("李明"));
		// The zodiac cell reads 马 for the 1990 birth year set by fill.
		assertTrue(html.contains("<td>马</td>"));
		// Exactly two decimals: 综合评分87.50 matches, but 综合评分87.5 does not.
		assertTrue(html.matches("(?s).*综合评分\\d+\\.\\d\\d.*"));
		// the poem line keeps its clause's last character (getshicisub)
		assertTrue(html.contains("床前<span class='wordc'>明</span>月光<br>"));
	}

	@Test
	public void windowOpenedByScriptIsRefused() {
		// The report is opened straight from raw HTML in the "arg" extra, without any name test.
		CeMingDetailActivity report = open(new Intent(RuntimeEnvironment.getApplication(), CeMingDetailActivity.class).putExtra("arg", "<p>李明</p>"));
		// no link was tapped, so the hit test has no URL
		assertFalse(shadowOf(report.webview).getWebChromeClient().onCreateWindow(report.webview, false, false, null));
	}

	@Test
	public void emptySurnameIsRefused() {
		// No screen is started, and the refusal is shown only as a toast.
		assertNull(testName("", "明", R.id.Nameboy));
		assertEquals("姓不能为空，请输入!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fiftyFirstTestOfANonVipUserShowsTheVipNotice() {
		// The "CeiMing" preference holds, as a string, how many names were tested; at "50" a
		// non-VIP user gets the VIP dialog and no report.
		RuntimeEnvironment.getApplication().getSharedPreferences("CeiMing", 0).edit().putString("CeiMing", "50").commit();
		assertNull(testName("李", "明", R.id.Nameboy));
		String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(msg.startsWith("普通会员只能测50个名字"));
	}

	@Test
	public void openTagOneGivesTheFullReport() {
		// opentag "1" in the "OpenTag" preferences unlocks the full report, with the birth pillars
		// and the five-grid table.
		RuntimeEnvironment.getApplication().getSharedPreferences("OpenTag", 0).edit().putString("opentag", "1").commit();
		String html = page(open(testName("李", "明", R.id.Nameboy)));
		// The year, month and day pillars for 1990-5-3.
		assertTrue(html.contains("庚午年 庚辰月 戊辰日"));
		// For a single surname 天格 is its strokes plus one: 李 7 + 1 = 8.
		assertTrue(html.contains("<td>天格</td><td>8</td>") && html.contains("<td>三才五行</td><td>金土水</td>"));
	}

	@Test
	public void wholeScoresShowTwoDecimals() {
		RuntimeEnvironment.getApplication().getSharedPreferences("OpenTag", 0).edit().putString("opentag", "1").commit();
		String html = page(open(testName("李", "春林", R.id.Nameboy)));
		// 李春林 scores full marks in each part, and a whole 100 must still print as 100.00.
		assertTrue(html, html.contains("五行100.00 五格100.00 生肖100.00<"));
	}

	@Test
	public void namesOutsideTheFirstSeedGetTheirOwnStrokes() {
		RuntimeEnvironment.getApplication().getSharedPreferences("OpenTag", 0).edit().putString("opentag", "1").commit();
		// 赵 14, 雅 12, 婷 12 康熙 strokes: 天格 15, 人格 26, 地格 24.
		Intent intent = testName("赵", "雅婷", R.id.Namegirl);
		// The girl radio button sends "女" in the Sex extra.
		assertEquals("女", intent.getStringExtra("Sex"));
		String html = page(open(intent));
		// 人格 is 赵 14 + 雅 12 = 26, and 地格 is 雅 12 + 婷 12 = 24.
		assertTrue(html, html.matches("(?s).*赵雅婷.*天格</td><td>15<.*人格</td><td>26<.*地格</td><td>24<.*"));
		// 欧 15 + 阳 17: 天格 32, 人格 阳17 + 子3 = 20.
		html = page(open(testName("欧阳", "子轩", R.id.Nameboy)));
		// With a compound surname, 天格 adds both surname characters with no extra one.
		assertTrue(html, html.matches("(?s).*欧阳子轩.*天格</td><td>32<.*人格</td><td>20<.*"));
	}

	@Test
	public void reportTakesTheBirthplaceChosenForIt() {
		RuntimeEnvironment.getApplication().getSharedPreferences("OpenTag", 0).edit().putString("opentag", "1").commit();
		// Built by hand instead of through testName, so the birthplace spinners can be set between
		// fill and click.
		View form = tab(R.id.ceming_layout, R.string.ceming_fg);
		fill(form, "张", "山河", R.id.Nameboy);
		// choose idles the looper after the province pick, so whatever that selection posts has
		// run before the city spinner is searched.
		choose(form.findViewById(R.id.birthcity), "广东");
		choose(form.findViewById(R.id.birthaddress), "广东深圳");
		form.findViewById(R.id.cemingbtn).performClick();
		// 8:07 in 深圳 (-23:46), then 5月03日's equation of time (+3:16).
		String html = page(open(shadowOf(main).getNextStartedActivity()));
		// Worked: 8:07:00 − 0:23:46 = 7:43:14, then + 0:03:16 = 7:46:30.
		assertTrue(html, html.contains("<td>1990-5-3 7:46:30</td>"));
	}

	@Test
	public void savedBirthplaceIsRestored() {
		SharedPreferences input = RuntimeEnvironment.getApplication().getSharedPreferences("UserInput", 0);
		input.edit().putString("city", "6").putString("littlecity", "1").commit(); // 广东, 广东深圳
		View form = tab(R.id.ceming_layout, R.string.ceming_fg);
		// The saved indexes are put back into the spinners as the tab starts, before any click.
		assertEquals("广东深圳", ((AdapterView<?>) form.findViewById(R.id.birthaddress)).getSelectedItem());
		fill(form, "张", "山河", R.id.Nameboy);
		form.findViewById(R.id.cemingbtn).performClick();
		// Submitting copies the chosen city into GlobalVar and writes its index back unchanged.
		assertEquals("广东深圳", GlobalVar.getInstance().getCityName());
		assertEquals("1", input.getString("littlecity", ""));
	}

	private static void choose(AdapterView<?> spinner, String item) {
		// Selects by text. If the item is absent nothing changes and the assert below fails; if it
		// appears twice, the last match wins.
		for (int i = 0; i < spinner.getCount(); i++)
			if (item.equals(spinner.getItemAtPosition(i)))
				spinner.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(item, spinner.getSelectedItem());
	}

	@Test
	public void savedNameIsListedReopenedAndRemoved() {
		// Empties the saved-name table, so row 0 of the grid is this test's name.
		DataBase.getInstance().execSQL("delete from UserSaveName");
		// a compound surname stays whole
		CeMingDetailActivity report = open(testName("宇文", "明", R.id.Nameboy));
		// On a new report this button saves the name; on one reopened from the saved list it reads
		// 删除此名字收藏 and removes it.
		report.findViewById(R.id.usersavename).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("成功收藏此名"));

		AdapterView<?> grid = (AdapterView<?>) tab(R.id.save_layout, R.string.save_fg).findViewById(R.id.gridName);
		// Each grid row is a map holding the full name under itemName and the score under
		// itemPoint.
		Map<?, ?> item = (Map<?, ?>) grid.getItemAtPosition(0);
		assertEquals("宇文明", item.get("itemName"));
		assertTrue((Float) item.get("itemPoint") > 0);
		// A click with a null view still runs the item listener, which starts the report for row
		// 0.
		grid.performItemClick(null, 0, 0);

		Intent reopened = shadowOf(main).getNextStartedActivity();
		// The compound surname comes back whole in the Xing extra.
		assertEquals("宇文", reopened.getStringExtra("Xing"));
		report = open(reopened);
		Button remove = report.findViewById(R.id.usersavename);
		assertEquals("删除此名字收藏", remove.getText().toString());
		remove.performClick();
		assertEquals("成功删除此名", ShadowToast.getTextOfLatestToast());
		// After removal the saved-name table must be empty again.
		Cursor c = DataBase.getInstance().execQuery("select count(*) from UserSaveName");
		c.moveToNext();
		assertEquals(0, c.getInt(0));
		c.close();
	}

	@Test
	public void newsListOpensAnArticle() throws Exception {
		AdapterView<?> list = (AdapterView<?>) tab(R.id.main_layout, R.string.main_fg).findViewById(R.id.newslistView);
		// The list's adapter is set later from background work, so this polls for up to 2 s while
		// idling the main looper.
		MainLooper.runUntil(() -> list.getAdapter() != null, 2000);
		int count = list.getCount(); // back on 首页, the list shows the same articles once
		// Switching to another tab and back makes 首页 show its news again.
		main.findViewById(R.id.ceming_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.main_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is looked up again, because its view may be new after the tab switch.
		AdapterView<?> again = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_fg)).getView().findViewById(R.id.newslistView);
		MainLooper.runUntil(() -> again.getAdapter() != null, 2000);
		assertEquals(count, again.getCount());
		Map<?, ?> item = (Map<?, ?>) again.getItemAtPosition(0);
		again.performItemClick(null, 0, 0);
		CeMingDetailActivity article = open(shadowOf(main).getNextStartedActivity());
		// An article opened from the news list hides tipbtn.
		assertEquals(View.GONE, article.findViewById(R.id.tipbtn).getVisibility());
		assertTrue(page(article).contains((String) item.get("Title")));
	}

	@Test
	public void newsTextIsShownAsStored() {
		// A news row with id 80 whose text holds a $ and a backslash; the article HTML must keep
		// both as stored.
		DataBase.getInstance().execSQL("insert into News values (80, '满$100减$10', '路径C:\\名字', 0)");
		String html = new NewsParse().getnewshtml("80", RuntimeEnvironment.getApplication());
		assertTrue(html, html.contains("满$100减$10") && html.contains("路径C:\\名字"));
	}

	@Test
	public void ceMingStartedDirectlyWorksTheSame() {
		// CeMing run as its own screen: its form is the content view, and the same field ids and
		// button apply.
		Activity ceming = Robolectric.buildActivity(CeMing.class).setup().get();
		fill(ceming.findViewById(android.R.id.content), "李", "明", R.id.Nameboy);
		ceming.findViewById(R.id.cemingbtn).performClick();
		String html = page(open(shadowOf(ceming).getNextStartedActivity()));
		assertTrue(html.contains("李明") && html.contains("<td>马</td>"));
	}
}
