/*
 * Collects a naming request from one form: the xing text, sex, birth date and time, a birth region
 * and a city within it, a name length, an era from the dynasties spinner, and a wuxing choice.
 * onCreate pre-fills the form from the "UserInput" SharedPreferences through ExitApp and wires the
 * listeners. The radio and spinner listeners write their choices into plain String fields. The
 * confirm button runs Check, assembles those fields as Intent extras and, when GlobalVar.quanxian
 * is "1", saves the inputs and starts ShiciSelect; otherwise it shows a dialog through GlobalVar
 * instead.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.cyrovan.quname.wxwg.suntimeclass;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShiChiActivity extends Activity{
	
	/**
	 * Spinner position i is sent as niandai i+1, so index 0 becomes "1" and the last of the 13
	 * entries becomes "13".
	 */
	private static final String[] dynasties = {"先秦", "汉朝", "魏晋", "南北朝", "隋朝", "唐朝", "宋朝","元朝","辽朝","金朝","明朝", "清朝", "现当代"};	
	 private ArrayAdapter<String> adapter; 
   EditText xing = null; // 姓
	 EditText ming = null;
	 EditText yearEdit = null;
	 EditText monthEdit = null;
	 EditText dayEdit = null;
	 EditText hourEdit = null;
	 EditText minuteEdit = null;
	 private RadioGroup radioGroup = null;
	 /**
	  * An empty string means no sex radio is checked yet, and Check refuses to submit in that
	  * state.
	  */
	 String sex="";  //性别
	 /**
	  * These defaults are what gets submitted until a radio callback overwrites them.
	  */
	 String NameNum="2"; //名字字符数1或者2
	 String wuxingNum="1";//五行起名选项1或者2
	 String wuxing="金";  //五行
	 String niandai="5"; //哪个年代的
	 private RadioGroup RNameNum;
	 private RadioGroup RwuxingNum;
	 private RadioGroup Rwuxing;
	 
	 Spinner birthaddress = null;
	 Spinner city = null;

	 public suntimeclass getlist = new suntimeclass();
	 /**
	  * strcity holds the chosen city name; citynum1 and citynum2 hold the region and sub-city
	  * spinner indexes as decimal strings, and WriteShare stores both.
	  */
	 String strcity="北京市区";
	 String citynum1="0";
	 String citynum2="0";
	 String[] arrylistCity = null;
	 
	 Context  context;	 
	 UserInfo user = null;
	 SharedPreferences shared = null;
	 
	 
	 
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shichi);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		 LinearLayout LLtal = (LinearLayout) findViewById(R.id.bottom_home_return);
		 LLtal.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {				 
				 ShiChiActivity.this.finish();
			}
			 });
		
		// The inputs saved by an earlier submit are read back here and copied into the edit
		// fields.
		shared = getSharedPreferences("UserInput", Context.MODE_PRIVATE);
		user = ExitApp.getInstance().ReadShare(shared);
		xing=(EditText) findViewById(R.id.xingedit); xing.setText(user.getXing());

		yearEdit=(EditText) findViewById(R.id.Yearedit); yearEdit.setText(user.getYear());
		monthEdit=(EditText) findViewById(R.id.monthedit); monthEdit.setText(user.getMonth());
		dayEdit=(EditText) findViewById(R.id.dayedit); dayEdit.setText(user.getDay());
		hourEdit=(EditText) findViewById(R.id.houredit); hourEdit.setText(user.getHour());
		minuteEdit=(EditText) findViewById(R.id.minuteedit); minuteEdit.setText(user.getMinute());
		

		context=this;
		radioGroup = (RadioGroup) findViewById(R.id.xingbie);
		// This listener is attached before the stored sex is re-checked further down, so that
		// pre-check also sets the sex field.
		radioGroup.setOnCheckedChangeListener(listen); 
		RNameNum = (RadioGroup) findViewById(R.id.QumingNum);
		RNameNum.setOnCheckedChangeListener(listen);
		Spinner spinner = (Spinner) findViewById(R.id.spinnerlist);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dynasties);
        // 设置下拉列表风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter 添加到spinner中
        spinner.setAdapter(adapter);
        // Index 5 is reported through SpinnerSelectedListener, so niandai becomes "6" and replaces
        // the field default "5".
        spinner.setSelection(5);
        // 添加事件Spinner事件监听  
        spinner.setOnItemSelectedListener(new SpinnerSelectedListener()); 		
		
		Rwuxing = (RadioGroup) findViewById(R.id.rawuxing);
		Rwuxing.setOnCheckedChangeListener(wxlisten);
		
		  
		
		if (user.getSex().equals("男"))	radioGroup.check(R.id.Nameboy);
		else if (user.getSex().equals("女"))	radioGroup.check(R.id.Namegirl);
		
	
		 birthaddress = (Spinner) findViewById(R.id.birthaddress);
		 city = (Spinner) findViewById(R.id.birthcity);
		 ArrayAdapter<String> adapterbig = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getlist.setcity());
		 // 设置下拉列表风格
		 adapterbig.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 // 将adapter 添加到spinner中
		 city.setAdapter(adapterbig);
		 
		// 添加事件Spinner事件监听  
		 city.setOnItemSelectedListener(new SpinnerSelectedListenerbig()); 
		 birthaddress.setOnItemSelectedListener(new SpinnerSelectedListenercity()); 
		 // Restores the saved region and sub-city. getlittlecity sets citynum1 first, so the later
		 // region callback sees the same index and does not rebuild the list, which keeps the
		 // restored city selection.
		 if (user.getCitybig()>0){
			 city.setSelection(user.getCitybig(), true);
			 getlittlecity();
		 }
		 
		 Button queding = (Button) findViewById(R.id.jpqubtn);
		 queding.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {				 
				
				 if (Check()) {					 
					 // The fields are joined unpadded, so year 1990, month 5, day 3, hour 8 and
					 // minute 7 give "1990-5-3 8:7".
					 String shengRe = yearEdit.getText().toString().trim() + "-"
								+ monthEdit.getText().toString().trim() + "-"
								+ dayEdit.getText().toString().trim() + " "
								+ hourEdit.getText().toString().trim() + ":"
								+ minuteEdit.getText().toString().trim();
					 	Intent intent = new Intent();
						// 指定intent要启动的类
						intent.setClass(ShiChiActivity.this, ShiciSelect.class);
						intent.putExtra("Xing",xing.getText().toString().trim() );
						intent.putExtra("ShengRe", shengRe);
						intent.putExtra("NameNum", NameNum);
						intent.putExtra("Sex", sex);
						intent.putExtra("niandai", niandai);
						intent.putExtra("wuxing", wuxing);
					// The inputs are saved and the next screen is opened only when quanxian is
					// "1"; any other value leaves the preferences untouched.
					if(GlobalVar.getInstance().quanxian.equals("1"))	{	
						ExitApp.getInstance().WriteShare(xing.getText().toString().trim(),sex,yearEdit.getText().toString().trim(),monthEdit.getText().toString().trim(),dayEdit.getText().toString().trim(),
								hourEdit.getText().toString().trim(),minuteEdit.getText().toString().trim(),citynum1,citynum2,shared);
						GlobalVar.getInstance().setCityName(strcity);
						startActivity(intent);
					}
					else {
                        GlobalVar.getInstance().diogquanshow(ShiChiActivity.this, "0");      
					}
				
    		} 
			 }
		 });
		 
		 
	}
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{  

        public void onItemSelected(AdapterView<?> parent, View view, int position,  
                long id) {  
            // Plain int addition happens before string concatenation, so position 2 yields "3",
            // not "21".
            niandai=position+1+""; 
            parent.setVisibility(View.VISIBLE);  
        }  
        public void onNothingSelected(AdapterView<?> parent) {  
        }  
      
    } 
	class SpinnerSelectedListenercity implements AdapterView.OnItemSelectedListener{  

        public void onItemSelected(AdapterView<?> parent, View view, int position,  
                long id) {  
        	 // birthaddress gets items only after arrylistCity has been assigned, so by the time
        	 // this callback runs the array is set and matches the adapter.
        	 if (arrylistCity.length>=position) {
        		 strcity=arrylistCity[position];
        		 citynum2=position+"";
        	 }
           parent.setVisibility(View.VISIBLE);  
        }  
        public void onNothingSelected(AdapterView<?> parent) {  
        }  
      
    } 
	
	/*地区下拉选择*/
		class SpinnerSelectedListenerbig implements AdapterView.OnItemSelectedListener{  

		        public void onItemSelected(AdapterView<?> parent, View view, int position,  
		                long id) {  
		        	// Index 0, and the region whose sub-city list is already shown (citynum1), are
		        	// ignored: citynum1 keeps its last value and the sub-city list is not rebuilt.
		        	if (position!=0 && !citynum1.equals(position+"")) {
		        	citynum1=position+"";
		        	// The region name at this index is looked up in getlist to get its city array,
		        	// and that array becomes the new birthaddress adapter; the new adapter's own
		        	// selection callback then updates strcity and citynum2.
		        	arrylistCity = getlist.getlist(getlist.setcity()[position]);
					 ArrayAdapter<String> adaptercity = new ArrayAdapter<String>(ShiChiActivity.this, android.R.layout.simple_spinner_item, arrylistCity);
					 // 设置下拉列表风格
					 adaptercity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					 // 将adapter 添加到spinner中
					 birthaddress.setAdapter(adaptercity);		        	
		        	}

		           parent.setVisibility(View.VISIBLE);  
		        }  
		        public void onNothingSelected(AdapterView<?> parent) {  
		        }  
		      
		    }
		
		/**
		 * Rebuilds the sub-city list for the saved region and selects the saved city. It is called
		 * only when getCitybig() is greater than 0, and getCitylittle() must be a valid index into
		 * the returned array.
		 */
		private void getlittlecity()
		{
			citynum1=user.getCitybig()+"";
			arrylistCity = getlist.getlist(getlist.setcity()[user.getCitybig()]);
			 ArrayAdapter<String> adaptercity = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrylistCity);
			 // 设置下拉列表风格
			 adaptercity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 // 将adapter 添加到spinner中
			 birthaddress.setAdapter(adaptercity); 
			 birthaddress.setSelection(user.getCitylittle(), true);
			 strcity=arrylistCity[user.getCitylittle()];
		}
	
	/**
	 * The sex group and the name-length group share this listener, so it switches on the checked
	 * id of whichever group fired, and each case updates only its own field.
	 */
	private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener(){ 
		 public void onCheckedChanged(RadioGroup group, int checkedId) { 
				switch(group.getCheckedRadioButtonId()){ 
				case R.id.Nameboy: 
					sex="男";
					
				   break; 
				case R.id.Namegirl: 
					sex="女";
				   break; 
				case R.id.NameNum1: 
					NameNum="1";
				   break; 
				case R.id.NameNum2: 
					NameNum="2";
				   break;	
				case R.id.wuxingNum1: 
					wuxingNum="1";
				   break; 
				case R.id.wuxingNum2: 
					wuxingNum="2";
				   break;	

			} 
		 } 
		}; 	
		
		private RadioGroup.OnCheckedChangeListener wxlisten = new RadioGroup.OnCheckedChangeListener(){ 
			 public void onCheckedChanged(RadioGroup group, int checkedId) { 
				 // When GlobalVar reports a VIP, the checked id selects the wuxing string.
				 // Otherwise the tapped button is unchecked and a notice is shown, and wuxing
				 // keeps its previous value, "金" by default.
				 RadioButton radio=(RadioButton)findViewById(group.getCheckedRadioButtonId());
				 if (GlobalVar.getInstance().GetVip())  {
					switch(group.getCheckedRadioButtonId()){ 
					case R.id.wuxingj: 
						wuxing="金"; 
					   break; 
					case R.id.wuxingh: 
						wuxing="火"; 
					   break; 
					case R.id.wuxingm: 
						wuxing="木"; 
					   break;
					case R.id.wuxings: 
						wuxing="水"; 
					   break;
					case R.id.wuxingt: 
						wuxing="土"; 
					   break; 
					} 
				 }
				 else{
					  radio.setChecked(false);
					  new AlertDialog.Builder(ShiChiActivity.this).setTitle("会员提示").setMessage("VIP会员，可以选择五行。VIP会员升级请点击右下角会员专区！").setPositiveButton("确定", null).show();   
				 }
			 } 
			}; 	
			
		
		/**
		 * Checks the fields in form order and stops at the first failure, showing one tip and
		 * returning false. The numeric fields must hold digits, because Integer.parseInt throws
		 * NumberFormatException on other text and this method does not catch it.
		 */
		private Boolean Check() {
			if (TextUtils.isEmpty(xing.getText().toString().trim())) {
				PubClass.ShowTip(context, "姓不能为空，请输入!");
				return false;
			}
			else {	
				
				String xingstr=xing.getText().toString().trim();
			      // find() needs only one character in the U+4E00–U+9FA5 range anywhere, so input
			      // such as "a李" passes.
			      Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]"); 
			      Matcher matcher = pattern.matcher(xingstr); 				
			      if (!matcher.find()) 	{
					   PubClass.ShowTip(context, "姓必须为中文 ！");
					   return false; 
				   }
				}
			if (sex.equals(""))
			{
				PubClass.ShowTip(context, "请选择性别！");
				return false;
			}

			if (TextUtils.isEmpty(yearEdit.getText().toString().trim())) {
				PubClass.ShowTip(context, "出生年不能为空，请输入数字！");
				return false;
			}
			else {
				String yearEditx=yearEdit.getText().toString().trim();
				// Only input longer than five characters is cut to four, so "199012" becomes 1990,
				// while "19900" is kept whole and fails the 1900–2050 range.
				if (yearEditx.length()>5)	yearEditx=yearEditx.substring(0, 4);
				int year = Integer.parseInt(yearEditx);		
				if((year < 1900) || (year > 2050))
				{
					PubClass.ShowTip(context, "请输入正确的年分,年分需要在1900与2050这个区间！");
					return false;
				 }
				
			  }
	
		   if (TextUtils.isEmpty(monthEdit.getText().toString().trim())) {
		      PubClass.ShowTip(context, "出生月不能为空，请输入数字！");
			return false;
		    }
		    else {
		    	String monthx=monthEdit.getText().toString().trim();
				// For month, day, hour and minute, text longer than four characters is cut to its
				// first three before parsing, so "00012" is parsed as 0.
				if (monthx.length()>4)	monthx=monthx.substring(0, 3);
			   int month = Integer.parseInt(monthx);		
			   if((month < 1) || (month > 12))
			   {
				PubClass.ShowTip(context, "请输入正确的月分,月分需要在1与12这个区间！");
				return false;
			    }
			 }
		   if (TextUtils.isEmpty(dayEdit.getText().toString().trim())) {
			      PubClass.ShowTip(context, "出生日不能为空，请输入数字！");
				return false;
			    }
			    else {
			    	String dayx=dayEdit.getText().toString().trim();
					if (dayx.length()>4)	dayx=dayx.substring(0, 3);
				   int day = Integer.parseInt(dayx);		
				   // The day is compared only with 1–31 and not with the month, so a date such as
				   // month 2, day 31 passes.
				   if((day < 1) || (day > 31))
				   {
					PubClass.ShowTip(context, "请输入正确的出生日,月分需要在1与31这个区间！");
					return false;
				    }
				 }
		   
		   if (TextUtils.isEmpty(hourEdit.getText().toString().trim())) {
			      PubClass.ShowTip(context, "出生小时不能为空，请输入数字！");
				return false;
			    }
			    else {
			    	String hourx=hourEdit.getText().toString().trim();
					if (hourx.length()>4)	hourx=hourx.substring(0, 3);
				   int hour = Integer.parseInt(hourx);		
				   if((hour < 0) || (hour > 23))
				   {
					PubClass.ShowTip(context, "请输入正确的出生小时,月分需要在0与23这个区间！");
					return false;
				    }
				 }
			   if (TextUtils.isEmpty(minuteEdit.getText().toString().trim())) {
				      PubClass.ShowTip(context, "出生分钟不能为空，请输入数字！");
					return false;
				    }
				    else {
				    	String minutex=minuteEdit.getText().toString().trim();
				    	if (minutex.length()>4)	minutex=minutex.substring(0, 3);
				    	
					   int minute = Integer.parseInt(minutex.trim());		
					   if((minute < 0) || (minute > 59))
					   {
						PubClass.ShowTip(context, "请输入正确的出生分钟,月分需要在0与59这个区间！");
						return false;
					    }
					 }			   
			  
		// Reaching here means every field was non-empty and inside its range.
		return true;
		    }
}
