package com.cyrovan.quname;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class copyright extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView; called afterwards, Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.copyright);

		

}
}
