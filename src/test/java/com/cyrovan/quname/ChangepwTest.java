/*
 * Registers an account, changes its password through the Changepw screen, and then logs in with
 * the old and new passwords to show that only the new one is accepted.
 */
package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Changing the password: the next login needs the new one. */
public class ChangepwTest extends ServerTestCase {

	@Test
	public void newPasswordReplacesTheOld() throws Exception {
		register("赵六", "old");
		// The screen acts on the account held in GlobalVar, so the account is set before the
		// activity starts.
		GlobalVar.getInstance().setAccounts("赵六");
		Changepw screen = Robolectric.buildActivity(Changepw.class).setup().get();
		((EditText) screen.findViewById(R.id.userPwd)).setText("new");
		((EditText) screen.findViewById(R.id.qruserPwd)).setText("new");
		screen.findViewById(R.id.changesubmit).performClick();
		waitForToast("密码修改成功！");
		assertEquals("0", login("赵六", "old", "0"));
		assertEquals("1", login("赵六", "new", "0"));
	}
}
