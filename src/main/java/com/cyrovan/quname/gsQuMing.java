/*
 * Reads the naming inputs from the launching Intent and runs one generator on a background Thread.
 * The generator walks a database cursor of word pairs, or of single characters, scores each
 * candidate and hands the ones it keeps to lstItem through the main-thread handler, which
 * refreshes the grid and the status text. Pausing sets showname to false, and the worker waits on
 * this object's monitor until resume notifies it. Stopping clears Thredbool, so the loop ends
 * after its current row. The cursor and OrderID live in fields, so a restart reuses the same
 * query, rewound to its start.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;
import com.cyrovan.quname.wxwg.NameWg;
import com.cyrovan.quname.wxwg.gsNameParse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Generates candidate company names on a worker thread, has them appended to lstItem on the
 * main thread and has the handler refresh the grid. The pause, stop and sort buttons coordinate
 * with that thread through showname and Thredbool.
 */
public class gsQuMing extends Activity {
	/**
	 * Encoded form of xing from DesBase64.StrtoBase64Des, passed to NameWg.GetMXBihua by the
	 * zhiding generator.
	 */
	String Desxing;
    Button orderby;
	GridView gridview;
	private Handler handler;
	private ProgressDialog m_dialog;
	SimpleAdapter saImageItems;
	/**
	 * Adapter backing list whose entries hold itemName and itemPoint; a worker adds to it through
	 * addItem, and a worker exiting after onDestroy empties it.
	 */
	ArrayList<HashMap<String, Object>> lstItem = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Shared by every run: a generator only queries when this is null and showname is true, so a
	 * restart after stop reuses the rewound cursor.
	 */
	Cursor getlist = null;
	ProgressBar progressBar1;
	/**
	 * True while not paused; a worker that finds it false waits on this object until resume sets
	 * it back and notifies.
	 */
	boolean  showname=true;
	boolean  PauseState=true;
	/**
	 * True while a generator run is active; stop and onDestroy clear it to end the loop, and each
	 * generator clears it on exit.
	 */
	boolean  Thredbool=true;
	/**
	 * Id of the last row read, used as the lower bound (id >= OrderID) when a new query is built;
	 * reset to 0 once a cursor is read to its end.
	 */
	int OrderID=0;
	private Thread  newThread;
	boolean CloseActivity=false;
	/**
	 * Set to false once more than 1000 names are counted; it ends the QuMingTwo, QuMingThree and
	 * QuMingFour loops and makes the pause and stop buttons ignore clicks.
	 */
	boolean boolcount=true;
	int NameCount=0;
	AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener(){
		boolean flag = false;  
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
			  // flag records whether at most 20 grid cells are visible in the latest scroll
			  // callback.
			  if (visibleItemCount <=20 )  
		            flag = true; 
		        else 
		            flag = false;   
		}
	};
	
	Button btnpause;
	String xing,ming,Shengre,NameNum,Sex,wuxingnum,Wuxing;
	TextView showtip;
	/**
	 * When non-empty, Start runs the zhiding generator instead of choosing one by NameNum.
	 */
	String zhiding="";
	private String zhidingNum="";
 SharedPreferences shared;
 
  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gsquming); 
		
		Intent intent = getIntent();
		xing= intent.getStringExtra("Xing");
		ming= intent.getStringExtra("Ming");
		Shengre= intent.getStringExtra("ShengRe");
		NameNum= intent.getStringExtra("NameNum");
		Sex=intent.getStringExtra("Sex");
		wuxingnum=intent.getStringExtra("wuxingNum");
		Wuxing=intent.getStringExtra("wuxing");	
		// Encoded once here, because every row of the zhiding generator needs it.
		Desxing=DesBase64.StrtoBase64Des(xing);
		
		zhiding=intent.getStringExtra("zhiding");
		zhidingNum= intent.getStringExtra("zhidingNum");
		
		 ExitApp.getInstance();
		
	    shared=getSharedPreferences("QuMinginfo", MODE_PRIVATE);
		
	    gridview = (GridView) findViewById(R.id.gridName);
	    btnpause=(Button)findViewById(R.id.btnpause);
		gridview.setOnScrollListener(onScrollListener);
		
		
	    showtip=(TextView)findViewById(R.id.showtip);
	    progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
	    
	    LinearLayout llreturn = (LinearLayout) findViewById(R.id.bottom_home_return);
	    
	    llreturn.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View v) {
 				gsQuMing.this.finish();
 			}
 		  });
	    
	    Button Btn_Buy = (Button) findViewById(R.id.vipmember);
		// An opentag of "1" only changes the button caption; the click action is the same either
		// way.
		if(GlobalVar.getInstance().opentag.equals("1")){
			Btn_Buy.setText("下载专业版公司起名");
		}
		Btn_Buy.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				// The dialog does not block: the browser intent below is started straight away,
				// without waiting for the positive button.
				new AlertDialog.Builder(gsQuMing.this)
				.setTitle("会员提示")
				.setMessage("下载公司取名软件，请选择网页浏览器打开")
				.setPositiveButton("确定", null)			
				.show();
		
				Intent it = new Intent();
				it.setAction("android.intent.action.VIEW");			   
				Uri content_url = Uri.parse("http://www.download.example/gs/gs920.apk");
				it.setData(content_url);
				startActivity(it);
				
			}
		});
	   
	    orderby=(Button)findViewById(R.id.btnorderby);
	    orderby.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View v) {  
 			   Message msg = new Message();	
 			   // Sorting lstItem while the worker still appends to it would reorder a moving list,
 			   // so the sort runs only when ThreadPause is true. Either way the handler gets a
 			   // message: 101 shows the done tip, 102 asks the user to pause first.
 			   if(ThreadPause()){
				   descSort();
				   msg.arg1=101;
		       }
 			   else{
 				  msg.arg1=102;
 			   }
 			   handler.sendMessage(msg);
 			   
 			}
 		});
	   
	    btnpause.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) { 
 			 // After the 1000-name cap the button does nothing, since the loops have ended for
 			 // good.
 			 if(!boolcount) return;
 			 // A live run toggles between pause and resume; once Thredbool is false the same
 			 // button restarts generation.
 			 if(Thredbool){
 				 onclickpause();
 			 }
 			 else{
 				// Restart after a stop: the stopped worker, which may still be in its last row, is
 				// waited for and what it left for the handler dropped; then the kept cursor is
 				// rewound and the list emptied before a new worker starts.
 				try { newThread.join(); } catch (InterruptedException e) { e.printStackTrace(); }
 				handler.removeCallbacksAndMessages(null);
 				if(getlist!=null) getlist.moveToPosition(-1);
 				Thredbool=true;
  		       lstItem.clear();
  		       saImageItems.notifyDataSetChanged();
  		       btnpause.setText("暂停");
 				Start();
 			 }
  		    
 			}
 		});
	    
	   
	    Button btnbreak=(Button)findViewById(R.id.btnbreak);
	    btnbreak.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) { 
 				
 			  // While paused the worker sits in wait(). Clearing Thredbool then would send the
 			  // pause button down its restart path, which joins a thread that nothing wakes.
 			  if(!boolcount|| !showname) return;
 		      Thredbool=false;
				btnpause.setText("开始");
				progressBar1.setVisibility(View.GONE);
 		      
 			}
 		});
		
		
		//准备要添加的数据条目	 
        saImageItems = new SimpleAdapter(this, lstItem,               //数据来源
              R.layout.gsgriditem,                                  //相应XML布局
             new String[] {"itemName","itemPoint"},           //列的对应
            new int[] {R.id.ItemName,R.id.ItemPoint});   				
        gridview.setAdapter(saImageItems);
        gridview.setOnItemClickListener(new ItemClickListener()); 
       
		// The dialog stays up until the handler gets its first message and dismisses it.
		onBegin("提示","数据初始化中，数据量很大，可能要等10秒左右。。");
		
		// Created in onCreate, so it runs on the main thread. Workers reach lstItem and the views
		// only through it.
		handler = new Handler() {
		    public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		            if (m_dialog != null && m_dialog.isShowing()) {
		                   m_dialog.dismiss();
		            }		            
		            if(lstItem==null) return;		
		            int namecouutn=lstItem.size();
		            // At 150 or more names a running worker is paused, so the user can choose
		            // before more are generated. A finished one just shows its count.
		            if(namecouutn>=150 && Thredbool){
		            	if(showname){
		            		onclickpause();
		            		showtip.setText("暂停>名字已达100个，请先选择, 再点右上角  继续 ！");
		            	}else{
		            		showtip.setText("暂停>名字已经达100个，请先选择, 再点右上角  继续 ！");
		            		}
		            }else{
		            	showtip.setText("已经生成满足条件的名字"+namecouutn+"个");
		            }
		            // arg1 codes: 101 means the sort is done, 102 means sorting was refused, 201
		            // means the name cap was reached. An empty message (arg1 0) only updates the
		            // tip and refreshes the grid.
		            if( msg.arg1 == 101 ){
		            	PubClass.ShowTip(gsQuMing.this, "排序完成！");
		            }
		            else if(msg.arg1==102){
		            	PubClass.ShowTip(gsQuMing.this, "请先点击右上角 暂停 才能排序！");
		            }else if(msg.arg1==201){
		            	PubClass.ShowTip(gsQuMing.this, "请点击顶部下载按钮，下载公司取名专业版查询更多公司名");
		            	progressBar1.setVisibility(View.GONE);
		            }
		            
		             // The adapter is refreshed here on the main thread, where addItem fills
		             // lstItem with the worker's names.
		             if(saImageItems!=null)saImageItems.notifyDataSetChanged();
		            
				}
	    };
		// Must follow the handler's assignment, because the worker posts to handler from its first
		// accepted name.
		Start();
	}
	
	//***************************************重点取模块****************************************************************************************************************************
	private void QuMingThree(){
		String StrSql="";
		 if(Wuxing.equals("")){
			   if(Sex.equals("男")){
					  StrSql="select  wordstart,wordend,WordTjboy.id  from WordTjboy  where   WordTjboy.id>="+OrderID+"  order by  WordTjboy.id";
					  }else{ 
						  StrSql="select  wordstart,wordend,WordTjgirl.id  from WordTjgirl  where   WordTjgirl.id>="+OrderID+"  order by  WordTjgirl.id";
					  }
		   }
		   else{
			   if(Sex.equals("男")){
				   StrSql="select  wordstart,wordend,WordTjboy.id  from name,WordTjboy where name.id=wordstart and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+"  and   WordTjboy.id>="+OrderID+"  order by  WordTjboy.id ";
					 if(wuxingnum.equals("3")){
						 StrSql="select  wordstart,wordend,WordTjboy.id  from name,WordTjboy where name.id=wordend and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+"  and   WordTjboy.id>="+OrderID+"  order by  WordTjboy.id ";
					 }
		      }else{ 
		    	  StrSql="select  wordstart,wordend ,namechr,  WordTjgirl.id from name,WordTjgirl where name.id=wordstart and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" and   WordTjgirl.id>="+OrderID+"  order by  WordTjgirl.id ";
					if(wuxingnum.equals("3")){
						 StrSql="select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl where name.id=wordend and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+"  and   WordTjgirl.id>="+OrderID+"  order by  WordTjgirl.id ";
					}
		      }
		  }
		 
		 
		gsshuli shuli=new gsshuli();
		int Rbuhua=0; 
		Rbuhua=shuli.Rgetbuhua(ming);
		
		
		// wx is cycled row by row as the third argument to getbuhua; indx wraps to 0 at its end.
		int wx[]=shuli.GetWord(wuxingnum, Wuxing);
		int indx=0;
		if(showname && getlist==null){
			  getlist=DataBase.getInstance().execQuery(StrSql);
			  }	
		int ii=0;
		String NameQu="";
		// All three conditions are rechecked per row, so stop, the cap and the end of the cursor
		// each end the loop before the next row is read.
		while(getlist.moveToNext() && Thredbool && boolcount){
			synchronized (this){
				 while (!showname){
					 try {
						 PauseState=false;
						 wait();
					 } catch (InterruptedException e) {
						 e.printStackTrace();
			                }
	               }
			   }
			
			// The check comes before the row is scored. At 1001 counted names this row can still
			// be added, making 1002, and the loop then ends at its next test.
			if(NameCount>1000)
			{
				boolcount=false;
				sendmsg(201);
			}
			int wordstart=getlist.getInt(0);
			int wordend=getlist.getInt(1);
			gsshuli sg1=new gsshuli();

			// The spaces around the middle part are what ItemClickListener later relies on to cut
			// it back out.
			NameQu=xing+" "+sg1.getbuhua(wordstart,wordend,wx[indx],0)+" "+ming;	
			indx++;
			if(indx>=wx.length)indx=0;
			int qmB=sg1.bihua;
			
			// The stroke count from getbuhua is fed to GetGsShuliList on its own and again with
			// ming's strokes added, before GetWgPoint yields the score string.
			sg1.GetGsShuliList(qmB);
			sg1.GetGsShuliList(qmB+Rbuhua);
			
			float f=Float.parseFloat(sg1.GetWgPoint());
			OrderID=getlist.getInt(2);//最大id
			
			// Only scores under 85 are kept. ii makes the first refresh come after the 4th kept
			// name: ii goes 0, 1, 2, 3, sends and resets, then sends again every 3rd name.
			if(f<85){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemName", NameQu);//取名
				map.put("itemPoint", f);
				addItem(map);
				if(ii==3) {handler.sendEmptyMessage(0);ii=0;}
				ii++;
				NameCount++;
			}
			
		}
		PauseState=false;
		// Reaching the end sends a last refresh and resets OrderID. A stopped run keeps OrderID at
		// the last id read.
		if(getlist.isAfterLast()){ 
			handler.sendEmptyMessage(0);
			OrderID=0;
		}
		// Cleanup on exit is done by the worker, not by onDestroy, while the worker runs. The
		// cursor is closed here and lstItem set to null, which is why the handler returns early
		// on a null list.
		if(CloseActivity){
			getlist.close();
			getlist=null;
			lstItem.clear();
			lstItem=null;
		}
		// With Thredbool false and showname true, ThreadPause turns true, and the pause button
		// takes its restart path.
		Thredbool=false;
	}
	
	/**
	 * Same flow as QuMingThree, with two differences: the wordend join applies when wuxingnum is
	 * "2", and getbuhua always gets 0 and 0 as its last two arguments.
	 */
	private void QuMingTwo(){
		String StrSql="";
		if(Wuxing.equals("")){
			if(Sex.equals("男")){
				  StrSql="select  wordstart,wordend,WordTjboy.id  from WordTjboy  where   WordTjboy.id>="+OrderID+"  order by  WordTjboy.id";
				  }
				  else{ 
				  StrSql="select  wordstart,wordend,WordTjgirl.id  from WordTjgirl  where   WordTjgirl.id>="+OrderID+"  order by  WordTjgirl.id";
				}
		}
		else{
			if(Sex.equals("男")){
				  StrSql="select  wordstart,wordend,WordTjboy.id  from name,WordTjboy where name.id=wordstart and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+"  and   WordTjboy.id>="+OrderID+"  order by  WordTjboy.id ";
				if(wuxingnum.equals("2")){
					StrSql="select  wordstart,wordend,WordTjboy.id  from name,WordTjboy where name.id=wordend and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+"  and   WordTjboy.id>="+OrderID+"  order by  WordTjboy.id ";
				}
			}else{ 
				StrSql="select  wordstart,wordend ,namechr,  WordTjgirl.id from name,WordTjgirl where name.id=wordstart and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" and   WordTjgirl.id>="+OrderID+"  order by  WordTjgirl.id ";
				 if(wuxingnum.equals("2")){
					StrSql="select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl where name.id=wordend and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+"  and   WordTjgirl.id>="+OrderID+"  order by  WordTjgirl.id ";
				}
			}
		}
		
		gsshuli sh=new gsshuli();
		int Rbuhua=0;
		Rbuhua=sh.Rgetbuhua(ming);


		if(showname && getlist==null){
			  getlist=DataBase.getInstance().execQuery(StrSql);
			  }	
		int ii=0;
		while(getlist.moveToNext() && Thredbool && boolcount){
			synchronized (this){
				 while (!showname){
					 try {
						 PauseState=false;
						 wait();
					 } catch (InterruptedException e) {
						 e.printStackTrace();
			                }
	               }
			   }
			if(NameCount>1000)
			{
				boolcount=false;
				sendmsg(201);
			}
			int wordstart=getlist.getInt(0);
			int wordend=getlist.getInt(1);
			String name="";
			
			gsshuli sg1=new gsshuli();

			String middle=sg1.getbuhua(wordstart,wordend,0,0);
			name=xing+" "+middle+" "+ming;
			int qmB=sg1.bihua;
			sg1.GetGsShuliList(qmB);
			sg1.GetGsShuliList(qmB+Rbuhua);
			
			float f=Float.parseFloat(sg1.GetWgPoint());
			OrderID=getlist.getInt(2);
			if(f<85){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemName", name);//取名
			map.put("itemPoint", f);
			addItem(map);
			if(ii==3) {handler.sendEmptyMessage(0);ii=0;}
			ii++;
			NameCount++;
			}
		}
		PauseState=false;
		if(getlist.isAfterLast()){ 
			handler.sendEmptyMessage(0);
			OrderID=0;
		}
		if(CloseActivity){
			getlist.close();
			getlist=null;
			lstItem.clear();
			lstItem=null;
		}
		Thredbool=false;
	}
	
	/****************************4位的**********************************************************************************************/	
	private void QuMingFour(){
		String StrSql="";
	
		
		if(Wuxing.equals("")){
			if(Sex.equals("男")){
				  StrSql="select  wordstart,wordend,WordTjboy.id  from WordTjboy  where   WordTjboy.id>="+OrderID+"  order by  WordTjboy.id";
				  }else{ 
				  StrSql="select  wordstart,wordend,WordTjgirl.id  from WordTjgirl  where   WordTjgirl.id>="+OrderID+"  order by  WordTjgirl.id";
				}
		}
		else{
			if(Sex.equals("男")){
				  StrSql="select  wordstart,wordend,WordTjboy.id  from name,WordTjboy where name.id=wordstart and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+"  and   WordTjboy.id>="+OrderID+"  order by  WordTjboy.id ";
				if(wuxingnum.equals("2")){
					StrSql="select  wordstart,wordend,WordTjboy.id  from name,WordTjboy where name.id=wordend and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+"  and   WordTjboy.id>="+OrderID+"  order by  WordTjboy.id ";
				}
			}else{ 
		    	StrSql="select  wordstart,wordend ,namechr,  WordTjgirl.id from name,WordTjgirl where name.id=wordstart and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" and   WordTjgirl.id>="+OrderID+"  order by  WordTjgirl.id ";
				if(wuxingnum.equals("2")){
					StrSql="select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl where name.id=wordend and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+"  and   WordTjgirl.id>="+OrderID+"  order by  WordTjgirl.id ";
				}
			}
		}
		
		
		gsshuli sh=new gsshuli();
		int Rbuhua=sh.Rgetbuhua(ming);
		    
		String[] wx=sh.GetWord4(Sex.equals("男")?"WordTjboy":"WordTjgirl",Wuxing,wuxingnum);
		int indx=0;
		if(showname && getlist==null){
			  getlist=DataBase.getInstance().execQuery(StrSql);
			  }	
		int ii=0;
		while(getlist.moveToNext() && Thredbool && boolcount){
			synchronized (this){
				 while (!showname){
					 try {
						 PauseState=false;
						 wait();
					 } catch (InterruptedException e) {
						 e.printStackTrace();
			                }
	               }
			   }
			if(NameCount>1000)
			{
				boolcount=false;
				sendmsg(201);
			}
			
			int wordstart=getlist.getInt(0);
			int wordend=getlist.getInt(1);
			gsshuli sg1=new gsshuli();
			String[] ws=wx[indx].split(",");
			String NameQu="";
			// An entry with no comma leaves NameQu empty; the row is still scored, and it is still
			// added if it scores under 85.
			if(ws.length>1){
				NameQu=xing+" "+sg1.getbuhua(wordstart,wordend,Integer.parseInt(ws[0]),Integer.parseInt(ws[1]))+" "+ming;
			}
			
			indx++;
			// Unlike QuMingThree, a fresh wx set is fetched each time the cycle wraps, at the end
			// of the rows GetWord4 found (the rest of its 3000 slots are null).
			if(indx>=wx.length||wx[indx]==null){
				wx=sh.GetWord4(Sex.equals("男")?"WordTjboy":"WordTjgirl",Wuxing,wuxingnum);
				indx=0;
			}
			int qmB=sg1.bihua;
			sg1.GetGsShuliList(qmB);
			sg1.GetGsShuliList(qmB+Rbuhua);
			float f=Float.parseFloat(sg1.GetWgPoint());
			OrderID=getlist.getInt(2);
			
			if(f<85){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemName", NameQu);//取名
				map.put("itemPoint", f);
				addItem(map);
				if(ii==3) {
					handler.sendEmptyMessage(0);ii=0;
				}
				ii++;
				NameCount++;
			}
		}
		
		PauseState=false;
		if(getlist.isAfterLast()){ 
			handler.sendEmptyMessage(0);
			    OrderID=0;
		}
		if(CloseActivity){
			getlist.close();
			getlist=null;
			lstItem.clear();
			lstItem=null;
		}
		Thredbool=false;
		
		
	}
	
	/**
	 * Picks a generator from zhiding and NameNum. With zhiding empty, any NameNum other than "2",
	 * "3" or "4" runs nothing, and the thread ends at once.
	 */
	private void Start(){
		newThread=new Thread(new Runnable() {
            public void run() {
                   if(zhiding.equals("")){
                	    if(NameNum.equals("2")){
   	      					QuMingTwo();
   	      				}else if(NameNum.equals("3")){
   	      					QuMingThree();
   	      				}else if(NameNum.equals("4")){
   	      					QuMingFour();
   	      				}
                   }else{
                	   zhiding();
                   }
            }
           });
		newThread.start();	
	}
	
	// The grid reads lstItem on the main thread, so a worker's name is added there, ahead of the
	// refresh the worker sends after it; a closing worker may have dropped the list by then.
	private void addItem(final HashMap<String, Object> map){
		handler.post(new Runnable() {
			public void run() {
				if(lstItem!=null) lstItem.add(map);
			}
		});
	}
	
	/**
	 * Sends a message whose arg1 selects one of the handler's tips.
	 */
	private void sendmsg(int msgid){
		 Message msg = new Message();
		 msg.arg1=msgid;
		 handler.sendMessage(msg);
	}
	
	private void zhiding(){
		// Candidate characters come from name rows not marked for the other sex and whose xiong
		// is '0'. They are further narrowed by Wuxing when it isn't empty.
		String Sql="select namechr from [name] where sex<>"+DatabaseUtils.sqlEscapeString(Sex.equals("男")?"女":"男")+" and xiong ='0'";
		if(!Wuxing.equals("")) Sql=Sql+" and  wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" ";
		if(showname && getlist==null){
			  getlist=DataBase.getInstance().execQuery(Sql);
		}	
		int ii=0;
		while(getlist.moveToNext() && Thredbool){
			synchronized (this){
				 while (!showname){
					 try {
						 PauseState=false;
						 wait();
					 } catch (InterruptedException e) {
						 e.printStackTrace();
			                }
	               }
			   }
			NameWg nw=new NameWg();
			String name=""; 
			// A zhidingNum of "一" puts the fixed character zhiding first and the decoded row
			// character second; any other value reverses them. The encoded pair is passed to
			// GetMXBihua in the same order.
			if(zhidingNum.equals("一")){		
				name=zhiding+DesBase64.Base64toDes(getlist.getString(0));
			    nw.GetMXBihua(xing, name, Desxing, DesBase64.StrtoBase64Des(zhiding),getlist.getString(0));	
			}
			else{
				name=DesBase64.Base64toDes(getlist.getString(0))+zhiding;
			    nw.GetMXBihua(xing, name, Desxing, getlist.getString(0),DesBase64.StrtoBase64Des(zhiding));
			}
			nw.GetStrGe();
			float pointvlue=Float.parseFloat(nw.GetNamePoint());
			// VIP users keep names scoring 74 or more, others keep names under 80. A score skipped
			// by continue also skips ii++, so only kept names count toward the refresh every few
			// names.
			if(pointvlue>=74 && GlobalVar.getInstance().GetVip()){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemName", xing+name);//取名
				map.put("itemPoint", pointvlue);
				addItem(map);
				if(ii==3) {handler.sendEmptyMessage(0);ii=0;}
			}else if(pointvlue<80 && !GlobalVar.getInstance().GetVip()){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemName", xing+name);//取名
				map.put("itemPoint", pointvlue);
				addItem(map);
				if(ii==3) {handler.sendEmptyMessage(0);ii=0;}
			}else{
				continue;
			}
			ii++;
		}
		PauseState=false;
		// Unlike the other generators, a final refresh is sent even when the run was stopped
		// before the end.
		handler.sendEmptyMessage(0);
		if(getlist.isAfterLast()){
			OrderID=0;
		}
		// This path empties lstItem but keeps the list object.
		if(CloseActivity){
			getlist.close();
			getlist=null;
			lstItem.clear();
		}
		Thredbool=false;
	}
	
	/**
	 * Runs on the main thread. Pausing only flips the flag, and the worker notices it at its next
	 * row's synchronized check. Resuming must go through resume so that the waiting worker is
	 * notified.
	 */
	private void onclickpause(){
		 if(showname){
			 btnpause.setText("继续");
			  showname=false;	
			  progressBar1.setVisibility(View.GONE);
		 }
		 else{
			 btnpause.setText("暂停");
			  showname=true;
			  resume();
			progressBar1.setVisibility(View.VISIBLE);				
		 }
	}
	
	 /**
	  * Synchronized because notify needs the same monitor the worker waits on. A list of over 1000
	  * names, for example 1001, is emptied before the worker continues.
	  */
	 public synchronized void resume() {
		 showname = true; 
		 if(lstItem.size()>1000) lstItem.clear();
		 notify();   
	 }
	 
	/**
	 * True only when the worker isn't appending to lstItem: either paused while running, or
	 * finished while not paused. Sorting and opening details are gated on this because the
	 * worker's names keep arriving in lstItem while it runs.
	 */
	private boolean ThreadPause(){
	  boolean	flag=false;
	  // Running and unpaused (true, true) gives false, and so does stopped while paused (false,
	  // false).
	  if((showname && !Thredbool) || (!showname && Thredbool)){  flag=true; }
	  else { flag=false;}
	    return flag;
    }
	
	/**
	 * Despite the name, the comparator returns 1 when m1 > m2, so lstItem ends up in ascending
	 * itemPoint order; for example, 72.5 comes before 80.0. The value is stored as a Float, so it
	 * is turned into text and parsed back.
	 */
	private void descSort() {
		Collections.sort(lstItem, new Comparator<HashMap<String, Object>>() {
			@Override
			public int compare(HashMap<String, Object> object1,HashMap<String, Object> object2) {
				float m1 = Float.parseFloat("" + object1.get("itemPoint"));
				float m2 = Float.parseFloat("" + object2.get("itemPoint"));
				return m1 > m2 ? 1 : (m1 < m2 ? -1 : 0);
		    }});
	 }
	
	
	 class ItemClickListener implements AdapterView.OnItemClickListener
	    {
	        public void onItemClick(AdapterView<?> arg0,//The AdapterView where the click happened
	                View arg1,//The view within the AdapterView that was clicked
	                int arg2,//The position of the view in the adapter 
	                long arg3//The row id of the item that was clicked 
	             )
	         {
	            
	        	 
	             //在本例中arg2=arg3
	             HashMap<String, Object> item=(HashMap<String, Object>) arg0.getItemAtPosition(arg2);
	             
	             // The gate comes after getItemAtPosition, so the item is read even when the tap
	             // is then refused.
	             if(!ThreadPause()) {
	            	 PubClass.ShowTip(gsQuMing.this, "请先点击右上角 暂停 按钮");
	            	 return;
	             }
	             String name=(String)item.get("itemName");
	             item.get("itemPoint");
	             	             
	             String outwg="";
	             gsNameParse gp=new gsNameParse(gsQuMing.this);
	            
	             // Relies on the "xing middle ming" layout built by QuMingTwo, QuMingThree and
	             // QuMingFour. For example, xing "AB", middle "CD" and ming "EF" give "AB CD EF".
	             // The start index is 2+1=3 and indexOf("EF") is 6, so the end is 5 and "CD" is
	             // cut out. The zhiding generator builds xing+name with no spaces or ming, so there
	             // the middle is all that follows xing.
	             String middle= zhiding.equals("") ? name.substring(xing.length()+1,name.indexOf(ming.substring(0))-1) : name.substring(xing.length());
	             // The HTML text built here goes to the detail activity as the "arg" extra.
	             outwg=gp.GethtmlData(xing, middle, ming, Sex, Shengre);
	             
	             Intent intent = new Intent();     
         	     intent.setClass(gsQuMing.this, gsCeMingDetailActivity.class);       
                 intent.putExtra("arg", outwg);
                 
                 intent.putExtra("Xing", xing);
                 // The Ming extra carries the middle part, while the user's own ming goes in
                 // backname.
                 intent.putExtra("Ming", middle); 
                 intent.putExtra("backname", ming);
                 intent.putExtra("Shengre", Shengre);
                 intent.putExtra("Sex", Sex);
                 startActivity(intent);
	            
	  }
	}

	 private void onBegin(String title, String message) {
		  // ProgressDialog.show already displays the dialog; setCancelable lets the back key
		  // dismiss it before the first handler message does.
		  m_dialog = ProgressDialog.show(this, title, message, true);
		  m_dialog.setCancelable(true);
		  m_dialog.show();   
		 }
	 
	 
	 @Override  
	    protected void onDestroy() { 
		 // Stopping also wakes a paused worker. Without that it would stay in wait() and never
		 // reach the CloseActivity cleanup that closes the cursor and drops lstItem. A worker
		 // that has already ended left the cursor open for a restart, so it is closed here.
		 CloseActivity=true;
		 Thredbool=false;
		 if(!showname) {
			 showname = true; 
			 resume();
		 }
		 // A worker still alive is left to close the cursor in its own CloseActivity branch, so
		 // the cursor is not closed under it.
		 if(!newThread.isAlive() && getlist!=null) getlist.close();
		 super.onDestroy();
	    }
}
