/*
 * Collects a naming form: surname, sex, birth date and time, birth province and city, name length,
 * element options and an optional required character, prefilled from the user record read from
 * shared preferences. Radio-group and spinner listeners copy each choice into fields of the
 * fragment, and the submit button runs Check(), which tests the fields in order and stops at the
 * first failure with a tip. When the global quanxian flag is "1", the inputs are written back to
 * preferences and QuMing is started with them as extras. Element choice and the high-score
 * checkbox take effect only for VIP users; others get a dialog.
 */
package com.cyrovan.quname;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.cyrovan.quname.wxwg.suntimeclass;

import java.util.regex.Pattern;

public class qumingFragment extends BaseFragment {
	
	EditText xing = null;
	EditText ming = null;
	
	EditText  yearEdit=null;
	EditText  monthEdit=null;
	EditText  dayEdit=null;
	EditText  hourEdit=null;
	EditText  minuteEdit=null;
	EditText zhidingtext= null;
	private RadioGroup radioGroup=null; 
	/**
	 * An empty string means no sex is chosen yet, and Check() rejects the form in that state.
	 */
	String sex="";
	/**
	 * These defaults are what the intent carries when the user never touches the name-length or
	 * element-count groups.
	 */
	String NameNum="2";
	String wuxingNum="1";
	/**
	 * This stays empty unless a VIP user picks one of the five element buttons.
	 */
	String wuxing="";
	String zhiding="";
	String zhidingNum="";
	Spinner birthaddress=null;
  	Spinner city = null;
  	/**
  	 * Supplies the province list through setcity() and each province's city list through
  	 * getlist(province name).
  	 */
  	public suntimeclass getlist=new suntimeclass();
	/**
	 * This is the city name passed to setCityName on submit if no city is ever picked or restored.
	 */
	String strcity="北京市区";
	private RadioGroup RNameNum;
	private RadioGroup RwuxingNum;
	private RadioGroup Rwuxing;
	/**
	 * Both values hold spinner indexes as text and are saved by WriteShare. citynum1 is the
	 * province and citynum2 is the city.
	 */
	String citynum1 ="0";
	String citynum2 ="0";
	String[] arrylistCity =null;
	MainActivity mMainActivity; 
	UserInfo user=null;
	/**
	 * A VIP click on the checkbox sets this to "1" when it checks the box and "0" when it unchecks
	 * it; non-VIP clicks uncheck the box and leave it as is.
	 */
	String gaofenTag="0";
	Context context;
	SharedPreferences shared;
	SharedPreferences getopentag;
	SharedPreferences pinglun;
	SharedPreferences quanxian;
	String tag="0";
	Button newuser =null;
	View qumingLayout;
	CheckBox checkbox;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		qumingLayout = inflater.inflate(R.layout.jpnamein, container, false);
		mMainActivity = (MainActivity) getActivity();
		shared= mMainActivity.getSharedPreferences(ExitApp.getInstance().PREFERENCES_NAME, Context.MODE_PRIVATE);
		user =ExitApp.getInstance().ReadShare(shared);
		getopentag =mMainActivity.getSharedPreferences(ExitApp.getInstance().PREFERENCES_OpenTag,mMainActivity.MODE_PRIVATE);
		pinglun =mMainActivity.getSharedPreferences(ExitApp.getInstance().PREFERENCES_Pinglun,mMainActivity.MODE_PRIVATE);
		VivoSend.getInstance().GetOaid(mMainActivity);
		// The start calls run only while the stored flag differs from "1", so a stored "1" skips
		// them on later views.
		if(!ExitApp.getInstance().OpenTagR(getopentag).equals("1")) 
		{
			GlobalVar.getInstance().StartOpen(getopentag);
		}
		if(!ExitApp.getInstance().PinglunTagR(pinglun).equals("1")) 
		{
			GlobalVar.getInstance().StartPinglunOpen(pinglun);
		}
		LinearLayout gaofenshow2 =qumingLayout.findViewById(R.id.wuselectonetwo);
		LinearLayout gaofenshow3 =qumingLayout.findViewById(R.id.wuxingselect);
		// The two option rows become visible only when opentag is "1". Otherwise they keep the
		// visibility set in the layout.
		if(GlobalVar.getInstance().opentag.equals("1"))
        {
			gaofenshow2.setVisibility(View.VISIBLE);
			gaofenshow3.setVisibility(View.VISIBLE);
        }
		xing = (EditText) qumingLayout.findViewById(R.id.xingedit);
		xing.setText(user.getXing());
		
		yearEdit=(EditText)qumingLayout.findViewById(R.id.Yearedit);
	  	yearEdit.setText(user.getYear());
	  	
	  	monthEdit=(EditText)qumingLayout.findViewById(R.id.monthedit);
	  	monthEdit.setText(user.getMonth());
	  	
