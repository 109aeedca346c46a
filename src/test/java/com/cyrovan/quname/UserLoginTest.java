/*
 * Registers an account on the stub server, then logs in from the member tab of MainActivity three
 * times: with a wrong password, with the server unreachable, and correctly. The correct login
 * opens Member for a result and stores the user in the Userinfo preferences; the Member screen is
 * then built from that intent and its labels are checked. Finally the stub marks the name as paid,
 * and a fresh MainActivity is expected to log in by itself at start and store the VIP tag and
 * session.
 */
package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrovan.quname.member.Member;
import com.cyrovan.quname.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Logging in on the member tab, the Member screen, and the next start's own login. */
public class UserLoginTest extends ServerTestCase {

	/**
	 * Switches to the member tab and idles the looper so the fragment transaction completes before
	 * its view is looked up by the same tag; UserTabTest reuses this.
	 */
	static View userTab(MainActivity main) {
		main.setTabSelection(main.getString(R.string.user_fg));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.user_fg)).getView();
	}

	@Test
	public void loginOpensMemberAndTheNextStartLogsInByItself() throws Exception {
		// register goes through the app's own network client, so the account exists on the stub
		// before any screen is built.
		register("李明", "secret");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = userTab(main);
		((EditText) tab.findViewById(R.id.userName)).setText("李明");
		((EditText) tab.findViewById(R.id.userPwd)).setText("wrong");
		tab.findViewById(R.id.userlogin).performClick();
		waitForToast("登录失败，请检查用户名与密码是否输入正确！");
		// Server unreachable: the failure is shown, not the reply of the attempt before.
		String server = System.getProperty("quname.server");
		// The previous value is saved and put back after the attempt, so the correct login below
		// reaches the stub again.
		System.setProperty("quname.server", "http://127.0.0.1:1/");
		tab.findViewById(R.id.userlogin).performClick();
		waitForToast("登录失败！请检查网络是否正常连接");
		System.setProperty("quname.server", server);

		((EditText) tab.findViewById(R.id.userPwd)).setText("secret");
		tab.findViewById(R.id.userlogin).performClick();
		waitForToast("登录成功！");
		// Read as a for-result start; its intent is reused below to build the Member screen.
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Member.class.getName(), started.getComponent().getClassName());
		SharedPreferences user = main.getSharedPreferences("Userinfo", 0);
		assertEquals("李明", user.getString("username", ""));
		// usertag is 0 for this unpaid account and is expected to become 1 once the stub marks the
		// name as paid.
		assertEquals("0", user.getString("usertag", ""));

		Member member = Robolectric.buildActivity(Member.class, started).setup().get();
		assertEquals("会员名：李明", ((TextView) member.findViewById(R.id.memberuser)).getText().toString());
		assertEquals("会员级别：普通会员（升级VIP请在会员页购买）",
				((TextView) member.findViewById(R.id.membervip)).getText().toString());

		// Paid since (test-only): the next start's own login stores the VIP session.
		StubServer.paid.add("李明");
		// Only setup is needed, because the new activity logs in on start; waitFor runs the worker
		// and the looper until the stored tag turns to 1.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> "1".equals(user.getString("usertag", "")));
		assertEquals("1", GlobalVar.getInstance().getSessenID());
	}
}
