/*
 * Generates and scores candidate names from the characters of one chosen poem and shows them in a
 * grid. onCreate wires the buttons and the handler, then Start launches a worker that loads the
 * poem and opens a cursor of single characters or of two-character pairs, depending on NameNum.
 * The worker scores each row with NameWg and posts accepted names to lstItem on the main thread.
 * The worker and the buttons coordinate through showname (pause, with wait/notify on the
 * activity), Thredbool (keep running) and CloseActivity. Results can be sorted or opened in a
 * detail screen only while generation is paused or stopped.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.cyrovan.quname.wxwg.NameParse;
import com.cyrovan.quname.wxwg.NameWg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Builds candidate names from the characters of one poem. A worker thread scores each candidate,
 * has it appended to lstItem on the main thread, and the handler refreshes the grid from it.
 */
public class ShiciListActivity extends Activity  {
	String xing;
	String Shengre;
	String NameNum;
	String Sex;
	String WuxingNum;
	String Wuxing;
	/**
	 * Defaults to "0", but onCreate overwrites it with the extra, and it reaches SQL only through
	 * sqlNumber.
	 */
	String shiciID="0";
	ArrayList<HashMap<String, Object>> lstItem = new ArrayList<HashMap<String, Object>>();
	
	ArrayList<String> chengyulist = new ArrayList<String>();
	
