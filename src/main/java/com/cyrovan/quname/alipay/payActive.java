package com.cyrovan.quname.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrovan.quname.GlobalVar;
import com.cyrovan.quname.R;
import com.cyrovan.quname.http.NetConfig;

import java.net.URLEncoder;

/**
 * VIP会员购买：opens the order page in a WebView, the one in extra "url" (PubClass.BuyVip), else
 * the server's order page for the stored account (reg, vipbuy). Extra "paytype": "1" WeChat,
 * otherwise Alipay. The payment services themselves are not rebuilt.
 */
public class payActive extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay);

		String url = getIntent().getStringExtra("url");
		if (url == null) {
			url = NetConfig.getNetURL() + "order/default.aspx?username="
					+ URLEncoder.encode(GlobalVar.getInstance().getAccounts());
		}
		((TextView) findViewById(R.id.paytitle)).setText("1".equals(getIntent().getStringExtra("paytype"))
				? "VIP会员购买（微信支付）" : "VIP会员购买（支付宝支付）");

		WebView webview = (WebView) findViewById(R.id.paywebview);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);

		LinearLayout back = (LinearLayout) findViewById(R.id.bottom_home_return);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
