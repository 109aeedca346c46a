package com.cyrovan.quname;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as a user does: the splash, its consent dialogs, the unpacking, MainActivity. */
final class AppStart {

	static final String DATABASE = "/data/data/com.cyrovan.quname/databases/namedb.db";

	private AppStart() {
	}

	static MainActivity launch() throws InterruptedException {
		NameActivity splash = Robolectric.buildActivity(NameActivity.class).setup().get();
		AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("== NameActivity (splash): consent dialog shown ==");
		// 不同意 → 试用一下 → 同意此功能: 同意 would run the signature check, which ends the app.
		consent.getWindow().findViewById(R.id.quit).performClick();
		clickLatest(DialogInterface.BUTTON_POSITIVE);
		clickLatest(DialogInterface.BUTTON_POSITIVE);
		MainLooper.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("the splash never opened MainActivity", next);
		System.out.println("== database unpacked: " + new File(DATABASE).length() + " bytes ==");
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	private static void clickLatest(int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
