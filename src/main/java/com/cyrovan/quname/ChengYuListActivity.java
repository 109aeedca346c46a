/*
 * Builds name suggestions from a category of idioms. onCreate reads the surname, sex, name length
 * and filters from the Intent, GetChengYu loads the matching idioms, and Start runs QuMingOne or
 * QuMingTwo on a worker thread. The worker scores each candidate with NameWg and queues the names
 * it keeps into lstItem. The worker and the main thread share the cursor getlist and the flags
 * showname, Thredbool and CloseActivity; a paused worker waits on the activity's monitor until
 * resume() notifies it. The handler refreshes the grid and status text, and most buttons act only
 * while ThreadPause() reports the worker idle.
 */
package com.cyrovan.quname;

import android.app.Activity;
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

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;
import com.cyrovan.quname.wxwg.NameParse;
import com.cyrovan.quname.wxwg.NameWg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ChengYuListActivity extends Activity
{
	GridView  		gridview;
	ProgressBar  	progressBar1;
	Button 			btnpause,orderby,showtip;
	/**
	 * Request values from the Intent; Desxing is xing passed through DesBase64.StrtoBase64Des, the
	 * form NameWg is given alongside the plain surname.
	 */
	String 			xing,Shengre,Desxing,NameNum,Sex,Wuxing,WuxingNum,chengyutype;
	SharedPreferences shared;	 
	SimpleAdapter 	saImageItems;
	/**
	 * Index into chengyulist of the idiom the two-character search is using; 下一组 advances it, and
	 * the status text reads chengyulist at this index.
	 */
	int 			chengyulistID=0;
	ArrayList<HashMap<String, Object>> 
					lstItem = new ArrayList<HashMap<String, Object>>();
	ArrayList<String> chengyulist = new ArrayList<String>();
	/**
	 * For one-character names, the comma-joined character list GetChengYu builds and QuMingOne
	 * puts into its SQL IN clause.
	 */
	String 			chengyuOneName="";
	/**
	 * Cursor of the running search, shared by the worker and the main thread. QuMingOne keeps it
	 * open after finishing so a restart can rewind it; QuMingTwo closes and nulls it after each
	 * pass.
	 */
	Cursor 			getlist=null;
	/**
	 * showname false means paused, so the worker waits inside its loop; Thredbool false means
	 * stopped or finished, and it ends the worker's loop at its next row.
	 */
	boolean 		showname=true,PauseState=true,Thredbool=true;
	private Thread 	newThread; 
	private Handler handler;
	int 			OrderID=0;
	/**
	 * Set by onDestroy so that a worker ending later closes the cursor and clears the list itself.
	 */
	boolean 		CloseActivity=false;
	//自定义滚动监听事件
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener(){  
		// True while at most 20 items are visible; in that case, every change of scroll state
		// jumps the grid back to position 1.
		boolean flag=false;
	    @Override  
	    public void onScrollStateChanged(AbsListView view, int scrollState) {  
	        if(flag)  
	            view.setSelection(1);//将焦点指向第二个元素
	    }
	    @Override  
	    public void onScroll(AbsListView view, int firstVisibleItem,  
	        int visibleItemCount, int totalItemCount) {  
	        //可见元素不超过20个时才进行回滚操作  
	        if(visibleItemCount>20) flag=false;  
	        else flag=true;  
	    }  
	}; 
    @Override  
    public void onCreate(Bundle savedInstanceState)   {  
        super.onCreate(savedInstanceState);  
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.chengyunamelist);   
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
		
        Intent intent = this.getIntent(); 
		xing = intent.getStringExtra("Xing"); 
		Shengre=intent.getStringExtra("ShengRe");;
		NameNum=intent.getStringExtra("NameNum");;
		Sex=intent.getStringExtra("Sex");
		WuxingNum=intent.getStringExtra("wuxingNum");;
		Wuxing=intent.getStringExtra("wuxing");;
		chengyutype=intent.getStringExtra("chengyutype");
	        
	        shared=getSharedPreferences("QuMinginfo", MODE_PRIVATE); 
	        OrderID=ExitApp.getInstance().ReadQuming(shared,xing,Sex,NameNum,WuxingNum,Wuxing);

	        Desxing=DesBase64.StrtoBase64Des(xing);
	        gridview= (GridView) findViewById(R.id.gridName);
	        btnpause=(Button)findViewById(R.id.btnpause);
	        gridview.setOnScrollListener(onScrollListener);
	        progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
	   
	       LinearLayout bottom_home_return = (LinearLayout) findViewById(R.id.bottom_home_return);
	       bottom_home_return.setOnClickListener(new View.OnClickListener() {

	           @Override
	           public void onClick(View arg0) {
	               finish();
	           }
	       });
	       
            // Shows a tip only; the VIP status from GlobalVar also decides which scores the
            // workers keep.
            Button vipmember = (Button) findViewById(R.id.vipmember);
            if (GlobalVar.getInstance().GetVip()) {
                vipmember.setText("已是VIP会员");
            }
            vipmember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalVar.getInstance().GetVip()) {
                        PubClass.ShowTip(ChengYuListActivity.this, "亲，你已经是VIP会员，VIP会员可以查询90分以上的高分名字，五行选择等功能。");
                    } else {
                        PubClass.ShowTip(ChengYuListActivity.this, "请返回上一层,点击右下角 会员 专区");
                    }
                }
            });	       
	       
           orderby=(Button)findViewById(R.id.btnorderby);
           orderby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sorts only when ThreadPause() reports the worker paused or ended; the
                    // outcome goes through the handler as arg1 101 or 102, whose toast and
                    // notifyDataSetChanged redraw the grid.
                    Message msg=new Message();
                    if (ThreadPause()) {  
                        descSort();
                        msg.arg1=101; 
                    }
                    else {
                            msg.arg1=102;//请先点击右上角 暂停 才能排序！
                    }
                    handler.sendMessage(msg);	
                }
            });

            showtip=(Button)findViewById(R.id.showtip);
            showtip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Moving to the next idiom applies only to two-character names, which search
                	// one idiom of chengyulist at a time.
                	if(NameNum.equals("2"))
                	{
	                    if (ThreadPause()) {  
	                        // A paused worker is still inside its loop: clearing Thredbool and
	                        // resuming it lets it wake, see the flag and leave, so the join below
	                        // can return.
	                        if(Thredbool) 
	                        {
	                            Thredbool=false;
	                            if(!showname){
	                                showname=true;
	                                resume();
	                            } 
	                        }
							// Blocks the UI thread until the worker, told to stop here or by 停止 and
							// woken by resume(), has ended, so it cannot clear Thredbool or close the
							// cursor of the next entry's worker; what it left for the handler is
							// dropped before the list is cleared and the next entry is started.
							try {
								newThread.join();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handler.removeCallbacksAndMessages(null);
	                        Thredbool=true;
	                        progressBar1.setVisibility(View.VISIBLE);
	                        lstItem.clear();
	                        saImageItems.notifyDataSetChanged();
	                        // Non-VIP users get chengyulistID 0 and 1 only: the second click makes
	                        // it 2, which shows the VIP tip and stops here with the grid already
	                        // emptied.
	                        chengyulistID++;
	                        if(GlobalVar.getInstance().GetVip()==false&&chengyulistID>1)
	                        {
	                            PubClass.ShowTip(ChengYuListActivity.this, "如果需要查看更多成语分类取名，请申请VIP会员！");
	                            return;
	                        }
	                        if(chengyulistID<chengyulist.size()) { Start(); }
	                        else {PubClass.ShowTip(ChengYuListActivity.this, "已经到最后一个成语，返回重新选择类型");}
	                    } else {
	                        PubClass.ShowTip(ChengYuListActivity.this, "请先停 止,再点击下一组名字");
	                    }	                        
						}

                }

            });   	        

	       	btnpause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    // While Thredbool is true a worker is running or paused, so the button toggles
				    // pause; otherwise the search was stopped or finished and is restarted.
				    if(Thredbool)
					   onclickpause();
				     else
				     {
				         // Restart after a stop: waits for the stopped worker, which may still be
				         // in its last row, and drops what it left for the handler; then rewinds
				         // the kept cursor, empties the grid and starts a new worker, while an entry is
				         // left (下一组 may have gone past the last one).
				         try { newThread.join(); } catch (InterruptedException e) { e.printStackTrace(); }
				         handler.removeCallbacksAndMessages(null);
				         if(getlist!=null)
				            getlist.moveToPosition(-1);
				         Thredbool=true;
				         lstItem.clear();
				         saImageItems.notifyDataSetChanged();
				         btnpause.setText("暂停");
				         if(chengyulistID<chengyulist.size()) { Start(); }
				         else {PubClass.ShowTip(ChengYuListActivity.this, "已经到最后一个成语，返回重新选择类型");}
				     } 
				}
	       	});
	       	
	       	Button btnbreak = (Button) findViewById(R.id.btnbreak);
	       	btnbreak.setOnClickListener(new View.OnClickListener() {
	           @Override
	           public void onClick(View v) {
					// Stop acts only while not paused: it clears Thredbool so the worker leaves
					// its loop at the next row, and it labels the pause button 开始 so its next
					// click restarts.
					if(showname)
					{
						Thredbool=false;
						btnpause.setText("开始");	 
	                	progressBar1.setVisibility(View.GONE);
					}
	           }
	       	});     		       		       	
	       	
		// The adapter reads lstItem in place, binding itemName and itemPoint of each map to the
		// two text views of griditem.
		saImageItems = new SimpleAdapter(this,lstItem,R.layout.griditem,    
		      new String[] { "itemName","itemPoint"}, 
		      new int[] { R.id.ItemName, R.id.ItemPoint});  
		gridview.setAdapter(saImageItems); 
		gridview.setOnItemClickListener(new ItemClickListener());//添加点击事件 
		// Idioms are loaded before Start, whose worker reads chengyulist and chengyuOneName.
		GetChengYu();
		PubClass.ShowTip(this, "数据初始化中，字库数据量很大，可能要等10秒左右。。");
		
	    // Runs worker and button messages on the main thread: arg1 10 marks the end of QuMingTwo,
	    // 101 and 102 come from the sort button, and 0 comes from the periodic refreshes; each
	    // message ends with a grid refresh.
	    handler = new Handler(){ 
			@Override 
			public void handleMessage(Message msg) { 
				super.handleMessage(msg);     
				if(lstItem==null) return; 
				if(msg.arg1==10)
				{
	               	progressBar1.setVisibility(View.GONE);
	               	showtip.setText("以上名字由   " +chengyulist.get(chengyulistID)+ " 衍生>>>下一组名字");	                	
				}
				else
				{
					int ListCount=lstItem.size();
					// Above 1000 names the search is paused; resume() later empties the list, so
					// for example 1001 shown names become a fresh grid on 继续.
					if(ListCount>1000)
					{
						if(showname==true)
						     onclickpause();
						else
							showtip.setText("暂停>名字已经达1000个，请先选择, 再点右上角  继续 ！"); 
					}
					else
					{
						if(showname==true)
							showtip.setText("已经生成满足条件的名字"+ListCount+"个"); 
					}
				}
				if(msg.arg1==101) PubClass.ShowTip(ChengYuListActivity.this, "排序完成！");	
				else if(msg.arg1==102) PubClass.ShowTip(ChengYuListActivity.this, "请先点击右上角 暂停 才能排序！");	
				
				if(saImageItems!=null)
				{
					saImageItems.notifyDataSetChanged();
					if(showname&&!Thredbool)
					{
						
					}
				}
			} 
	    };		
		// The handler is assigned before this, because the worker posts to it from its first kept
		// name.
		Start();
    }  
    /**
     * Toggles pause: setting showname false makes the worker wait before its next row; the other
     * branch sets it true and wakes the worker through resume().
     */
    private void onclickpause() {
	   if(showname)
	   {
		   btnpause.setText("继续");
		   showname=false;
        	progressBar1.setVisibility(View.GONE);
    	if(NameNum.equals("2") && chengyulistID<chengyulist.size())  showtip.setText("以上名字由  " +chengyulist.get(chengyulistID)+  " 衍生>>>下一组");	    		   
	   }
	   else
	   {
		   btnpause.setText("暂停");
		   showname=true;
		   resume();
        	progressBar1.setVisibility(View.VISIBLE);
	   }
	}
    
    /**
     * Each call makes a new thread; the restart paths join the previous worker first, and onCreate
     * calls it when no worker exists yet.
     */
    private void Start() 
    {
        newThread=new Thread(new Runnable() { 
     		@Override 
     		public void run() { 
     			if(NameNum.equals("1"))  QuMingOne();
     			else QuMingTwo();
     		}
     	}); 
        newThread.start();
    }  
    
    
    /**
     * One-character search: each name row whose character is among the idiom characters, not of
     * the opposite sex and with xiong '0', is scored; VIP users keep only scores of 80 or more,
     * others only scores below 80.
     */
    private void QuMingOne() 
    {    	
    	String sqlOne="";
    	String TmpStr="";
		if(Sex.equals("男")) TmpStr="女"; else TmpStr="男"; 
		sqlOne="select  namechr   from name where namechr in ("+ chengyuOneName+  ")   and sex<>'" +TmpStr+ "' and xiong='0'" ;
    	if(showname) 
    		if(getlist==null) getlist= DataBase.getInstance().execQuery(sqlOne);
    	int AddCount=0;   //每新增4个名字通知刷新一次
    	while(getlist.moveToNext()&&Thredbool)
    	{
			// Waits on the activity's monitor, the same one resume() notifies; the inner while
			// rechecks showname after each wake.
			synchronized(this){ 
				while(!showname) { 
					//暂停时等待resume()唤醒
					try { 
						PauseState=false;                 
						wait(); 									
					} catch (InterruptedException e) { 
						e.printStackTrace(); 
					} 
				} 
			} 
             	NameWg wg=new NameWg(); 	             	
        		String MingDes=DesBase64.Base64toDes(getlist.getString(0));
        		
        		wg.GetMXBihua(xing,MingDes,Desxing,getlist.getString(0),"");
        		wg.GetStrGe();
        		float NamePoint=Float.parseFloat(wg.GetNamePoint());
			if (NamePoint>=80 && GlobalVar.getInstance().GetVip()==true) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("itemName",  xing+MingDes);
                            map.put("itemPoint", NamePoint);
                            AddCount++;
                            addItem(map);
                        	// The 4th, 8th and 12th kept names each send a refresh; each refresh
                        	// is queued after that name's addItem post, so the grid already holds
                        	// the name.
                        	if(AddCount==4) { handler.sendEmptyMessage(0); AddCount=0; }
            } else if (NamePoint<80 && !GlobalVar.getInstance().GetVip()) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("itemName",  xing+MingDes);
                    map.put("itemPoint", NamePoint);
                    AddCount++;
                    addItem(map);
                	if(AddCount==4) { handler.sendEmptyMessage(0); AddCount=0; }
            	}
    	}
		    PauseState=false;
		    // A final refresh covers up to 3 names since the last multiple of 4, sent only when
		    // the rows ran out and not when stopped.
		    if(getlist.isAfterLast()) handler.sendEmptyMessage(0);
	    // The cursor stays open here so the pause button's restart can rewind it.
	    Thredbool=false;
		    // Cleanup runs here on the worker thread because onDestroy only sets the flag while a
		    // worker runs. The cursor cannot be closed while this loop still reads it.
		    if(CloseActivity) 
		    {
		    	getlist.close();
		    	getlist=null;
		    	lstItem.clear();
		    }
    }

    /**
     * Two-character search over the boy or girl pair table: first pairs whose second character is
     * in the current idiom, then pairs whose first character is, each joined to name so that the
     * optional wuxing filter applies.
     */
    private void QuMingTwo() 
    {    	    	
			String chengyuOneNameStr = DataBase.getInstance().StrSplitID(chengyulist.get(chengyulistID));
			String sql="";
			String wuxingstr="";
			// Quotes in Wuxing are doubled so the value stays inside its SQL string literal.
			if(!Wuxing.equals("")) wuxingstr="  wuxing='" +Wuxing.replace("'", "''")+ "' and ";
	    	for(int j=0;j<2;j++) 
	    	{
		    	if(Sex.equals("男")) 
		    	{
		    		sql="select   wordstart,wordend from WordTjboy,name where (wordend in ("+ chengyuOneNameStr+  ") and " +wuxingstr + "  wordstart=name.ID )  order by  WordTjboy.id" ;
			    	if(j==1) sql="select   wordstart,wordend from WordTjboy,name where (wordstart in ("+ chengyuOneNameStr+  ") and " +wuxingstr +  "   wordend=name.ID )  order by  WordTjboy.id" ;
		    	}
		    	else 
		    	{
		    		sql="select   wordstart,wordend from WordTjgirl,name where (wordend in ("+ chengyuOneNameStr+  ") and "  +wuxingstr +  "   wordstart=name.ID )  order by  WordTjgirl.id" ;
			    	if(j==1) sql="select   wordstart,wordend from WordTjgirl,name where (wordstart in ("+ chengyuOneNameStr+  ") and " +wuxingstr +  "   wordend=name.ID )  order by  WordTjgirl.id" ;
		     	}
		    	if(showname) 
		    		if(getlist==null) getlist= DataBase.getInstance().execQuery(sql);
		    	if(getlist!=null) getlist.moveToPosition(-1);
		    	int AddCount=0;   //每新增4个名字通知刷新一次
		    	while(getlist.moveToNext()&&Thredbool)
		    	{
					synchronized(this){ 
						while(!showname) { 
							//暂停时等待resume()唤醒
							try { 
								PauseState=false;                 
								wait(); 									
							} catch (InterruptedException e) { 
								e.printStackTrace(); 
							} 
						} 
					} 
		    		int  wordstart,wordend;
		    			wordstart=getlist.getInt(0);
		    			wordend=getlist.getInt(1);
		    			NameWg wg=new NameWg();
		    			String MingName=wg.GetMXBihuaID(xing,Desxing,wordstart,wordend,0);
		    			wg.GetStrGe();
						float NamePoint=Float.parseFloat(wg.GetNamePoint());
						// VIP users keep only scores of 80 or more; non-VIP users keep every
						// score, unlike QuMingOne.
						if(NamePoint>=80 && GlobalVar.getInstance().GetVip()==true)
						{ 
						    HashMap<String, Object> map = new HashMap<String, Object>();
						    map.put("itemName", MingName);
						    map.put("itemPoint", NamePoint);
						    addItem(map);
						    // The count is checked before it is incremented, so refreshes come at
						    // the 5th kept name and then at every 4th after it (9th, 13th).
						    if(AddCount==4) { handler.sendEmptyMessage(0); AddCount=0; }
						    AddCount++;
						}
						else
							if(GlobalVar.getInstance().GetVip()==false)
							{
							    HashMap<String, Object> map = new HashMap<String, Object>();
							    map.put("itemName", MingName);
							    map.put("itemPoint", NamePoint);
							    AddCount++;
							    addItem(map);
								if(AddCount==4) { handler.sendEmptyMessage(0); AddCount=0; }
							}
		    	}
			    getlist.isAfterLast();
			    // Closed and nulled after each pass so that the next pass's null check runs its
			    // own query.
			    getlist.close();
			    this.getlist=null;
	    	}
	    	PauseState=false;
    		Thredbool=false;    
    		// arg1 10 tells the handler the search ended, which hides the progress bar and names
    		// the idiom on the next-group button.
    		Message msg = new Message();    //发送消息 
	    	msg.arg1=10;
	       	handler.sendMessage(msg);
    	    if(CloseActivity) 
    	    {
    	    	if(getlist!=null)
    	    	{
    	    		getlist.close();
    	    		getlist=null;
    	    	}
    	    	lstItem.clear();
    	    }
    }
    
    // The grid reads lstItem on the main thread, so a worker's name is added there, ahead of the
    // refresh the worker sends after it.
    private void addItem(final HashMap<String, Object> map)
    {
    	handler.post(new Runnable() {
    		@Override
    		public void run() {
    			lstItem.add(map);
    		}
    	});
    }
    
    //恢复线程 
    public synchronized void resume() { 
    	// Runs on the main thread holding the monitor the worker waits on; notify wakes that
    	// worker. Above 1000 names the list is emptied, so the resumed search fills a fresh grid.
    	showname=true;
    	if(lstItem.size()>1000)  //清空名字表
    		lstItem.clear();
    	notify(); 
    } 
    
    private boolean ThreadPause()
    {
    	boolean bool=false;
    	// Idle means stopped or finished while not paused, or paused while still running; for
    	// example, showname true with Thredbool true (running) gives false. When idle, the pause
    	// button is labeled 继续.
    	if((showname&&Thredbool==false)||(!showname&&Thredbool))
    		bool=true;
    	if(bool) btnpause.setText("继续");
    	return bool;
    }
    
    class ItemClickListener implements AdapterView.OnItemClickListener   
    {   
     @Override
     public void onItemClick(AdapterView<?> parent,View view,int position,long id)     
         {      
	         HashMap<String, Object> item=(HashMap<String, Object>) parent.getItemAtPosition(position);     
	         // Details open only while the worker is idle, as reported by ThreadPause.
	         if(!ThreadPause())
	         {
	        	 PubClass.ShowTip(ChengYuListActivity.this, "请先点击右上角 暂停 按钮");
	        	 return;
	         }
	         String FullName= (String) item.get("itemName");
	         item.get("itemPoint");

			String HtmlData = "";
   	         // NameParse builds the HTML for the detail screen, which receives it as arg together
   	         // with the surname and the given name.
   	         NameParse nameP=new NameParse(ChengYuListActivity.this);
   	        // The given name is everything after the surname at the start of itemName.
   	        HtmlData=nameP.GethtmlData(xing,FullName.substring(xing.length()),Sex,Shengre);
   	        
        	 Intent intent = new Intent();
        	 intent.setClass(ChengYuListActivity.this, CeMingDetailActivity.class);       	
        	 intent.putExtra("arg", HtmlData);
        	 intent.putExtra("Xing", xing);
        	 intent.putExtra("Ming", FullName.substring(xing.length()));
        	 intent.putExtra("Shengre", Shengre);
        	 intent.putExtra("Sex", Sex);
        	 startActivity(intent);
         }
    }      
    
    //降序排列
    private void descSort() {  
        // Orders by itemPoint, highest first; each value is turned into a string and parsed, so
        // the stored floats compare by number, for example 92.5 before 88.0.
        Collections.sort(lstItem, new Comparator<HashMap<String, Object>>() {  
            @Override
            public int compare(HashMap<String, Object> o1,  
                            HashMap<String, Object> o2) {
                float f1 = Float.parseFloat(o1.get("itemPoint")+"");
                float f2 = Float.parseFloat(o2.get("itemPoint")+""); 
                return f1 == f2 ? 0 : f1 > f2 ? -1 : 1;
            }  
        });  
    }	
    
    private void GetChengYu()
    {
    	// Any type containing 容颜 is narrowed to 容颜女 before the LIKE match.
    	if(chengyutype.contains("容颜"))
    		chengyutype="容颜女";
    	
    	// Matches idioms whose smalltype contains the type; the doubled quotes keep the value
    	// inside the literal.
    	String sql="select chengyu from chengyuType where smalltype like '%"+chengyutype.replace("'", "''")+"%'  ";
    	Cursor getlist= DataBase.getInstance().execQuery(sql);
    	if(getlist!=null)
    	{
    		while(getlist.moveToNext())
    		{
    			if(NameNum.equals("2")) //分报成语
    				chengyulist.add(getlist.getString(0));
    			else
    				chengyuOneName+="," + DataBase.getInstance().StrSplit(getlist.getString(0));
    		}
    		 if(NameNum.equals("1")) chengyuOneName=chengyuOneName.substring(1);
    		getlist.close();
    	}
    }
    
	@Override
	protected void onDestroy() {
		// Sets the stop flags, then wakes a paused worker so it sees Thredbool false, exits, and
		// closes its cursor. A worker that has already ended left its cursor open, so it is
		// closed here.
		CloseActivity=true;
		Thredbool=false;
		if(showname==false) {
			showname=true;
			resume();
		}
		// A worker still alive closes the cursor itself because CloseActivity is now set.
		if(!newThread.isAlive() && getlist!=null)
			getlist.close();
		
		super.onDestroy();
	}
    
}
