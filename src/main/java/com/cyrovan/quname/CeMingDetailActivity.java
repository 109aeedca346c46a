/*
 * Full-screen activity that shows a name analysis in a WebView, either from HTML passed in the
 * launching intent or from a remote page. It lets the user save that name to or delete it from the
 * local UserSaveName table, or open a related screen. onCreate copies the surname, given name,
 * birth value and sex extras into fields that the save, delete, forward and upload paths all
 * reuse. The WebView client sends links that urlbool accepts to an outside viewer and loads the
 * rest in place. When the UserCming extra is present, Start posts the name on a separate thread.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.http.ComFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class CeMingDetailActivity extends Activity {
     
	    public WebView webview; 
	 
	    private Thread newThread;
      
		PubClass pub;
		 
	   	/**
	   	 * Set to "0" in onCreate and used only as the config query value when no HTML is passed.
	   	 */
	   	private  String  Config=""; //标记 
	   	 
	   
	   	public LinearLayout vreturn;  
	   	
	   	
	   	Button usersavename;
	   	
	   	/**
	   	 * Non-null when the launching intent carried a Save extra; it puts the button in delete
	   	 * mode and is cleared after a successful delete.
	   	 */
	   	private String SaveTag=null;
	   	
	   	/**
	   	 * Only checked for null, so any value of the UserCming extra triggers Start.
	   	 */
	   	private String UserCming=null;
	   	
	    private ProgressBar progressBar;
	    
	    String Xing=""; 
	    String Ming="";
	    String Shengre=""; 
	    String Sex="";
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Must come before setContentView, because a window feature cannot be requested once
	        // content has been set.
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.cemingshow);

	        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	        		WindowManager.LayoutParams.FLAG_FULLSCREEN);   
	      
	        webview = (WebView) findViewById(R.id.webview);
	      
	      
	        pub=new PubClass(this);
	       
	        Config="0";
	       
	       
	        Intent intent = getIntent();
	        
	        String html =intent.getStringExtra("arg");   
	       
	        Xing=intent.getStringExtra("Xing");
	        Ming=intent.getStringExtra("Ming");
	        Shengre =intent.getStringExtra("Shengre");
	        Sex=intent.getStringExtra("Sex");
	       
	        SaveTag=intent.getStringExtra("Save");
	        
	        UserCming=intent.getStringExtra("UserCming");

	        String news=intent.getStringExtra("news");
	        
	        // A news extra of any value hides the tip button row.
	        if (news != null) {
               LinearLayout tipbtn=(LinearLayout)this.findViewById(R.id.tipbtn) ;
               tipbtn.setVisibility(View.GONE);
	        }

	       

	       // Passed HTML is rendered directly with a null base URL. Without it, the remote index
	       // page is requested with Config, which is "0", as its parameter.
	       if(html!=null){
	    	   webview.loadDataWithBaseURL( null,html, "text/html", "utf-8", null); 
	    	  
	    	   
	       }else { 
	    	   webview.loadUrl("http://www.names.example/mIndex.aspx?config="+Config);
       
	       }
	       
	       
	       // Reads every saved row only to print how many there are; the cursor is closed right
	       // away and the rows are not used.
	       String queryStr="select xing,ming,Birthday,sex from UserSaveName ";
		   		DataBase myData=DataBase.getInstance();
		   		Cursor  mycsor=myData.execQuery(queryStr);
		    	 
		    	System.out.println("getlist1==="+mycsor.getCount());
		    	mycsor.close();

	       
	        //设置webview支持JavaScript 
	        webview.getSettings().setJavaScriptEnabled(true);  
	        webview.getSettings().setAllowFileAccess(false);  
	        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//这句 就是允许webview打开新的窗口 

	        webview.getSettings().setSupportMultipleWindows(true);//允许webview 打开多个窗口 

	        webview.requestFocus(); 

	        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

	     
	        vreturn=(LinearLayout)findViewById(R.id.bottom_home_return); 
	    	 
	    	vreturn.setOnClickListener(clickListener_return);
	        

	        
	     
	    	usersavename=(Button)findViewById(R.id.usersavename);//保存此名
	    	  
	    	// The Save extra only changes the label here; savenname checks SaveTag again on each
	    	// click to choose between insert and delete.
	    	if(SaveTag!=null){ 
	    		
	    		usersavename.setText("删除此名字收藏");
	    	} 
	    	usersavename.setOnClickListener(new View.OnClickListener() { 
				 public void onClick(View v) {

					 savenname();

					} 
				}); 
	    	
	     Button xiangshi=(Button)findViewById(R.id.xiangshi);
		    	  
		    	xiangshi.setOnClickListener(new View.OnClickListener() {
					 public void onClick(View v) {

						 xiangshiming();

						} 
					}); 
		    	
		    	AlertDialog alertDialog;
		    	
                // One dialog is built up front and reused by every onReceivedError call, which
                // overwrites its title, message and button before showing it again.
                alertDialog = new AlertDialog.Builder(this).create();
		    	
	    	progressBar = (ProgressBar) findViewById(R.id.progressBarad);
	        webview.setWebViewClient(new WebViewClient(){

	            @Override

	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    
	            	
	            System.out.println("url="+url); 

	            // Accepted URLs open through an ACTION_VIEW intent outside the app, and all others
	            // are loaded again in this view. Returning true in both cases stops the WebView
	            // from also loading the URL itself, which would load it twice.
	            if (urlbool(url)){
	              Intent  intent=   new Intent();

	              intent.setAction("android.intent.action.VIEW");

	                     Uri    content_url= Uri.parse(url);

	                    intent.setData(content_url);

	                  startActivity(intent);  

	             }else {

	                 view.loadUrl(url); 

	                }
	            
                   return true; 

	            }

	            @Override

	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
 
	               System.out.println("url="+url);
	             
	               
	               // The progress bar is shown as each page starts and hidden when it finishes.
	               progressBar.setVisibility(View. VISIBLE);

	            }

	            @Override

	            public void onPageFinished(WebView view, String url) {
	            	progressBar.setVisibility(View.GONE);

	            }

	            @Override

	            public  void onReceivedError(WebView view, int errorCode, String description, String failingUrl){ 

	                 alertDialog.setTitle("Error"); 

	                 alertDialog.setMessage(description); 

	                 alertDialog.setButton("OK", new 

	                   DialogInterface.OnClickListener() { 

	                  @Override

	                  public void onClick(DialogInterface dialog, int which) {                       
	                  // The button adds no action; an AlertDialog closes itself when one of its
	                  // buttons is pressed.
	                  return; 
	            }

	       }); 
	     alertDialog.show();  
	     
	     }

	});
	        webview.setWebChromeClient(new WebChromeClient()
	          { 
	              @Override
	              public boolean onCreateWindow(WebView view, boolean isDialog, 

	                  boolean isUserGesture, Message resultMsg)
	                {
	               
	                  view.getUrl();

	                // onCreateWindow receives no URL, so the address is taken from the hit test of
	                // the last touch; for a tapped link, getExtra returns the link target.
	                WebView.HitTestResult result=view.getHitTestResult();

	                String url=result.getExtra();
	                if (url==null) return false; // opened by script, not from a link: no window

	             
	              if (urlbool(url)){
	                  Intent  intent=   new Intent();

	                  intent.setAction("android.intent.action.VIEW");

	                         Uri    content_url= Uri.parse(url);

	                        intent.setData(content_url);

	                      startActivity(intent);  

	                 }else {

	                   view.loadUrl(url);
	                    
	                    }  


	        return true;
	         } 

	              

	         });

	        
	        if(UserCming!=null){
	      	   Start();
	      	    
	         }
	        
      }
	    
	    
	    
	    
      private void Start(){ 
	    	
	    	// Runs on a new thread so onCreate does not wait for SendName. The JSON carries only
	    	// the surname, given name and sex, and the result of SendName is discarded. Only
	    	// JSONException is caught, so any other exception ends the thread.
	    	newThread=new Thread(new Runnable() { 
				public void run() {
		        	JSONObject json = new JSONObject();
			        
			        try { 
			        	
			        	json.put("xing",Xing);
			        	json.put("ming", Ming); 
			            json.put("sex", Sex);  
			           
				         ComFactory.getInstance().getNamedata().SendName(json);
	                  
					} catch (JSONException e) {
						  e.printStackTrace();   
					} 

				}
			});
	    	newThread.start();
	    	
	    	 }
	    
	    
	  /**
	   * A plain substring search anywhere in the URL, path and query included, so a URL that only
	   * mentions one of the two checked names in a parameter is also sent outside. The URL must be
	   * non-null; the onCreateWindow caller checks for null before calling.
	   */
	  private boolean  urlbool(String url){
		  boolean urlbool=true;
		  if (url.indexOf("taobao.com")==-1&&url.indexOf("baidu.com")==-1){
			  return false;
			  }
		  return urlbool;
	  }  
		   
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key acts, stepping back in WebView history or
		// closing the screen. Every back event, repeats included, is reported as handled, so
		// default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webview.canGoBack()) 
				webview.goBack();
			else
				finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
         
    
    /**
     * The bottom return row behaves like a single back press: it steps back in the page history
     * first, and closes the screen only when there is none.
     */
    public  View.OnClickListener clickListener_return = new View.OnClickListener() { 
		   public void onClick(View v) {
			   if (webview.canGoBack()) 
					webview.goBack();
				else
					finish();
				 
		   }   
     }; 

