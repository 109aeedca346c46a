/*
 * Checks the member tab of MainActivity against the stub server. The first test serves 1 for three
 * flag files and has GlobalVar fetch them. The tab is then expected to hide the Alipay VIP button
 * and show the good-review button, whose click opens a market dialog. The other tests check that
 * buying VIP leads to reg before an account is set and to the account's order page after it. They
 * also check that the privacy and terms links, on the tab and in the consent dialog, open the
 * expected pages in ysshow.
 */
package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.cyrovan.quname.alipay.payActive;
import com.cyrovan.quname.http.NetConfig;
import com.cyrovan.quname.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The member tab: the server's open tags, buying VIP, the agreement pages and the good review. */
public class UserTabTest extends ServerTestCase {

	/**
	 * Asserts that the intent targets the given screen, builds that screen from it, and returns
	 * the last URL its WebView was told to load.
	 */
	private static String loaded(Class<? extends Activity> screen, Intent intent, int webview) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(screen, intent).setup().get();
		return shadowOf((WebView) page.findViewById(webview)).getLastLoadedUrl();
	}

	@Test
	public void openTagsFromTheServerSwitchTheTab() throws Exception {
		GlobalVar g = GlobalVar.getInstance();
		// Each file's body is 1 with a line end, and waitFor below expects each flag to equal
		// exactly 1.
		StubServer.setFile("opentag/openpay.html", "1\n");
		StubServer.setFile("open/zyopenxiaomi1.html", "1\n");
		StubServer.setFile("order/pinglun.html", "1\n");
		g.quanxian = "1";
		g.StartOpen(g.getSharedPreferences("OpenTag", 0));
		g.StartOpenPay();
		g.StartPinglunOpen(g.getSharedPreferences("Pinglun", 0));
		// The three fetches finish on other threads; waitFor lets them run and post their results
		// before the tab is built.
		waitFor(() -> "1".equals(g.opentag) && "1".equals(g.payopentag) && "1".equals(g.pinglun));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = UserLoginTest.userTab(main);
		assertEquals(View.GONE, tab.findViewById(R.id.buyalivip).getVisibility());
		View good = tab.findViewById(R.id.buygood);
		assertEquals(View.VISIBLE, good.getVisibility());
		good.performClick();
		AlertDialog market = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(market.isShowing());
		// The dialog's own layout is recognised by one of its market buttons.
		assertTrue(market.findViewById(R.id.Mhuawei) != null);
	}

	@Test
	public void buyVipOpensTheOrderPageForTheAccount() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = UserLoginTest.userTab(main);
		tab.findViewById(R.id.buyvip).performClick();
		// Before setAccounts below, the same click starts reg rather than the purchase screen.
		assertEquals(reg.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		GlobalVar.getInstance().setAccounts("孙七");
		tab.findViewById(R.id.buyvip).performClick();
		Intent pay = shadowOf(main).getNextStartedActivity();
		// The page URL ends with the account as its username parameter, percent-encoded.
		assertTrue(loaded(payActive.class, pay, R.id.paywebview).endsWith("&username=%E5%AD%99%E4%B8%83"));
		// Started without a url (reg, vipbuy): the server's order page for the account.
		assertEquals(NetConfig.getNetURL() + "order/default.aspx?username=%E5%AD%99%E4%B8%83",
				loaded(payActive.class, new Intent(main, payActive.class), R.id.paywebview));
	}

	@Test
	public void agreementPagesOpen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = UserLoginTest.userTab(main);
		assertOpenAgreements(main, tab.findViewById(R.id.ysinstro), tab.findViewById(R.id.userxy));

		// The same two links in the consent dialog that the naming screens open.
		GlobalVar.getInstance().diogquanshow(main, "0");
		Window consent = ShadowAlertDialog.getLatestAlertDialog().getWindow();
		assertOpenAgreements(main, consent.findViewById(R.id.ysbt), consent.findViewById(R.id.userbt));
	}

	/** Clicking privacy, then terms, opens the privacy statement, then the user agreement. */
	private static void assertOpenAgreements(MainActivity main, View privacy, View terms) {
		// The started intent is read right after each click, so each link is matched to its own
		// start.
		privacy.performClick();
		assertEquals("http://www.namesite.example/ys/yszyxiaomi.html",
				loaded(ysshow.class, shadowOf(main).getNextStartedActivity(), R.id.yswebview));
		terms.performClick();
		assertEquals("http://www.userterms.example/userxy.html",
				loaded(ysshow.class, shadowOf(main).getNextStartedActivity(), R.id.yswebview));
	}
}
