package com.cyrovan.quname.files;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class WriteFilehtml {
	/** The text (UTF-8) of an HTML template in the app's assets; "" when it cannot be read. */
	public static String WriteHtml(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
