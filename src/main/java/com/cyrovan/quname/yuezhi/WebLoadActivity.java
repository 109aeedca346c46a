/*
 * Shows HTML passed in the arg extra in a full-screen WebView, or loads a fixed portal page when
 * that extra is absent. Before loading, it reads a view counter from preferences. Past 15 views
 * without VIP status, the content is replaced by a notice page, and the counter plus one is stored
 * either way. Link clicks and script-opened windows both go through urlbool: matches open in
 * another app via ACTION_VIEW, and the rest load in place. The back key and the bottom return
 * button step back through WebView history before finishing.
 */
package com.cyrovan.quname.yuezhi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyrovan.quname.ExitApp;
import com.cyrovan.quname.GlobalVar;
import com.cyrovan.quname.R;

public class WebLoadActivity extends Activity {
	private String Config = "";

	public WebView webview;

	Button usersavename;
	public LinearLayout vreturn;
	String Xing = "", Ming = "";
	String Shengre = "";
	String Sex = "";

	/**
	 * Same rule as onKeyDown: step back in the WebView history when possible, otherwise close the
	 * screen.
	 */
	public View.OnClickListener clickListener_return = new View.OnClickListener() {
		public void onClick(final View v) {
			if(webview.canGoBack()){
				webview.goBack();
			}else{
				finish();
			}
		}
	};

	private ProgressBar progressBar;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.cemingshowyuezhi);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		webview = (WebView) findViewById(R.id.webview);
		final Intent it = getIntent();

		String URL = it.getStringExtra("arg");
		this.Xing = it.getStringExtra("Xing");
		this.Ming = it.getStringExtra("Ming");
		this.Shengre = it.getStringExtra("Shengre");
		this.Sex = it.getStringExtra("Sex");
		it.getStringExtra("news");
		
		// Mode 0 is the private mode; this file holds the counter that is read and written through
		// ExitApp.
		SharedPreferences preferences=getSharedPreferences("viewNumber", 0);
		int viewNumber=ExitApp.getInstance().ReadViewNum(preferences);
		
		String data1="";
		// The count is checked before this view is added, so a stored 15 still shows content and
		// 16 is the first value refused; VIP status skips the limit.
		if(viewNumber>15  && !GlobalVar.getInstance().GetVip()){
			AlertDialog.Builder builder = new AlertDialog.Builder(WebLoadActivity.this);
			builder.setMessage("亲，你是普通会员，普通会员只能访问15页，成为VIP会员可以访问所有内容，请进入会员专区升级VIP会员！");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			
			data1+="<style type='text/css'><!--"+
			"body {"+
			"min-height:100%;"+
			"background-size:100%;"+
			"babackground-repeat:no-repeat;"+
			"background-size:cover;"+
			"	font-size: 18px;"+
			" color: #33CCCC"+
			"}--></style><body background='file:///android_asset/bj.jpg'>";
			data1+="亲，你是普通会员，普通会员只能访问15页，成为VIP会员可以访问所有内容，请进入会员专区升级VIP会员！QQ客服：12345678<br/><br/>";
			data1+="成为VIP会员可享受：<br/>"
				+"1.月子中心：提供坐月子中的800个问答，可以全方面解决你坐月子期间遇到的问题。<br/>"
				+"2.月子食谱：提供顺产与剖腹产的所有食谱，解决在坐月子期间饮食问题与注意事项。<br/>"
				+"3.宝宝护理专家：全方面解析宝宝的护理知识以及宝宝身体与心理健康发育指标。<br/>"
				+"4.奶爸专区：从父亲的角度全面解析坐月子期间爸爸应该做的事与安排。<br/>"
				+"5.妈妈专区：全面方位提供妈妈生孩子前的准备事项与身体反应情况。<br/>"
				+"6.产前准备：提供产前需要准备的物品列表，可新增，编辑，保存，为宝宝出生做最好准备工作。"
				;
			// The notice replaces whatever arg held and goes through the same HTML loading path
			// below.
			URL = data1+"</body>";
		}
		
		// The counter is written on every open, refused ones included.
		ExitApp.getInstance().WriteViewNum(viewNumber+1, preferences);//统计浏览次数
		
		if (URL!=null) {
			// With a null base URL, the string is rendered as HTML instead of a page being
			// fetched.
			webview.loadDataWithBaseURL(null, URL, "text/html", "utf-8", null);
		} else {
			// Config is set to empty and is not changed in the shown code, so the parameter has no
			// value.
			webview.loadUrl("http://www.portal.example/mIndex.aspx?config=" + Config);
		}

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setSupportMultipleWindows(true);
		webview.requestFocus();

		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.vreturn = (LinearLayout) findViewById(R.id.bottom_home_return);
		this.vreturn.setOnClickListener(this.clickListener_return);


		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Both branches return true, so the WebView never follows a link on its own: it either
		// reloads the URL explicitly or hands it to another app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				System.out.println("url=" + url);

				if(urlbool(url)==false){

					view.loadUrl(url);
				}else{
					final Intent intent = new Intent();  
					intent.setAction("android.intent.action.VIEW");  
					final   Uri   content_url   =   Uri.parse(url);  
					intent.setData(content_url);
					startActivity(intent);
				}
				return true;
			}

			@Override
			public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
				System.out.println("url=" + url);
			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
			}

			// 网页出错时调用
			@Override
			public void onReceivedError(final WebView view, final int errorCode, final String description,
					final String failingUrl) {

				// Every error reuses the one dialog created above, replacing its title, message
				// and button before showing it.
				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
					}
				});
				alertDialog.show();
			}

		});

		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture,
					final Message resultMsg) {

				// Rather than creating a new window, this loads the link target from the hit test
				// here or hands it off, following the same rule as normal links. A window opened
				// by script, with no link target, is refused.
				view.getUrl(); // 获取当前的url
				// 获取要跳转的页面url
				String status_url = view.getHitTestResult().getExtra();
				// Without a hit-test target, returning false declines the new window.
				if(status_url==null) return false;
				if(urlbool(status_url)==false){
					view.loadUrl(status_url);
				}else{
					final Intent intent = new Intent();  
					intent.setAction("android.intent.action.VIEW");  
					final   Uri   content_url   =   Uri.parse(status_url);  
					intent.setData(content_url);
					startActivity(intent);
				}
				return true;
			}
		});
	}

	/**
	 * A plain substring test for either of two host names, so a match anywhere in the URL, path or
	 * query included, counts.
	 */
	private boolean urlbool(String url){
		boolean mbool=false;
		if(url.indexOf("taobao.com")!=-1||url.indexOf("baidu.com")!=-1){
			mbool=true;
		}
		return mbool;
	}
	/**
	 * Only the first event of a held back key navigates; repeats are still consumed by the return
	 * below, so they do nothing.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// 按了返回键时，WebView能回退就回退，否则关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(webview.canGoBack()){
				webview.goBack();
			}else{
				finish();
			}
		}
		// The back key is taken here; every other key goes on to the default Activity handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override 
	protected void onDestroy() { 
		super.onDestroy(); 
	}
}
