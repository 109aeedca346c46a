/*
 * Search form: the user enters a fixed character and a stroke count and may pick one of five
 * elements; the query button opens NewHuaListActivity with all three values as extras.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class NewHuaActivity extends Activity {
	RadioGroup Rwuxing;
	/**
	 * Starts as "金"; the radio listener replaces it with the element of the checked button.
	 */
	String wuxing = "金";
	SharedPreferences getopentag;
	EditText zdzhi;
	EditText bihua;
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newhua);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    context=this;	


		getopentag=getSharedPreferences("OpenTag",0); 
		String openstring =ExitApp.getInstance().OpenTagR(getopentag); 
		
		LinearLayout LinHome = (LinearLayout) this
				.findViewById(R.id.bottom_home_return);
		LinHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewHuaActivity.this.finish();
			}
		});

		Rwuxing=(RadioGroup) findViewById(R.id.rawuxing);
		// The element choice is made visible only when the stored OpenTag value is "1"; otherwise
		// the layout's own visibility applies.
		if(openstring.equals("1")){
			Rwuxing.setVisibility(LinearLayout.VISIBLE);
		}		
		Rwuxing.setOnCheckedChangeListener(listen);

		zdzhi=(EditText) findViewById(R.id.zdzhi);
		bihua=(EditText) findViewById(R.id.bihua);
		Button chaxun=(Button)findViewById(R.id.chaxunbtn);
		chaxun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list opens only when check returns true; on false a tip is shown and the
				// user stays on this form.
				if(check()){				
					Intent intent = new Intent();
					intent.setClass(NewHuaActivity.this, NewHuaListActivity.class);
					intent.putExtra("zdzhi",zdzhi.getText().toString());
					intent.putExtra("bihua", bihua.getText().toString());
					intent.putExtra("wuxing", wuxing);
					startActivity(intent);
				}
			}
		});

	}

	private boolean check() {
		boolean tag=false;
		// The form counts as empty only when all three values are empty.
		if(zdzhi.getText().toString().equals("")&&bihua.getText().toString().equals("")&&wuxing.equals("")){
			PubClass.ShowTip(context, "请任选一项内容，五行，提定字，笔画，必填一项");
		}else{
			tag=true;
		}
		if(!bihua.getText().toString().equals("") ){
			String sr = bihua.getText().toString();
			int i = sr.length();          //计算字符串的长度即字符个数
			// Each character of the stroke field is tested from the end. For example, "1a" fails
			// at 'a', which sets the result to false; the tip is shown once for each non-digit.
			while ( --i>=0) {       //从后往前依次判断每个字符是否是数字
			if (Character.isDigit(sr.charAt(i))==false){
				PubClass.ShowTip(context, "笔画必须为数字，请重输!");
				tag=false;
			}
		 }
		}
		return tag;
	}

	// 五行单选监听
	private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Reads the checked id from the group, which matches checkedId here; an id not listed
			// leaves wuxing unchanged.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.wuxingm:
				wuxing = "木";
				break;
			case R.id.wuxingh:
				wuxing = "火";
				break;
			case R.id.wuxingt:
				wuxing = "土";
				break;
			case R.id.wuxingj:
				wuxing = "金";
				break;
			case R.id.wuxings:
				wuxing = "水";
				break;
			}
		}
	};

}
