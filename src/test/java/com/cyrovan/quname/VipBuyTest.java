/*
 * Exercises the vipbuy screen against the stub server. With an account registered and set, its
 * login button opens a dialog whose login stores the user and finishes the screen; without an
 * account, buying starts reg for a result.
 */
package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The VIP screen: its login dialog, and buying without an account. */
public class VipBuyTest extends ServerTestCase {

	@Test
	public void loginDialogLogsInAndCloses() throws Exception {
		register("王五", "pw5");
		// The account is set before the screen is built, so whatever the screen reads on opening
		// already sees 王五.
		GlobalVar.getInstance().setAccounts("王五");
		vipbuy screen = Robolectric.buildActivity(vipbuy.class).setup().get();
		View vlogin = screen.findViewById(R.id.vlogin);
		assertEquals(View.VISIBLE, vlogin.getVisibility());
		vlogin.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_user_name)).setText("王五");
		((EditText) dialog.findViewById(R.id.et_password)).setText("pw5");
		// The login runs asynchronously; waitForToast lets it reach the success toast before
		// finishing and the stored name are checked.
		dialog.findViewById(R.id.vuserlogin).performClick();
		waitForToast("会员登录成功，返回取名！");
		assertTrue(screen.isFinishing());
		assertEquals("王五", screen.getSharedPreferences("Userinfo", 0).getString("username", ""));
	}

	@Test
	public void buyingWithoutAnAccountLeadsToRegistration() {
		vipbuy screen = Robolectric.buildActivity(vipbuy.class).setup().get();
		// Read with the for-result call, since reg is expected to be started that way.
		screen.findViewById(R.id.vbuyVip).performClick();
		assertEquals(reg.class.getName(),
				shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
