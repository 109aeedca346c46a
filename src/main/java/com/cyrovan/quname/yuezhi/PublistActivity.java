/*
 * Lists the booklist rows whose littlelistID equals the mtag extra, under a title taken from the
 * optional showtxt extra. onCreate reads the extras, loads every matching row once into mData and
 * attaches MyAdapter, which draws an icon and a title for each entry from that list. Tapping an
 * entry passes its ID and title to ExitApp's GetContent and opens WebLoadActivity with the result
 * as the arg extra.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrovan.quname.ExitApp;
import com.cyrovan.quname.R;
import com.cyrovan.quname.database.DataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublistActivity extends Activity {
	private List<Map<String, Object>> mData;
	private ListView babalist;
	/**
	 * Replaced by the extra in onCreate; getData returns an empty list when it is null or not a
	 * whole number.
	 */
	String mtag="0";
	public View.OnClickListener clickListener_return = new View.OnClickListener() {
		public void onClick(final View v) {

			finish();
		}
	};
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.publist);
		Bundle extras = null;
		try {
			extras = getIntent().getExtras();
		} catch (final Exception e) {
			finish();
			return;
		}
		// With no extras the screen closes before any view is wired.
		if (extras == null) {
			finish();
			return;
		}
		String showtxt="";
		try {
			
			mtag = extras.getString("mtag");
			 showtxt = extras.getString("showtxt");

		} catch (final Exception e) {
			finish();
			return;
		}
		TextView alltitle = (TextView) findViewById(R.id.topWordTxt);
		// A null or empty showtxt keeps the layout's own title.
		if(showtxt!=null && !showtxt.equals("")){
			alltitle.setText(showtxt);
		}

		((LinearLayout) this.findViewById(R.id.bottom_home_return)).setOnClickListener(clickListener_return);
		babalist = (ListView) findViewById(R.id.babalistview);

		// 得到一个MyAdapter对象
		mData = getData();
		// mData is filled before the adapter is attached because getCount and getView read it
		// directly.
		MyAdapter mAdapter = new MyAdapter(this);

		babalist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				onclick(arg2);
			}

		});


		// 为ListView设置Adapter
		babalist.setAdapter(mAdapter);
	}

	/**
	 * The click position indexes mData directly, which lines up because the adapter shows mData in
	 * order.
	 */
	private void onclick(int i)//监听事件
	{
		Intent it;
		System.out.println("-----------listID="+mData.get(i).get("ID"));
		it = new Intent();
		final String	title =(String) mData.get(i).get("title");


		it.putExtra("arg",ExitApp.getInstance().GetContent((String)mData.get(i).get("ID"),title));
		it.setClass(PublistActivity.this, WebLoadActivity.class);
		startActivity(it);

	}


	private List<Map<String, Object>> getData() {
		String whereSql;

		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (mtag == null) {
			return list;
		}
		final long tagId;
		try {
			tagId = Long.parseLong(mtag.trim());
		} catch (final NumberFormatException e) {
			return list;
		}

		// tagId is a parsed long, so only its digits reach the SQL text.
		whereSql = "select * from booklist where littlelistID="+tagId+" order by listID";

		final Cursor fCursor = DataBase.getInstance().execQuery(
				whereSql);
		while (fCursor.moveToNext()) {
			final Map<String, Object> map = new HashMap<String, Object>();
			// Column 0 is the ID, 3 the title and 4 the description. A 55-character description is
			// cut to its first 40 characters and null becomes empty; getView never shows info.
			map.put("title", fCursor.getString(3));
			if(fCursor.getString(4)!=null){
				if(fCursor.getString(4).length()>40){
					map.put("info", fCursor.getString(4).substring(0,40));
				}else{
					map.put("info", fCursor.getString(4));
				}
			}else{
				map.put("info", "");
			}
			map.put("ID", fCursor.getString(0));
			map.put("img", R.drawable.titleyz);
			list.add(map);
		}
		fCursor.close();
		return list;
	}

	/**
	 * Keeps a row's child views in its tag so that recycled rows skip the lookups; info is never
	 * assigned.
	 */
	public final class ViewHolder {
		public TextView info;
		public TextView title;
		public ImageView img;
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(final Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mData.size();
		}

		/**
		 * These return placeholders; clicks read mData by position instead of going through
		 * getItem.
		 */
		public Object getItem(final int arg0) {
			return null;
		}

		public long getItemId(final int arg0) {
			return 0;
		}

		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is given; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.weiyanglistitemfl, null);
				holder.img = (ImageView) convertView.findViewById(R.id.bimg);
				holder.title = (TextView) convertView.findViewById(R.id.btitle);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.img.setImageResource((Integer) mData.get(position).get("img"));
			holder.title.setText((String) mData.get(position).get("title"));
			return convertView;
		}
	}
	}
