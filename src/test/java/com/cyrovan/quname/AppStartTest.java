package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends ServerTestCase {

	@Test
	public void startsOnTheNamingTabAndOpensEachTab() throws Exception {
		MainActivity main = AppStart.launch();
		assertTrue(new File(AppStart.DATABASE).length() > 0);
		assertEquals("取名", MainActivity.curFragmentTag);
		assertNotNull(main.findViewById(R.id.jpqubtn));

		int[][] tabs = {{R.id.main_layout, R.id.newslistView}, {R.id.ceming_layout, R.id.cemingbtn},
				{R.id.save_layout, R.id.gridName}, {R.id.user_layout, R.id.userlogin},
				{R.id.quming_layout, R.id.jpqubtn}};
		for (int[] tab : tabs) {
			main.findViewById(tab[0]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(main.findViewById(tab[1]));
		}

		ExitApp.getInstance().isexit = false;
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出软件!", ShadowToast.getTextOfLatestToast());
	}
}
