/*
 * Shows an intro page whose download button appears only when the global open tag is "1". In that
 * case a text view is hidden and the button opens a fixed download address through a VIEW intent.
 * Otherwise the button is hidden, and a back strip closes the screen.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class yueziintro extends Activity{
	String brand="";
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.yueziintro);  
         Button buyyuezi=(Button)findViewById(R.id.yuezidown);      
         
         // Read only for the debug print below; it changes nothing on screen.
         brand = Build.BRAND;   
         System.out.println("brand========="+brand+" lkk"+GlobalVar.getInstance().opentag);
         // opentag must not be null, or this comparison throws; only the exact string "1" shows
         // the button.
         if(GlobalVar.getInstance().opentag.equals("1"))
         {
        	 buyyuezi.setText("下载 月子食谱怀孕育儿 软件");
        	 TextView opentext=(TextView)findViewById(R.id.opentext);
        	 opentext.setVisibility(View.GONE);
        	 buyyuezi.setVisibility(View.VISIBLE);
        	 buyyuezi.setOnClickListener(new OnClickListener(){
		    	 @Override
				 public void onClick(View v) {
					  Intent intent = new Intent();  
					  // Uses the standard VIEW action; startActivity throws
					  // ActivityNotFoundException when no installed app handles the address.
					  intent.setAction("android.intent.action.VIEW");  
					  Uri content_url = Uri.parse("http://openbox.mobilem.360.cn/index/d/sid/3865818");  
					  intent.setData(content_url);  
					  startActivity(intent);  						
				   } 
	      });        
        	 
         }
         else buyyuezi.setVisibility(View.GONE);
         LinearLayout returnactivy=(LinearLayout)(findViewById(R.id.bottom_home_return));
         returnactivy.setOnClickListener(new OnClickListener(){
		    	 @Override
				 public void onClick(View v) {
					finish();
				   } 
	      });        	   
	}
}
