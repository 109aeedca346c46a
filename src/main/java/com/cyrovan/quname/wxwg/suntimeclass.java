/*
 * Converts a clock time at a birthplace into a corrected solar time, using two lookup tables in
 * the app database. caltime parses the input and has getlocaltimearray copy the city's row into
 * the static cityTimeData array. It shifts the time by that offset with getlocaltime, then looks
 * up a month-day row the same way and shifts again. cityTimeData is shared by every instance and
 * each lookup overwrites it, so an offset must be read straight after its own lookup.
 */
package com.cyrovan.quname.wxwg;

import android.database.Cursor;

import com.cyrovan.quname.database.DataBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class suntimeclass {
	/**
	 * Slot 2 carries the offset that caltime reads; a lookup that finds no matching row leaves the
	 * previous values in place.
	 */
	public static String[] cityTimeData=new String[5]; 
	public	String [] city=new String[35];

	// 转义单引号，防止拼接SQL时被注入
	private static String escapeSql(String value)
	{
		// Doubling each single quote keeps the value inside the quoted SQL literal it is joined
		// into; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Type 0 matches a city name in citytime and copies columns 1, 2, 4 and 3 into slots 0 to 3;
	 * any other type matches a month-day key in suntime and fills only slots 0 and 2. Only the
	 * first matching row is used.
	 */
	private void getlocaltimearray(String _daynum, int type)
	{
		String sqlQueryStr = "select * from citytime where cityname='"
			+ escapeSql(_daynum)+ "'";
		//地区
		if (type==0) {
			final Cursor mCursor = DataBase
			.getInstance().execQuery(sqlQueryStr);
		if (mCursor.moveToNext()) {
			cityTimeData[0] = mCursor.getString(1);
			cityTimeData[1]=mCursor.getString(2);
			cityTimeData[2]= mCursor.getString(4);//城市时间时间差
			cityTimeData[3]=mCursor.getString(3);
		}
		mCursor.close();
		}
		else {
			sqlQueryStr = "select * from suntime where daynum='"
					+ escapeSql(_daynum)+ "'";
			
			final Cursor mCursor = DataBase.getInstance().execQuery(sqlQueryStr);
			if (mCursor.moveToNext()) {
				cityTimeData[0] = mCursor.getString(1);
				cityTimeData[2]= mCursor.getString(2);//真太阳时时间差
			}
			mCursor.close();
		}
	}
	public String[] getlist(String citykey)
	{

		String sqlQueryStr = "select cityname from citytime where cityname like '%"+escapeSql(citykey)+"%' order by ID ";
		final Cursor mCursor = DataBase.getInstance().execQuery(sqlQueryStr);

		// Sized from the cursor's row count, so each row gets exactly one slot; an empty key
		// matches every name.
		final String[] list= new String[mCursor.getCount()];
		int i=0;		
		while (mCursor.moveToNext()) 
		{

			list[i]=mCursor.getString(0).toString();
			i++;
		}
		mCursor.close();

		return list;
	}

	
	//获得地方时间
	public  Calendar  getlocaltime(String citychatime,Calendar birthtime)
	{
		// Works on a clone, so the caller's Calendar is left unchanged. The offset is a sign
		// followed by H:M:S or M:S: "-00:12:30" gives 0*3600+12*60+30 = 750 seconds, which are
		// subtracted, and any first character other than + also subtracts.
		Calendar cal = (Calendar) birthtime.clone();
		//校正时间
		String type=citychatime.substring(0,1);//+ or -
		String		regularEx = "[:]";
		String[] str=null;
		str = citychatime.substring(1).split(regularEx);
		int adds;
		if(str.length==3)
		{
			adds=Integer.parseInt(str[0])*3600+Integer.parseInt(str[1])*60+Integer.parseInt(str[2]);
		}
		else
		{
			adds=Integer.parseInt(str[0])*60+Integer.parseInt(str[1]);
		}
		
		if (type.equals("+"))
		{	
			cal.add(Calendar.SECOND,adds);
		}
		else
		{
			cal.add(Calendar.SECOND,adds*-1);
		}
		return cal;
	}
	
	/**
	 * Uses the default locale and time zone; a string that does not match the pattern throws
	 * ParseException.
	 */
	public Calendar getCalendarfromString(String datetime, String pattern) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Calendar cal = Calendar.getInstance();
		cal.setTime(format.parse(datetime));
		return cal;
	}
	
	
	
	
	/**
	 * The returned fields are not zero-padded, so a time of 07:05:03 comes back as 7:5:3.
	 */
	public String caltime(String timetring,String cityname)
	{	
		Calendar	biaoshiCal=null;	//出生时间
		Calendar	biaoshiCalruby = null;//标准时间
		try
		{
			//出生地区时间
		  
		    biaoshiCal = this.getCalendarfromString(timetring,"yyyy-MM-dd HH:mm:ss");
		    
		    System.out.println("当前输入<strong>时间</strong>");
			//打印
			this.outputCalendar(biaoshiCal);
			//获得出生地的校正值
			this.getlocaltimearray(cityname, 0);
			//拼出出生时间
			String cityday = this.cityTimeData[2];
			System.out.println("出生<strong>地方</strong><strong>时间</strong>＝出生钟表<strong>时间</strong>—<strong>时间</strong>差"+cityday);

			//计算地区时间
			biaoshiCalruby=this.getlocaltime(cityday,biaoshiCal);	

			System.out.println("出生<strong>地方</strong><strong>时间</strong>");
			//打印
			this.outputCalendar(biaoshiCalruby);
			String	 sun="";
			// The key is built from the input clock time, not the shifted time, and only the day
			// is padded: month 3, day 5 gives 3月05日, which must match the daynum text in suntime.
			if(biaoshiCal.get(Calendar.DATE)>=10)
			{	
				sun=	     biaoshiCal.get(Calendar.MONTH)+1+"月"+biaoshiCal.get(Calendar.DATE)+"日";
			}
			else
			{	
				sun=	    biaoshiCal.get(Calendar.MONTH)+1+"月0"+ biaoshiCal.get(Calendar.DATE)+"日";
			}
			System.out.println("出生月日时");
			System.out.println(sun);
			//获得出生时间的太阳时
			this.getlocaltimearray(sun,1);
			String  sunday = this.cityTimeData[2];
			//拼出出生时间
			System.out.println("出生真<strong>太阳时</strong>＝出生<strong>地方</strong><strong>时间</strong>—<strong>时间</strong>差"+sunday);

			//计算太阳时
			biaoshiCalruby=this.getlocaltime(sunday,	biaoshiCalruby);
			//打印
			System.out.println("出生真<strong>太阳时</strong>");
			this.outputCalendar(biaoshiCalruby);


		} catch(ParseException ex) {
			System.out.println("输入不正确" + ex.getMessage());
		}

		
String dateTimeStr = biaoshiCalruby.get(Calendar.YEAR)+"-"+(biaoshiCalruby.get(Calendar.MONTH)+1)+"-"+biaoshiCalruby.get(Calendar.DAY_OF_MONTH)
				+" "+biaoshiCalruby.get(Calendar.HOUR_OF_DAY)+":"+biaoshiCalruby.get(Calendar.MINUTE)+":"+biaoshiCalruby.get(Calendar.SECOND);
		
		return dateTimeStr;
	}


	public void outputCalendar(Calendar instance)
	{
		System.out.print(instance.get(Calendar.YEAR) + "年\t");
		System.out.print(instance.get(Calendar.MONTH) + 1 + "月\t");
		System.out.print(instance.get(Calendar.DAY_OF_MONTH) + "日\t");
		System.out.print(instance.get(Calendar.HOUR_OF_DAY) + "点\t");
		System.out.print(instance.get(Calendar.MINUTE) + "分\t");
		System.out.print(instance.get(Calendar.SECOND) + " 秒\t");
		System.out.println("");
	}
	/**
	 * Rewrites the fixed province list into this instance's array on each call and returns that
	 * same array.
	 */
	public	String []		setcity()
	{
		city[0]="请选择出生省份";
		city[1]="北京";
		city[2]="重庆";		
		city[3]="四川";
		city[4]="天津";
		city[5]="福建";
		city[6]="广东";
		city[7]="云南";
		city[8]="浙江";
		city[9]="广西";
		city[10]="贵州";
		city[11]="海南";
		city[12]="河北";
		city[13]="黑龙江";
		city[14]="河南";
		city[15]="安徽";
		city[16]="湖北";
		city[17]="湖南";
		city[18]="江苏";
		city[19]="江西";
		city[20]="吉林";
		city[21]="辽宁";
		city[22]="内蒙古";
		city[23]="宁夏";
		city[24]="青海";
		city[25]="山东";
		city[26]="上海";
		city[27]="山西";
		city[28]="陕西";
		city[29]="新疆";
		city[30]="西藏";
		city[31]="香港";
		city[32]="澳门";
		city[33]="台湾";
		city[34]="甘肃";

		return city;
	}
}
