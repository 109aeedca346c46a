/*
 * Checks how HttpCom failures reach callers. A missing page raises HttpRefusedException, and a
 * page that isn't JSON raises plain HttpException. With the stub stopped, GetNameData reads the
 * open tag as "0" while GetJinPingList throws.
 */
package com.cyrovan.quname.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.cyrovan.quname.ServerTestCase;
import com.cyrovan.quname.stub.StubServer;

import org.junit.Test;

/** How replies and failures reach the callers of HttpCom. */
public class HttpComTest extends ServerTestCase {

	@Test
	public void failuresBecomeHttpExceptions() throws Exception {
		HttpCom http = new HttpCom();
		String base = NetConfig.getNetURL();
		try {
			http.get(base + "open/none.html");
			fail();
		} catch (HttpRefusedException e) {
		}
		try {
			http.get(base + "open/zyopenxiaomi1.html").asJSONObject();
			fail();
		} catch (HttpException e) {
			// Compares the exact class, so the HttpRefusedException subclass would not pass here.
			assertEquals(HttpException.class, e.getClass());
		}
		StubServer.stop();
		// stop clears quname.server, so the old address is set again; nothing listens there now.
		System.setProperty("quname.server", base);
		// No server: the tags read "0", the similar names throw.
		assertEquals("0", new GetNameData().getopenViptag());
		try {
			new GetNameData().GetJinPingList(new org.json.JSONObject());
			fail();
		} catch (HttpException e) {
			assertEquals(HttpException.class, e.getClass());
		}
		// Restarts on a free port, and start sets quname.server anew.
		StubServer.start(0);
	}
}
