/*
 * Drives WeChat's success path end to end. An account is registered on the stub and its name and
 * password are stored in GlobalVar. A PayResp with errCode 0 then brings up a login dialog filled
 * from GlobalVar. Clicking login shows the member toast and starts MainActivity with index "1".
 */
package com.cyrovan.quname.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.cyrovan.quname.GlobalVar;
import com.cyrovan.quname.MainActivity;
import com.cyrovan.quname.R;
import com.cyrovan.quname.ServerTestCase;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** WeChat's successful pay result: the login dialog, then the naming tab. */
public class WXPayEntryActivityTest extends ServerTestCase {

	@Test
	public void paidResultLogsInAndOpensTheNamingTab() throws Exception {
		// The account must exist on the stub server, or the dialog's login is refused.
		register("周八", "pw8");
		GlobalVar.getInstance().setAccounts("周八");
		GlobalVar.getInstance().setAccountsPassWord("pw8");
		WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		PayResp resp = new PayResp();
		// errCode 0 is the result this test treats as a successful payment.
		resp.errCode = 0;
		screen.onResp(resp);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("周八", ((EditText) dialog.findViewById(R.id.et_user_name)).getText().toString());
		dialog.findViewById(R.id.vuserlogin).performClick();
		// The login reply comes back from the stub, so the test waits for the toast before reading
		// the next started activity.
		waitForToast("会员登录成功，可以正常使用会员功能！");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("index"));
	}
}
