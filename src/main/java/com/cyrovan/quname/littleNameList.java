/*
 * Lists nicknames built from [name] rows filtered by sex, xiong '0' and an optional wuxing. A
 * background thread builds each row in one of three formats chosen by the LittleNametype extra,
 * rates it with NameWg, and keeps only rows whose rating contains 吉. Kept rows go into listItems
 * under a lock. The main-thread handler moves them into shownItems, which backs the adapter, and
 * refreshes the list. Non-VIP users get at most 21 kept rows; VIP users get up to 1000.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;
import com.cyrovan.quname.wxwg.NameWg;

import java.util.ArrayList;
import java.util.HashMap;

public class littleNameList extends Activity {
	ListView listview = null;
	/**
	 * Replaced by the intent extra in onCreate and parsed as an int in getlist, so the extra must
	 * be numeric.
	 */
	String littletype="1";
	 SimpleAdapter saImageItems;
	 
	 String shengre;
     String sex;
	 String wuxing;
	private Thread newThread;
	private Handler handler; 
	/**
	 * Filled by the loader thread; guarded by synchronizing on itself.
	 */
	private ArrayList<HashMap<String, Object>> listItems=new ArrayList<HashMap<String,Object>>() ;
	/**
	 * Backs saImageItems and is changed only inside the handler, on the main thread.
	 */
	private ArrayList<HashMap<String, Object>> shownItems=new ArrayList<HashMap<String,Object>>() ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.littlenamelist);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LinearLayout back =(LinearLayout) this.findViewById(R.id.bottom_home_return);
		back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();	
				
			}          	
        	});  
		listview = (ListView) this.findViewById(R.id.littlelistView);
		// Non-VIP users get a footer button showing the limit text.
		if(!GlobalVar.getInstance().GetVip())
		{
			Button Tip = new Button(this);
			Tip.setText("普通会员只能查看20个小名,\tVIP会员无限制");
			Tip.setFocusable(true);
			listview.addFooterView(Tip);
		}
		
		Intent i = this.getIntent();
		this.littletype = i.getStringExtra("LittleNametype");
		this.shengre =i.getStringExtra("ShengRe");
		this.sex=i.getStringExtra("Sex");
		this.wuxing=i.getStringExtra("wuxing");
		
		saImageItems=new SimpleAdapter( 
				 this ,
                 shownItems,// 数据来源 
                 R.layout.littleitem,
                  
                 new String[] {"littlename","littlewg","littlejx","littlewuxing"}, 
                  
                 new int[] {R.id.littlename,R.id.littlewg,R.id.littlejx,R.id.littlewuxing} 
             ); 
		
		 listview.setAdapter(saImageItems);
         listview.setOnItemClickListener(new ItemClickListener());
		 PubClass.ShowTip(this,"点击小名可查阅详细解析");
		
	     // 后台线程每加载一批数据后通知刷新列表
		 handler=new Handler()
		    { 
		            @Override  
		            public void handleMessage(Message msg) 
		            {  
		                super.handleMessage(msg);
		                
		                // Each batch is moved over once, under the lock the loader adds with.
		                synchronized(listItems){
		                	shownItems.addAll(listItems);
		                	listItems.clear();
		                }
		                
		                if(saImageItems!= null){
		                	saImageItems.notifyDataSetChanged();
		        			resume();
		        		}
		               
		            }  
		    };  
		    Start();
	
		
	}
	
	// 启动加载线程
	private void Start() 
	{
		newThread = new Thread(new Runnable()
		{ 
			@Override
			public void run() 
			{ 
				
				getlist();			
				
				
			}
		});
		newThread.start(); // 启动线程
		
	}
	
	int tempnum=0;
	private boolean endboolean=false;
	private void getlist() {
		// String.valueOf turns a null sex into the text "null" before sqlEscapeString quotes it.
		String sql = "select  namechr,strokes,wuxing from [name] where  xiong='0'  and (sex="+DatabaseUtils.sqlEscapeString(String.valueOf(this.sex))+" or sex='0') ";
		 
		// A missing wuxing extra drops the wuxing filter.
		if(this.wuxing !=null)
		sql	+= " and wuxing="+DatabaseUtils.sqlEscapeString(this.wuxing);
		
		Cursor cr=null;
		
		
		cr = DataBase.getInstance().execQuery(sql);
		
		int nametype = Integer.parseInt(this.littletype);
		NameWg Wgf=new NameWg();
		int k=0;
		// tempnum counts kept rows only, so up to 21 (or 1000) rows reach the list however many
		// are scanned.
		int maxNum = 21;
		if (GlobalVar.getInstance().GetVip()){
			maxNum = 1000;
		}
		while (cr.moveToNext()&&tempnum<maxNum) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			switch (nametype) {
				case 1:
					// Type 1 doubles the character and its strokes, type 2 prefixes 小 and adds 3,
					// and type 3 appends 儿 and adds 8. Example: a 6-stroke character of type 2 is
					// rated as GetOneNumWg(9).
					map.put("littlename", DesBase64.Base64toDes((cr.getString(0)))+DesBase64.Base64toDes((cr.getString(0))));
					map.put("littlewg", "数理解析:"+Wgf.GetOneNumWg(cr.getInt(1)*2));
					map.put("littlejx", "五格:"+Wgf.wgjx);
					map.put("littlewuxing", "五行:"+cr.getString(2));
					map.put("wgdetail", Wgf.wgjxjiexi);
					break;
				case 2:
					map.put("littlename", "小"+DesBase64.Base64toDes(cr.getString(0)));
					map.put("littlewg", "数理解析:"+Wgf.GetOneNumWg(cr.getInt(1)+3));
					map.put("littlejx", "五格:"+Wgf.wgjx);
					map.put("littlewuxing", "五行:"+cr.getString(2));
					map.put("wgdetail", Wgf.wgjxjiexi);
					break;
				case 3:
					map.put("littlename", DesBase64.Base64toDes((cr.getString(0)))+"儿");
					map.put("littlewg", "数理解析:"+Wgf.GetOneNumWg(cr.getInt(1)+8));
					map.put("littlejx", "五格:"+Wgf.wgjx);
					map.put("littlewuxing", "五行:"+cr.getString(2));
					map.put("wgdetail", Wgf.wgjxjiexi);
					break;
			}
			// k counts scanned rows, kept or not, so a refresh is posted about every 20 rows.
			if (k ==20)
			{
				handler.sendEmptyMessage(0);
				k=0;
			}
			k++;		
			// wgjx and wgjxjiexi were set by the GetOneNumWg call for this row on the shared Wgf.
			if (Wgf.wgjx.contains("吉"))
			{
				synchronized(listItems){ listItems.add(map); }
				tempnum++;
			}
			
		}
		
		// Posts a final refresh so rows added since the last batch message are shown.
		handler.sendEmptyMessage(0);
		endboolean=true;
		
		cr.close();
	}
	
	// 唤醒等待中的线程
	public synchronized void resume() {       
		// notify must be called while holding this object's monitor, which the synchronized
		// modifier provides.
		this.notify();    
	}
	// 销毁时让后台加载循环结束
	@Override
	protected void onDestroy() {
		// 1200 exceeds both limits, so the loader's loop condition fails at its next check.
		tempnum=1200;
		super.onDestroy();
	}
	
	
	class ItemClickListener implements AdapterView.OnItemClickListener
    {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,int arg2,long arg3) 
		{
			HashMap<String, Object> item=(HashMap<String, Object>)arg0.getItemAtPosition(arg2);
			//取出map中的内容
			
			String title=(String) item.get("littlename");  
			String detail=(String) item.get("wgdetail"); 
			// An opentag of "0" replaces the rating detail with the VIP prompt.
			if (GlobalVar.getInstance().opentag.equals("0")){
				detail="成为VIP会员可查看详情.";
			}
			 new AlertDialog.Builder(littleNameList.this)
			  .setTitle(title)
			  .setMessage(detail)
			  .setPositiveButton("确定", null)
			  .show();
		}
    }
}
