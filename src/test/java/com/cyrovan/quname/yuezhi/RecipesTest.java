/*
 * Walks the home tab's recipe screens over the unpacked database. The yuezi button opens
 * YueZhiSPActivity, whose two-row list switches book with scshipu. A row there opens
 * PublistActivity, and a row there starts WebLoadActivity with the page HTML in "arg". Built
 * fifteen times, the page shows that HTML; the sixteenth build shows the 15-page notice, and
 * SessionID "1" brings the page back. A separate test checks that a window opened by script is
 * refused.
 */
package com.cyrovan.quname.yuezhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrovan.quname.ExitApp;
import com.cyrovan.quname.GlobalVar;
import com.cyrovan.quname.MainActivity;
import com.cyrovan.quname.R;
import com.cyrovan.quname.database.DataManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's confinement recipes, book → entry → page, and the 15 free pages. */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {
	@Before
	public void unpackDatabase() throws Exception {
		new DataManage(RuntimeEnvironment.getApplication()).unZip();
	}

	/**
	 * Builds the row view straight from the adapter, so no layout pass is needed to read its
	 * btitle.
	 */
	private static String title(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.btitle)).getText().toString();
	}

	/** Clicks a row and returns the screen it starts. */
	private static <T extends Activity> T open(Activity from, ListView list, int row, Class<T> cls) {
		// Hands a freshly built row view to the list's click listener, as a tap would.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// The next screen is built from the captured intent, so it receives that intent's extras.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * Each call builds a new WebLoadActivity, so each one counts as one more page view. It returns
	 * the HTML that the WebView last loaded with a base URL.
	 */
	private static String page(Intent it) {
		WebView web = Robolectric.buildActivity(WebLoadActivity.class, it).setup().get().findViewById(R.id.webview);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void windowOpenedByScriptIsRefused() {
		WebView web = Robolectric.buildActivity(WebLoadActivity.class, new Intent().putExtra("arg", "<p>小米红枣粥</p>")).setup().get().findViewById(R.id.webview);
		// no link was tapped, so the hit test has no URL
		assertFalse(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, false, null));
	}

	@Test
	public void booksEntriesPagesAndTheVipNotice() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_layout).performClick();
		// Runs pending main-thread work, so the fragment is attached and has a view before it is
		// found by tag.
		shadowOf(Looper.getMainLooper()).idle();
		main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_fg)).getView()
				.findViewById(R.id.yuezi).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		YueZhiSPActivity books = Robolectric.buildActivity(YueZhiSPActivity.class, start).setup().get();
		ListView list = books.findViewById(R.id.shipulistview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("饮食宜忌", title(list, 0));
		books.findViewById(R.id.scshipu).performClick();
		// The count stays two, but the first title changes: scshipu switched the list to the other
		// book.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("产后第一周", title(list, 0));

		PublistActivity entry = open(books, list, 0, PublistActivity.class);
		assertEquals("食谱中心", ((TextView) entry.findViewById(R.id.topWordTxt)).getText().toString());
		ListView children = entry.findViewById(R.id.babalistview);
		assertEquals(2, children.getAdapter().getCount());
		assertEquals("小米红枣粥", title(children, 0));
		children.performItemClick(children.getAdapter().getView(0, null, children), 0, 0);
		Intent pageIntent = shadowOf(entry).getNextStartedActivity();
		String html = pageIntent.getStringExtra("arg");
		assertTrue(html.contains("<div align='center'>小米红枣粥</div>"));
		assertTrue(html.contains("file:///android_asset/sc/sc01.jpg"));
		assertTrue(html.contains("材料：小米100克"));
		books.getAssets().open("sc/sc01.jpg").close();
		books.getAssets().open("bj.jpg").close();
		// Another entry's page, built directly, takes its image from the pf folder.
		String other = ExitApp.getInstance().GetContent("31", "适宜多吃的食物");
		assertTrue(other.contains("file:///android_asset/pf/pf01.jpg"));
		books.getAssets().open("pf/pf01.jpg").close();

		// The first fifteen builds show the same HTML the intent carried.
		for (int view = 1; view <= 15; view++)
			assertEquals(html, page(pageIntent));
		String sixteenth = page(pageIntent);
		assertTrue(sixteenth.contains("普通会员只能访问15页"));
		assertFalse(sixteenth.contains("小米红枣粥"));
		// SessionID "1" marks a VIP session, and the same intent shows the full page again.
		GlobalVar.getInstance().setSessenID("1");
		assertEquals(html, page(pageIntent));
	}
}
