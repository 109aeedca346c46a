/*
 * Collects a birth date and time plus a province and city, converts the time with
 * suntimeclass.caltime, and fills the Scbz.html template with the resulting reading, shown in a
 * WebView. onCreate restores the saved input from the "UserInput" preferences and fills the
 * province spinner. When a year and a province were saved, it loads the city list and runs the
 * calculation straight away. The two spinner listeners share arrylistCity and strcity: picking a
 * province swaps the city list, and picking a city sets strcity, which scbzprase passes to
 * caltime. scbzprase builds the page only after Check accepts every field, and the return bar
 * steps back in the WebView or closes the activity.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.files.WriteFilehtml;
import com.cyrovan.quname.wxwg.BaseWx;
import com.cyrovan.quname.wxwg.NameWx;
import com.cyrovan.quname.wxwg.NewsParse;
import com.cyrovan.quname.wxwg.chengguSM;
import com.cyrovan.quname.wxwg.suntimeclass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class ScbzActivity extends Activity {
	
	Context context;
	EditText yearEdit =null;
	EditText monthEdit=null;
	EditText dayEdit=null;
	EditText hourEdit=null;
	EditText minuteEdit=null;
	Spinner birthaddress=null;
	Spinner city=null;
	WebView webview;
	/**
	 * Supplies the province list through setcity() and each province's cities through
	 * getlist(name). The spinners and getlittlecity index into these arrays by position.
	 */
	public suntimeclass getlist=new suntimeclass();
	/**
	 * Default city passed to caltime until a city spinner selection or getlittlecity replaces it.
	 */
	String strcity="北京市区";
	/**
	 * City list currently shown in birthaddress. getlittlecity and the province listener write it,
	 * and the city listener reads it to map a position to a name.
	 */
	String[] arrylistCity=null;
    SharedPreferences shared;
    /**
     * Saved form values read once in onCreate. getCitybig and getCitylittle are the saved spinner
     * positions that getlittlecity reuses.
     */
    UserInfo user=null;
    LinearLayout vreturn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scbz);
		// 全屏设置，隐藏窗口所有装饰
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context=this;
		// The preferences must be read before the fields below are filled, since every setText
		// call takes its value from user.
		shared = this.getSharedPreferences("UserInput", MODE_PRIVATE);
		this.user=ExitApp.getInstance().ReadShare(shared);
		this.yearEdit=(EditText)findViewById(R.id.Yearedit);
		this.yearEdit.setText(user.getYear());
		this.monthEdit=(EditText)findViewById(R.id.monthedit);
		this.monthEdit.setText(user.getMonth());
		this.dayEdit=(EditText)findViewById(R.id.dayedit);
		this.dayEdit.setText(user.getDay());
		this.hourEdit=(EditText)findViewById(R.id.houredit);
		this.hourEdit.setText(user.getHour());
		this.minuteEdit=(EditText)findViewById(R.id.minuteedit);
		this.minuteEdit.setText(user.getMinute());
		this.webview=(WebView)findViewById(R.id.webview);
		// Stays hidden until scbzprase passes Check and makes it visible.
		this.webview.setVisibility(View.GONE);
		this.birthaddress=(Spinner)findViewById(R.id.birthaddress);
		this.vreturn = (LinearLayout) findViewById(R.id.bottom_home_return);
		this.vreturn.setOnClickListener(clickListener_return);
		this.city=(Spinner) findViewById(R.id.birthcity);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
         		getlist.setcity());
        // 设置下拉列表的风格
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter添加到Spinner中 
        city.setAdapter(arrayAdapter);
        //添加事件Spinner事件监听     
        city.setOnItemSelectedListener(new SpinnerSelectedListener()); 
        //添加Spinner事件监听     
        birthaddress.setOnItemSelectedListener(new SpinnerSelectedListenercity()); 
        // A saved province position of 0 is treated as no saved choice, so neither the selection
        // nor the city list is restored.
        if (user.getCitybig()>0)
        {
        	city.setSelection(user.getCitybig(),true);
        	getlittlecity();
        }
		((Button) findViewById(R.id.scbzbtn)).setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				scbzprase();
			}});
		((Button) findViewById(R.id.suntimebtn)).setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				NewsParse newsquname=new NewsParse();
				// The HTML string built by NewsParse goes to CeMingDetailActivity as the "arg"
				// extra, with "news" set to "1".
				String htmlFile=newsquname.getnewshtml("75",ScbzActivity.this);
				Intent intent = new Intent();
				intent.putExtra("arg", htmlFile);
				intent.putExtra("news", "1");
				intent.setClass(ScbzActivity.this, CeMingDetailActivity.class);
				startActivity(intent);
		}});
		// Runs the calculation on open when a year and province were saved. Check still runs
		// inside scbzprase, so incomplete saved data shows a tip instead of a page.
		if (!TextUtils.isEmpty(yearEdit.getText().toString().trim())&&user.getCitybig()>0)
	    { getlittlecity();
	    scbzprase();}
	}
    private void getlittlecity()
	{
    	// The province name is looked up by the saved position in the same array that fills the
    	// province spinner, so both stay in the same order.
    	String[] vlistCity=getlist.setcity();
    	arrylistCity=getlist.getlist(vlistCity[user.getCitybig()]);
		ArrayAdapter<String> arrayAdapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
        		arrylistCity);
		// 设置下拉列表的风格
		arrayAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	// 将adapter添加到Spinner中 
		birthaddress.setAdapter(arrayAdapterCity);
		// The saved city position is applied to the new list, and strcity is set directly so
		// caltime gets the restored city even before any spinner callback.
		birthaddress.setSelection(user.getCitylittle(),true);
		strcity=arrylistCity[user.getCitylittle()];
	}
	/**
	 * Checks each field in order (year, month, day, hour, minute) and stops at the first empty or
	 * out-of-range one with a tip. It returns true only when all five pass. The day bound is 1 to
	 * 31 for every month.
	 */
	private Boolean Check()
	{
    	Boolean returnvlaue=false;
		if(TextUtils.isEmpty(yearEdit.getText().toString().trim()))
		{PubClass.ShowTip(context, "出生年不能为空，请输入数字！");}
		else
		{
			String strYear=yearEdit.getText().toString().trim();
			if(strYear.length()>5)
				{strYear=strYear.substring(0, 4);}
			if(Integer.parseInt(strYear)>=1900 && Integer.parseInt(strYear)<=2050)
			{
				if(TextUtils.isEmpty(monthEdit.getText().toString().trim()))
				{PubClass.ShowTip(context, "出生月不能为空，请输入数字！");}
				else
				{
					String stmonth=monthEdit.getText().toString().trim();
					if(stmonth.length()>4)
					   stmonth=stmonth.substring(0, 3);
					if(Integer.parseInt(stmonth)>=1 && Integer.parseInt(stmonth)<=12)
					{
						if(TextUtils.isEmpty(dayEdit.getText().toString().trim()))
						{PubClass.ShowTip(context, "出生日不能为空，请输入数字！");}
						else
						{
							String stday=dayEdit.getText().toString().trim();
							if(stday.length()>4)
							{stday=stday.substring(0, 3);}
								
							if(Integer.parseInt(stday)>=1 && Integer.parseInt(stday)<=31)
							{
								if(TextUtils.isEmpty(hourEdit.getText().toString().trim()))
								{PubClass.ShowTip(context, "出生小时不能为空，请输入数字！");}
								else
								{
									String sthour=hourEdit.getText().toString().trim();
									if(sthour.length()>4)
									{sthour=sthour.substring(0, 3);}
									if(Integer.parseInt(sthour)>=0 && Integer.parseInt(sthour)<=23)
									{
										if(TextUtils.isEmpty(minuteEdit.getText().toString().trim()))
									    {PubClass.ShowTip(context, "出生分钟不能为空，请输入数字！");}
										else
										{
											String stminute="";
											stminute=minuteEdit.getText().toString().trim();
											if(stminute.length()>4)
											{stminute=stminute.substring(0, 3);}
											int tempMinute=Integer.parseInt(stminute.trim());
											if(tempMinute>=0 && tempMinute<=59)
											{returnvlaue=true;}
											else
											{PubClass.ShowTip(context, "请输入正确的出生分钟,月分需要在0与59这个区间！");}
										}
									}
									else
									{PubClass.ShowTip(context, "请输入正确的出生小时,月分需要在0与23这个区间！");}
								}
							}
							else
							{PubClass.ShowTip(context, "请输入正确的出生日,月分需要在1与31这个区间！");}
						}
					}
					else
					{PubClass.ShowTip(context, "请输入正确的月分,月分需要在1与12这个区间！");}
				}
			}
			else
			{PubClass.ShowTip(context, "请输入正确的年分,年分需要在1900与2050这个区间！");}
		}
    	return returnvlaue;
    }
    private void scbzprase()
    {
    	if (Check())
    	{
    	// Made visible only after Check has passed, so a rejected input leaves any earlier page as
    	// it was.
    	this.webview.setVisibility(View.VISIBLE);
    	String strYear=yearEdit.getText().toString().trim();
    	String stmonth=monthEdit.getText().toString().trim();
			String stday=dayEdit.getText().toString().trim();	
			String sthour=hourEdit.getText().toString().trim();
			String stminute=minuteEdit.getText().toString().trim();
			// Values go in unpadded. For example, 1990, 5, 3, 8 and 7 give "1990-5-3 8:7", which
			// becomes "1990-5-3 8:7:00" below. This string fills the beijingtime label as typed.
			String strUserInput=strYear+"-"+stmonth+"-"+stday+" "+sthour+":"+stminute;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			strUserInput=strUserInput+":00";
			// The converted time from caltime must match yyyy-MM-dd HH:mm:ss, or parse throws and
			// the catch shows the date tip.
			String sunTime=new suntimeclass().caltime(strUserInput,strcity);
			Date date=null;			
			try {			
				date=format.parse(sunTime);
				NameWx test=new NameWx(date);
				BaseWx wxclass=new BaseWx();
				// Runs before any wxclass.tgdz value is read below.
				wxclass.GetWxSz(test.GanZhiDateString());
				String StrHtml=WriteFilehtml.WriteHtml(this.context,"Scbz.html");
				// The placeholders contain no regex metacharacters, so replaceAll matches them as
				// plain text. A '$' or '\' in a replacement value would be treated specially by
				// the regex replacement.
				StrHtml=StrHtml.replaceAll("<asp:LabelID=beijingtime></asp:Label>", strUserInput);
				StrHtml=StrHtml.replaceAll("<asp:LabelID=suntime></asp:Label>", sunTime);
				StrHtml=StrHtml.replaceAll("<asp:LabelID=longli></asp:Label>", test.ChineseDateString());
				StrHtml=StrHtml.replaceAll("<asp:LabelID=shuxiang></asp:Label>", test.AnimalString());
				StrHtml=StrHtml.replaceAll("<asp:LabelID=xingxu></asp:Label>", test.ChineseConstellation());
				StrHtml=StrHtml.replaceAll("<asp:LabelID=baozhi></asp:Label>", test.showGanZhiDateString());
				StrHtml=StrHtml.replaceAll("<asp:LabelID=baozhiwx></asp:Label>",wxclass.Getbaozhiwx(test.GanZhiDateString()));
				// Both branches below overwrite this label. When Tonglei exceeds Yilei it becomes
				// 旺 and the element comes from YileiMix. Otherwise it is 弱, and the element comes
				// from whichever of the wxsz entries at IntTongRg and IntTongS is smaller, with a
				// tie taking IntTongS.
				String vstrTonglei="弱";
				String vBaZhiXixin="";
				if (wxclass.tgdz.Tonglei>wxclass.tgdz.Yilei)
				{
					vstrTonglei="旺";
					vBaZhiXixin=wxclass.GetNum2WX(wxclass.tgdz.YileiMix);
				}
				else
				{
					vstrTonglei="弱";
					int vTongRg=wxclass.tgdz.IntTongRg;
					float vTongz=wxclass.tgdz.wxsz[vTongRg];
					int vTongS=wxclass.tgdz.IntTongS;
					if (vTongz<wxclass.tgdz.wxsz[vTongS])
					{vBaZhiXixin=wxclass.GetNum2WX(wxclass.tgdz.IntTongRg);}
					else
					{vBaZhiXixin=wxclass.GetNum2WX(wxclass.tgdz.IntTongS);}
				}				
				StrHtml=StrHtml.replaceAll("<asp:LabelID=BaizhiQian></asp:Label>", vstrTonglei);//八字强弱
				StrHtml=StrHtml.replaceAll("<asp:LabelID=bazhixi></asp:Label>", vBaZhiXixin);//八字喜神
				StrHtml=StrHtml.replaceAll("<asp:LabelID=bazhixiwx></asp:Label>", vBaZhiXixin);//八字喜神五行				
				StrHtml=StrHtml.replaceAll("<asp:LabelID=baozhiwang></asp:Label>", wxclass.GetFindArry(1));
				StrHtml=StrHtml.replaceAll("<asp:LabelID=baozhique></asp:Label>", wxclass.GetFindArry(0));
				// Only the first character of the day's GanZhi string is passed to GetTianWX.
				StrHtml=StrHtml.replaceAll("<asp:LabelID=RzTg></asp:Label>", ""+wxclass.GetTianWX(test.GanZhiDayString().substring(0, 1).charAt(0)));//日主天干
				StrHtml=StrHtml.replaceAll("<asp:LabelID=Ltonglei></asp:Label>", wxclass.tgdz.strTonglei);//同类
				StrHtml=StrHtml.replaceAll("<asp:LabelID=LYiLei></asp:Label>", wxclass.tgdz.strYilei);//异类
				// The wxNum indices are printed in the order 金, 木, 水, 火, 土, so index 0 is 金 and
				// index 4 is 土.
				StrHtml=StrHtml.replaceAll("<asp:LabelID=LwxTotal></asp:Label>", "金:"+wxclass.tgdz.wxNum[0]+",木:"+wxclass.tgdz.wxNum[1]+
				",水:"+wxclass.tgdz.wxNum[2]+",火:"+wxclass.tgdz.wxNum[3]+",土:"+wxclass.tgdz.wxNum[4]);
				StrHtml=StrHtml.replaceAll("<asp:LabelID=PTonglei></asp:Label>", wxclass.tgdz.strP_Tonglei);//本人同类
				StrHtml=StrHtml.replaceAll("<asp:LabelID=PYilei></asp:Label>", wxclass.tgdz.strP_Yilei);//本人异类
				// Shows the difference Tonglei minus Yilei. A positive value matches the 旺 branch
				// above.
				StrHtml=StrHtml.replaceAll("<asp:LabelID=zhonghews></asp:Label>", ""+(wxclass.tgdz.Tonglei-wxclass.tgdz.Yilei));//中和位数
				StrHtml=StrHtml.replaceAll("<asp:LabelID=baozhiqian1></asp:Label>", vstrTonglei);
				StrHtml=StrHtml.replaceAll("<asp:LabelID=baizhixi1></asp:Label>", vBaZhiXixin);
				StrHtml=StrHtml.replaceAll("<asp:LabelID=baizhixi2></asp:Label>", vBaZhiXixin);
				StrHtml=StrHtml.replaceAll("<asp:LabelID=xinyuNum></asp:Label>", wxclass.GetWX2Num(vBaZhiXixin)+"<br>幸运数字根据喜神五行计算,木是1和2,火是3和4,土是5和6,金是7和8,水是0和9");
				
				chengguSM test_zygs=new chengguSM();//称骨算命判断
				// Only the first two characters of GanZhiDateString are used to look up the year
				// weight.
				String strshuzaoStandard=test_zygs.YearWeight(test.GanZhiDateString().substring(0, 2));
				// The lunar month is cut from fixed character positions in ChineseDateString. A
				// "闰" marker comes before the month, so the month moves one character to the right.
				String monthString=test.ChineseDateString().substring(7, 9);
				if (test.ChineseDateString().contains("闰"))
				{
					monthString=test.ChineseDateString().substring(8, 10);
				}
				String strshemiStandard=test_zygs.MonthWeight(monthString);
				
				// The day is the last two characters, wherever the month ends.
				String daystring=test.ChineseDateString().substring(test.ChineseDateString().length()-2);
				String strKaojiStandard=test_zygs.DayWeight(daystring);
				// The first character of ChineseHour is dropped before the hour weight is looked
				// up.
				String strShichenStandard=test_zygs.ScWeight(test.ChineseHour().substring(1));
				// The four weights are summed and scaled by 10 so the total can match the integer
				// Amount column. For example, 1.2 + 0.6 + 1.5 + 0.8 = 4.1 gives 41.0, so the row
				// with Amount=41 is read. The float sum is rounded, since 2.7 comes out as 26.999998.
				float vtotal=Math.round((Float.parseFloat(strshuzaoStandard)+Float.parseFloat(strshemiStandard)+Float.parseFloat(strKaojiStandard)+Float.parseFloat(strShichenStandard))*10);
				// vtotal/10 turns the scaled sum back into the displayed weight. For example, 41.0
				// shows as 4.1.
				StrHtml=StrHtml.replaceAll("<asp:LabelID=zhongweitgh></asp:Label>", "出生年重量:"+strshuzaoStandard+"两;<br>出生月重量:"+strshemiStandard+
						"两;<br>出生日重量:"+strKaojiStandard+"两;<br>出生时辰重量:"+strShichenStandard+"两,<br>称骨总重量:"+vtotal/10);					
				// After Math.round, vtotal holds a whole number, so the int cast loses nothing.
				// For example, 41.0 queries Amount=41.
				String sql="select Text from chenggu where Amount="+(int)vtotal;
				Cursor vcri = DataBase.getInstance().execQuery(sql);
				String strChenggu="";
				// Only the first matching row is read. With no row, the label is replaced by an
				// empty string.
				if(vcri.moveToNext())
				{
				 strChenggu=vcri.getString(0);
				 // Line breaks in the stored text become HTML breaks so they show in the WebView.
				 strChenggu=strChenggu.replace("\n", "<br>");
				}			  				
				// The cursor is closed whether or not a row was found.
				vcri.close();							
				StrHtml=StrHtml.replaceAll("<asp:LabelID=chenggujie></asp:Label>",strChenggu);
				this.showHtml(StrHtml);
		        } 
			catch (ParseException e) {						
				// Only a failure to parse the caltime result is caught here and shown as a date
				// tip.
				PubClass.ShowTip(context,"日期有误，请检查");
			}
    	}
    }
    private void showHtml (String htmlStr){
    	// The page is loaded straight from the string as UTF-8 HTML with no base URL.
    	webview.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
    }
    // 使用数组形式操作
	class SpinnerSelectedListener implements OnItemSelectedListener {
	  
	  	    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) { 
	  	    
	  	          // The first call after a restore names the province already loaded: its saved city stays.
	  	          String[] cities=position!=0 ? getlist.getlist(getlist.setcity()[position]) : null;
	  	          // The list is replaced only when it differs from the one already shown, so
	  	          // reselecting the same province keeps the current city choice.
	  	          if(cities!=null && !Arrays.equals(arrylistCity, cities))
	  	          {arrylistCity=cities;
				  ArrayAdapter<String> arrayAdapterCity = new ArrayAdapter<String>(ScbzActivity.this, android.R.layout.simple_spinner_item,
			         		arrylistCity);
			         // 设置下拉列表的风格
			         arrayAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			         // 将adapter添加到Spinner中 
			         birthaddress.setAdapter(arrayAdapterCity);
	  	          }
				// Each selection makes the spinner visible again.
				parent.setVisibility(View.VISIBLE); 
	  	    } 
	  	    public void onNothingSelected(AdapterView<?> parent) { 
	  	    } 
	} 
	// 使用数组形式操作
	class SpinnerSelectedListenercity implements OnItemSelectedListener {
	  
	  	    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) { 
	  	    
	  	          // strcity is the name caltime receives in scbzprase, so this selection decides
	  	          // the place used for the time conversion.
	  	          if(arrylistCity.length>=position )
	  	          {strcity=arrylistCity[position];}
				parent.setVisibility(View.VISIBLE); 
	  	    } 
	  	    public void onNothingSelected(AdapterView<?> parent) { 
	  	    } 
	} 
    // 返回键：网页可后退则后退，否则关闭页面
  	public OnClickListener clickListener_return = new OnClickListener() {
  		public void onClick(View v) {
  	        if(webview.canGoBack()) 
  	        { 
  	        	webview.goBack(); 
  	        }
  	        else
  	        {    
  	     	   finish(); 
  	        }
  	    }
  	};
   
 }