	String chengyuOneName ="";
	String chengyutype;
	/**
	 * Cursor shared between worker runs: the first run opens it, and a restart from the pause
	 * button rewinds it instead of opening a new one.
	 */
	Cursor getlist = null;
	SimpleAdapter saImageItems;
	boolean showname = true;   //名字生成是否在进行，false 表示已暂停
	boolean PauseState=true;
	/**
	 * Loop condition for the worker. The break button, onDestroy and the worker itself at the end
	 * of its loop set it false; the pause button sets it true again before a restart.
	 */
	boolean Thredbool =true;
	int OrderID = 0;
	/**
	 * Set by onDestroy so that a worker still in its loop closes the cursor and releases the list
	 * when it exits.
	 */
	boolean CloseActivity =false;
	String Desxing ;
    TextView showtip;
    ProgressBar progressBar1;
    GridView gridview ;
	SharedPreferences shared;
	Button btnpause,vipmember,orderby;
	private Handler handler;
	private Thread newThread;
	String ShowSContent ="";
	String sctitle="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quming);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent myintent = getIntent();
		xing = myintent.getStringExtra("Xing");
		Shengre = myintent.getStringExtra("ShengRe");
		NameNum = myintent.getStringExtra("NameNum");
		Sex = myintent.getStringExtra("Sex");
		WuxingNum = myintent.getStringExtra("wuxingNum");
		Wuxing = myintent.getStringExtra("wuxing");
		shiciID = myintent.getStringExtra("shiciID");
		Desxing = DesBase64.StrtoBase64Des(this.xing);
		ExitApp.getInstance();
		shared = getSharedPreferences(
				"QuMinginfo", MODE_PRIVATE);
		LinearLayout btn_return = (LinearLayout) findViewById(R.id.bottom_home_return); // 返回首页
		btn_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		gridview = (GridView) findViewById(R.id.gridName);
		btnpause =(Button) this.findViewById(R.id.btnpause);
		gridview.setOnScrollListener(onScrollListener); 
		showtip = (TextView) findViewById(R.id.showtip);
		progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
		vipmember  = (Button) findViewById(R.id.vipmember);
		vipmember.setText("查询此诗词的内容");
		vipmember.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// sctitle and ShowSContent are filled by the worker in GetShiciContent, so before
				// that runs the dialog shows empty strings.
				new AlertDialog.Builder(ShiciListActivity.this).setTitle(sctitle).
			    setMessage(ShowSContent ).setPositiveButton("确定", null).show();
			}
		});
		orderby = (Button) findViewById(R.id.btnorderby);
		orderby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				if(ThreadPause())
				{
					descSort();
					msg.arg1 =101;
				}
				else
					msg.arg1 =102;
				handler.sendMessage(msg);
			}
		});
		btnpause.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				  // While the worker runs, this toggles pause. After a stop it waits for the stopped
				  // worker, which may still be in its last row, drops what that left for the
				  // handler, rewinds the cursor, empties the list and starts a new thread.
				  if(Thredbool)
					  onclickpause();
				  else
				  {
					  try {
						  newThread.join();
					  } catch (InterruptedException e) {
						  e.printStackTrace();
					  }
					  handler.removeCallbacksAndMessages(null);
					  if(getlist !=null )
						  getlist.moveToPosition(-1);		
					  Thredbool =true;
					  lstItem.clear();
					  saImageItems.notifyDataSetChanged();
					  btnpause.setText("暂停");
					  Start();
            	}
			}
		  });
		Button btnbreak =(Button) this.findViewById(R.id.btnbreak);
		btnbreak.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				// Ignored while paused. Otherwise the worker leaves its loop at its next row check
				// once Thredbool is false, and the pause button becomes a restart button.
				if(showname)
				{//准备停止线程
					Thredbool =false;
					if(newThread!=null)
					newThread.interrupt();
					btnpause.setText("开始");
					progressBar1.setVisibility(View.GONE);
				}					
            }
		  });
		// The adapter is bound to lstItem itself, so changes to that list are made on the main
		// thread and followed by notifyDataSetChanged.
		saImageItems = new SimpleAdapter(this, lstItem,R.layout.griditem,// 数据源 
				new String[] { "itemName", "itemPoint"},// 显示格式  
				new int[] { R.id.ItemName, R.id.ItemPoint });// 显示格式
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
		PubClass.ShowTip(this, "数据初始化中，字库数据量很大，可能要等20秒左右。。");
		// arg1 10 means the cursor was exhausted, 101 and 102 report a sort request, and refreshes
		// from the worker arrive with arg1 0; every message ends with a grid refresh.
		handler =  new Handler() {// 处理生成线程传过来的消息
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// When the activity closes, the worker in QuMingOne sets lstItem to null, after
				// which pending messages are ignored.
				if(lstItem ==null)
					return;
				int baomucount =lstItem.size();
				if(msg.arg1 == 10)
				{
					progressBar1.setVisibility(View.GONE);
					showtip.setText("此诗词共生成"+baomucount+"个,返回上一层重新选择诗词");
				}
				else
				{
					// Past 1000 names a running generation is paused; resuming through resume()
					// then empties the list before the worker continues.
					if(lstItem.size()>1000)
					{
						if(showname)
							onclickpause();
						else
						showtip.setText("暂停>名字已经达1000个，请先选择, 再点右上角  继续 ！");
					}
					else
					showtip.setText("已经生成满足条件的名字"+baomucount+"个");
				}
            	if(msg.arg1 == 101)
            		PubClass.ShowTip(ShiciListActivity.this, "排序完成！");
            	else
            	if(msg.arg1 == 102)
            		PubClass.ShowTip(ShiciListActivity.this, "请先点击右上角 暂停 才能排序！");
				if (saImageItems != null)
				{
					saImageItems.notifyDataSetChanged();
					if(showname)
					{
						if(Thredbool)
						{
						}
					}
				}
			}
		};
		Start();
	}
	/**
	 * Toggles between paused and running. Pausing only clears showname, and the worker notices at
	 * its next row and blocks. Continuing goes through resume() so the blocked worker is notified.
	 */
	private void onclickpause()
	{
		  if(showname)
		  {
			  btnpause.setText("继续");
			  showname =false;
			  progressBar1.setVisibility(View.GONE);
		  }
		  else
		  {
				btnpause.setText("暂停");
				showname =true;
				resume();
				progressBar1.setVisibility(View.VISIBLE);
		  }
	}
   /**
    * GetShiciContent must run first because it fills chengyuOneName, which both QuMing methods put
    * into their IN (...) clauses. NameNum "1" picks single-character names; any other value picks
    * two-character names.
    */
   private void Start()
    {	   
	   	   	  newThread = new Thread(
   			 new Runnable(){
  				 public void run() {			 				
  					GetShiciContent();
  					if(NameNum.equals("1"))
  					 QuMingOne();
  					else
  					 QuMingTwo();
  				}
  			 });
      	    newThread.start();
    }
   /**
    * Scores single characters from the poem. VIP users get only names scoring 80 or more, and
    * other users get only names below 80. A refresh message follows every fourth accepted name,
    * e.g. after names 4, 8 and 12.
    */
   private void QuMingOne()
   {
	   String tempsex;
	   if(Sex.equals("男"))
		   tempsex ="女";
	   else
		   tempsex ="男";
	   // Excludes the opposite sex instead of matching the requested one, so characters marked
	   // with any other sex value are kept.
	   String sqltxt = "select  namechr "+
	    "from name where ID in ("+chengyuOneName +")"+
		"  and sex<>'"+tempsex+"' and xiong='0'";
       int baomuXun =0;
	    if(showname)
		  {
		       // A restarted run keeps the rewound cursor; the query is issued only by the first
		       // run.
		       if(getlist ==null )
		       {
		    	 getlist = DataBase.getInstance().execQuery(sqltxt);
		       } 
		  }
		  while (getlist.moveToNext() && Thredbool) {
			  // Blocks here while paused, and resume() notifies under the same monitor. The check
			  // comes after moveToNext, so the row already reached is scored after resuming.
			  synchronized (this) {
				while (!showname) {
					try {
						PauseState =false;
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} 
			  }
			    String nameMX = getlist.getString(0);
				nameMX = DesBase64.Base64toDes(nameMX);			
				NameWg qming = new NameWg();				
				// nameMX is the decoded text; the raw column value is passed as well.
				qming.GetMXBihua(this.xing, nameMX, this.Desxing,getlist.getString(0),""); 			
				qming.GetStrGe();
				String namefen = qming
							.GetNamePoint(); // 名字得分
				float namepoint = Float.parseFloat(namefen);
				if(namepoint>=80 && GlobalVar.getInstance().GetVip())
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("itemName", this.xing+nameMX);
					map.put("itemPoint", namepoint);
					baomuXun++;
					addItem(map);	
					if(baomuXun==4)
					{
						handler.sendEmptyMessage(0);  //更新
						baomuXun =0;
					}
				    }
				else if(namepoint <80 && !GlobalVar.getInstance().GetVip())
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("itemName", this.xing+nameMX);
					map.put("itemPoint", namepoint);
					baomuXun++;
				    addItem(map);		
					if(baomuXun==4)
					{
							handler.sendEmptyMessage(0);  //更新
							baomuXun =0;
					}
					}
			
			} //while
		  PauseState =false;
		 Thredbool =false;
		 // isAfterLast tells reaching the end apart from being stopped by Thredbool. Only reaching
		 // the end sends the "finished" message; a stop leaves the position for a restart to
		 // rewind.
		 if(getlist.isAfterLast())
		 {
			 Thredbool =false;
			 Message msg = new Message();
			 msg.arg1 = 10; // 停止刷新
			 handler.sendMessage(msg);
		 }
		 // When the activity is gone the worker releases the cursor and the list itself, because
		 // onDestroy closes the cursor only when the thread is no longer alive.
		 if(this.CloseActivity)
		 {
   		 getlist.close();
   		 getlist = null;
   		 lstItem.clear();
   		 lstItem =null;	
		 }
    }
   /**
    * Same loop as QuMingOne, over pairs of character ids that both occur in the poem. The pairs
    * come from a table chosen by sex and are ordered by id. GetMXBihuaID returns the full name to
    * show.
    */
   private void QuMingTwo() {
	   String  wordall =chengyuOneName;
	   String sqltxt ="";
	     if(Sex.equals("男"))
	     {
          sqltxt = "select   wordstart,wordend from WordTjboy where (wordstart in ("+wordall+") and " +
           " wordend  in ("+wordall+"))  order by  WordTjboy.id";
	     }
       else
       {
    	  sqltxt = "select   wordstart,wordend from WordTjgirl where (wordstart in ("+wordall+") and " +
           " wordend   in ("+wordall+")  )  order by  WordTjgirl.id";
       }
	    if(showname)
		  {
		       if(getlist ==null )
		       {
		    	 getlist = DataBase.getInstance().execQuery(sqltxt);
		       } 
		  }
		   // XUN counts accepted names but is tested before it is incremented, and rejected rows
		   // skip the increment through continue. Trace: names 1 to 4 raise it to 4, name 5 sends
		   // a refresh and resets it to 0, then it becomes 1, so refreshes follow names 5, 9 and
		   // 13.
		   int XUN =0;
		   while (getlist.moveToNext() && Thredbool) {
			   synchronized (this) {
			 	while (!showname) {
					try {
						PauseState =false;
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} 
			   }
		    		int nameA =getlist.getInt(0);
		    		int nameB =getlist.getInt(1);   		
		    		NameWg qming = new NameWg();				
					String strMainxing =qming.GetMXBihuaID(this.xing, this.Desxing,nameA,nameB,0); 			
					qming.GetStrGe();
					String namefen = qming
								.GetNamePoint(); // 名字得分
					float namepoint = Float.parseFloat(namefen);
					if(namepoint>=80 && GlobalVar.getInstance().GetVip())
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("itemName", strMainxing);
						map.put("itemPoint", namepoint);
						addItem(map);
						if(XUN==4)
						{
							handler.sendEmptyMessage(0);  //更新
							XUN =0;
						}
					}
					else
					{
					 if(namepoint <80 && (!GlobalVar.getInstance().GetVip()))
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("itemName", strMainxing);
						map.put("itemPoint", namepoint);
						addItem(map);	
						if(XUN==4)
						{
							handler.sendEmptyMessage(0);  //更新
							XUN =0;
						}
					   }
					 else
						 continue;
					}
					XUN++;
		   	  } //while
		   PauseState =false;
		 Thredbool =false;
		 if(getlist.isAfterLast())
		 {
			 Thredbool =false;
			 Message msg = new Message();
			 msg.arg1 = 10; // 停止刷新
			 handler.sendMessage(msg);
		 }
		 if(this.CloseActivity)
		 {
   		 getlist.close();
   		 getlist = null;
		 lstItem.clear();
		 }
      }
   // The grid reads lstItem on the main thread, so a worker's name is added there, ahead of the
   // refresh the worker sends after it; a closing worker may have dropped the list by then.
   private void addItem(final HashMap<String, Object> map)
   {
	   handler.post(new Runnable() {
		   public void run() {
			   if(lstItem!=null) lstItem.add(map);
		   }
	   });
   }
   /**
    * Synchronized so that notify() is called while holding the monitor the worker waits on; it is
    * called from the main thread.
    */
   public synchronized void resume()
   {
	      showname =true;
	      if(lstItem.size()>1000)
	    	  lstItem.clear();
		  notify();
   }
	/**
	 * True when names are shown and the worker has stopped, or when generation is paused but the
	 * worker has not been stopped; in both states no names are being added. Running, or paused and
	 * stopped, gives false.
	 */
	private boolean ThreadPause()  //true 暂停
	{
	  boolean mystate = false;
	   if(showname && !Thredbool)
	   {
		   //名字正在显示，线程已停止
		   mystate = true;
	   }
	   else if(!showname && Thredbool)
	   {
		   //名字已暂停，线程暂停
		   mystate = true;  
	   }	  
	   return mystate;
	}
	private void descSort() {
		// Compares scores parsed back from their string form and returns 1 when s1 is greater, so
		// the list ends up with the lowest score first.
		Collections.sort(lstItem, new Comparator<HashMap<String, Object>>() {

			@Override
			public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
				float s1 = Float.parseFloat(o1.get("itemPoint") + "");
				float s2 = Float.parseFloat(o2.get("itemPoint") + "");
				return (s1 == s2 ? 0 : (s1 > s2 ? 1 : -1));
			}
		});
	}
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0,// 这里的adapter就是gridview
				View arg1, int arg2, long arg3) {
			HashMap<String, Object> item = (HashMap<String, Object>) arg0
					.getItemAtPosition(arg2);
			if (!ThreadPause())
			{
				PubClass.ShowTip(ShiciListActivity.this, "请先点击右上角 暂停 按钮");
				return;
			}
			   // The given name is everything after the surname.
			   String FullName = (String) item.get("itemName");
					NameParse myname =new NameParse(ShiciListActivity.this);
				   // NameParse builds the "arg" extra for the detail screen; the same given name
				   // is also passed separately as "Ming".
				   String myarg = myname.GethtmlData(xing, FullName.substring(xing.length()),
						Sex, Shengre);
				Intent myintent = new Intent();
				myintent.setClass(ShiciListActivity.this, CeMingDetailActivity.class);
				myintent.putExtra("arg", myarg);
				myintent.putExtra("Xing", xing);
				myintent.putExtra("Ming", FullName.substring(xing.length()));
				myintent.putExtra("Shengre", Shengre);
				myintent.putExtra("Sex", Sex);  
				startActivity(myintent);
		}
	}
	/**
	 * When 20 or fewer items are visible, each change of scroll state moves the selection to
	 * position 1.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        private  boolean flag = false;  
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (flag == true) {
    			view.setSelection(1);
    			}  
		}
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if(visibleItemCount<=20){
			    flag = true;
			    }else{
			    flag = false;
			    }  
		}
	 };
	/**
	 * Runs on the worker thread. Turns <br> tags into line breaks for the dialog and cuts the
	 * title to its first 10 characters. If no poem matches, chengyuOneName stays empty before it
	 * goes through StrSplitID.
	 */
	private void GetShiciContent()
	{
		  String sqltxt = "select content,title from poem where id= "+sqlNumber(this.shiciID);
		  Cursor cur = DataBase.getInstance().execQuery(sqltxt);
		  lstItem.clear();
		  String str = "";
		  if (cur.moveToNext()) {
				str = cur.getString(0); //字符串
				this.chengyuOneName =str;
				ShowSContent =str;
				ShowSContent = ShowSContent.replace("<br>", "\n");
				sctitle = cur.getString(1); //字符串
				if(sctitle.length()>10)
					sctitle=sctitle.substring(0, 10);
			}
		  cur.close();
		  // The result of StrSplitID is inserted as it is between the parentheses of the IN
		  // clauses in both QuMing queries.
		  chengyuOneName = DataBase.getInstance().StrSplitID(chengyuOneName);
		} //GetShiciContent
	/**
	 * Renders a numeric extra for SQL. A valid integer is printed again from its parsed long, e.g.
	 * " 42 " becomes "42". Null or non-numeric text becomes the literal null, and "id= null"
	 * matches no row in SQL.
	 */
	private static String sqlNumber(String value)
	{
		if (value == null)
			return "null";
		try {
			return String.valueOf(Long.parseLong(value.trim()));
		} catch (NumberFormatException e) {
			return "null";
		}
	}
	 protected void onDestroy() {
		 CloseActivity =true;
		 Thredbool =false;
		 // A paused worker is blocked in wait(). It has to be woken to see Thredbool false and
		 // exit. A worker that has already ended left the cursor open, so it is closed here.
		 if(!showname)
		 {
			showname =true;
			resume();
		 }
		 if(!newThread.isAlive() && getlist!=null)
			 getlist.close();
		 super.onDestroy();
	 }
}
