package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;

import android.util.Base64;
import android.widget.EditText;

import com.cyrovan.quname.http.ComFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Changing the password: the next login needs the new one. */
public class ChangepwTest extends ServerTestCase {

	private static String login(String name, String pwd) throws Exception {
		JSONObject json = new JSONObject();
		json.put("userName", Base64.encodeToString(name.getBytes(), Base64.DEFAULT));
		json.put("userPwd", Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT));
		json.put("loginReg", 0);
		return ComFactory.getInstance().getNamedata().login(json, "");
	}

	@Test
	public void newPasswordReplacesTheOld() throws Exception {
		register("赵六", "old");
		GlobalVar.getInstance().setAccounts("赵六");
		Changepw screen = Robolectric.buildActivity(Changepw.class).setup().get();
		((EditText) screen.findViewById(R.id.userPwd)).setText("new");
		((EditText) screen.findViewById(R.id.qruserPwd)).setText("new");
		screen.findViewById(R.id.changesubmit).performClick();
		waitForToast("密码修改成功！");
		assertEquals("0", login("赵六", "old"));
		assertEquals("1", login("赵六", "new"));
	}
}
