package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.cyrovan.quname.http.ComFactory;
import com.cyrovan.quname.stub.StubServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs each test against the stub server, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

	@Before
	public void startServer() throws Exception {
		StubServer.start(0);
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Sends an account the way the app does (names Base64 with a line end): loginReg "1" registers, "0" logs in. */
	protected static String login(String name, String pwd, String loginReg) throws Exception {
		JSONObject json = new JSONObject();
		json.put("userName", Base64.encodeToString(name.getBytes(), Base64.DEFAULT));
		json.put("userPwd", Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT));
		json.put("loginReg", loginReg);
		json.put("UserLaiyu", "test");
		return ComFactory.getInstance().getNamedata().login(json, "");
	}

	protected static void register(String name, String pwd) throws Exception {
		login(name, pwd, "1");
	}

	/** Lets worker threads and the main looper run until done is true (at most 10 s). */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		assertTrue("timed out", MainLooper.runUntil(done, 10000));
	}

	protected static void waitForToast(String text) throws InterruptedException {
		MainLooper.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