	  	dayEdit=(EditText)qumingLayout.findViewById(R.id.dayedit);
	  	dayEdit.setText(user.getDay());
	  	
	  	hourEdit=(EditText)qumingLayout.findViewById(R.id.houredit);
	  	hourEdit.setText(user.getHour());
	  	
	  	minuteEdit=(EditText)qumingLayout.findViewById(R.id.minuteedit);
	  	minuteEdit.setText(user.getMinute());
	  	
	  	zhidingtext=(EditText)qumingLayout.findViewById(R.id.zhidingtext);
	  	
		context =mMainActivity;
		radioGroup = (RadioGroup) qumingLayout.findViewById(R.id.xingbie);
       // The sex, name-length and element-count groups share one listener because their button IDs
       // are distinct. The element group gets its own listener so it can check VIP status.
       radioGroup.setOnCheckedChangeListener(listen);
       RNameNum = (RadioGroup) qumingLayout.findViewById(R.id.QumingNum);
      RNameNum.setOnCheckedChangeListener(listen);
      RwuxingNum = (RadioGroup) qumingLayout.findViewById(R.id.zdzhiNumxingss1);
      RwuxingNum.setOnCheckedChangeListener(listen);
      Rwuxing = (RadioGroup) qumingLayout.findViewById(R.id.rawuxing);
      Rwuxing.setOnCheckedChangeListener(wxlisten);
       
