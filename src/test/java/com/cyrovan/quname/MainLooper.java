package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Lets worker threads run and the main looper take what they post, until done or the time is up. */
final class MainLooper {

	private MainLooper() {
	}

	static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	/**
	 * Waits (bounded) for the screen's worker thread (its newThread). Till the main looper runs,
	 * the screen's grid or list holds as many rows as it was last told of.
	 */
	static void joinWorker(Activity a) throws Exception {
		Field f = a.getClass().getDeclaredField("newThread");
		f.setAccessible(true);
		Thread t = (Thread) f.get(a);
		t.join(20000);
		assertFalse("worker still running", t.isAlive());
		AdapterView<?> v = a.findViewById(a.findViewById(R.id.gridName) != null ? R.id.gridName : R.id.littlelistView);
		assertEquals(v.getCount(), v.getAdapter().getCount());
	}
}
