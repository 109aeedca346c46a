/*
 * Shows one web page chosen by the "user" extra, hides the loading bar and closes the screen from
 * the back strip.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ysshow extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.ysshow); 
		WebView webView = (WebView) findViewById(R.id.yswebview);
		// A missing extra falls back to "2". Example: "4" loads its page, then the second chain
		// matches none of its cases; "2", "3" and "1" each load one page, and any other value
		// loads nothing.
		String page =this.getIntent().getStringExtra("user");	  	
         if(page==null)
         page="2";
    	if (page.equals("4"))
		    webView.loadUrl(("https://beian.miit.gov.cn/"));
    	if (page.equals("2"))
		    webView.loadUrl("http://www.namesite.example/ys/yszyxiaomi.html");
        else if (page.equals("3"))
		    webView.loadUrl("http://www.namesite.example/ys/yixieVip.html");
		else if (page.equals("1"))
		    webView.loadUrl("http://www.userterms.example/userxy.html");
		 
    	LinearLayout back=(LinearLayout)(findViewById(R.id.bottom_home_return));
    	ProgressBar pb=(ProgressBar)findViewById(R.id.progressBarad);
    	// Hidden at once and never shown again here, so loading shows no progress.
    	pb.setVisibility(View.GONE);
    	back.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			finish();
			}
		  
	  });
	}
}
