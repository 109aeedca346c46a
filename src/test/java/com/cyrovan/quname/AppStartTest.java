/*
 * Robolectric tests, run under ServerTestCase, of starting the app and of MainActivity's shell.
 * They drive the splash through its dialogs, switch tabs, recreate the activity from a saved
 * Bundle, fill the saved-names grid and check network detection. The tests share static state:
 * MainActivity.curFragmentTag, ExitApp, GlobalVar and the unpacked database file. So each test
 * sets the parts it relies on.
 */
package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.database.DataManage;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends ServerTestCase {

	@Test
	public void startsOnTheNamingTabAndOpensEachTab() throws Exception {
		MainActivity main = AppStart.launch();
		// A non-empty database file shows that the start unpacked the data before MainActivity
		// opened.
		assertTrue(new File(AppStart.DATABASE).length() > 0);
		assertEquals("取名", MainActivity.curFragmentTag);
		assertNotNull(main.findViewById(R.id.jpqubtn));

		// Each pair is a tab button and a view from that tab's fragment; the last pair returns to
		// the naming tab the app started on.
		int[][] tabs = {{R.id.main_layout, R.id.newslistView}, {R.id.ceming_layout, R.id.cemingbtn},
				{R.id.save_layout, R.id.gridName}, {R.id.user_layout, R.id.userlogin},
				{R.id.quming_layout, R.id.jpqubtn}};
		for (int[] tab : tabs) {
			main.findViewById(tab[0]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(main.findViewById(tab[1]));
		}

		// Clearing the exit flag makes this Back the first press, so it must show the warning
		// toast rather than exit.
		ExitApp.getInstance().isexit = false;
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出软件!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStartWithTheDataUnpackedOpensMainOnceAndEndsTheSplash() {
		Context app = RuntimeEnvironment.getApplication();
		// Stores the database state "3" before the splash starts, the state this test's name
		// describes as data already unpacked.
		ExitApp.getInstance().Writedatabase("3", app.getSharedPreferences("Database", 0));
		NameActivity splash = Robolectric.buildActivity(NameActivity.class).setup().get();
		ShadowAlertDialog.getLatestDialog().getWindow().findViewById(R.id.quit).performClick();
		// The dialogs are answered as AppStart.launch answers them: refuse the consent, then press
		// the positive button of the next two dialogs.
		for (int i = 0; i < 2; i++) {
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One second of simulated time lets the splash's delayed start of MainActivity run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// A second started intent would mean MainActivity was opened twice.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Back from MainActivity must not land on the splash again.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aRecreatedMainKeepsItsTab() {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		UserLoginTest.userTab(first.get());
		Bundle saved = new Bundle();
		first.saveInstanceState(saved).pause().stop().destroy();
		// A process restored by the system starts without the static tag.
		MainActivity.curFragmentTag = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		// The tag can only come from the saved Bundle, because the static field was cleared above.
		assertEquals(main.getString(R.string.user_fg), MainActivity.curFragmentTag);
		assertNotNull(main.findViewById(R.id.userlogin));
		assertNull(main.findViewById(R.id.jpqubtn));
	}

	@Test
	public void theSavedNamesScroll() throws Exception {
		new DataManage(RuntimeEnvironment.getApplication()).unZip();
		// Sixty saved rows give the grid more items than fit on screen, so it has something to
		// scroll.
		for (int i = 0; i < 60; i++) {
			DataBase.getInstance().execSQL("insert into UserSaveName (userID,xing,ming,Birthday,sex) values ('','李','明','1990-5-3 8:07','男')");
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.setTabSelection(main.getString(R.string.save_fg));
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = main.findViewById(R.id.gridName);
		// Scrolls 300 pixels over 100 ms; the looper then runs two seconds of simulated time so
		// the scroll finishes before the first visible position is read.
		grid.smoothScrollBy(300, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(grid.getFirstVisiblePosition() > 0);
	}

	@Test
	public void aDeviceWithoutAMobileRadioIsOnlineByWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile network info registered and only a connected Wi-Fi entry,
		// isNetworkAvailable must still report true.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(GlobalVar.getInstance().isNetworkAvailable());
	}
}
