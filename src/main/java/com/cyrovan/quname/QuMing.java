/*
 * Generates candidate given names for a surname on a background thread, scores each through
 * NameWg, and shows the ones that pass a score filter in a grid. onCreate reads the search
 * arguments from the Intent, and Start picks one of five generators, all of which walk a shared
 * database cursor. Each generator posts every kept name to the main thread through addItem, and
 * sends handler messages that refresh the grid and the status text. Pause, stop and restart work
 * through the showname and Thredbool flags, and a paused worker waits on the activity's monitor
 * until resume notifies it. Sorting and opening a name's details are allowed only while no worker
 * is producing, and onDestroy signals the worker to end and saves OrderID for the next run.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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

public class QuMing extends Activity{
	/**
	 * Search arguments copied from the launching Intent in onCreate. Desxing is xing passed
	 * through DesBase64.StrtoBase64Des, and the generators hand it to NameWg beside the raw
	 * surname.
	 */
	String xing,Sex,NameNum,WuxingNum,Wuxing,Desxing ,Shengre;
	GridView gridview;
	SimpleAdapter saImageItems;
	/**
	 * Character the user fixed inside the name. An empty string makes Start choose one of the
	 * generators that have no fixed character.
	 */
	String zhiding="";
	/**
	 * Shown by the adapter and changed only on the main thread: the worker's names reach it through
	 * addItem, and the grid refreshes only through handler messages.
	 */
	ArrayList<HashMap<String,Object>> lstItem=  new ArrayList<HashMap<String,Object>>();
	/**
	 * Cursor shared by every run of the worker. A generator queries only while it is null, so a
	 * restart rewinds it instead. It is closed either by a worker that sees CloseActivity or by
	 * onDestroy.
	 */
	Cursor getlist=null;
	TextView showtip;
	ProgressBar progressBar1  ;
	Button  orderby;
	Button btnpause;
	/**
	 * showname is false while paused, and a worker then waits on the activity's monitor until it
	 * turns true again. Thredbool stays true while a worker should keep reading rows; it is
	 * cleared by the stop button, by onDestroy, and by the worker itself when its loop ends.
	 */
	boolean  showname=true, PauseState=true,Thredbool=true;//线程
	/**
	 * Id of the last WordTj row read by the two- and three-character generators, so their next
	 * query starts from it (inclusive). It is reset to 0 once a cursor is read to the end.
	 */
	int  OrderID=0;
	private Thread newThread ;//多线程
	private Handler handler;
	private ProgressDialog m_dialog;
	SharedPreferences shared;//读取设置
	private String zhidingNum="";
	/**
	 * Set only by onDestroy. It tells a finishing worker to release the cursor and the list
	 * itself.
	 */
	boolean CloseActivity=false;
	/**
	 * Minimum score a VIP sees in the generators that use it: 95 when the Intent's gaofenTag is
	 * "1", otherwise 85.
	 */
	int gaonum=85 ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quming);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);



		Intent intent = this.getIntent();
		xing= intent.getStringExtra("Xing");
		Shengre= intent.getStringExtra("ShengRe");
		NameNum= intent.getStringExtra("NameNum");
		Sex= intent.getStringExtra("Sex");
		WuxingNum= intent.getStringExtra("wuxingNum");
		Wuxing= intent.getStringExtra("wuxing");
		Desxing =DesBase64.StrtoBase64Des(xing);
		zhiding=intent.getStringExtra("zhiding");
		zhidingNum= intent.getStringExtra("zhidingNum");
		String gaofen= intent.getStringExtra("gaofenTag");                                        //是否高分

		if (gaofen.equals("1"))
			gaonum=95;

		ExitApp.getInstance().getClass();
		shared = getSharedPreferences("QuMinginfo", MODE_PRIVATE);

		// Restores the starting row id, passing the same search arguments that onDestroy hands to
		// WriteQuming together with OrderID.
		OrderID=ExitApp.getInstance().ReadQuming(shared,xing,Sex,NameNum,WuxingNum,Wuxing);


		gridview=(GridView) findViewById(R.id.gridName);
		btnpause=(Button) findViewById(R.id.btnpause);
		gridview.setOnScrollListener(onScrollListener);
		showtip=(TextView) findViewById(R.id.showtip);
		progressBar1=(ProgressBar) findViewById(R.id.progressBar1);

		LinearLayout  llreturn=(LinearLayout) findViewById(R.id.bottom_home_return);
		llreturn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				QuMing.this.finish();
			}});



		Button  btnvipmember=(Button) findViewById(R.id.vipmember);    // VIP会员
		if(GlobalVar.getInstance().GetVip())                   //超级用户
		{
			btnvipmember.setText("已是VIP会员");
		}
		btnvipmember.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {

				// The VIP state is read again at click time instead of relying on the label set
				// above.
				if(GlobalVar.getInstance().GetVip())                   //超级用户
				{
					PubClass.ShowTip(QuMing.this,"亲，你已经是VIP会员，VIP会员可以查询90分以上的高分名字，五行选择等功能。");
				}
				else
				{
					Intent intent=new Intent();
					intent.setClass(QuMing.this, vipbuy.class);
					startActivity(intent);
				}
			}
		});






		//排序
		orderby=(Button) findViewById(R.id.btnorderby);
		// Sorting runs on the main thread, which is the only thread that changes lstItem, and only
		// while no worker is producing. The handler then shows the matching tip and refreshes the
		// grid.
		orderby.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				Message msg=new Message();
				if(ThreadPause())
				{
					descSort();
					msg.arg1=101;
				}
				else
					msg.arg1=102;
				handler.sendMessage(msg);
			}
		});



		// While a worker is active this toggles pause. Once the worker has been stopped or has
		// finished, the same button restarts from the first row.
		btnpause.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {

				if(Thredbool)
				{
					onclickpause();
				}
				else
				{
					// A restart rewinds the same cursor instead of querying again, since the
					// generators query only when getlist is null. The stopped worker may still be in
					// its last row: it is waited for, so it cannot share the cursor with the new one
					// or clear Thredbool after it, and what it left for the handler is dropped.
					try {
						newThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.removeCallbacksAndMessages(null);
					if(getlist!=null)
						getlist.moveToPosition(-1);
					Thredbool=true;
					lstItem.clear();
					saImageItems.notifyDataSetChanged();
					btnpause.setText("暂停");
					Start();

				}
			}



		});


		//结束 重新开始
		Button  	btnbreak=(Button) findViewById(R.id.btnbreak);
		btnbreak.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				// Stop works only while not paused. Clearing Thredbool makes the worker leave its
				// loop at its next row, and the pause button then sees Thredbool false and acts as
				// a restart. A paused worker is not stopped here.
				if(showname)
				{
					Thredbool=false;
					btnpause.setText("开始");
					progressBar1.setVisibility(View.GONE);
				}
			}



		});




		//设置listItem  xml
		saImageItems=new SimpleAdapter
				(this,
						lstItem,//数据源
						R.layout.griditem,//gridItem的Layout
						//动态数组与ImageItem对应的子项
						new String[] {"itemName","itemPoint"},
						//控件的ID
						new int[]{R.id.ItemName,R.id.ItemPoint}
				);
		//添加并且显示
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());

		// The dialog stays up until the first handler message. Even an empty cursor reports
		// isAfterLast after its first failed move, so each generator's end-of-data message
		// dismisses it.
		onBegin("提示","数据初始化中，数据量很大，可能要等10秒左右。。");


		// Bound to the main thread. It dismisses the loading dialog, applies the 1000-name cap,
		// shows the status for the arg1 code and refreshes the grid.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if(m_dialog!=null && m_dialog.isShowing())
					m_dialog.dismiss();

				// Some generators set lstItem to null when they close with the activity, so late
				// messages stop here.
				if(lstItem==null) return;
				int leng=lstItem.size();

				// At 1000 names a running worker is paused automatically; resume clears the list
				// only once it holds more than 1000.
				if(leng>=1000 && Thredbool)
				{
					if(showname)   //T表示非暂停
					{
						onclickpause();
						showtip.setText("暂停>名字已达1000个，请先选择, 再点右上角  继续 ！");
					}
					else
					{
						showtip.setText("暂停>名字已经达1000个，请先选择, 再点右上角  继续 ！");
					}
				}

				else
				{
					showtip.setText("已经生成满足条件的名字"+leng+"个");
					progressBar1.setVisibility(View.GONE);
				}


				// Empty messages carry arg1 0. Codes 101 and 102 come from the sort button, and
				// 1000 comes from the end of a fixed-character run.
				if(msg.arg1==101)  //排序指示
				{
					PubClass.ShowTip(QuMing.this,"排序完成！");
				}
				else	if(msg.arg1==102)  //排序指示
				{
					PubClass.ShowTip(QuMing.this,"请先点击右上角 暂停 才能排序！");
				}
				else  if(msg.arg1==1000) //指定名字
				{
					showtip.setText("已经生成满足条件的名字"+leng+"个");
					progressBar1.setVisibility(View.GONE);
				}



				if(saImageItems!=null)
					saImageItems.notifyDataSetChanged();
			}
		};
		// Started only after the handler exists, because the worker posts through it from its
		// first kept name.
		Start();


		// With a fixed character, NameWg.GetRegejixiong decides whether the alertxml warning is
		// shown. The worker has already started and keeps running behind the dialog, whose button
		// only closes it.
		if(!zhiding.equals(""))
		{
			NameWg zhi=new   NameWg();
			boolean outjixio=zhi.GetRegejixiong(xing,zhiding);
			if(outjixio) {
				LayoutInflater inflater = LayoutInflater.from(this);
				View alert = inflater.inflate(R.layout.alertxml, null);

				new AlertDialog.Builder(this, R.style.dialogNoBg)
						.setView(alert).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.show();
			}
		}
	}//end create








	/**
	 * Toggles pause on the main thread. Pausing only clears showname, and the worker blocks at the
	 * top of its next row; continuing goes through resume so that the waiting worker is notified.
	 */
	private void onclickpause()
	{
		if(showname)   //T表示非暂停
		{
			btnpause.setText("继续");
			showname=false;
			progressBar1.setVisibility(View.GONE);
		}
		else
		{
			btnpause.setText("暂停");
			showname=true;
			resume();
			progressBar1.setVisibility(View.VISIBLE);
		}
	}



	private void Start()
	{

		// The chosen generator runs synchronously inside this thread and clears Thredbool itself
		// when its loop ends, which lets the pause button restart it.
		newThread=new Thread(new Runnable() {
			public void run() {

				// NameNum picks the generator: "1" gives a single character, "2" two characters
				// and anything else three. With a fixed character, "3" picks zhidingThree and any
				// other value picks zhiding.
				if(zhiding.equals(""))    //无指定名
				{
					if (NameNum.equals("1")) {
						QuMingOne();                          //单名查询
					} else if (NameNum.equals("2")) {


						QuMingTwo();
					} else  {
						ThreeMing();
					}
				}
				else             //有指定名
				{
					if(NameNum.equals("3"))	  //3个字的名字
					{
						zhidingThree();

					}
					else             //两个字的名字
					{
						zhiding();
					}

				}
			}});
		newThread.start();
	}


	//单名查询
	private void QuMingOne() {

		// Selects single characters whose sex column is not the opposite sex and whose xiong
		// column is '0'. A non-empty Wuxing narrows this to that value, escaped with
		// sqlEscapeString.
		String op="select  namechr   from name where  sex<>'男'   "
				+"and xiong='0'";
		if(Sex.equals("男"))
			op="select  namechr   from name where  sex<>'女'   "
					+"and xiong='0'";


		if(!Wuxing.equals(""))
		{
			op="select  namechr   from name where wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+"  "
					+"and sex<>'男'   and xiong='0'";
			if(Sex.equals("男"))
				op="select  namechr   from name where wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" "
						+"and sex<>'女'   and xiong='0'";
		}


		//线程暂停
		if(showname)   //T表示非暂停
		{
			// Querying only when getlist is null lets a restart reuse the rewound cursor.
			if(getlist==null)
			{
				getlist =DataBase.getInstance().execQuery(op);

			}

		}


		int count=0;
		String namestr="";

		// Stop is checked before the pause wait. A worker woken after Thredbool was cleared
		// therefore still scores the row it was on, and leaves at the next one.
		while(getlist.moveToNext())
		{
			if(!Thredbool) break;
			synchronized   (this)  {
				while(!showname) { //其中while而不能用if，是为了防止过早通知
					try{
						PauseState=false;
						wait();  //使线程等待
					}catch(InterruptedException e){
						e.printStackTrace();
					}		}}

			// namechr holds characters in their StrtoBase64Des form, since zhidingThree looks
			// characters up that way. Base64toDes gives the displayed character, and the raw
			// column value also goes to NameWg.
			namestr=  DesBase64.Base64toDes(getlist.getString(0));			//解密



			NameWg wg = new NameWg();
			wg.GetMXBihua(xing, namestr,Desxing,getlist.getString(0),"");


			wg.GetStrGe();
			String point = wg.GetNamePoint();
			wg.clear();
			// GetNamePoint returns the score as text. This filter is fixed at 85 rather than
			// gaonum, so VIPs get names scoring 85 and up and other users names below 85.
			float f = Float.parseFloat(point);
			if(f>=85 &&GlobalVar.getInstance().GetVip() )
			{	HashMap<String,Object> hm=new HashMap<String,Object>();
				hm.put("itemName",xing+namestr);
				hm.put("itemPoint",f);
				count++;
				addItem(hm);

				// count rises before the check, so the grid refreshes after every fourth kept
				// name. Up to three names left over are shown by a later refresh.
				if(count==4)  //4个名字更新一次
				{
					handler.sendEmptyMessage(0);
					count=0;
				}

			}
			else if( f<85 && !GlobalVar.getInstance().GetVip())   //显示低分的
			{
				HashMap<String,Object> hm=new HashMap<String,Object>();
				hm.put("itemName",xing+namestr);
				hm.put("itemPoint",f);
				count++;
				addItem(hm);

				if(count==4)  //4个名字更新一次
				{
					handler.sendEmptyMessage(0);
					count=0;
				}

			}




		}

		PauseState=false;
		// Only a cursor read to the end sends the closing refresh. A stopped run leaves its last
		// few names for the next refresh.
		if(getlist.isAfterLast())
			handler.sendEmptyMessage(0);




		// When the activity is gone, the worker releases the cursor itself. Otherwise the cursor
		// stays open so that a restart can rewind it.
		if(CloseActivity)   //去掉活动时关闭
		{
			getlist.close();
			getlist=null;
			lstItem.clear();
		}
		Thredbool=false;
	}



	//两个字的名字
	private void QuMingTwo() {

		// Reads rows (wordstart, wordend, id) from WordTjboy or WordTjgirl according to Sex, from
		// OrderID upward in id order. With a Wuxing, the join on name filters the first character,
		// or the second one when WuxingNum is "2".
		String op="";
		if(Wuxing.equals(""))		//不指定五行
		{
			if(Sex.equals("男"))
				op="select  wordstart,wordend,WordTjboy.id  from WordTjboy "
						+" where   WordTjboy.id>=" +OrderID+"  order by  WordTjboy.id";
			else
				op="select  wordstart,wordend,WordTjgirl.id  from WordTjgirl "
						+" where   WordTjgirl.id>=" +OrderID+"  order by  WordTjgirl.id";
		}
		else if(Sex.equals("男"))		//男孩
		{
			if(!WuxingNum.equals("2"))
			{
				op="select  wordstart,wordend,WordTjboy.id  from name,WordTjboy "
						+"where name.id=wordstart and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" "
						+" and   WordTjboy.id>=" +OrderID+"  order by  WordTjboy.id ";
			}
			else            //选择第二字
			{
				op="select  wordstart,wordend,WordTjboy.id  from name,WordTjboy "
						+"where name.id=wordend and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" "
						+" and   WordTjboy.id>=" +OrderID+"  order by  WordTjboy.id ";
			}

		}
		else  //女孩
		{
			if(!WuxingNum.equals("2"))
			{
				op="select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl "
						+"where name.id=wordstart and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)
						+" and   WordTjgirl.id>=" +OrderID+"  order by  WordTjgirl.id ";
			}
			else            //选择第二字
			{
				op="select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl "
						+"where name.id=wordend and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" "
						+" and   WordTjgirl.id>=" +OrderID+"  order by  WordTjgirl.id ";
			}

		}



		//线程暂停

		if(showname)   //T表示非暂停
		{
			if(getlist==null)
			{
				getlist =DataBase.getInstance().execQuery(op);

			}

		}



		int i=0;

		while(getlist.moveToNext())
		{
			if(!Thredbool) break;
			synchronized   (this)  {
				while(!showname) { //其中while而不能用if，是为了防止过早通知
					try{
						PauseState=false;
						wait();  //使线程等待
					}catch(InterruptedException e){
						e.printStackTrace();
					}		}}

			// wordstart and wordend are name-table ids. GetMXBihuaID builds the name from them,
			// and GetStrGe then GetNamePoint on the same object give its score.
			int w=getlist.getInt(0);
			int v=getlist.getInt(1);
			NameWg wg = new NameWg();
			String na=wg.GetMXBihuaID(xing,Desxing,w,v,0);  //两个字名字


			wg.GetStrGe();
			String point = wg.GetNamePoint();
			float f = Float.parseFloat(point);
			// OrderID follows every row read, kept or not, so onDestroy saves the point this run
			// reached.
			OrderID=getlist.getInt(2);
			// VIPs see names scoring at least gaonum, and other users names below 85. With gaonum
			// 95, a VIP's name scoring 90 is dropped here.
			if(f>=gaonum &&GlobalVar.getInstance().GetVip())
			{	HashMap<String,Object> hm=new HashMap<String,Object>();
				hm.put("itemName",na);
				hm.put("itemPoint",f);
				addItem(hm);

				// i is tested before it rises. Starting from 0, the first refresh comes after the
				// fourth kept name and later ones after every third (names 4, 7, 10, and so on).
				if(i==3)  //更新列表
				{
					handler.sendEmptyMessage(0);
					i=0;
				}
				i++;


			}
			//显示低分的
			else if( f<85 && !GlobalVar.getInstance().GetVip())
			{
				HashMap<String,Object> hm=new HashMap<String,Object>();
				hm.put("itemName",na);
				hm.put("itemPoint",f);
				addItem(hm);

				if(i==3)  //更新列表
				{
					handler.sendEmptyMessage(0);
					i=0;
				}
				i++;

			}


		}  //while

		PauseState=false;
		if(getlist.isAfterLast())
		{
			handler.sendEmptyMessage(0);
			// A fully read cursor resets OrderID, so the next run starts from the first id.
			OrderID=0;
		}

		// Besides closing the cursor, this mode sets lstItem to null, which both the handler and
		// addItem check.
		if(CloseActivity)   //去掉活动时关闭
		{
			getlist.close();
			getlist=null;
			lstItem.clear();
			lstItem=null;
		}
		Thredbool=false;


	}//end QuMingTwo





	//三个字的名字
	private void ThreeMing() {

		String op="";
		if(Wuxing.equals(""))		//不指定五行
		{
			if(Sex.equals("男"))
				op="select  wordstart,wordend,WordTjboy.id  from WordTjboy "
						+" where   WordTjboy.id>=" +OrderID+"  order by  WordTjboy.id";
			else
				op="select  wordstart,wordend,WordTjgirl.id  from WordTjgirl "
						+" where   WordTjgirl.id>=" +OrderID+"  order by  WordTjgirl.id";
		}
		else if(Sex.equals("男"))		//男孩
		{
			// Same queries as QuMingTwo, except that the second character (wordend) is filtered
			// when WuxingNum is "3".
			if(!WuxingNum.equals("3"))
			{
				op="select  wordstart,wordend,WordTjboy.id  from name,WordTjboy "
						+"where name.id=wordstart and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" "
						+" and   WordTjboy.id>=" +OrderID+"  order by  WordTjboy.id ";
			}
			else            //选择第3字
			{
				op="select  wordstart,wordend,WordTjboy.id  from name,WordTjboy "
						+"where name.id=wordend and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" "
						+" and   WordTjboy.id>=" +OrderID+"  order by  WordTjboy.id ";
			}

		}
		else  //女孩
		{
			if(!WuxingNum.equals("3"))
			{
				op="select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl "
						+"where name.id=wordstart and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)
						+" and   WordTjgirl.id>=" +OrderID+"  order by  WordTjgirl.id ";
			}
			else            //选择第3字
			{
				op="select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl "
						+"where name.id=wordend and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" "
						+" and   WordTjgirl.id>=" +OrderID+"  order by  WordTjgirl.id ";
			}

		}


		NameWg wg = new NameWg();
		// Ids cycled through, one per row, into the extra character slot of each three-character
		// name.
		int[] ziarray=wg.GetWord(Sex,Wuxing);





		//线程暂停
		if(showname)   //T表示非暂停
		{
			if(getlist==null)
			{
				getlist =DataBase.getInstance().execQuery(op);

			}

		}


		int i=0,k=0;

		while(getlist.moveToNext())
		{
			if(!Thredbool) break;
			synchronized   (this)  {
				while(!showname) { //其中while而不能用if，是为了防止过早通知
					try{
						PauseState=false;
						wait();  //使线程等待
					}catch(InterruptedException e){
						e.printStackTrace();
					}		}}

			int w=getlist.getInt(0);// wordstart
			int v=getlist.getInt(1);
			NameWg mxwg = new NameWg();
			// Each row takes the next id in ziarray, wrapping round: with three ids, rows 1 to 4
			// of a run use ziarray[0], [1], [2], [0]. k restarts at 0 on every run, and the array
			// must hold at least one id.
			String na=mxwg.GetMXBihuaID(xing,Desxing,ziarray[k],w,v);  //三个字名字

			k++;
			if(k>=ziarray.length) k=0;





			mxwg.GetStrGe();                    //得分
			String point = mxwg.GetNamePoint();
			float f = Float.parseFloat(point);
			OrderID=getlist.getInt(2);
			//显示高分的
			if(f>=gaonum &&GlobalVar.getInstance().GetVip())
			{	HashMap<String,Object> hm=new HashMap<String,Object>();
				hm.put("itemName",na);
				hm.put("itemPoint",f);
				addItem(hm);

				if(i==3)  //更新列表
				{
					handler.sendEmptyMessage(0);
					i=0;
				}
				i++;

			}
			//显示低分的
			else if( f<85 && !GlobalVar.getInstance().GetVip())
			{
				HashMap<String,Object> hm=new HashMap<String,Object>();
				hm.put("itemName",na);
				hm.put("itemPoint",f);
				addItem(hm);

				if(i==3)  // 更新
				{
					handler.sendEmptyMessage(0);
					i=0;
				}
				i++;

			}


		}  //while


		PauseState=false;
		if(getlist.isAfterLast())
		{
			handler.sendEmptyMessage(0);
			OrderID=0;
		}



		if(CloseActivity)   //去掉活动时关闭
		{
			getlist.close();
			getlist=null;
			lstItem.clear();
			lstItem=null;
		}
		Thredbool=false;

	}//end ThreeMing






	//指定名字
	private void zhiding() {

		// Picks single characters from the name table as in QuMingOne. The conditional chooses the
		// opposite sex to exclude, and Wuxing is appended as an extra condition.
		String op="select namechr from [name] where sex<>"+DatabaseUtils.sqlEscapeString(Sex.equals("男")?"女":"男")+" and xiong  ='0'";
		if(!Wuxing.equals(""))
		{
			op=op+" and  wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" ";
		}


		//线程暂停
		if(showname)   //T表示非暂停
		{
			if(getlist==null)
			{
				getlist =DataBase.getInstance().execQuery(op);

			}

		}



		Message msg=new Message();
		HashMap<String,Object> hm;
		String na;
		int i=0;
		NameWg wg;
		String myzhiding="";

		while(getlist.moveToNext())
		{
			if(!Thredbool) break;
			synchronized   (this)  {
				while(!showname) { //其中while而不能用if，是为了防止过早通知
					try{
						PauseState=false;
						wait();  //使线程等待
					}catch(InterruptedException e){
						e.printStackTrace();
					}		}}

			wg=new   NameWg();



			// zhidingNum "一" puts the fixed character first and the queried one second; otherwise
			// the queried one comes first. myzhiding always ends up as the first character and na
			// as the second, so itemName reads surname, first, second in both cases.
			if(zhidingNum.equals("一"))    //指定名字 第一名字      xing  + zhiding + namestr
			{
				myzhiding=zhiding;
				na=DesBase64.Base64toDes(getlist.getString(0));	  //单字
				wg.GetMXBihua(xing,myzhiding+na,Desxing,DesBase64.StrtoBase64Des(myzhiding),getlist.getString(0));
			}
			else            //指定名字 第二名字      xing  + namestr + zhiding
			{
				na=zhiding;
				myzhiding=DesBase64.Base64toDes(getlist.getString(0));	  //单字
				wg.GetMXBihua(xing,myzhiding+na,Desxing,getlist.getString(0),DesBase64.StrtoBase64Des(na));
			}



			wg.GetStrGe();
			String point = wg.GetNamePoint();
			float f = Float.parseFloat(point);
			// VIPs see names scoring 74 and up. The f<80 branch tests no VIP state, so a VIP's
			// name scoring 70 passes it too, while other users see only names below 80.
			if(f>=74 &&GlobalVar.getInstance().GetVip())
			{	 hm=new HashMap<String,Object>();
				hm.put("itemName",xing+myzhiding+na);
				hm.put("itemPoint",f);
				addItem(hm);

				if(i==3)  //更新列表
				{
					handler.sendEmptyMessage(0);
					i=0;
				}
				i++;


			}
			else if(f<80)     //显示80分以下
			{	 hm=new HashMap<String,Object>();
				hm.put("itemName",xing+myzhiding+na);
				hm.put("itemPoint",f);
				addItem(hm);
				if(i==3)
				{
					handler.sendEmptyMessage(0);
					i=0;
				}
				i++;
			}


		}



		PauseState=false;
		// The end of data is signalled with arg1 1000, and the handler then shows the final count.
		if(getlist.isAfterLast())
		{
			msg.arg1=1000;
			handler.sendMessage(msg);
		}



		if(CloseActivity)  //去掉活动时关闭
		{
			getlist.close();
			getlist=null;
			lstItem.clear();
		}
		Thredbool=false;


	}


	//指定ming（也是名字）  三个字的名字
	private void zhidingThree() {
		//判断是否输入 婚三杀 分三房
		String myzhiding=zhiding;
		NameWg zhi=new   NameWg();
		// Judged once for the surname and the fixed character, and used below to decide which
		// scores are listed.
		boolean outjixio=zhi.GetRegejixiong(xing,myzhiding);
		String namestr="";
		// The fixed character's id is looked up by its StrtoBase64Des form. If no row matches, a
		// stays 0 and is still passed to GetMXBihuaID.
		Cursor getliststr=DataBase.getInstance().execQuery("select ID from name where namechr = '"+DesBase64.StrtoBase64Des(myzhiding)+"'");
		int a=0;
		if(getliststr.moveToNext())               //取指定字的ID
		{
			a=getliststr.getInt(0);
		}

		String op="";
		if(Wuxing.equals(""))		//不指定五行
		{
			if(Sex.equals("男"))
				op="select  wordstart,wordend,WordTjboy.id  from WordTjboy "
						+" where   WordTjboy.id>=" +OrderID+"  order by  WordTjboy.id";
			else
				op="select  wordstart,wordend,WordTjgirl.id  from WordTjgirl "
						+" where   WordTjgirl.id>=" +OrderID+"  order by  WordTjgirl.id";
		}
		else if(Sex.equals("男"))		//男孩
		{
			if(!WuxingNum.equals("3"))
			{
				op="select  wordstart,wordend,WordTjboy.id  from name,WordTjboy "
						+"where name.id=wordstart and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" "
						+" and   WordTjboy.id>=" +OrderID+"  order by  WordTjboy.id ";
			}
			else            //选择第3字
			{
				op="select  wordstart,wordend,WordTjboy.id  from name,WordTjboy "
						+"where name.id=wordend and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" "
						+" and   WordTjboy.id>=" +OrderID+"  order by  WordTjboy.id ";
			}

		}
		else  //女孩
		{
			if(!WuxingNum.equals("3"))
			{
				// This query also selects namechr, which makes id the fourth column. This
				// generator reads only the first two columns and never updates OrderID.
				op="select  wordstart,wordend ,namechr,  WordTjgirl.id from name,WordTjgirl "
						+"where name.id=wordstart and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)
						+" and   WordTjgirl.id>=" +OrderID+"  order by  WordTjgirl.id ";
			}
			else            //选择第3字
			{
				op="select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl "
						+"where name.id=wordend and wuxing="+DatabaseUtils.sqlEscapeString(Wuxing)+" "
						+" and   WordTjgirl.id>=" +OrderID+"  order by  WordTjgirl.id ";
			}

		}


		//线程暂停

		if(showname)   //T表示非暂停
		{
			if(getlist==null)
			{
				getlist =DataBase.getInstance().execQuery(op);

			}

		}




		int i=0;
		Message msg=new Message();
		while(getlist.moveToNext())
		{
			if(!Thredbool) break;
			synchronized   (this)  {
				while(!showname) { //其中while而不能用if，是为了防止过早通知
					try{
						PauseState=false;
						wait();  //使线程等待
					}catch(InterruptedException e){
						e.printStackTrace();
					}		}}

			int w=getlist.getInt(0);
			int v=getlist.getInt(1);
			NameWg mxwg = new NameWg();
			// a takes the slot that ThreeMing fills from ziarray.
			namestr=mxwg.GetMXBihuaID(xing,Desxing,a,w,v);  //a为指定字的ID



			mxwg.GetStrGe();
			String point = mxwg.GetNamePoint();
			float f = Float.parseFloat(point);
			//显示高分的
			if(f>=gaonum && GlobalVar.getInstance().GetVip() && !outjixio)
			{	HashMap<String,Object> hm=new HashMap<String,Object>();
				hm.put("itemName",namestr);
				hm.put("itemPoint",f);
				addItem(hm);

				// i is tested before it rises, so the first refresh comes after the fifth kept
				// name and later ones after every fourth.
				if(i==4)
				{
					handler.sendEmptyMessage(0);
					i=0;
				}
				i++;


			}
			//显示低分的: a 凶 combination, or a non-VIP user's names under 85 as in the other modes
			else if(  (f<= gaonum && outjixio) || (f<85 && !GlobalVar.getInstance().GetVip()))
			{
				HashMap<String,Object> hm=new HashMap<String,Object>();
				hm.put("itemName",namestr);
				hm.put("itemPoint",f);
				addItem(hm);

				if(i==4)
				{
					handler.sendEmptyMessage(0);
					i=0;
				}
				i++;
			}


		}  //while

		PauseState=false;
		// Thredbool is cleared before the final message is sent, so the handler sees the run as
		// ended and skips the 1000-name pause.
		Thredbool=false;

		if(getlist.isAfterLast())   //数据结束
		{
			msg.arg1=1000;
			handler.sendMessage(msg);
		}





		if(CloseActivity)  //去掉活动时关闭
		{
			getlist.close();
			getlist=null;

			lstItem.clear();

			lstItem=null;
		}



	}

	// The grid reads lstItem on the main thread, so a worker's name is added there, ahead of the
	// refresh the worker sends after it; a closing worker may have dropped the list by then.
	private void addItem(final HashMap<String,Object> hm)
	{
		handler.post(new Runnable() {
			public void run() {
				if(lstItem!=null) lstItem.add(hm);
			}
		});
	}

	//恢复线程
	public synchronized void resume(){
		// Synchronized because notify must hold the activity monitor that the worker waits on.
		showname=true;
		if(	lstItem.size()>1000)
			lstItem.clear();

		notify();
	}


	private boolean ThreadPause()
	{
		// True when the worker has stopped or finished while not paused, or is paused in the
		// middle of a run. False while it is producing.
		if( (showname && !Thredbool) || (!showname && Thredbool)  ) return true;
		return false;
	}


	//排序算法
	private void descSort() {

		// The comparator returns 1 when the first score is larger, so the list ends up in
		// ascending order, lowest score first. Scores are stored as Float and compared after a
		// round trip through their string form.
		Collections.sort(lstItem, new Comparator<HashMap<String, Object>>() {
			@Override
			public int  compare(HashMap<String, Object> m1,
								HashMap<String, Object> m2) {


				String fen="",fen2="";
				fen=""+m1.get("itemPoint");
				float f1 = Float.parseFloat(fen);
				fen2=""+m2.get("itemPoint");
				float f2 = Float.parseFloat(fen2);
				if (f1 > f2) // 前-后从小到大

					return 1;
				else if (f1 < f2)//前 < 后
					return -1;
				else


					return 0;
			}

		});

	}



	//显示进度对话框
	private void onBegin(String title,String body){
		// Cancelable, so the user can close it before the worker's first message; otherwise the
		// handler dismisses it.
		m_dialog = ProgressDialog.show(this, title, body, true);
		m_dialog.setCancelable(true);
		m_dialog.show();
	}





	/**
	 * 列表的事件响应
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView,
								View view,        //当前的view对象
								int position,     //位置序号
								long id          //数据库中的id
		)
		{
			//当某个子项被点击时就会回调这个方法

			HashMap<String,Object> arg = (HashMap<String,Object>)adapterView.getItemAtPosition(position);


			// Opening details is blocked while a worker is producing, using the same test as
			// sorting.
			if(!ThreadPause())
			{
				PubClass.ShowTip(QuMing.this, "请先点击右上角 暂停 按钮");
				return;
			}
			String item=  (String)arg.get("itemName");

			// Drops the surname at the start of itemName.
			String str= new NameParse(QuMing.this).GethtmlData(xing,item.substring(xing.length()),Sex,Shengre);
			Intent intent = new Intent();
			intent.setClass(QuMing.this, CeMingDetailActivity.class);
			intent.putExtra("arg",str);
			intent.putExtra("Xing",xing);
			intent.putExtra("Ming",item.substring(xing.length()));
			intent.putExtra("Shengre",Shengre);
			intent.putExtra("Sex",Sex);
			startActivity(intent);

		}
	}//end ItemClickListener






	@Override
	protected void onDestroy() {

		// Both flags are set before a paused worker is woken, so once wait returns it breaks out
		// of its loop and closes the cursor and list itself. A worker that has already ended
		// left the cursor open for a restart, so it is closed here.
		CloseActivity=true;
		Thredbool=false;
		if(!showname)
		{
			showname=true;
			resume();
		}
		if(!newThread.isAlive() && getlist!=null)
			getlist.close();
		// The single-character and zhiding generators never change OrderID, so for those modes
		// this writes back the value read in onCreate.
		ExitApp.getInstance().WriteQuming(shared,xing,Sex,NameNum,WuxingNum,Wuxing,OrderID);
		super.onDestroy();
	}





	//滚动监听
	AbsListView.OnScrollListener onScrollListener  =new AbsListView.OnScrollListener(){
		// flag records whether the last onScroll saw at most 20 visible cells. While it does,
		// every scroll-state change, such as a fling starting or stopping, jumps the grid to
		// position 1.
		boolean flag= false;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)  {
			if (flag ){
				view.setSelection(1);
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount)  {
			if(visibleItemCount <=20){
				flag=true;
			}
			else{
				flag=false;
			}
		}

	};


}//end QuMing
