/*
 * Application subclass whose onCreate only calls the superclass.
 */
package com.cyrovan.quname;

import android.app.Application;

public class ManageName extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
