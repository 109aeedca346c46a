/*
 * Lists rows from the [name] table that match the wuxing, zdzhi or bihua filters in the starting
 * intent, and opens a detail dialog when a row is tapped. onCreate reads the filters, binds a
 * SimpleAdapter to shownItems, creates the handler and only then starts a background thread that
 * runs getlist. getlist queries the database and adds rows to listItems under that list's lock. It
 * then messages the handler, which moves those rows into shownItems and refreshes the adapter.
 * Non-VIP users get at most 15 rows and a footer saying so, while VIP users get up to 1000.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class NewHuaListActivity extends Activity {
	ListView listview = null;
	String littletype = "1";
	private ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> shownItems = new ArrayList<HashMap<String, Object>>();
	private boolean endboolean = false;
	/**
	 * Count of rows loaded so far, which the loading loop checks against maxcount, and the total
	 * shown in the final tip.
	 */
	int tempnum = 0;
	String zdzhi = "";
	String bihua = "";
	String wuxing = "";
	SimpleAdapter saImageItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.littlenamelist);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		listview = (ListView) findViewById(R.id.littlelistView);

		LinearLayout home = (LinearLayout) findViewById(R.id.bottom_home_return);
		home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();

			}

		});
		if (!GlobalVar.getInstance().GetVip()) {
			Button btt = new Button(this);
			btt.setText("普通会员只能查看15个字,\tVIP会员无限制");
			btt.setFocusable(true);
			listview.addFooterView(btt);

		}
		Intent i = getIntent();
		littletype = i.getStringExtra("LittleNametype");
		zdzhi = i.getStringExtra("zdzhi");
		bihua = i.getStringExtra("bihua");
		wuxing = i.getStringExtra("wuxing");

		// Only the handler on the main thread changes shownItems, the adapter's data. The first
		// four map keys fill the matching views, while wgdetail is kept for the click dialog.
		saImageItems = new SimpleAdapter(this, shownItems, // 数据源
				R.layout.xinhuaitem, // ListItem的XML布局实现
				new String[] { "littlename", "littlewg", "littlejx",
						"littlewuxing" },
				new int[] { R.id.littlename, R.id.littlewg, R.id.littlejx,
						R.id.littlewuxing });

		listview.setAdapter(saImageItems);
		listview.setOnItemClickListener(new ItemClickListener()); // 增加点击事件
		// The handler is created on the main thread, so handleMessage runs there. It must exist
		// before Start, because getlist sends messages to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				// Each batch is moved over once, under the lock the loader adds with.
				synchronized (listItems) {
					shownItems.addAll(listItems);
					listItems.clear();
				}
				if (endboolean) {
					PubClass.ShowTip(NewHuaListActivity.this, "查找到 "+tempnum+" 字，点击某一个字可看详细解释.");
				}

				if (saImageItems != null) {
					saImageItems.notifyDataSetChanged();
					resume();
				}
			}
		};
		Start();

	}

	private Thread newThread;

	private void Start() {
		newThread = new Thread(new Runnable() {
			public void run() {
				getlist();
			}
		});
		newThread.start();
	}

	private Handler handler;

	// Loads matching characters in the background, posting batches to the handler
	private void getlist() {
		String sql = "";
		String where = "";

		if (!wuxing.equals("")) {
			where = "  wuxing='" + wuxing.replace("'", "''") + "'  and xiong='0'  ";

		}
		// An empty filter adds no clause. A non-empty zdzhi replaces any wuxing clause, comparing
		// namechr with the encoded character.
		if (!zdzhi.equals("")) {
			where = "  namechr='" + DesBase64.StrtoBase64Des(zdzhi) + "'"
					;

		}
		if (!bihua.equals("")) {
			// bihua must be a string of digits, of any length; surrounding spaces are trimmed.
			BigInteger strokes = new BigInteger(bihua.trim());
			// Strokes are joined with "and" only to a wuxing clause, otherwise they become the
			// whole condition. For example, wuxing X and bihua " 8" give wuxing='X' and xiong='0'
			// and strokes=8.
			if (where.indexOf("wuxing") != -1)
				where = where + "  and strokes=" + strokes;
			else
				where = " strokes=" + strokes;
		}
		sql = "select  namechr,jbihua,strokes,wuxing,Xhjianjie from [name] where   "
				+ where;
		Cursor cur = DataBase.getInstance().execQuery(sql);
		int num = 0;
		int maxcount=15;
		if (GlobalVar.getInstance().GetVip())
			maxcount = 1000;
		// A message goes out just before the 21st, 41st, and later rows, so batches sent during
		// loading hold 20 rows. A non-VIP load stops at 15 and never reaches that point.
		while (cur.moveToNext() && tempnum < maxcount) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Cursor columns follow the select order, so 1 is jbihua and 2 is strokes. namechr is
			// decoded for display.
			map.put("littlename", DesBase64.Base64toDes(cur.getString(0)));

			map.put("littlewg", "康熙字典笔画" + cur.getInt(2) + "画    [点击查解释]");
			map.put("littlejx", "简笔画:" + cur.getInt(1));
			map.put("littlewuxing", "属性:" + cur.getString(3));
			map.put("wgdetail", cur.getString(4));

			if (num == 20) {
				handler.sendEmptyMessage(0);
				num = 0;
			}
			num++;
			synchronized (listItems) {
				listItems.add(map);
			}
			tempnum++;

		}
		// The final message follows the loop, so rows after the last full batch, or a short list,
		// still reach the screen and trigger the count tip.
		endboolean = true;
		handler.sendEmptyMessage(0);
		cur.close();

	}

	/**
	 * Wakes one thread, if any, that waits on this activity's monitor. The method is synchronized
	 * because notify requires holding that monitor.
	 */
	public synchronized void resume() {

		notify();

	}

	@Override
	protected void onDestroy() {
		// Pushes the counter past any limit so the loading loop stops
		tempnum = 1200;
		super.onDestroy();

	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent,// The AdapterView where the
				// click happened
				View view,// The view within the AdapterView that was clicked
				int position,// The position of the view in the adapter
				long id// The row id of the item that was clicked
		) {
			// The item is the HashMap built in getlist. Its wgdetail text has <br> tags turned
			// into line breaks for the dialog.
			HashMap<String, Object> item = (HashMap<String, Object>) parent
					.getItemAtPosition(position);
			String name = (String) item.get("littlename");
			String detail = (String) item.get("wgdetail");
			detail=detail.replace("<br>", "\n");
			new AlertDialog.Builder(NewHuaListActivity.this).setTitle(name)
					.setMessage(detail).setPositiveButton("确定", null).show();
		}
	}

}
