package com.cyrovan.quname.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrovan.quname.GlobalVar;
import com.cyrovan.quname.R;

/**
 * 会员中心：opened by userFragment after a login (request 12); shows the account and whether it
 * is VIP. Back closes it; on its return userFragment hides its pay list when the account is VIP.
 */
public class Member extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member);

		((TextView) findViewById(R.id.memberuser)).setText("会员名：" + GlobalVar.getInstance().getAccounts());
		((TextView) findViewById(R.id.membervip)).setText(GlobalVar.getInstance().GetVip()
				? "会员级别：VIP会员" : "会员级别：普通会员（升级VIP请在会员页购买）");

		LinearLayout back = (LinearLayout) findViewById(R.id.bottom_home_return);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
