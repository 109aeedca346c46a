/*
 * Runs the birth-chart screen on the unpacked name database, with a birth input saved in the
 * UserInput preferences the way the naming tab leaves it. Each chart is read back as the HTML last
 * loaded into the screen's WebView. The first test checks the chart shown on opening, two typed
 * dates, the true-solar-time article button and an out-of-range month. The second saves another
 * province and city and checks that both the spinner and the corrected time follow them.
 */
package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyrovan.quname.database.DataManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The birth chart (生财爆字), run as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class ScbzActivityTest {
	/**
	 * Built by open before each test; the second test replaces it after changing the saved city.
	 */
	private ScbzActivity scbz;

	@Before
	public void open() throws Exception {
		// The database is unpacked before any screen is built, as WordNamingScreensTest also does
		// in its setup.
		new DataManage(RuntimeEnvironment.getApplication()).unZip();
		// Input saved on the naming tab: 1990-5-3 8:07, province 1 (北京), its city 0 (北京市区).
		String[][] saved = { { "year", "1990" }, { "month", "5" }, { "day", "3" }, { "hour", "8" }, { "minute", "07" },
				{ "city", "1" }, { "littlecity", "0" } };
		SharedPreferences.Editor input = RuntimeEnvironment.getApplication().getSharedPreferences("UserInput", 0).edit();
		for (String[] kv : saved)
			input.putString(kv[0], kv[1]);
		// commit writes synchronously, so the values are already stored when the activity reads
		// them during setup.
		input.commit();
		scbz = Robolectric.buildActivity(ScbzActivity.class).setup().get();
		// Idling runs whatever the screen posted while opening, so the first chart is in the
		// WebView before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String shown() {
		// Only the last loadDataWithBaseURL call counts, so each new chart hides the one before
		// from the assertions.
		return shadowOf((WebView) scbz.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	/** Types the birth time, presses 八字分析, and returns the page the WebView shows. */
	private String chart(String y, String m, String d, String h, String min) {
		// ids and v are paired by index: year, month, day, hour, minute.
		int[] ids = { R.id.Yearedit, R.id.monthedit, R.id.dayedit, R.id.houredit, R.id.minuteedit };
		String[] v = { y, m, d, h, min };
		for (int i = 0; i < 5; i++)
			((EditText) scbz.findViewById(ids[i])).setText(v[i]);
		// The page is read straight after the click without idling the looper, so the chart is
		// drawn on the click itself.
		scbz.findViewById(R.id.scbzbtn).performClick();
		return shown();
	}

	@Test
	public void chartSolarTimeArticleAndBadDate() {
		// The chart of the saved input is shown on opening.
		String page = shown();
		// Saved province 1 with city 0 selects this entry. For the time below, 8:07:00 minus 14:24
		// gives 7:52:36, and adding 3:16 gives the 7:55:52 that is checked.
		assertEquals("北京市区", ((Spinner) scbz.findViewById(R.id.birthaddress)).getSelectedItem());
		// 8:07 in 北京市区 (-14:24), then 5月03日's equation of time (+3:16).
		for (String shown : new String[] { "<td>1990-5-3 7:55:52</td>", "农历1990年四月初九", "庚午年 庚辰月 戊辰日 丙辰时",
				"金火&nbsp;金土&nbsp;土土&nbsp;火土&nbsp;", "金:2,木:0,水:0,火:2,土:4", "八字旺，宜用五行水的字",
				"<td>0、9<br>", "称骨总重量:3.5</td>", "三两五钱：" })
			assertTrue(shown, page.contains(shown));

		// 己亥 0.9 + 腊月 0.5 + 初七 0.7 + 亥时 0.6 = 2.7 (a float sum of 26.999998); 喜神 木 is 1 and 2.
		page = chart("1960", "1", "25", "22", "00");
		// Each expected fragment is also the assertion message, so a failure names the missing
		// piece.
		for (String shown : new String[] { "己亥年 丁丑月 壬子日 辛亥时", "宜用五行木的字", "<td>1、2<br>", "称骨总重量:2.7</td>", "二两七钱：" })
			assertTrue(shown, page.contains(shown));

		// 闰十一月初四: 初四 weighs 1.5.
		page = chart("2033", "12", "25", "8", "07");
		// Checks the leap-month lunar date and that the day weight enters the total. The total
		// here prints with one decimal, 4.0.
		for (String shown : new String[] { "农历2033年闰十一月初四", "出生日重量:1.5两", "称骨总重量:4.0</td>" })
			assertTrue(shown, page.contains(shown));

		// The article opens in CeMingDetailActivity, the report screen, with news set to 1 and the
		// article HTML passed in arg.
		scbz.findViewById(R.id.suntimebtn).performClick();
		Intent article = shadowOf(scbz).getNextStartedActivity();
		assertEquals(CeMingDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra("news"));
		assertTrue(article.getStringExtra("arg").contains("什么是真太阳时"));

		// Month 13 is outside 1 to 12, so only the toast is checked and the returned page is
		// ignored.
		chart("1990", "13", "3", "8", "07");
		assertEquals("请输入正确的月分,月分需要在1与12这个区间！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedSecondCityOfAProvinceStaysChosen() {
		// province 3 (四川), its city 1 (四川绵阳, -1:01:05); 5月03日 then adds +3:16.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInput", 0).edit().putString("city", "3").putString("littlecity", "1").commit();
		scbz = Robolectric.buildActivity(ScbzActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("四川绵阳", ((Spinner) scbz.findViewById(R.id.birthaddress)).getSelectedItem());
		// 8:07:00 minus 1:01:05 is 7:05:55, and plus 3:16 it is 7:09:11; the page prints the
		// minute without a leading zero, hence 7:9:11.
		assertTrue(chart("1990", "5", "3", "8", "07").contains("<td>1990-5-3 7:9:11</td>"));
	}
}
