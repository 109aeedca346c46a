/*
 * Home tab of the main activity. It reads the open-tag preferences into GlobalVar and wires each
 * feature button to its activity. The company-naming and scbz buttons are made visible only when
 * opentag is "1", and scbz also needs VIP status or opentime. A background thread loads news
 * titles, then posts to a main-thread handler that binds them to the list and hides the progress
 * bar. Tapping a news item turns its ID into HTML through NewsParse and opens CeMingDetailActivity
 * with it. It also reports an APP_ACTIVE event on each view creation.
 */
package com.cyrovan.quname;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.wxwg.NewsParse;
import com.cyrovan.quname.yuezhi.YueZhiSPActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class mainFragment extends BaseFragment {
	
	private Button scbz;
	private Button jdquming;
	private Button littleName;
	private Button shiciquming;
	private Button xinghuazd;
	private Button member;
	private ListView list;
	private Thread newThread;
	private Handler mHandler;
	private List<Map<String,Object>> mData;
	MainActivity mMainActivity;
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String,Object>>();
	private ProgressBar tprogressBar = null;
	String url = "";
	SharedPreferences getopentag;
	String publicid = "0";
	SharedPreferences pinglun;
	
	@Override
	public  View   onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.index, container,false);
		mMainActivity = (MainActivity) getActivity();
		
		// OpenTagR runs on the prefs before GlobalVar's opentag is read just below, and every
		// visibility check here uses that value.
		getopentag = mMainActivity.getSharedPreferences(ExitApp.getInstance().PREFERENCES_OpenTag, 0);
		ExitApp.getInstance().OpenTagR(getopentag);
		String openTag = GlobalVar.getInstance().opentag;
		
		ExitApp.getInstance().isexit=false;
		tprogressBar= (ProgressBar)view.findViewById(R.id.tprogressBar);
		// Stays visible until the handler runs after the news load.
		tprogressBar.setVisibility(View.VISIBLE);
		
		// 会员中心
		member = (Button) view.findViewById(R.id.member);
		member.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMainActivity.setTabSelection(getString(R.string.user_fg));
			}
		});

		// 月子
		Button yuezi = (Button) view.findViewById(R.id.yuezi);
		yuezi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mMainActivity, YueZhiSPActivity.class);
				startActivity(intent);
			}
		});

		// 公司取名
		Button gsquming = (Button) view.findViewById(R.id.gsquming);
		// Only a "1" tag makes the button visible here; otherwise the layout's own visibility
		// stays.
		if (openTag.equals("1")) {
			gsquming.setVisibility(View.VISIBLE);
		}
		gsquming.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mMainActivity,
						gsMainActivity.class);
				startActivity(intent);
			}
		});
		
		// 生财爆字
		scbz = (Button) view.findViewById(R.id.scbz);
			if(openTag.equals("1"))
			{
				if(GlobalVar.getInstance().GetVip() || ExitApp.getInstance().opentime()) 
				{
					scbz.setVisibility(View.VISIBLE);
				}
				
			}
		scbz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mMainActivity, ScbzActivity.class);
				startActivity(intent);
			}
		});

		// 成语取名
		jdquming = (Button) view.findViewById(R.id.jdquming);
		jdquming.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mMainActivity, ChengYuActivity.class);
				startActivity(intent);
			}
		});

		// 诗词取名
		shiciquming = (Button) view.findViewById(R.id.shiciquming);
		shiciquming.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mMainActivity, ShiChiActivity.class);
				startActivity(intent);
			}
		});

		// 小名测试
		littleName = (Button) view.findViewById(R.id.littleName);
		littleName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mMainActivity, LittleName.class);
				startActivity(intent);
			}
		});

		// 新华字典
		xinghuazd = (Button) view.findViewById(R.id.xinhua);
		xinghuazd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mMainActivity, NewHuaActivity.class);
				startActivity(intent);
			}
		});

		// Created on the main thread, so updateData and the progress bar change run there after
		// getnews finishes.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				updateData();
				tprogressBar.setVisibility(View.GONE);

			}
		};

		list = (ListView) view.findViewById(R.id.newslistView);

		// Runs the database read off the main thread; it shares listItem with updateData, which
		// reads it only after the message arrives.
		newThread = new Thread(new Runnable() {
			@Override
			public void run() {

				getnews();

			}
		});
		newThread.start(); // 启动线程
		
		// 上报应用激活
		SharedPreferences sendPrefs = mMainActivity.getSharedPreferences(ExitApp.getInstance().PREFERENCES_VivoSend, Context.MODE_PRIVATE);
		// Sends the event with the prefs file named by ExitApp; this runs on every onCreateView.
		VivoSend.getInstance().Updata("APP_ACTIVE",sendPrefs);

		return  view;
	}
	
	private void getnews() {
		// Takes news rows with ClickNum 1, newest ID first, at most 300.
		Cursor cr =DataBase.getInstance().execQuery("select ID,NewsTitle from News where ClickNum=1   order by ID Desc  limit 0,300");	
		// Cleared first so a repeated load does not append duplicates.
		listItem.clear();
		while (cr.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Title", cr.getString(1));
			map.put("ID", cr.getString(0));
			listItem.add(map);
		}
		cr.close();
		// Posts only after the cursor is closed and listItem is complete.
		mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Builds a new adapter and click listener on each call; the ID column is shown in the wuxing
	 * view.
	 */
	private void updateData() {

		if (listItem != null) {
			SimpleAdapter adapter = new SimpleAdapter(mMainActivity,
					listItem, R.layout.newsitem,
					new String[] { "Title", "ID" }, new int[] {
							R.id.ItemName, R.id.wuxing });
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressWarnings({ "rawtypes", "unchecked" })
				@Override
				public void onItemClick(AdapterView<?> arg0,
						View arg1, int position, long arg3) {

					HashMap<String, Object> map=(HashMap<String, Object>) arg0.getItemAtPosition(position);
					String newsid=(String) map.get("ID");  
					
					// The HTML is built on the main thread from the tapped row's ID string.
					String arg = new NewsParse().getnewshtml(newsid,mMainActivity);

					Intent intent = new Intent();
					intent.putExtra("arg", arg);
					// The "news" extra set to "1" is passed so the detail screen receives it along
					// with the HTML.
					intent.putExtra("news", "1");
					intent.setClass(mMainActivity,
							CeMingDetailActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	
	@Override
	public void onResume() {

		super.onResume();

	}

}
