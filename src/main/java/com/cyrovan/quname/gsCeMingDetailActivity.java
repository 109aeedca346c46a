/*
 * Shows a name-test result in a WebView and lets the user save the name to, or remove it from, the
 * local UserSaveName table. onCreate reads the name parts, birth string and sex from the launching
 * intent. An "arg" extra holding HTML is shown directly; otherwise a remote index page is loaded.
 * Link clicks and script-opened windows both go through urlbool: URLs that match are passed to an
 * external viewer, and the rest load in the same WebView. The save button inserts or deletes
 * depending on whether a "Save" extra was given, and back navigation steps through the WebView
 * history before closing the screen.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyrovan.quname.database.DataBase;

import org.json.JSONException;
import org.json.JSONObject;

public class gsCeMingDetailActivity extends Activity {
	/**
	 * Never assigned a value here, so the fallback page is requested with an empty config
	 * parameter.
	 */
	private String Config = "";
	public WebView webview;
	private ProgressBar progressBar;
	PubClass pub;// 公用方法
	/**
	 * Non-null when the screen is opened for a name that is already saved. It puts the button in
	 * delete mode until a delete succeeds.
	 */
	private String SaveTag = null;
	private String UserCming = null;
	String Xing = "";
	String Ming = "";
	String Shengre = "";
	String Sex = "";
	private Thread newThread;
	String backname = "";
	Button usersavename;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gscemingshow);
		webview = (WebView) findViewById(R.id.webview);
		pub = new PubClass(this);
		// 展示首页
		Intent intent = getIntent();

		String data = intent.getStringExtra("arg");
		Xing = intent.getStringExtra("Xing");
		Ming = intent.getStringExtra("Ming");
		backname = intent.getStringExtra("backname");
		Shengre = intent.getStringExtra("Shengre");
		Sex = intent.getStringExtra("Sex");
		SaveTag = intent.getStringExtra("Save");
		UserCming = intent.getStringExtra("UserCming");

		String news = intent.getStringExtra("news");
		// Any non-null "news" extra, whatever its value, hides the tip bar.
		if (news != null) {
			LinearLayout vtip = (LinearLayout) findViewById(R.id.tipbtn);
			vtip.setVisibility(View.GONE);
		}

		if (data != null) {
			// HTML passed from the previous screen is shown without a network request for the page
			// itself.
			webview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		} else {
			webview.loadUrl("http://www.names.example/mIndex.aspx?config=" + Config);
		}
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		// 如果访问的页面中有Javascript，则webview必须设置支持Javascript
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setSupportMultipleWindows(true);
		webview.requestFocus();
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		vreturn = (LinearLayout) findViewById(R.id.bottom_home_return);
		vreturn.setOnClickListener(clickListener_return);
		usersavename = (Button) findViewById(R.id.usersavename);
		if (SaveTag != null) {
			usersavename.setText("删除此名字收藏");
		}
		usersavename.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				savenname();
			}
		});

		// One dialog is created up front and reused by onReceivedError, which resets its title,
		// message and button on each error.
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		final AlertDialog dialog = alert.create();
		progressBar = (ProgressBar) findViewById(R.id.progressBarad);
		// 解决点击网站内的链接继续在该界面中显示,而不是打开系统默认的浏览器来显示
		webview.setWebViewClient(new WebViewClient() {
			// Both branches return true, so the WebView never does its default navigation; in the
			// in-app case the URL is loaded explicitly.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url=" + url);
				if (urlbool(url)) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("url=" + url);
				progressBar.setVisibility(Button.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(Button.GONE);
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				dialog.setTitle("Error");
				dialog.setMessage(description);
				dialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
				dialog.show();
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				view.getUrl();
				// The URL comes from the last hit test, that is the touched link, and not from the
				// new window request, so resultMsg is never sent.
				String url = view.getHitTestResult().getExtra();
				if (url == null) return false; // opened by script, not from a link: no window
				if (urlbool(url)) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;

			}
		});
		// Start runs only when the previous screen set UserCming and the network is reported as
		// available.
		if (UserCming != null) {
			if (GlobalVar.getInstance().isNetworkAvailable()) {
				Start();
			}
		}
	}

	// 开始
	private void Start() {

		newThread = new Thread(new Runnable() {
			public void run() {
				JSONObject params = new JSONObject();
				try {
					params.put("xing", Xing);
					params.put("ming", Ming);
					params.put("sex", Sex);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		// 开始线程
		newThread.start();
	}

	// 判断url是否为需要调用WebBrowser
	private boolean urlbool(String url) {
		// Plain substring match anywhere in the URL against two domain fragments, so a match in
		// the path or query also counts.
		boolean websitebool = false;
		// taobao.com
		// baidu.com
		if (url.indexOf("taobao.com") != -1) {
			websitebool = true;
		}
		if (url.indexOf("baidu.com") != -1) {
			websitebool = true;
		}
		return websitebool;
	}

	// 返回上一个页面
	public View.OnClickListener clickListener_return = new View.OnClickListener() {
		public void onClick(View v) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}

		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event acts: it goes back in the WebView history, or closes the
		// screen when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
		}
		// Every back key event is consumed, including repeats, which do nothing. Other keys go to
		// the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public LinearLayout vreturn;

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so a value stays inside the quoted SQL literals in savenname.
		// Example: O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	private void savenname() {
		// Outside delete mode it inserts a row tagged with the current account; in delete mode it
		// deletes by surname and main name only, so every saved row with that pair is removed. A
		// return of 0 from execSQL counts as success. A successful delete resets the button text
		// and clears SaveTag, so the next press inserts again. A successful insert does not change
		// the button.
		String sql;
		if (SaveTag == null) {
			// 找不到值就把数据填入
			sql = "insert into UserSaveName (userID,xing,ming,backname,Birthday,sex)values ('"
					+ escapeSql(String.valueOf(GlobalVar.getInstance().getAccounts())) + "','" + escapeSql(Xing) + "','"
					+ escapeSql(Ming) + "','"
					+ escapeSql(backname) + "','" + escapeSql(Shengre) + "','" + escapeSql(Sex) + "')";
			int lReturn = DataBase.getInstance().execSQL(sql);
			if (lReturn == 0) {
				PubClass.ShowTip(this, "成功收藏此名");
			} else {
				PubClass.ShowTip(this, "收藏失败");
			}
		} else {
			// 找到值就删除数据
			sql = "Delete from UserSaveName where xing='" + escapeSql(Xing) + "' and ming= '" + escapeSql(Ming) + "'";
			int lReturn = DataBase.getInstance().execSQL(sql);
			if (lReturn == 0) {
				PubClass.ShowTip(this, "成功删除此名");
				usersavename.setText("收藏此名字");
				SaveTag = null;

			} else {
				PubClass.ShowTip(this, "删除失败");
			}
		}
	}

	private void xiangshiming() {
		Intent mIntent = new Intent();

		// Forwards the surname, name, birth string and sex to XianShiMing; the suffix is not
		// passed.
		mIntent.setClass(this, XianShiMing.class);
		// 传送
		mIntent.putExtra("Xing", Xing);
		mIntent.putExtra("Ming", Ming);
		mIntent.putExtra("Shengre", Shengre);
		mIntent.putExtra("Sex", Sex);
		// 启动Activity
		startActivity(mIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
