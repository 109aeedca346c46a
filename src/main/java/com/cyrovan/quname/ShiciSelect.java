/*
 * Two-step poem picker. getzuozhe lists the authors of the era passed in niandai. A tap on an
 * author refills the same grid with that author's poem titles in one column. A tap on a poem
 * starts ShiciListActivity with the naming extras from the previous screen plus the poem's id. The
 * zuozhe flag records which list is shown, and both lists live in the single lstItem bound to one
 * adapter.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.cyrovan.quname.database.DataBase;

import java.util.ArrayList;
import java.util.HashMap;

public class ShiciSelect extends Activity {
	String xing;
	String Shengre;
	String NameNum;
	String Sex;
	String WuxingNum;
	String Wuxing;
	/**
	 * onCreate replaces this default with the extra, which may be null; sqlNumber then turns a
	 * null into SQL null, which lists no author.
	 */
	String niandai="6";
	GridView gridview;
	SimpleAdapter saImageItems =null;
	ArrayList<HashMap<String, Object>> lstItem = new ArrayList<HashMap<String, Object>>();
	boolean zuozhe =true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shichizuoze);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		gridview = (GridView) findViewById(R.id.gridViewzuo);
		Intent myintent = getIntent();
		xing = myintent.getStringExtra("Xing");
		Shengre = myintent.getStringExtra("ShengRe");
		NameNum = myintent.getStringExtra("NameNum");
		Sex = myintent.getStringExtra("Sex");
		WuxingNum = myintent.getStringExtra("wuxingNum");
		Wuxing = myintent.getStringExtra("wuxing");
		niandai= myintent.getStringExtra("niandai");
		LinearLayout btn_return = (LinearLayout) findViewById(R.id.bottom_home_return); // 返回首页
		btn_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});		
		getzuozhe();
	 }
	private void getzuozhe()
	{		
	  String sqltxt =  "select zuo,z_id from zuo where n_id= "+sqlNumber(niandai) ;
	  Cursor cur = DataBase.getInstance().execQuery(sqltxt);
	  while (cur.moveToNext()) {
		   HashMap<String, Object> map = new HashMap<String, Object>();
		   map.put("itemName", "["+cur.getString(0)+"]"); // 作者
		   map.put("zuoid",cur.getInt(1)); // 作者
		   lstItem.add(map);		
	  }
	  cur.close();
	  // The adapter is created after the author rows are loaded, so getshiciName can refill the
	  // same list and only notify it.
	  saImageItems = new SimpleAdapter(this, lstItem,R.layout.griditemzuo, 
				new String[] { "itemName"},// 显示格式
				new int[] { R.id.ItemName});// 显示格式
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
	}
	/**
	 * Same numeric guard as in ShiciListActivity: trimmed digits pass through Long.parseLong, and
	 * anything else becomes the literal null.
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
	private void getshiciName(int zuoID)
	{
		   // zuoID is an int read from an author row, so it is concatenated without the guard.
		   String sqltxt =  "select title,id from poem where z_id= "+zuoID ;
		   Cursor cur = DataBase.getInstance().execQuery(sqltxt);
		   lstItem.clear();
		   while (cur.moveToNext()) {
			   HashMap<String, Object> map = new HashMap<String, Object>();
			   map.put("itemName", "<<"+cur.getString(0)+">>"); 
			   map.put("shiciID",cur.getInt(1)); 
			   lstItem.add(map);		
		  }
		  cur.close();
		  if (saImageItems != null)
		  {
			   gridview.setNumColumns(1);
			   saImageItems.notifyDataSetChanged();
		  }
        }
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0,// 这里的adapter就是gridview
				View arg1, int arg2, long arg3) {
			HashMap<String, Object> item = (HashMap<String, Object>) arg0
					.getItemAtPosition(arg2);
			// The first tap picks an author and switches the grid to poems. zuozhe is never set
			// back to true, so every later tap opens the naming screen for a poem.
			if(zuozhe)
		   {
				zuozhe =false;
				// zuoid was stored as an Integer, and parsing its string form gives back the
				// author id.
				int zuoID = Integer.parseInt("" + item.get("zuoid"));
				getshiciName(zuoID);
		   }
			else
			{
				Object  shiciID = item.get("shiciID");					
				Intent intent = new Intent();	  
				intent.setClass(ShiciSelect.this, ShiciListActivity.class);	
				intent.putExtra("Xing", xing);
				intent.putExtra("ShengRe", Shengre);
				intent.putExtra("NameNum", NameNum);
				intent.putExtra("Sex", Sex);
				intent.putExtra("wuxing", Wuxing);
				// shiciID is sent as a string, and ShiciListActivity passes it through sqlNumber
				// before using it in SQL.
				intent.putExtra("shiciID", shiciID + "");
				startActivity(intent);
			}
		}
	}
}