// Doubles single quotes so values can be embedded in SQL string literals
private static String sqlEscape(String value){
	// Example: a surname O'Neil becomes O''Neil, which SQL reads back as O'Neil. A null stays null
	// and, once concatenated, ends up as the text null inside the quotes.
	return value == null ? null : value.replace("'", "''");
}

private void savenname(){
	
	// Null SaveTag means insert mode: one row is added with the current account and the four name
	// fields. A return value of 0 from execSQL counts as success, and any other value as failure.
	if(SaveTag==null){
		String myInsert = "insert into UserSaveName (userID,xing,ming,Birthday,sex)values ('"+
		sqlEscape(GlobalVar.getInstance().getAccounts())+"','"+sqlEscape(Xing)+"','"+sqlEscape(Ming)+"','"+sqlEscape(Shengre)+"','"+sqlEscape(Sex)+"')";
		
		 if (DataBase.getInstance().execSQL(myInsert)==0)
			 {
      	            PubClass.ShowTip(CeMingDetailActivity.this, "成功收藏此名,请返回上一次，收藏页面查看");
	        } else {
        	   PubClass.ShowTip(CeMingDetailActivity.this, "收藏失败");
        }

	}else {
    	   
	       // Deletes every row whose surname and given name both match, whatever the account or
	       // birth value. On success the button goes back to its save label and SaveTag is
	       // cleared, so the next click inserts again.
	       String myInsert="Delete from UserSaveName where xing='"+sqlEscape(Xing)+"' and ming= '"+sqlEscape(Ming)+"'";
	       if (DataBase.getInstance().execSQL(myInsert)==0)
			 {
	            
        	 PubClass.ShowTip(CeMingDetailActivity.this, "成功删除此名");
	            usersavename.setText("收藏此名字");
	            SaveTag=null;
	        } else {
	        	PubClass.ShowTip(CeMingDetailActivity.this,"删除失败");
	        }

	   }
		
	}
		
		
private void xiangshiming(){
 
	 Intent intent = new Intent(); 
     // Forwards the same four name fields to XianShiMing under the same extra keys this screen
     // reads them from.
     intent.setClass(CeMingDetailActivity.this, XianShiMing.class); 
     intent.putExtra("Xing", Xing);   
     intent.putExtra("Ming", Ming);   
     intent.putExtra("Shengre", Shengre);   
     intent.putExtra("Sex", Sex);   
     startActivity(intent);
     
}

@Override

  protected void onDestroy() {

       super.onDestroy();

}



	    
	    
}
