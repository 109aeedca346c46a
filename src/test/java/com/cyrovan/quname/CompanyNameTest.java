package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.database.DataManage;
import com.cyrovan.quname.wxwg.BaseWx;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Company naming (公司取名) and the company-name test (gsCeMing), run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class CompanyNameTest {
	private static final int[] BIRTH = { R.id.Yearedit, R.id.monthedit, R.id.dayedit, R.id.houredit, R.id.minuteedit };

	@Before
	public void unpack() throws Exception {
		new DataManage(RuntimeEnvironment.getApplication()).unZip();
	}

	/** Fills the given fields and the birth time 1990-5-3 8:07, and picks 男. */
	private static void fill(Activity form, int[] ids, String... texts) {
		String[] birth = { "1990", "5", "3", "8", "07" };
		for (int i = 0; i < ids.length; i++)
			((EditText) form.findViewById(ids[i])).setText(texts[i]);
		for (int i = 0; i < 5; i++)
			((EditText) form.findViewById(BIRTH[i])).setText(birth[i]);
		((RadioGroup) form.findViewById(R.id.xingbie)).check(R.id.Nameboy);
	}

	@Test
	public void consentDialogUntilTheUserAgrees() {
		gsMainActivity form = Robolectric.buildActivity(gsMainActivity.class).setup().get();
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(consent.isShowing());
		consent.getWindow().findViewById(R.id.tongyi).performClick();
		assertFalse(consent.isShowing());
		assertEquals("1", form.getSharedPreferences("QueRen", 0).getString("quanxian", ""));
	}

	/** Picks the length and element count, presses 开始取名, waits for the generator and checks its grid. */
	private static ActivityController<gsQuMing> generate(gsMainActivity form, int num, int count, int len) throws Exception {
		((RadioGroup) form.findViewById(R.id.QumingNum)).check(num);
		((RadioGroup) form.findViewById(R.id.zdzhiNumxingss1)).check(count);
		form.findViewById(R.id.jpqubtn).performClick();
		ActivityController<gsQuMing> c = Robolectric.buildActivity(gsQuMing.class, shadowOf(form).getNextStartedActivity());
		gsQuMing run = c.get();
		synchronized (run) { // the generator waits at its first row till the screen is up
			c.setup();
		}
		MainLooper.joinWorker(run);
		assertTrue("the generator never ended", MainLooper.runUntil(() -> !run.Thredbool, 20000));
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = run.findViewById(R.id.gridName);
		int shown = grid.getAdapter().getCount();
		assertTrue(shown > 0);
		assertEquals("已经生成满足条件的名字" + shown + "个", ((TextView) run.findViewById(R.id.showtip)).getText().toString());
		for (int i = 0; i < shown; i++) {
			HashMap<?, ?> item = (HashMap<?, ?>) grid.getAdapter().getItem(i);
			String name = (String) item.get("itemName");
			assertTrue(name, name.matches("北京 \\p{IsHan}{" + len + "} 科技") && (Float) item.get("itemPoint") < 85);
		}
		return c;
	}

	@Test
	public void namesForEachLengthAndElementCountThenReportAndSave() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("QueRen", 0).edit().putString("quanxian", "1").commit();
		gsMainActivity form = Robolectric.buildActivity(gsMainActivity.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		fill(form, new int[] { R.id.xingeditq, R.id.xingedith }, "北京", "科技");
		int[] nums = { R.id.NameNum2, R.id.NameNum3, R.id.NameNum4 };
		int[] counts = { R.id.wuxingNum1, R.id.wuxingNum2, R.id.wuxingNum3, R.id.wuxingNum4 };
		// With no element chosen the count is not read: one run a length.
		for (int n = 0; n < 3; n++)
			generate(form, nums[n], counts[n], n + 2);

		// A VIP (granted by test code) picks 火: four characters with count 3 put it first and third, 4 first and fourth.
		GlobalVar.getInstance().setSessenID("1");
		((RadioGroup) form.findViewById(R.id.rawuxing)).check(R.id.wuxingh);
		ActivityController<gsQuMing> run = null;
		for (int c = 2; c < 4; c++) {
			run = generate(form, R.id.NameNum4, counts[c], 4);
			GridView grid = run.get().findViewById(R.id.gridName);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				String name = (String) ((HashMap<?, ?>) grid.getAdapter().getItem(i)).get("itemName");
				assertEquals(name, "火火", AppStart.element(name.charAt(3)) + AppStart.element(name.charAt(c + 3)));
			}
		}
		// The run has ended, so a tap opens the name's report.
		gsQuMing q = run.get();
		GridView grid = q.findViewById(R.id.gridName);
		String name = (String) ((HashMap<?, ?>) grid.getAdapter().getItem(0)).get("itemName");
		String middle = name.substring(3, name.length() - 3);
		grid.performItemClick(null, 0, 0);
		Intent report = shadowOf(q).getNextStartedActivity();
		assertEquals(middle, report.getStringExtra("Ming"));
		assertTrue(report.getStringExtra("arg").contains("<td>北京" + middle + "科技</td>"));

		gsCeMingDetailActivity detail = Robolectric.buildActivity(gsCeMingDetailActivity.class, report).setup().get();
		detail.findViewById(R.id.usersavename).performClick();
		assertEquals("成功收藏此名", ShadowToast.getTextOfLatestToast());
		String[] saved = AppStart.rows("select backname, Birthday, sex from UserSaveName where xing=? and ming=?", "北京", middle).get(0);
		assertEquals("科技 1990-5-3 8:07 男", String.join(" ", saved));
		run.destroy(); // leaving the ended run closes the cursor it kept for a restart
		assertTrue(q.getlist.isClosed());
	}

	@Test
	public void windowOpenedByScriptIsRefused() {
		WebView web = Robolectric.buildActivity(gsCeMingDetailActivity.class, new Intent().putExtra("arg", "<p>北京华辉科技</p>")).setup().get().webview;
		// no link was tapped, so the hit test has no URL
		assertFalse(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, false, null));
	}

	@Test
	public void companyNameTestReportEmptyFieldAndLimit() {
		RuntimeEnvironment.getApplication().getSharedPreferences("CeiMing", 0).edit().putString("CeiMing", "29").commit();
		gsCeMing form = Robolectric.buildActivity(gsCeMing.class).setup().get();
		int[] names = { R.id.xingeditq, R.id.mainname, R.id.backname };
		fill(form, names, "北京", "", "科技");
		form.findViewById(R.id.cemingbtn).performClick();
		assertEquals("公司主体不能为空，请输入！", ShadowToast.getTextOfLatestToast());

		fill(form, names, "北京", "华辉", "科技");
		form.findViewById(R.id.cemingbtn).performClick();
		Intent report = shadowOf(form).getNextStartedActivity();
		assertEquals(gsCeMingDetailActivity.class.getName(), report.getComponent().getClassName());
		String page = report.getStringExtra("arg");
		// 行运格 华14+辉15 = 29, 总运格 29+科9+技8 = 46.
		for (String shown : new String[] { "<td>北京华辉科技</td>", "华[水] 辉[水]", "庚午年 庚辰月 戊辰日 丙辰时", "宜用五行水的字",
				"行运格</span>[29]", "总运格</span>[46]", "生肖100.00 ", "[凶]", "闪耀的光彩", "马:取名宜用字带有", "春<span class='wordc'>华</span>秋实" })
			assertTrue(shown, page.contains(shown));
		Robolectric.buildActivity(gsCeMingDetailActivity.class, report).setup();

		// That was the 30th test: the 31st asks for VIP, which only test code grants here.
		form.findViewById(R.id.cemingbtn).performClick();
		assertEquals("会员提醒", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(form).getNextStartedActivity());
		GlobalVar.getInstance().setSessenID("1");
		form.findViewById(R.id.cemingbtn).performClick();
		assertEquals(gsCeMingDetailActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void companyScoresFromTheNameTable() {
		gsshuli sl = new gsshuli();
		// 科 is marked 凶; A has no row.
		assertEquals("科", sl.getbuhua(0, Integer.parseInt(DataBase.getInstance().StrSplitID("科")), 0, 0));
		String jx = "公司主体:<br>科:[凶]   &nbsp;&nbsp;&nbsp;<br>";
		assertEquals(jx, sl.GetJxstr());
		sl.Rgetbuhua("A科");
		assertEquals(jx, sl.GetJxstr());
		assertTrue(sl.wordIntro(sl.gsnameinfo).contains(">科<"));

		// 1990-5-3 8:07 is 旺 with 水 weakest of the other kind; 1990-1-8 6:00 is 弱 with 水 weakest of its own.
		BaseWx strong = new BaseWx(), weak = new BaseWx();
		strong.GetWxSz("庚午庚辰戊辰丙辰");
		weak.GetWxSz("己巳丁丑癸酉乙卯");
		sl.Rgetbuhua("华辉");
		assertEquals("100.00", strong.sGSGetWxPoint(sl.gsnameinfo));
		assertEquals("100.00", strong.GSGetWxPoint(sl.gsnameinfo));
		assertEquals("100.00", weak.sGSGetWxPoint(sl.gsnameinfo));
		// 英 木 is of the other kind, 明 火 not: (96 + 80) / 3 + 10.
		sl.Rgetbuhua("英明");
		assertEquals("68.67", strong.GSGetWxPoint(sl.gsnameinfo));
	}
}
