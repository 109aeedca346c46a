package com.cyrovan.quname;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

/**
 * The README's start command: runs the app under Robolectric against the stub server, through the
 * splash to MainActivity, and prints what its screen shows. Not part of the test suite.
 */
public class StartApp extends ServerTestCase {

	@Test
	public void run() throws Exception {
		MainActivity main = AppStart.launch();
		System.out.println("== NameActivity (splash): consent dialog, 不同意 → 试用一下 → 同意此功能 ==");
		System.out.println("== database unpacked: " + new File(AppStart.DATABASE).length() + " bytes ==");
		System.out.println("== " + main.getClass().getSimpleName() + ", tab " + MainActivity.curFragmentTag + " ==");
		print(main.getWindow().getDecorView(), 0);
	}

	private static void print(View view, int depth) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().toString();
			if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
				shown = "[" + text.getHint() + "]";
			}
			if (!shown.isEmpty()) {
				System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), depth + 1);
			}
		}
	}
}
