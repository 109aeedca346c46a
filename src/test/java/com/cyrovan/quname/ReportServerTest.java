/*
 * Opens the name-test report with the extras the name-test tab sends, and waits until the stub
 * server has received the full name with the sex. It then follows the 相似名 button to the
 * similar-names list, built from the intent the report starts. The first row of that list is
 * checked against the stub's reply: same surname, a different name, elements taken from the app's
 * name table, and a score ending in 分.
 */
package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cyrovan.quname.stub.StubServer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The name-test report: its name goes to the server, and 相似名 lists similar names. */
public class ReportServerTest extends ServerTestCase {

	@Test
	public void reportSendsItsNameAndListsSimilarNames() throws Exception {
		// The app is started first as a user would start it; the MainActivity this returns is not
		// used here.
		AppStart.launch();
		// The extras the name-test tab (cemingFragment.startCeming) sends with its report.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CeMingDetailActivity.class);
		intent.putExtra("arg", "<html></html>");
		intent.putExtra("Xing", "王");
		intent.putExtra("Ming", "晓东");
		intent.putExtra("Shengre", "2020-01-01 08:00");
		intent.putExtra("Sex", "男");
		intent.putExtra("UserCming", "1");
		CeMingDetailActivity report = Robolectric.buildActivity(CeMingDetailActivity.class, intent).setup().get();
		// The stub records surname plus given name, a slash and the sex, so 王 + 晓东 + 男 is expected
		// as 王晓东/男.
		waitFor(() -> StubServer.sentNames().contains("王晓东/男"));

		report.findViewById(R.id.xiangshi).performClick();
		Intent similar = shadowOf(report).getNextStartedActivity();
		assertEquals("晓东", similar.getStringExtra("Ming"));
		XianShiMing list = Robolectric.buildActivity(XianShiMing.class, similar).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.xsmlist);
		// A non-null adapter is the sign that the list's reply has been applied, so rows are read
		// only after it.
		waitFor(() -> rows.getAdapter() != null);
		Map<?, ?> first = (Map<?, ?>) rows.getAdapter().getItem(0);
		String name = first.get("ItemName").toString();
		assertTrue(name, name.startsWith("王") && !name.equals("王晓东"));
		// The stub takes its elements from the app's own name table.
		assertEquals(AppStart.element(name.charAt(1)) + AppStart.element(name.charAt(2)), first.get("wuxing"));
		assertEquals("相似名", first.get("xiangshi"));
		assertTrue(first.get("Point").toString().matches("\\d+分"));
	}
}
