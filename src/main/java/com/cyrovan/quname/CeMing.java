/*
 * Shows a form for scoring a person's existing Chinese name and birth details, then hands the
 * result to a detail screen. onCreate refills the fields from the saved preferences that
 * ExitApp.ReadShare turns into a UserInfo, and wires a radio group that sets sex and two chained
 * spinners that set the birth city. The button runs Check, and only if every field passes does
 * startCeming run. startCeming saves the input back through ExitApp.WriteShare, publishes the city
 * name to GlobalVar, asks NameParse for an HTML result and starts CeMingDetailActivity with it.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.cyrovan.quname.wxwg.NameParse;
import com.cyrovan.quname.wxwg.suntimeclass;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CeMing  extends Activity
{	
	Context context;
	SharedPreferences shared; 
	EditText xing = null ;
	EditText ming = null ;
	EditText yearEdit = null ;
	EditText monthEdit = null ;
	EditText dayEdit = null ;
	EditText hourEdit = null ;
	EditText minuteEdit = null ;
	
	private RadioGroup radioGroup = null;
	
	
    /** Setting information */ 
    String sex = "";
    
	/*picker city **/
    Spinner birthaddress = null;
    Spinner city = null;
    /**
     * Feeds both spinners: setcity() returns the top-level names and getlist(name) the sub-list
     * for one of them, so a spinner position maps straight into these arrays.
     */
    public suntimeclass getlist = new suntimeclass();
    /**
     * Birth city name that startCeming hands to GlobalVar; it keeps this default unless a city is
     * restored or picked.
     */
    String strcity = "北京市区";
    /**
     * Spinner positions kept as strings for WriteShare; each stays "0" until its listener records
     * a selection.
     */
    String citynum1 = "0";
    String citynum2 = "0";
    
    /**
     * The list currently shown in the birthaddress spinner; both the restore path and the second
     * listener index into it.
     */
    String[] arrylistCity = null;
    
    
    
	/** Custom information variables */
	UserInfo user = null;
	
	
	
	@Override  
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);  
	    setContentView(R.layout.cename);  
	    
	    ExitApp.getInstance().getClass(); 
		
		// Reads the last submitted input back so the form opens prefilled with the previous entry.
		shared = this.getSharedPreferences("UserInput", Activity.MODE_PRIVATE);
		user = ExitApp.getInstance().ReadShare(shared);
		
		
		xing = (EditText) findViewById(R.id.xingedit);
		xing.setText(user.getXing());
		
		// The given name is never refilled, since WriteShare is not passed it and so it is not
		// saved.
		ming = (EditText) findViewById(R.id.mingedit);
		
		
		yearEdit = (EditText) findViewById(R.id.Yearedit);
		yearEdit.setText(user.getYear());
		monthEdit = (EditText) findViewById(R.id.monthedit);
		monthEdit.setText(user.getMonth());
		dayEdit = (EditText) findViewById(R.id.dayedit);
		dayEdit.setText(user.getDay());
		hourEdit = (EditText) findViewById(R.id.houredit);
		hourEdit.setText(user.getHour());
		minuteEdit = (EditText) findViewById(R.id.minuteedit);
		minuteEdit.setText(user.getMinute());
		
		Button cemingbtn = (Button) findViewById(R.id.cemingbtn);
		context = this;
		radioGroup = (RadioGroup) findViewById(R.id.xingbie); 
		// The listener is attached before check() is called, so the restored selection fires it
		// and sets sex; in the other order sex would stay empty and Check would reject the form
		// until the user clicks a radio button again.
		radioGroup.setOnCheckedChangeListener(listen); 
		if(user.getSex().equals("男")){
			radioGroup.check(R.id.Nameboy);
		}else if(user.getSex().equals("女")){
			radioGroup.check(R.id.Namegirl);
		}
		tprogressBar = (ProgressBar) findViewById(R.id.tprogressBar);
		tprogressBar.setVisibility(View.GONE);
		cemingbtn.setOnClickListener(new Button.OnClickListener() {      
			public void onClick(View v) {
				// startCeming runs only after every field validates, because it reads the same
				// EditTexts without further checks.
				if(Check()){
					startCeming();  
				}
    		}
    	});
	    
	    
	    
		/*birth address unity**/
		birthaddress = (Spinner) findViewById(R.id.birthaddress); 
		city = (Spinner) findViewById(R.id.birthcity);
		/** city big**/
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, getlist.setcity());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		city.setAdapter(adapter);
		
        city.setOnItemSelectedListener(new SpinnerSelectedListener());
        birthaddress.setOnItemSelectedListener(new SpinnerSelectedListenercity());  
        // A saved top-level index above 0 is reselected, and getlittlecity fills the second
        // spinner right away so strcity matches the restored choice even before the spinner
        // callbacks fire.
        if(user.getCitybig()>0){
         city.setSelection(user.getCitybig(), true);
         getlittlecity();
        } 
	}
	/**
	 * Rebuilds the second spinner for the saved top-level index and selects the saved sub-index;
	 * for example, saved values 3 and 2 load getlist(setcity()[3]) and set strcity to its third
	 * entry.
	 */
	private void getlittlecity() {
		arrylistCity = getlist.getlist(getlist.setcity()[user.getCitybig()]);
		
        ArrayAdapter<String> list = new ArrayAdapter<String>(this,
  		android.R.layout.simple_spinner_item, arrylistCity);
          list.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          birthaddress.setAdapter(list);
          birthaddress.setSelection(user.getCitylittle(), true);
          strcity = arrylistCity[user.getCitylittle()];
	}
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{ 
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
 		    // Position 0 is ignored, which leaves citynum1 and the second list unchanged; for
 		    // example, choosing position 5 stores "5" and reloads birthaddress with
 		    // getlist(setcity()[5]).
 		    if(position !=0){
 			   citynum1 = position+"";
 		       arrylistCity = getlist.getlist(getlist.setcity()[position]);
 		       ArrayAdapter<String> list = new ArrayAdapter<String>(CeMing.this,android.R.layout.simple_spinner_item, arrylistCity);
 		       list.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 		       birthaddress.setAdapter(list);
 		     
 		    } 
 		    parent.setVisibility(View.VISIBLE);
 		 }  
        public void onNothingSelected(AdapterView<?> parent) {   
        }
 	}
 	class SpinnerSelectedListenercity implements AdapterView.OnItemSelectedListener{
 		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
   		    // Records the picked city name and its position as citynum2, both read later by
   		    // startCeming.
   		    if(arrylistCity.length >=position){
   			 strcity = arrylistCity[position];
   		     citynum2 = position+"";
   		    } 
   		    parent.setVisibility(View.VISIBLE);
   		  }  
   		 public void onNothingSelected(AdapterView<?> parent) {   
   		 }
   	}
	/**
	 * Validates the fields in on-screen order and stops at the first failure, showing a tip
	 * through PubClass.ShowTip and returning false.
	 */
	private Boolean Check(){
		if (TextUtils.isEmpty(xing.getText().toString().trim())) {
			PubClass.ShowTip(context, "姓不能为空，请输入!");
			return false;
		}
		else{
			String xingstr = xing.getText().toString().trim();
    		// find() passes when at least one character in the CJK range appears anywhere, so
    		// input mixing Chinese and other characters is accepted.
    		Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]"); 
    		Matcher matcher = pattern.matcher(xingstr);
    		if(!matcher.find()){
    			PubClass.ShowTip(context, "姓必须为中文 ！");
    			return false;
    		}
		}
		if (TextUtils.isEmpty(ming.getText().toString().trim())) {
			PubClass.ShowTip(context, "名字不能为空，请输入!");
			return false;
		}else{
			String mingstr = ming.getText().toString().trim();
			Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]"); 
    		Matcher matcher = pattern.matcher(mingstr);
    		if(!matcher.find()){
    			PubClass.ShowTip(context, "名字必须为中文 ！");
    			return false;
    		}
		}
		if(sex.equals("")){
			PubClass.ShowTip(context, "请选择性别！");
			return false;
		}
		
		// check birth date and time:
		if (TextUtils.isEmpty(yearEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生年不能为空，请输入数字！");
			return false;
		}else{
			String num = yearEdit.getText().toString().trim();
			// A year of six or more characters is cut to its first four: "199012" becomes 1990 and
			// passes, while "19901" stays whole and fails the 1900–2050 range.
			if(num.length()>5){
				 num = num.substring(0,4);
			}
			int year = Integer.parseInt(num);
			if(!(year>=1900 &&year<=2050)){
				PubClass.ShowTip(context, "请输入正确的年分,年分需要在1900与2050这个区间！");
				return false;
			}
		}
		if (TextUtils.isEmpty(monthEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生月不能为空，请输入数字！");
			return false;
		}else{
			String num = monthEdit.getText().toString().trim();
			// Month, day, hour and minute keep at most three characters once their input is longer
			// than four; "0012" is four long, stays whole and parses as 12.
			if(num.length()>4){
				num = num.substring(0,3);
			}
			int month = Integer.parseInt(num);
			if(!(month>=1&&month<=12)){
				PubClass.ShowTip(context, "请输入正确的月分,月分需要在1与12这个区间！");
				return false;
			}
		}
		if (TextUtils.isEmpty(dayEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生日不能为空，请输入数字！");
			return false;
		}else{
			String num = dayEdit.getText().toString().trim();
			if(num.length()>4){
				num = num.substring(0,3);
			}
			int day = Integer.parseInt(num);
			if(!(day>=1&&day<=31)){
				PubClass.ShowTip(context, "请输入正确的出生日,月分需要在1与31这个区间！");
				return false;
			}
		}
		if (TextUtils.isEmpty(hourEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生小时不能为空，请输入数字！");
			return false;
		}else{
			String num = hourEdit.getText().toString().trim();
			if(num.length()>4){
				num = num.substring(0,3);
			}
			int hour = Integer.parseInt(num);
			if(!(hour>=0&&hour<=23)){
				PubClass.ShowTip(context, "请输入正确的出生小时,月分需要在0与23这个区间！");
				return false;
			}
		}
		if (TextUtils.isEmpty(minuteEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生分钟不能为空，请输入数字！");
			return false;
		}else{
			String num = minuteEdit.getText().toString().trim();
			if(num.length()>4){
				num = num.substring(0,3);
			}
			int minute = Integer.parseInt(num.trim());
			if(!(minute>=0&&minute<=59)){
				PubClass.ShowTip(context, "请输入正确的出生分钟,月分需要在0与59这个区间！");
				return false;
			}
		}		
		return true;
		
	}
	/**
	 * Builds the birth time from the trimmed text as typed, so year 1990, month 05, day 3, hour 8
	 * and minute 7 give "1990-05-3 8:7" with no zero padding.
	 */
	private void startCeming()
    {
		// Birth time : yyyy-m-d h:mi
		String senre = yearEdit.getText().toString().trim() + "-" 
					+ monthEdit.getText().toString().trim() + "-" 
					+ dayEdit.getText().toString().trim() + " " 
					+ hourEdit.getText().toString().trim() + ":" 
					+ minuteEdit.getText().toString().trim();
		
		
		
		// Set Shared User input
		ExitApp.getInstance().WriteShare(xing.getText().toString().trim(),sex, yearEdit.getText().toString().trim(),
				monthEdit.getText().toString().trim(), dayEdit.getText().toString().trim(), 
				hourEdit.getText().toString().trim(), minuteEdit.getText().toString().trim(),
				citynum1, citynum2, 
				shared);
		// Set global birth city name:
		GlobalVar.getInstance().setCityName(strcity);
		
		// The HTML is produced here, before the intent is sent, and travels as the "arg" extra
		// together with the raw fields.
		NameParse parse = new NameParse(this);
		String Html = parse.GethtmlData(xing.getText().toString().trim(), 
				ming.getText().toString().trim(),sex,senre);
		Intent intent=new Intent();
		intent.setClass(this, CeMingDetailActivity.class);
		intent.putExtra("arg",Html);
	    intent.putExtra("Xing",xing.getText().toString().trim());
		intent.putExtra("Ming",ming.getText().toString().trim());
		intent.putExtra("Shengre",senre);
		intent.putExtra("Sex",sex);
		intent.putExtra("UserCming","1");
	    startActivity(intent);
	}
	

    private ProgressBar tprogressBar ; 
    /**
     * Maps the checked radio button to the sex value that Check requires and that startCeming
     * saves and sends on.
     */
    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener(){ 
       
            public void onCheckedChanged(RadioGroup group, int checkedId) { 
                group.getCheckedRadioButtonId(); 
                switch (group.getCheckedRadioButtonId()) {
				case R.id.Nameboy:
					sex = "男";
					break;
				case R.id.Namegirl:
					sex = "女";
					break;

				} 
        
            } 
    }; 
    @Override      
	protected void onDestroy()
	{
		setContentView(R.layout.clear);        
		super.onDestroy();       
	}
}