       newuser =qumingLayout.findViewById(R.id.jpnewuser);
       if(GlobalVar.getInstance().GetVip())
       {
    	   newuser.setVisibility(View.GONE);
       }
       newuser.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				mMainActivity.setTabSelection("会员");
				intent.setClass(mMainActivity, vipbuy.class);
			}
		   });
       
       
       Spinner spinner = (Spinner) qumingLayout.findViewById(R.id.zspinnerlist);
       spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		// check() fires the listener set above, so restoring the saved sex also sets the sex
		// field. Any other stored value leaves sex empty.
		if(user.getSex().equals("男"))
		{
			radioGroup.check(R.id.Nameboy);
		}
		else if(user.getSex().equals("女"))
		{
			radioGroup.check(R.id.Namegirl);
		}
	  	birthaddress=(Spinner)qumingLayout.findViewById(R.id.birthaddress);
	    city =(Spinner)qumingLayout.findViewById(R.id.birthcity);
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mMainActivity,android.R.layout.simple_spinner_item,getlist.setcity());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		city.setAdapter(adapter);  
		// Both spinner listeners are set before the saved selection is restored, so restoring also
		// runs them; the province listener then finds its list already built and keeps the city.
		city.setOnItemSelectedListener(new SpinnerSelectedListenerbig());
		birthaddress.setOnItemSelectedListener(new SpinnerSelectedListenercity());
		// A saved province index of 0 counts as no saved choice, the same way the province
		// listener ignores position 0.
		if(user.getCitybig() >0)
		{
			city.setSelection(user.getCitybig(), true);
			getlittlecity();
		}
		
		Button btn = (Button) qumingLayout.findViewById(R.id.jpqubtn);
		btn.setOnClickListener(new View.OnClickListener(){
		@Override
        public void onClick(View v) 
        {       
     		if(Check())
     		{
     			// No zero padding is added. For example, 1990, 5, 8, 14 and 30 give "1990-5-8
     			// 14:30".
     			String ShengRe =yearEdit.getText().toString().trim()+"-"+monthEdit.getText().toString().trim()+"-"+dayEdit.getText().toString().trim()
             			+" "+hourEdit.getText().toString().trim()+":"+minuteEdit.getText().toString().trim();
     			Intent intent = new Intent();
     			intent.setClass(mMainActivity, QuMing.class);
     			
     			intent.putExtra("Xing", xing.getText().toString().trim());
     			intent.putExtra("ShengRe", ShengRe);
     			intent.putExtra("NameNum", NameNum);
     			intent.putExtra("Sex", sex);
     			intent.putExtra("wuxingNum", wuxingNum);
     			intent.putExtra("wuxing", wuxing);
     			intent.putExtra("zhiding", zhiding);
     			intent.putExtra("zhidingNum", zhidingNum);
     			intent.putExtra("gaofenTag", gaofenTag);
     			// Saving the inputs and launching QuMing both require quanxian to be "1".
     			// Otherwise only the permission dialog is shown.
     			if(GlobalVar.getInstance().quanxian.equals("1"))
    			{
     				ExitApp.getInstance().WriteShare(xing.getText().toString().trim(),sex, yearEdit.getText().toString().trim(), 
                     		monthEdit.getText().toString().trim(),dayEdit.getText().toString().trim(),
                     		hourEdit.getText().toString().trim(),minuteEdit.getText().toString().trim(),citynum1,citynum2,shared);
     				GlobalVar.getInstance().setCityName(strcity);
     				startActivity(intent);
    			}
	  		      else
	  		      {
	  		    	  GlobalVar.getInstance().diogquanshow(mMainActivity,"0");
	  		      }
     			
     		}
        }
		});

		checkbox=qumingLayout.findViewById(R.id.gaofen);
		checkbox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(GlobalVar.getInstance().GetVip())
				{
					gaofenTag=checkbox.isChecked()?"1":"0";
				}
				else
				{
					checkbox.setChecked(false);
					new AlertDialog.Builder(mMainActivity).setTitle("会员提示").setMessage("此功能为VIP会员使用，普通会员可以不选择。升级VIP会员请点击右下角会员专区！").setPositiveButton("确定", null).show();
				}
			}
		});
		
		return qumingLayout;
	}
	
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

	    @Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	    	// The position is used as an index into R.array.cities, so this spinner's entries must
	    	// line up with that array.
	    	zhidingNum=mMainActivity.getResources().getStringArray(R.array.cities)[position];
	    	parent.setVisibility(Spinner.VISIBLE);
	    }
	    
	    @Override
		public void onNothingSelected(AdapterView<?> parent) {

	    }
	}
	private RadioGroup.OnCheckedChangeListener listen  = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// This reads the group's current checked ID, not checkedId. A cleared group gives -1,
			// which matches no case, so the fields keep their values.
			switch (group.getCheckedRadioButtonId()) {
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
			case R.id.NameNum3:
				NameNum="3";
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
	private RadioGroup.OnCheckedChangeListener wxlisten  = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The button is looked up before the VIP test, but it is used only to uncheck it for
			// non-VIP users.
			RadioButton rb1 = (RadioButton) qumingLayout.findViewById(group.getCheckedRadioButtonId());
			int id = group.getCheckedRadioButtonId();
			if(GlobalVar.getInstance().GetVip())
			   {
				switch (id) {
				case R.id.wuxingm:
					wuxing="木";
					break;
				case R.id.wuxingh:
					wuxing="火";
					break;
				case R.id.wuxingt:
					wuxing="土";
					break;
				case R.id.wuxingj:
					wuxing="金";
					break;
				case R.id.wuxings:
					wuxing="水";
					break;
				}
			  }
			else
			{
				rb1.setChecked(false);
				new AlertDialog.Builder(mMainActivity).setTitle("会员提示").setMessage("此功能为VIP会员使用，普通会员可以不选择。升级VIP会员请点击右下角会员专区！").setPositiveButton("确定", null).show();
			}
		}
	};
	
	class SpinnerSelectedListenercity implements AdapterView.OnItemSelectedListener {

	    @Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	    	if(arrylistCity.length>=position)
	    	{
	    		strcity = arrylistCity[position];
				// The city index is kept as text for WriteShare, alongside the city name used by
				// setCityName.
				citynum2=position+"";
	    	}
	    	parent.setVisibility(Spinner.VISIBLE);
	    }
	    
	    @Override
		public void onNothingSelected(AdapterView<?> parent) {

	    }
	}
	private void getlittlecity()
	{
		// The saved province index must be valid for setcity(), and the saved city index must be
		// valid for the list it yields.
		citynum1=user.getCitybig()+"";
		arrylistCity=getlist.getlist(getlist.setcity()[user.getCitybig()]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mMainActivity,android.R.layout.simple_spinner_item,arrylistCity);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		birthaddress.setAdapter(adapter);  
		
	    	birthaddress.setSelection(user.getCitylittle(), true);
	    	strcity=arrylistCity[user.getCitylittle()];
		   }
	/**
	 * Position 0, and the province whose city list this view already shows (citynum1), are
	 * ignored: the city spinner keeps its current adapter and selection.
	 */
	class SpinnerSelectedListenerbig implements AdapterView.OnItemSelectedListener {

	    @Override
		   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	    	// For example, with saved province 3, getlittlecity sets citynum1 to "3", so a later
	    	// callback at 3 keeps the list. Picking 5 rebuilds the list and sets citynum1 to "5".
	    	if(position!=0 && (birthaddress.getAdapter()==null || !citynum1.equals(position+"")))
	    	{
	    		citynum1=position+"";
		    	 arrylistCity=getlist.getlist(getlist.setcity()[position]);
		    	 ArrayAdapter<String> adapter = new ArrayAdapter<String>(mMainActivity,android.R.layout.simple_spinner_item,arrylistCity);
		    	 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
			     // Installing a new adapter does not set strcity or citynum2. Those change only
			     // when the city spinner's own listener fires for the new list.
			     birthaddress.setAdapter(adapter);  
				   }
	    	 parent.setVisibility(Spinner.VISIBLE);
	    }
	    
	    @Override
		public void onNothingSelected(AdapterView<?> parent) {

	    }
	}
	private Boolean Check()
	{
		if (TextUtils.isEmpty((xing.getText().toString().trim()))) {
			PubClass.ShowTip(context, "姓不能为空，请输入!");
			return false;
		} 
		
		
		// find() needs just one character in U+4E00–U+9FA5 anywhere, so mixed text such as "a张"
		// passes.
		if (!Pattern.compile("[\u4e00-\u9fa5]").matcher(xing.getText().toString().trim())
				.find()) {

			PubClass.ShowTip(context, "姓必须为中文 ！");
			return false;

		}
		
		
		if (sex.equals("")) {
			PubClass.ShowTip(context, "请选择性别！");
			return false;
		} 
		
		if (TextUtils.isEmpty((yearEdit.getText().toString().trim()))) {
			PubClass.ShowTip(context, "出生年不能为空，请输入数字！");
			return false;
		} 
		
		String yearstr = yearEdit.getText().toString().trim();
		
		// Only text longer than five characters is cut. "199012" becomes "1990", while "19900" is
		// kept and then fails the range test.
		if(yearstr.length()>5)
			yearstr = yearstr.substring(0,4);
		
		// All five date and time fields must contain digits only, because Integer.parseInt throws
		// NumberFormatException on anything else.
		int year = Integer.parseInt(yearstr);
		
		
		
		
		if (year < 1900 || year > 2050) {

			PubClass.ShowTip(context, "请输入正确的年分,年分需要在1900与2050这个区间！");

			return false;

		}
		
		if (TextUtils.isEmpty((monthEdit.getText().toString().trim()))) {
			PubClass.ShowTip(context, "出生月不能为空，请输入数字！");
			return false;
		} 
		String monthstr = monthEdit.getText().toString().trim();
		// A length of four or fewer is kept whole. For example, "1234" parses to 1234 and is
		// rejected, and "00012" is cut to "000", which gives 0 and is also rejected.
		if(monthstr.length()>4)
			monthstr = monthstr.substring(0,3);
		
		int month = Integer.parseInt(monthstr);
		//判断月份
		if (month < 1 || month > 12) {

			PubClass.ShowTip(context, "请输入正确的月分,月分需要在1与12这个区间！");

			return false;

		}
		
		if (TextUtils.isEmpty((dayEdit.getText().toString().trim()))) {
			PubClass.ShowTip(context, "出生日不能为空，请输入数字！");
			return false;
		} 
		String daystr = dayEdit.getText().toString().trim();
		if(daystr.length()>4)
			daystr= daystr.substring(0,3);
		
		int day = Integer.parseInt(daystr);
		
		// The day is checked only against 1 to 31, independent of the month and year.
		if (day < 1 || day > 31) {

			PubClass.ShowTip(context, "请输入正确的出生日,月分需要在1与31这个区间！");

			return false;

		}
		
		if (TextUtils.isEmpty((hourEdit.getText().toString().trim()))) {
			PubClass.ShowTip(context, "出生小时不能为空，请输入数字！");
			return false;
		} 
		String hourstr = hourEdit.getText().toString().trim();
		if(hourstr.length()>4)
			hourstr= hourstr.substring(0,3);
		
		int hour = Integer.parseInt(hourstr);
		if (hour < 0 || hour > 23) {

			PubClass.ShowTip(context, "请输入正确的出生小时,月分需要在0与23这个区间！");

			return false;

		}
		
		if (TextUtils.isEmpty((minuteEdit.getText().toString().trim()))) {
			PubClass.ShowTip(context, "出生分钟不能为空，请输入数字！");
			return false;
		} 
		String minutestr = minuteEdit.getText().toString().trim();
		if(minutestr.length()>4)
			minutestr= minutestr.substring(0,3);
		
		int minute = Integer.parseInt(minutestr.trim());
		if (minute < 0 || minute > 59) {

			PubClass.ShowTip(context, "请输入正确的出生分钟,月分需要在0与59这个区间！");

			return false;

		}
		
		// The required-character field is optional. An empty value skips the Chinese-character
		// test and is passed on as an empty string.
		zhiding=zhidingtext.getText().toString().trim();
		
		if(!zhiding.equals(""))
		{
			if (!Pattern.compile("[\u4e00-\u9fa5]").matcher(zhiding)
					.find()) {

				PubClass.ShowTip(context, "指定取名中的指定字必须为中文 ！");
				return false;
			}

		}
		
		return true;
	}
	
	public void onResume() {
        super.onResume();
		// VIP status is checked again on every resume so the new-user button disappears once the
		// status turns VIP. The null test covers a button that has not been looked up.
		if(GlobalVar.getInstance().GetVip())
		{
			if(newuser!=null)
			{
				newuser.setVisibility(View.GONE);
			}
		}
    }
}
