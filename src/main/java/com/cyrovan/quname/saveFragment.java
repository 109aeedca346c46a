/*
 * Shows the names saved in UserSaveName as a grid with a score for each, and opens a saved name's
 * detail page on tap. On creation QuMingTwo reads up to 500 rows, newest first, and scores each
 * with NameWg into newlist, which is then copied into lstItem, the adapter's backing list. The
 * flags showname and Thredbool are shared by the buttons, the handler, the lifecycle methods and
 * ThreadPause, which decides whether taps and sorting are allowed. The pause, stop and sort
 * buttons are hidden, so here the grid is filled by the load in onCreateView.
 */
package com.cyrovan.quname;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.wxwg.NameParse;
import com.cyrovan.quname.wxwg.NameWg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class saveFragment extends BaseFragment{
	MainActivity mMainActivity;
	
	private Handler handler;
	private Thread newThread;
	private List<Map<String, Object>> mData;
	
	SharedPreferences shared;
	ArrayList<HashMap<String, Object>> lstItem = new ArrayList<HashMap<String, Object>>();
	Button btnpause;
	Button orderby;
	TextView showtip;
	ProgressBar progressBar1;

	/**
	 * Intent extras; all but Shengre are passed to ReadQuming.
	 */
	String xing,Shengre,NameNum,Sex,WuxingNum,Wuxing;
	ArrayList<HashMap<String, Object>> newlist = new ArrayList<HashMap<String, Object>>();
	/**
	 * Field cursor kept between loads; QuMingTwo replaces it and onDestroy closes it.
	 */
	Cursor getlist=null;
	/**
	 * showname false means paused; Thredbool true means a load is running or requested, and
	 * QuMingTwo clears it when it ends.
	 */
	boolean showname=true,PauseState=true;
	int OrderID=0;
	boolean CloseActivity=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quming, container, false);
		
		mMainActivity = (MainActivity) getActivity();
		Intent intent=mMainActivity.getIntent();
		xing=intent.getStringExtra("Xing");
		Shengre=intent.getStringExtra("ShengRe");
		NameNum=intent.getStringExtra("NameNum");
		Sex=intent.getStringExtra("Sex");
		WuxingNum=intent.getStringExtra("wuxingNum");
		Wuxing=intent.getStringExtra("wuxing");	
		
		shared=mMainActivity.getSharedPreferences("QuMinginfo", android.content.Context.MODE_PRIVATE);
		
		OrderID=ExitApp.getInstance().ReadQuming(shared, xing, Sex, NameNum,WuxingNum,Wuxing);
		
		LinearLayout ll=(LinearLayout)view.findViewById(R.id.bottom_home_return);
		ll.setVisibility(View.GONE);
				
		Button vipmember=(Button)view.findViewById(R.id.vipmember);
		vipmember.setText("请在姓名解析详情页,点击收藏按钮保存名字");
		vipmember.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				PubClass.ShowTip(mMainActivity,"通过测名，或者取名进入名字详情解析页！");
			}
		});

		GridView gridView = (GridView) view.findViewById(R.id.gridName);
		btnpause = (Button) view.findViewById(R.id.btnpause);
		gridView.setOnScrollListener(onScrollListener);
		
		showtip = (TextView) view.findViewById(R.id.showtip);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		
		orderby = (Button) view.findViewById(R.id.btnorderby);
		orderby.setVisibility(View.GONE);
		orderby.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message np=new Message();
				
				// Sorting is allowed only when ThreadPause reports the load idle or paused; arg1
				// 101 or 102 tells the handler which tip to show.
				if(ThreadPause()){
					descSort();
					np.arg1=101;
				}else{	np.arg1=102;}
				
				handler.sendMessage(np);
			}
		});
		
		btnpause.setVisibility(View.GONE);
		btnpause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(Thredbool){
					onclickpause();
				}else{
					if(getlist!=null){
						// Rewinds the field cursor to before its first row, so the next moveToNext
						// reads row 0.
						getlist.moveToPosition(-1);
					}
					Thredbool=true;
					lstItem.clear();
					btnpause.setText("暂停");
					Start();		
				}
			}
		});

		Button btnbreak = (Button) view.findViewById(R.id.btnbreak);
		btnbreak.setVisibility(View.GONE);
		btnbreak.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Thredbool=false;
				if(newThread!=null)				
					newThread.interrupt();
				btnpause.setText("开始");
				progressBar1.setVisibility(View.GONE);
			}
		});
		
		final SimpleAdapter saImageItems = new SimpleAdapter(mMainActivity, 
				lstItem,
				R.layout.griditem,
				new String[] {"itemName", "itemPoint" }, 
				new int[] {R.id.ItemName,R.id.ItemPoint }); 
		gridView.setAdapter(saImageItems);
		gridView.setOnItemClickListener(new ItemClickListener());
			
			// This first load runs on the UI thread before the handler exists, so it updates the
			// adapter directly instead of by message.
			QuMingTwo();
			lstItem.clear();
			lstItem.addAll(newlist);
			saImageItems.notifyDataSetChanged();
			
			showtip.setText("你收藏了"+newlist.size()+"个名字");
			progressBar1.setVisibility(View.GONE);
		
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// An empty newlist leaves the grid untouched, so a message never blanks it.
				if(newlist == null || newlist.size()==0)
					return;
				int rowindex = newlist.size();

				// Beyond 1000 names the load pauses if names are showing; otherwise only the tip
				// is updated.
				if(rowindex>1000){
					if(showname)
						onclickpause();
					else
						showtip.setText("暂停>名字已经达1000个，请先选择, 再点右上角  继续 ！");
				}else{
					showtip.setText("已经生成满足条件的名字"+rowindex+"个");
					progressBar1.setVisibility(View.GONE);
				}
				if(msg.arg1 == 101)
					PubClass.ShowTip(mMainActivity, "排序完成！");
				else if(msg.arg1 == 102)
					PubClass.ShowTip(mMainActivity,"请先点击右上角 暂停 才能排序！");
				if(saImageItems!=null){
					if(newlist.size()>0){
						lstItem.clear();
						lstItem.addAll(newlist);
						saImageItems.notifyDataSetChanged();
					}
				}
			}
		};
		
		return view;
	}
	
	/**
	 * Toggles between paused (showname false, button offers to continue) and running; resuming
	 * also calls resume to notify on this fragment.
	 */
	private void onclickpause(){
		if(showname ){
			btnpause.setText("继续");
			showname=false;
			progressBar1.setVisibility(View.GONE);
		}else{
			btnpause.setText("暂停");
			showname=true;
			resume();
			progressBar1.setVisibility(View.VISIBLE);
		}
	}
	
	private void Start() {
		newThread = new Thread( new Runnable(){
			@Override
			public void run() {
				QuMingTwo();
			}
		});
		newThread.start(); 
	}
	
	private void QuMingTwo(){
		
		// Up to 500 saved rows, highest ID first; columns 0 to 3 are read as surname, given name,
		// birthday and sex.
		Cursor getlist1=DataBase.getInstance().execQuery("select xing,ming,Birthday,sex from UserSaveName order by ID desc  limit 0,500 ");
		System.out.println("getlist111111111==="+getlist1.getCount());
		// The field cursor is replaced only while names are shown, and its old instance is closed
		// first.
		if(showname){
			if(getlist!=null)
				getlist.close();
			getlist=DataBase.getInstance().execQuery("select xing,ming,Birthday,sex from UserSaveName order by ID desc  limit 0,500 ");
		}
		
		if(getlist1.getCount()>0){
			// newlist is rebuilt from scratch on each load, so a removed row disappears and an
			// empty table empties the list.
			newlist.clear();
			while(getlist1.moveToNext()){
				NameWg w=new NameWg(); 
				w.GetMXBihua(getlist1.getString(0), getlist1.getString(1));
				w.GetStrGe();
				
				// GetNamePoint must return a number as text; Float.parseFloat throws on anything
				// else.
				float points=Float.parseFloat(w.GetNamePoint());
				w.clear();
				HashMap<String, Object> map = new HashMap<String, Object>();	
				map.put("itemName",getlist1.getString(0)+getlist1.getString(1));
				map.put("itemPoint",points);
				map.put("xing",getlist1.getString(0));
				map.put("shengre",getlist1.getString(2));
				map.put("sex",getlist1.getString(3));
				newlist.add(map);
			}
			
			PauseState=false;
			if(CloseActivity){
				getlist1.close();
				getlist1=null;
			}	
		}else { 
			newlist.clear();
		}
		
		getlist1.close();
		// Marks the load as finished; with showname true, ThreadPause then returns true and taps
		// open details.
		Thredbool = false;
		
	}
	
	boolean Thredbool=true;
	/**
	 * synchronized because notify requires holding this fragment's monitor; above 1000 items the
	 * displayed list is dropped before resuming.
	 */
	public synchronized void resume() {
		showname = true;
		if(lstItem.size()>1000){
			lstItem.clear();
		}
		this.notify();
	}
	
	private void descSort(){
		// Orders by itemPoint from lowest to highest, so scores 90, 75, 82 become 75, 82, 90; each
		// value is parsed from its string form.
		Collections.sort(lstItem, new Comparator<HashMap<String, Object>>() {
			@Override
			public int compare(HashMap<String, Object> o1,
					HashMap<String, Object> o2) {
				
				String OID="itemPoint";
				float a1=Float.parseFloat(o1.get(OID)+"");
				float a2=Float.parseFloat(o2.get(OID)+"");
				if (a1 > a2)
					return 1;
				else if (a1 < a2)
					return -1;
				return 0;
			}
		});
	}

	private boolean ThreadPause(){
		// True when exactly one flag is set: idle after a load (showname true, Thredbool false) or
		// paused during one (showname false, Thredbool true).
		return (showname && !Thredbool) || (!showname && Thredbool);
	}
	
	@Override
	public void onPause() {
		// Clears the run flag and, if paused, calls resume so the pause does not outlive the
		// visible screen.
		Thredbool=false;
		if(!showname){
			showname = true;
			resume();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Set before anything else; QuMingTwo checks it after reading its rows.
		CloseActivity=true;
		Thredbool=false;
		if(!showname){
			showname = true;
			resume();
		}
		if(getlist!=null)
			getlist.close();
		getlist=null;
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Marks no load as running, so with showname true item taps are accepted.
		Thredbool=false;
	}
	 
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		boolean flag = false;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Only while all cells, 20 or fewer, are visible does a scroll-state change jump the
			// selection to item 1; a grid longer than the screen scrolls.
			if (flag) {
				view.setSelection(1); 
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// For example, 12 visible of 12 total sets the flag; 20 visible of 40 clears it.
			if (visibleItemCount <= 20 && visibleItemCount >= totalItemCount) {
				flag = true;
			} else {
				flag = false;
			}
		}
	};
	
	class ItemClickListener implements AdapterView.OnItemClickListener{
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> arg0,
				View page,
				int position,
				long rowid) {
			HashMap<String, Object> item=(HashMap<String, Object>)arg0.getItemAtPosition(position);

			// Taps only show a tip while a load is running and not paused.
			if(!ThreadPause()){				
				PubClass.ShowTip(mMainActivity, "请先点击右上角 暂停 按钮");
			}else{
				String ming=(String)item.get("itemName");
				String birthday =(String)item.get("shengre");
				String sex =(String)item.get("sex");
				// For a 2-character surname and a 3-character itemName, the surname is characters
				// 0 to 1 and the given name is character 2.
				int xl=((String)item.get("xing")).length();
				
				NameParse np=new NameParse(mMainActivity);
				// The saved surname's length splits the name. GethtmlData always receives "男", and
				// the saved sex travels separately in the intent.
				String arg=np.GethtmlData(ming.substring(0,xl), ming.substring(xl), "男", birthday);

				Intent intent=new Intent();
				intent.setClass(mMainActivity, CeMingDetailActivity.class);  
				intent.putExtra("arg", arg);
				intent.putExtra("Xing", ming.substring(0,xl));
				intent.putExtra("Ming",  ming.substring(xl));
				intent.putExtra("Shengre",birthday);
				intent.putExtra("Sex", sex);
				intent.putExtra("Save", "1");
				saveFragment.this.startActivity(intent);
			}
		}
	};

}
