/*
 * Shows a list of entries from the booklist table and lets the user switch between two books with
 * two buttons. Each button sets mtag to a bookID (5 or 4), reloads mData through getData and
 * notifies MyAdapter, which reads mData directly for its count and rows. Tapping a row starts
 * PublistActivity with that row's listID. The bottom return bar finishes the activity.
 */
package com.cyrovan.quname.yuezhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrovan.quname.R;
import com.cyrovan.quname.database.DataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YueZhiSPActivity extends Activity{
	
	/**
	 * mrbtn selects bookID 5 and milkbtn selects bookID 4; the selected button gets the
	 * baybreadybar background and the other gets baybreadybar1.
	 */
	private Button mrbtn,milkbtn;
	YueZhiSPActivity mActivity;
	private List<Map<String, Object>> mData;
	ListView mlist;
	MyAdapter adapter;
	// bookID of the list currently shown (5 or 4, switched by the two buttons)
	int mtag = 5;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.shipulayout);
		mrbtn = (Button)findViewById(R.id.pfshipu);
		milkbtn = (Button)findViewById(R.id.scshipu);
		// Highlights mrbtn first to match the starting mtag of 5.
		mrbtn.setBackgroundResource(R.drawable.baybreadybar);

		mrbtn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v){
				btnswicth(0);
			}
		});
		milkbtn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v){
				btnswicth(1);
			}
		});
		LinearLayout mlinlayout= (LinearLayout) findViewById(R.id.bottom_home_return);
		mlinlayout.setOnClickListener(clickListener_return);
		// mData is filled before the adapter is attached, because getCount and getView read it as
		// soon as the list binds.
		mData = getData();
		adapter = new MyAdapter(mActivity);
		
		mlist = (ListView)findViewById(R.id.shipulistview);
		mlist.setAdapter(adapter);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				onclick(position);
			}
		});
		
	}
	
	/**
	 * An argument of 1 selects bookID 4, and any other value selects bookID 5.
	 */
	private void btnswicth(int xswitch){
		if(xswitch == 1){
			milkbtn.setBackgroundResource(R.drawable.baybreadybar);
			mrbtn.setBackgroundResource(R.drawable.baybreadybar1);
			mtag = 4;
			mData.clear();
			// The adapter reads the mData field on every call, so assigning a new list and then
			// notifying is enough for the rows to change.
			mData = getData();
			adapter.notifyDataSetChanged();
		}else{
			milkbtn.setBackgroundResource(R.drawable.baybreadybar1);
			mrbtn.setBackgroundResource(R.drawable.baybreadybar);
			mtag = 5;
			mData.clear();
			mData = getData();
			adapter.notifyDataSetChanged();
		}
	}
	
	public Button.OnClickListener clickListener_return=new Button.OnClickListener(){
		public void onClick(View v){
			finish();
		}
	};
	
	private void onclick(int position){
		System.out.println("-----------listID="+mData.get(position).get("listID"));
		Intent intent = new Intent();
		// The row's listID is sent under the key "mtag". Positions match mData because the adapter
		// builds rows in mData order.
		intent.putExtra("mtag", (String)mData.get(position).get("listID"));
		intent.putExtra("showtxt", "食谱中心");
		intent.setClass(mActivity,PublistActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Wraps column 4 of the first matching bookcontent row in an HTML body with an asset
	 * background image. If no row matches, it returns an empty body.
	 */
	private String GetContent(String listID){
		String sql = "select * from bookcontent where listID="+listID;
		Cursor cursor = DataBase.getInstance().execQuery(sql);
		String htmlSQL = "<body background='file:///android_asset/bglittle.jpg' >";
		
		if(cursor.moveToNext()){
			htmlSQL+=cursor.getString(4);
		}
		
		htmlSQL+="</body>";
		return htmlSQL;
	}
	
	private List<Map<String, Object>> getData(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Loads only rows whose littlelistID is 0 for the current bookID, ordered by listID, so
		// list positions follow that order.
		String sql = "select * from booklist where bookID="+mtag+" and littlelistID=0 order by listID";
		Cursor cursor = DataBase.getInstance().execQuery(sql);
		while(cursor.moveToNext()){
			Map map = new HashMap();
			map.put("title", cursor.getString(3));
			// Column 4 is cut to its first 60 characters for the summary line. For example, a
			// 75-character text shows 60 characters, and a 40-character text is unchanged.
			if(cursor.getString(4).length()>60){
				map.put("info", cursor.getString(4).substring(0,60));
			}else{
				map.put("info", cursor.getString(4));
			}
			// Column 0 is kept as a string because onclick passes it on as a string extra.
			map.put("listID", cursor.getString(0));
			map.put("img", R.drawable.titlesp);
			list.add(map);
		}
		cursor.close();
		return list;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	public final class ViewHolder{
		public ImageView img;
		public TextView title;
		public TextView info;
	}
	
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public MyAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return mData.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			ViewHolder holder = null;
			// A row layout is inflated only when there is no recycled view. The holder is stored
			// in the view's tag so reused rows skip the findViewById lookups.
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = mInflater.inflate(R.layout.weiyanglistitem, null);
				holder.img = (ImageView)convertView.findViewById(R.id.bimg);
				holder.title = (TextView)convertView.findViewById(R.id.btitle);
				holder.info = (TextView)convertView.findViewById(R.id.binfo);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// The "img" entry holds a drawable resource id boxed as an Integer.
			holder.img.setImageResource((Integer)mData.get(position).get("img"));
			holder.title.setText((String)mData.get(position).get("title"));
			holder.info.setText((String)mData.get(position).get("info"));
			return convertView;
		}
	}
	
}
