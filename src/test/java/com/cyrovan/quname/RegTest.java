/*
 * Drives the reg screen's submit button against the stub server from ServerTestCase, and checks
 * each outcome by the toast it leaves. One test registers a new name, expects the purchase screen
 * to start and GlobalVar to hold the account, then submits the same name again, and then submits
 * with the server property pointing at an unreachable address. The other test checks the local
 * checks that come before any reply: the agreement box first, then the empty fields.
 */
package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.cyrovan.quname.alipay.payActive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Registration on the reg screen against the stub server. */
public class RegTest extends ServerTestCase {

	/**
	 * Sets the name, password and repeated-password fields; it leaves the agreement check box as
	 * it is.
	 */
	private static void fill(reg screen, String name, String pwd, String again) {
		((EditText) screen.findViewById(R.id.userName)).setText(name);
		((EditText) screen.findViewById(R.id.userPwd)).setText(pwd);
		((EditText) screen.findViewById(R.id.qruserPwd)).setText(again);
	}

	@Test
	public void newNameOpensThePurchaseScreenAndTheSameNameAgainIsRefused() throws Exception {
		reg screen = Robolectric.buildActivity(reg.class).setup().get();
		fill(screen, "新会员", "pw1", "pw1");
		((CheckBox) screen.findViewById(R.id.yscheck)).setChecked(true);
		// The reply arrives asynchronously, so waitForToast runs the main looper until this toast
		// shows instead of asserting at once.
		screen.findViewById(R.id.regsubmit).performClick();
		waitForToast("普通会员注册成功，请升级VIP！");
		assertEquals(payActive.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("新会员", GlobalVar.getInstance().getAccounts());

		// The fields and the checked box are unchanged, so the only difference for the server is
		// that the name now exists.
		screen.findViewById(R.id.regsubmit).performClick();
		waitForToast("此用户名已经注册，请更换用户名！");

		// Server unreachable: the failure is shown, not the reply of the attempt before.
		System.setProperty("quname.server", "http://127.0.0.1:1/");
		screen.findViewById(R.id.regsubmit).performClick();
		waitForToast("注册失败！请检查网络是否正常连接");
	}

	@Test
	public void agreementAndEmptyFieldsAreCheckedFirst() {
		reg screen = Robolectric.buildActivity(reg.class).setup().get();
		fill(screen, "新会员", "pw1", "pw1");
		// The box is still unchecked, so the agreement message is expected even though all three
		// fields are filled; the toast is read at once, with no waiting.
		screen.findViewById(R.id.regsubmit).performClick();
		assertEquals("请勾选《隐私声明》与《用户协议》", ShadowToast.getTextOfLatestToast());
		((CheckBox) screen.findViewById(R.id.yscheck)).setChecked(true);
		// An empty name with matching passwords leaves only the empty-field check to trigger.
		fill(screen, "", "pw1", "pw1");
		screen.findViewById(R.id.regsubmit).performClick();
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
	}
}
