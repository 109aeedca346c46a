/*
 * Hosts the site's mobile pages in a full-screen WebView with a bottom tab bar. Every remote page
 * URL carries the Config value that PubClass.GetConfig returns in onCreate. Three tabs load pages
 * into the WebView, while the home and interaction tabs start MainActivity instead. Link
 * navigation stays inside the WebView, and a page load shows and hides a progress bar. New-window
 * requests either reuse the WebView or go to an outside app, chosen by urlbool.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class Index extends Activity {
	public WebView webview;
	public LinearLayout quming, home, vreturn,cming,hudong,xuetang; // home:home page
											// quming:qumingpage cming:chemingpage
											// hudong:hudongpage vreturn:webpreturn
	PubClass pub ;
	/**
	 * Query value appended to each page URL; it is empty until onCreate fills it, so tab clicks
	 * rely on onCreate having run.
	 */
	private String Config = "";

	/**
	 * Each tab listener marks only its own tab as selected among the five tabs; the back button is
	 * not part of this group.
	 */
	public View.OnClickListener clickListener_home = new View.OnClickListener() {
		public void onClick(View v) {
			home.setSelected(true);
			quming.setSelected(false);
			cming.setSelected(false);
			hudong.setSelected(false);
			xuetang.setSelected(false);
			Intent intent = new Intent();
			intent.setClass(Index.this, MainActivity.class);
			startActivity(intent);
		}
	};
	public View.OnClickListener clickListener_quming = new View.OnClickListener() {
		public void onClick(View v) {
			home.setSelected(false);
			quming.setSelected(true);
			cming.setSelected(false);
			hudong.setSelected(false);
			xuetang.setSelected(false);
			webview.loadUrl("http://www.name-site.example/QuMing.aspx?config="+Config);
		}
	}; 
	
	public View.OnClickListener clickListener_cming = new View.OnClickListener() {
		public void onClick(View v) {
			home.setSelected(false);
			quming.setSelected(false);
			cming.setSelected(true);
			hudong.setSelected(false);
			xuetang.setSelected(false);
			webview.loadUrl("http://www.name-site.example/Cheming.aspx?config="+Config);
		}
	};

	public View.OnClickListener clickListener_xuetang = new View.OnClickListener() {
		public void onClick(View v) {
			home.setSelected(false);
			quming.setSelected(false);
			cming.setSelected(false);
			hudong.setSelected(false);
			xuetang.setSelected(true);
			webview.loadUrl("http://www.name-site.example/NewsShow.aspx?config="+Config);
		}
	};

	/**
	 * Opens MainActivity like the home tab but adds the "index" extra set to "1", which gives that
	 * activity a way to tell the two tabs apart.
	 */
	public View.OnClickListener clickListener_hudong = new View.OnClickListener() {
		public void onClick(View v) {
			home.setSelected(false);
			quming.setSelected(false);
			cming.setSelected(false);
			hudong.setSelected(true);
			xuetang.setSelected(false);
			Intent intent = new Intent();
			intent.setClass(Index.this, MainActivity.class);
			intent.putExtra("index", "1");
			startActivity(intent);
		}
	};

	/**
	 * Steps back through WebView history and does nothing once there is no earlier page.
	 */
	public View.OnClickListener clickListener_return = new View.OnClickListener() {
		public void onClick(View v) {
			if (webview.canGoBack())
				webview.goBack();
		}
	};

	private ProgressBar progressBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消title layout
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		webview = (WebView) findViewById(R.id.webview);
        // 支援java script
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 新开窗口打开功能
		webview.getSettings().setSupportMultipleWindows(true);
		pub = new PubClass(this);
		// Config must be read before the first loadUrl below, because the default page URL embeds
		// it.
		Config = pub.GetConfig();
		String arg = getIntent().getStringExtra("arg");
		
		// An incoming "arg" extra is loaded only if its scheme is http or https; any other value,
		// or none, falls back to the site's index page.
		if (arg != null && isWebUrl(arg)) {
			webview.loadUrl(arg);
		} else {
			webview.loadUrl("http://www.name-site.example/mIndex.aspx?config="+Config);
		}
		webview.requestFocus();

		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
       

		home = (LinearLayout) findViewById(R.id.bottom_home_layout_ly); // home
		home.setOnClickListener(clickListener_home);
		quming = (LinearLayout) findViewById(R.id.bottom_news);
		quming.setOnClickListener(clickListener_quming);
		cming = (LinearLayout) findViewById(R.id.bottom_style_daogou);
		cming.setOnClickListener(clickListener_cming);
		hudong = (LinearLayout) findViewById(R.id.bottom_Grame);
		hudong.setOnClickListener(clickListener_hudong);
		xuetang = (LinearLayout) findViewById(R.id.bottom_fudong);
		xuetang.setOnClickListener(clickListener_xuetang);
		vreturn = (LinearLayout) findViewById(R.id.bottom_home_return);
		vreturn.setOnClickListener(clickListener_return);
		/* Error dialog and page load progress */
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		this.progressBar = (ProgressBar) findViewById(R.id.progressBarad);
		/** WebViewClient Instance */
		webview.setWebViewClient(new WebViewClient() {
			// Returning true after loading the URL here keeps every link navigation inside this
			// WebView rather than handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url=" + url);
				view.loadUrl(url);
				return true;
			}
            /** Progress onPageStarted */
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("url=" + url);
				Index.this.progressBar.setVisibility(View.VISIBLE);
			}
             /** Progress onPageFinished */
			public void onPageFinished(WebView view, String url) {
				Index.this.progressBar.setVisibility(View.GONE);
			}
			// alert message
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								return;
							}
						});
				alertDialog.show();
			}
		});
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg){
				view.getUrl();
				// The hit-test extra holds the URL of the link that was touched, which becomes the
				// target of the requested new window.
				WebView.HitTestResult result = view.getHitTestResult();
				String data = result.getExtra();
				if(data==null) return false; // opened by script, not from a link: no window
				// Addresses that urlbool flags go to an outside app through an ACTION_VIEW intent,
				// and all others replace the current page in this WebView.
				if(!urlbool(data)){
					view.loadUrl(data);
				}else{
					Intent intent=new Intent(); 
					intent.setAction("android.intent.action.VIEW"); 
					Uri content_url = Uri.parse(data); 
					intent.setData(content_url); 
					startActivity(intent); 
				}
				return true;
			}
		});	
	    
	     ExitApp.getInstance().addActivity(this);

	}
	private boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	/**
	 * 要打开外部android三方的app 需要过滤
	 */
	private boolean urlbool(String url){
		// Matches by substring anywhere in the URL, so a flagged domain also counts when it
		// appears in a path or a query.
		if(url.indexOf("taobao.com")!=-1){
			return true;
		}
		if(url.indexOf("baidu.com")!=-1){
			return true;
		}
		else{
			return false;
		}
	}
   
}
