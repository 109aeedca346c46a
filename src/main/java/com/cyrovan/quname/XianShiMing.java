/*
 * Lists names similar to the one passed in. onCreate reads the surname, given name, birth text and
 * sex from the intent, titles the screen and starts a worker thread. GetList packs the four values
 * into a JSON request, fetches the list through the shared ComFactory service into listItem, and
 * posts 0 on success or 1 on failure. The handler then hides the progress bar and either binds the
 * list or shows a network tip.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyrovan.quname.http.ComFactory;
import com.cyrovan.quname.http.HttpException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相似名：the names the server finds similar to the report's name (extras Xing, Ming, Shengre,
 * Sex), fetched on a worker thread and listed when the handler gets them.
 */
public class XianShiMing extends Activity {

	String Xing = "";
	String Ming = "";
	String Shengre = "";
	String Sex = "";

	ListView listView;
	ProgressBar progressBar;
	ArrayList<HashMap<String, Object>> listItem;

	/**
	 * Created on the UI thread as the activity is constructed, so its messages run on the main
	 * looper; that is what lets it touch views the worker thread must not.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The spinner is hidden in both outcomes, so a failed load does not leave it spinning.
			progressBar.setVisibility(View.GONE);
			if (msg.what == 0) {
				// Each row map's keys ItemName, wuxing, xiangshi and Point are bound, in that
				// order, to the four view IDs of the row layout.
				listView.setAdapter(new SimpleAdapter(XianShiMing.this, listItem, R.layout.xianshimingitem,
						new String[] { "ItemName", "wuxing", "xiangshi", "Point" },
						new int[] { R.id.ItemName, R.id.wuxing, R.id.itemxiangshi, R.id.ItemPoint }));
			} else {
				PubClass.ShowTip(XianShiMing.this, "相似名加载失败！请检查网络是否正常连接");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xianshiming);

		// Each extra replaces its empty default; an extra that is absent from the intent comes
		// back as null.
		Xing = getIntent().getStringExtra("Xing");
		Ming = getIntent().getStringExtra("Ming");
		Shengre = getIntent().getStringExtra("Shengre");
		Sex = getIntent().getStringExtra("Sex");

		((TextView) findViewById(R.id.xsmtitle)).setText("与“" + Xing + Ming + "”相似的名字");
		listView = (ListView) findViewById(R.id.xsmlist);
		progressBar = (ProgressBar) findViewById(R.id.xsmprogress);

		LinearLayout back = (LinearLayout) findViewById(R.id.bottom_home_return);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		new Thread(new Runnable() {
			public void run() {
				GetList();
			}
		}).start();
	}

	private void GetList() {
		try {
			JSONObject json = new JSONObject();
			json.put("xing", Xing);
			json.put("ming", Ming);
			json.put("shengre", Shengre);
			json.put("sex", Sex);
			// listItem is assigned on the worker thread before message 0 is sent, so the handler
			// reads it only after the assignment.
			listItem = ComFactory.getInstance().getNamedata().GetJinPingList(json);
			mHandler.sendEmptyMessage(0);
		} catch (JSONException e) {
			e.printStackTrace();
			// A request that cannot be built and one that fails on the network both end in message
			// 1, which shows the tip.
			mHandler.sendEmptyMessage(1);
		} catch (HttpException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		}
	}
}
