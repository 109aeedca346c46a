/*
 * Builds the HTML text of a name-analysis report from a surname, a given name and a birth time.
 * NameWg takes the surname and given name and works out the stroke-based grids and scores. The
 * birth time gets seconds appended, goes through suntimeclass.caltime for the chosen city and is
 * parsed into a NameWx, whose GanZhi string then feeds BaseWx. A template read through
 * WriteFilehtml is filled by replacing each "<asp:LabelID=...></asp:Label>" placeholder with
 * computed text, and the global opentag flag picks between a short summary page and the fuller
 * NamePrasevip.html page.
 */
package com.cyrovan.quname.wxwg;

import android.content.Context;

import com.cyrovan.quname.GlobalVar;
import com.cyrovan.quname.files.WriteFilehtml;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NameParse {
	/**
	 * nameWg, nameWx and xingmingInfo are overwritten on each report call, so they hold the
	 * results of the most recent call.
	 */
	Context mcontext=null;
	xingming xingmingInfo=new xingming();
	NameWg nameWg=null;
	NameWx nameWx=null;
public  NameParse(Context context){
	this.mcontext = context;
}
	
	
	/**
	 * Returns the fuller page from GethtmlDataHuawei when GlobalVar opentag is "1". Otherwise it
	 * fills NamePrase.html with the entered time, name, zodiac animal, a combined score, character
	 * details, and idiom and poem lists.
	 */
	public String GethtmlData(String xing,String ming,String sex,String datetime){
		String str="";
		if(GlobalVar.getInstance().opentag.equals("1"))
		{
			str=GethtmlDataHuawei(xing, ming, sex, datetime);
		}
		else{
		nameWg=new NameWg();
		nameWg.GetMXBihua(xing, ming);
		nameWg.GetStrGe();
		xingmingInfo = nameWg.wxxxm;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date date;
		// datetime is expected in yyyy-MM-dd HH:mm form, so appending ":00" matches the parse
		// pattern. The string caltime returns must match that same pattern to parse.
		datetime+=":00";
		try {
			suntimeclass st=new suntimeclass();
			date = formatter.parse(st.caltime(datetime, GlobalVar.getInstance().getCityName()));
			 nameWx= new NameWx(date);
		} catch (ParseException e) {
		
			e.printStackTrace();
		}
		
		BaseWx  wx=new BaseWx();
		wx.GetWxSz(nameWx.GanZhiDateString());
		String string1 = WriteFilehtml.WriteHtml(mcontext, "NamePrase.html").
				replaceAll("<asp:LabelID=beijingtime></asp:Label>", datetime).
				replaceAll("<asp:LabelID=xingming></asp:Label>",xing+ming).
				replaceAll("<asp:LabelID=shuxiang></asp:Label>", nameWx.AnimalString());
		
		String s="五行"+wx.GetWxPoint(xingmingInfo)+"<br> 数理"+nameWg.GetNamePoint()+"<br>生肖"+wx.Getsxpoint(); 
		// Each score string is parsed as a float and the three are averaged; for example 90, 80
		// and 85 average to 85.0, which formats as "85.00". parseFloat throws
		// NumberFormatException if any of the three strings is not numeric.
		float a= (Float.parseFloat(wx.GetWxPoint(xingmingInfo)) +Float.parseFloat(nameWg.GetNamePoint()) +Float.parseFloat( wx.Getsxpoint()))/3;
		DecimalFormat df=new DecimalFormat(".00");
		// ".00" always gives two decimals ("85.50", "85.00"), so the padding below pads nothing
		// at 10 and over.
		String ast=df.format(a).trim();
		// Below 10 the formatted text has four characters: 5.5 gives "5.50", and one more zero is
		// appended to make "5.500".
		if(ast.length()<=4)
			ast+="0";
		if(GlobalVar.getInstance().opentag.equals("1"))
 		{
		 string1=string1.replaceAll("<asp:LabelID=wxPoint></asp:Label>", s)
		 .replaceAll("<asp:LabelID=shuoming></asp:Label>", "名字的八字五行，数理，生肖详细评分分析，请在会员专区开通VIP会员。");
		}
		else{
			string1=string1.replaceAll("<asp:LabelID=wxPoint></asp:Label>", "综合评分"+ast)
			 .replaceAll("<asp:LabelID=shuoming></asp:Label>", "综合评分是根据字意，寓意，诗词，形体进行做的一个综合评分，查看更多详情请购买VIP会员，或者联系客服QQ:12345678 ");
			}
		 // replaceAll treats its first argument as a regular expression and its second as a
		 // replacement pattern, so a '$' or backslash in inserted text such as wordIntro() is read
		 // as a group reference or escape.
		 string1=string1 
		 .replaceAll("<asp:LabelID=wordDetail></asp:Label>", xingmingInfo.wordIntro());
		
		// Given names longer than two characters lose their first character before the idiom and
		// poem lookup, so a three-character name keeps its last two; one- or two-character names
		// pass unchanged.
		if(ming.length()>2)
			ming=ming.substring(1);
		chengyuShiciShow  css=new chengyuShiciShow(ming);
		string1=string1 
		 .replaceAll("<asp:LabelID=chengyulist></asp:Label>", css.getchengyu())
		 .replaceAll("<asp:LabelID=shicilist></asp:Label>",css.getshici());
		 return string1;	
		}
		return str;
	}


	
	/**
	 * Builds the fuller report from NamePrasevip.html, adding the converted time, constellation,
	 * per-character elements, the GanZhi chart and its element balance, the five grid numbers with
	 * their texts, and a verdict on the grid score. GetWxSz runs before any wx.tgdz values are
	 * read further down.
	 */
	public String GethtmlDataHuawei(String xing,String ming,String sex,String datetime){
	 
		nameWg=new NameWg();
		nameWg.GetMXBihua(xing, ming);
		nameWg.GetStrGe();
		String string1="";
		xingmingInfo = nameWg.wxxxm;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date date;
		// truesuntime keeps the converted time so the page can show it beside the entered time.
		String truesuntime="";
		datetime+=":00";
		try {
			suntimeclass st=new suntimeclass();
			truesuntime=st.caltime(datetime, GlobalVar.getInstance().getCityName());
			date = formatter.parse(truesuntime);
			 nameWx= new NameWx(date);
		} catch (ParseException e) {
		
			e.printStackTrace();
		}
		
		BaseWx  wx=new BaseWx();
		wx.GetWxSz(nameWx.GanZhiDateString());
	 
		
		
		 string1 = WriteFilehtml.WriteHtml(mcontext, "NamePrasevip.html").
			replaceAll("<asp:LabelID=beijingtime></asp:Label>", datetime).
			replaceAll("<asp:LabelID=suntime></asp:Label>", truesuntime).
			replaceAll("<asp:LabelID=xingming></asp:Label>",xing+ming).
			replaceAll("<asp:LabelID=xingzhu></asp:Label>",nameWx.Constellation()).
			replaceAll("<asp:LabelID=shuxiang></asp:Label>", nameWx.AnimalString()).
			replaceAll("<asp:LabelID=wxPoint></asp:Label>", "五行"+wx.GetWxPoint(xingmingInfo)).
			replaceAll("<asp:LabelID=wgPoint></asp:Label>", "五格"+nameWg.GetNamePoint());
	
		// GetShengXiao receives the full given name here, before ming is shortened further down.
		String sxlist= wx.GetShengXiao(nameWx.AnimalString(), ming);
		
		string1=    string1.replaceAll("<asp:LabelID=sxPoint></asp:Label>", "生肖"+wx.Getsxpoint());
		
		// Builds text like "char:element char:element  char:element". When the second given-name
		// character has no element, only the two spaces are added, and a third character's pair is
		// appended with no separating space.
		String strstr= xingmingInfo.xing.wordkey+":"+xingmingInfo.xing.wuxing+" "+xingmingInfo.mingone.wordkey+":"+xingmingInfo.mingone.wuxing;
		if(xingmingInfo.mingtwo.wuxing==null){
			strstr+="  ";
		}
		else {
			strstr+="  "+xingmingInfo.mingtwo.wordkey+":"+xingmingInfo.mingtwo.wuxing;
		}
		if(xingmingInfo.mingthree.wuxing!=null)
			strstr+=xingmingInfo.mingthree.wordkey+":"+xingmingInfo.mingthree.wuxing;
		
		 string1=     string1.replaceAll("<asp:LabelID=sxmwuxing></asp:Label>", strstr).	
		 	replaceAll("<asp:LabelID=baozhi></asp:Label>", nameWx.showGanZhiDateString()).
			replaceAll("<asp:LabelID=baozhiwx></asp:Label>",wx.Getbaozhiwx(nameWx.GanZhiDateString()));
		
		 
		// When Tonglei exceeds Yilei, the chart is marked "旺" and the favoured element comes from
		// YileiMix. Otherwise it stays "弱" and the favoured element is whichever of the IntTongRg
		// and IntTongS indices has the smaller wxsz count, with a tie going to IntTongS.
		float Tonglei=wx.tgdz.Tonglei;
		 float Yilei=wx.tgdz.Yilei;
		String strbazhiqian="弱";
		String strbazhixi="";
		if(Tonglei>Yilei)
		{
			strbazhiqian="旺";
			strbazhixi=wx.GetNum2WX( wx.tgdz.YileiMix);
		}
		else {
			if(wx.tgdz.wxsz[wx.tgdz.IntTongRg]<wx.tgdz.wxsz[wx.tgdz.IntTongS])
				strbazhixi=wx.GetNum2WX( wx.tgdz.IntTongRg);
			else
				strbazhixi=wx.GetNum2WX( wx.tgdz.IntTongS);
		}

		// RzTg takes the first character of the day GanZhi string, and zhonghews shows Tonglei
		// minus Yilei printed as a float.
		string1= string1.replaceAll("<asp:LabelID=BaizhiQian></asp:Label>",strbazhiqian).
		replaceAll("<asp:LabelID=bazhixi></asp:Label>",strbazhixi).
		replaceAll("<asp:LabelID=bazhixiwx></asp:Label>",strbazhixi).
		replaceAll("<asp:LabelID=baozhiwang></asp:Label>",wx.GetFindArry(1)).
		replaceAll("<asp:LabelID=baozhique></asp:Label>",wx.GetFindArry(0)).
		replaceAll("<asp:LabelID=RzTg></asp:Label>", ""+wx.GetTianWX(nameWx.GanZhiDayString().substring(0, 1).charAt(0))).
		replaceAll("<asp:LabelID=Ltonglei></asp:Label>",wx.tgdz.strTonglei).
		replaceAll("<asp:LabelID=LYiLei></asp:Label>",wx.tgdz.strYilei).
		replaceAll("<asp:LabelID=LwxTotal></asp:Label>","金:"+wx.tgdz.wxNum[0]+",木:"+wx.tgdz.wxNum[1]+",水:"+wx.tgdz.wxNum[2]+",火:"+wx.tgdz.wxNum[3]+",土:"+wx.tgdz.wxNum[4]).
		replaceAll("<asp:LabelID=PTonglei></asp:Label>",wx.tgdz.strP_Tonglei).
		replaceAll("<asp:LabelID=PYilei></asp:Label>",wx.tgdz.strP_Yilei).
		replaceAll("<asp:LabelID=zhonghews></asp:Label>",String.valueOf(wx.tgdz.Tonglei-wx.tgdz.Yilei)).
		replaceAll("<asp:LabelID=baozhiqian1></asp:Label>",strbazhiqian).
		replaceAll("<asp:LabelID=baizhixi1></asp:Label>",strbazhixi).
		replaceAll("<asp:LabelID=baizhixi2></asp:Label>",strbazhixi).
		 replaceAll("<asp:LabelID=wordDetail></asp:Label>", xingmingInfo.wordIntro());
		
		if(ming.length()>2)
			ming=ming.substring(1);
		chengyuShiciShow  css=new chengyuShiciShow(ming);
		string1= string1.replaceAll("<asp:LabelID=chengyulist></asp:Label>", css.getchengyu())
		 .replaceAll("<asp:LabelID=shicilist></asp:Label>",css.getshici())
		 .replaceAll("<asp:LabelID=shenxiaolist></asp:Label>",sxlist)
		 .replaceAll("<asp:LabelID=tianGe></asp:Label>", ""+nameWg.TianGe)
		 .replaceAll("<asp:LabelID=Rege></asp:Label>", ""+nameWg.RenGe)
		 .replaceAll("<asp:LabelID=Dige></asp:Label>", ""+nameWg.DiGe)
		 .replaceAll("<asp:LabelID=WaiGe></asp:Label>", ""+nameWg.WaiGe)
		 .replaceAll("<asp:LabelID=zhongGe></asp:Label>", ""+nameWg.ZongGe)
		 .replaceAll("<asp:LabelID=sancaiwx></asp:Label>", nameWg.wgwx[0]+nameWg.wgwx[1]+nameWg.wgwx[2])
		 .replaceAll("<asp:LabelID=Sancai></asp:Label>", nameWg.strGetSanCai());
		
	 
		
		// wgStr and wgStrLD are indexed 0 to 4 in the order tianGe, RenGe, DiGe, WaiGe, ZongGe,
		// matching the placeholders filled below.
		String[] wgStr=nameWg.WgStr;
		String[] wgStrLD=nameWg.WgStrLD;
		 
		String strcom="";
		// A grid score above 95 gets praise, one between 80 and 95 a middling remark, and one
		// below 80 a suggestion to change the name; for example 88 gives the middling text.
		float ff=Float.parseFloat(nameWg.GetNamePoint());
		if(ff>95)
		{
			strcom="恭喜，你的名字非常棒！祝你一生好运相随。";
		}
		else if(ff>80&&ff<95)
		{
			strcom="你的名字还行，也可根据喜神再看看，也许会获得意外惊喜.";
		}
		else if(ff<80)
		{
			strcom="你的名字可能不是很好。建议你换个名字试试，也许人生会因此而改变的。";
		}
			
		// The three fortune entries all use the concatenation wgwx[1]+wgwx[2] with kinds 1, 2 and
		// 3, and ReturnStr trims any bracketed note from each; zhongpingsc uses all three wgwx
		// entries.
		string1= string1.replaceAll("<asp:LabelID=StrtianGe></asp:Label>",wgStr[0]+"<br><span class='wgld'>"+wgStrLD[0]+"</span>")
	.replaceAll("<asp:LabelID=StrRege></asp:Label>",wgStr[1]+"<br><span class='wgld'>"+wgStrLD[1]+"</span>")
	.replaceAll("<asp:LabelID=StrDige></asp:Label>",wgStr[2]+"<br><span class='wgld'>"+wgStrLD[2]+"</span>")
	.replaceAll("<asp:LabelID=StrWaiGe></asp:Label>",wgStr[3]+"<br><span class='wgld'>"+wgStrLD[3]+"</span>")
	.replaceAll("<asp:LabelID=StrzhongGe></asp:Label>",wgStr[4]+"<br><span class='wgld'>"+wgStrLD[4]+"</span>")
	.replaceAll("<asp:LabelID=baseyun></asp:Label>",ReturnStr(nameWg.GetYunCheng(nameWg.wgwx[1]+nameWg.wgwx[2],1)))
	.replaceAll("<asp:LabelID=sucessyun></asp:Label>",ReturnStr( nameWg.GetYunCheng(nameWg.wgwx[1]+nameWg.wgwx[2],2)))
	.replaceAll("<asp:LabelID=commyun></asp:Label>", ReturnStr(nameWg.GetYunCheng(nameWg.wgwx[1]+nameWg.wgwx[2],3)))
	.replaceAll("<asp:LabelID=zhongpingsc></asp:Label>",nameWg.Sancaijieshi(nameWg.wgwx[0]+nameWg.wgwx[1]+nameWg.wgwx[2]))
	.replaceAll("<asp:LabelID=zhongpingL></asp:Label>",strcom);
		
		 
		 return string1;	
		 
	}
	// Cuts the text at the full-width bracket if present, otherwise at the ASCII bracket
	private String ReturnStr(String str){
		// For example "大吉（顺利）" becomes "大吉", and text without either bracket is returned
		// unchanged. Both checks search str, not result.
		String result=str;
		if(str.indexOf("(")!=-1)
			result=str.substring(0, str.indexOf("("));
		if(str.indexOf("（")!=-1)
			result=str.substring(0, str.indexOf("（"));
		return result ;
	}

}
