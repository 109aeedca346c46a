/*
 * Fills the NamePraseG.html template with a name analysis report and returns it as a string.
 * GethtmlData parses the birth time into a NameWx and feeds its GanZhiDateString to a BaseWx. It
 * then replaces each <asp:LabelID=...></asp:Label> placeholder in turn with values taken from
 * NameWx, BaseWx, chengyuShiciShow and gsshuli. The gsshuli fields wgld and gsnameinfo are read
 * right after the calls that precede them in the code, so the order of those calls matters.
 */
package com.cyrovan.quname.wxwg;

import android.content.Context;
import android.text.TextUtils;

import com.cyrovan.quname.files.WriteFilehtml;
import com.cyrovan.quname.gsshuli;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;

public class gsNameParse {
	 /**
	  * nameWx and gsnameinfo are assigned during GethtmlData and keep the values from the last
	  * call.
	  */
	 xingming sxm = new xingming();	 
	 Context mcontext = null;
	 NameWx nameWx = null;
	 wordinfo[] gsnameinfo = null; 
	 public gsNameParse(Context context){		
		 this.mcontext = context;	 
	 }
	/**
	 * xing, mzm and full are joined for the displayed name. mzm alone drives the idiom, poem,
	 * GetShengXiao and first Rgetbuhua calls, and the strokes of full are added to the total. time
	 * is expected as "yyyy-MM-dd HH:mm", because seconds are appended before parsing.
	 */
	public String GethtmlData(String xing,String mzm,String full,String sex,String time)
	{
		 Date date;
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		 
		 time+=":00";
		try {
				date = formatter.parse(time);
				nameWx = new NameWx(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}						 	 
		 	// GetWxSz is called before any bwx.tgdz field is read below.
		 	BaseWx bwx = new BaseWx();	
		 	bwx.GetWxSz(nameWx.GanZhiDateString());		 	
		 	String htmlstr = WriteFilehtml.WriteHtml(mcontext, "NamePraseG.html");
		 	// The placeholder contains no regex metacharacters, so it matches literally.
		 	// quoteReplacement stops any $ or \ in the encoded name from being read as group
		 	// references.
		 	htmlstr = htmlstr.replaceAll("<asp:LabelID=CompanyName></asp:Label>", Matcher.quoteReplacement(TextUtils.htmlEncode(xing+mzm+full)));
		 	htmlstr = htmlstr.replaceAll("<asp:LabelID=xingzhu></asp:Label>", nameWx.Constellation());
		 
		 	
		 	htmlstr = htmlstr.replaceAll("<asp:LabelID=baozhi></asp:Label>",nameWx.showGanZhiDateString());
		 	htmlstr = htmlstr.replaceAll("<asp:LabelID=baozhiwx></asp:Label>", bwx.Getbaozhiwx(nameWx.GanZhiDateString()));
		 	float Tonglei = bwx.tgdz.Tonglei;
	    	float Yilei = bwx.tgdz.Yilei;
	    	String BaizhiQian = "弱";
	    	String bazhixi = "";
	    	// When Tonglei exceeds Yilei, the label becomes 旺 and bazhixi comes from YileiMix.
	    	// Otherwise the label stays 弱 and bazhixi comes from whichever of IntTongRg and
	    	// IntTongS has the smaller wxsz value, with ties going to IntTongS.
	    	if (Tonglei > Yilei)
	        {
	            bazhixi = bwx.GetNum2WX(bwx.tgdz.YileiMix);
	            BaizhiQian = "旺";
	        }
	        else if (bwx.tgdz.wxsz[bwx.tgdz.IntTongRg] < bwx.tgdz.wxsz[bwx.tgdz.IntTongS])
	        {
	            bazhixi = bwx.GetNum2WX(bwx.tgdz.IntTongRg);
	        }
	        else
	        {
	            bazhixi = bwx.GetNum2WX(bwx.tgdz.IntTongS);
	        }
	       
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=BaizhiQian></asp:Label>", BaizhiQian);
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=bazhixi></asp:Label>", bazhixi);
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=bazhixiwx></asp:Label>", bazhixi);
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=baozhiwang></asp:Label>", bwx.GetFindArry(1));
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=baozhique></asp:Label>", (bwx.GetFindArry(0)));
	        // Only the first character of the day string is passed to GetTianWX.
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=RzTg></asp:Label>", bwx.GetTianWX(nameWx.GanZhiDayString().substring(0, 1).charAt(0))+"");
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=Ltonglei></asp:Label>", bwx.tgdz.strTonglei);
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=LYiLei></asp:Label>", bwx.tgdz.strYilei);
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=LwxTotal></asp:Label>", "金:" + bwx.tgdz.wxNum[0] + ",木:" + bwx.tgdz.wxNum[1] + ",水:" + bwx.tgdz.wxNum[2] + "," +
	                        "火:" + bwx.tgdz.wxNum[3] + ",土:" + bwx.tgdz.wxNum[4]);
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=PTonglei></asp:Label>", bwx.tgdz.strP_Tonglei);
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=PYilei></asp:Label>", bwx.tgdz.strP_Yilei);
	        // The difference is printed as a float; for example, 3.0 - 2.0 gives "1.0".
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=zhonghews></asp:Label>", (bwx.tgdz.Tonglei - bwx.tgdz.Yilei)+"");
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=baozhiqian1></asp:Label>", BaizhiQian);
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=baizhixi1></asp:Label>", bazhixi);
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=baizhixi2></asp:Label>", bazhixi);
	        chengyuShiciShow chengyu = new chengyuShiciShow(mzm);
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=chengyulist></asp:Label>", chengyu.getchengyu());	        	 
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=shicilist></asp:Label>", chengyu.getshici());
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=shenxiaolist></asp:Label>", bwx.GetShengXiao(nameWx.AnimalString(),mzm));
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=senxiaoPoint></asp:Label>",bwx.Getsxpoint());
	       
	        gsshuli sl = new gsshuli();
	        // The stroke value of mzm is kept in shuli so the total below can reuse it.
	        int shuli = sl.Rgetbuhua(mzm);	       
	        // Java evaluates the concatenation left to right, so GetGsShuli runs before sl.wgld is
	        // read.
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=lshuli></asp:Label>", "<span class='FB STYLE6'>行运格</span>" + sl.GetGsShuli(shuli) + "<br>" + sl.wgld);
	        gsnameinfo = sl.gsnameinfo;	        
	        String inforstr="";
	        // Each character becomes "key[wuxing] " with HTML encoding, and the whole list is
	        // passed through quoteReplacement before insertion.
	        for(int i=0;i<gsnameinfo.length;i++){
	        	inforstr+=TextUtils.htmlEncode(gsnameinfo[i].wordkey+"")+"["+gsnameinfo[i].wuxing+"] ";
	        }
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=wxPoint></asp:Label>", "五行"+bwx.GSGetWxPoint(gsnameinfo));	        
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=sxmwuxing></asp:Label>", Matcher.quoteReplacement(inforstr));	        
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=wordinfos></asp:Label>", sl.wordIntro(gsnameinfo));
	        
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=sjxiong></asp:Label>", sl.GetJxstr());
	        
	        // The total adds the strokes of full to those of mzm. zyge reads sl.wgld after the
	        // second GetGsShuli call, so it reflects the total.
	        int coun = shuli + sl.Rgetbuhua(full);
	        String zyge = "<br><span class='FB STYLE6'>总运格</span>" + sl.GetGsShuli(coun) + "<br>" + sl.wgld;
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=sjxiong></asp:Label>", sl.GetJxstr());
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=zyge></asp:Label>", zyge);
	        	
	        // The value must be numeric text, because it is parsed as a float below.
	        String wgpoint = sl.GetWgPoint();
	        htmlstr = htmlstr.replaceAll("<asp:LabelID=suliPoint></asp:Label>", wgpoint);
	        
	        // The score grading below is computed but does not change the page
	        float point = Float.parseFloat(wgpoint);
	        // The condition holds only when point is at most 80 or exactly 95; level is then -1
	        // below 80, 0 at 80 and 1 at 95. Float.parseFloat throws NumberFormatException when
	        // wgpoint is not numeric.
	        if (!(point > 95.0F) && (!(point > 80.0F) || !(point < 95.0F)))
	        {
	        	int level = point < 80.0F ? -1 : point == 80.0F ? 0 : 1;
	        }
	        
	        return htmlstr;
	}
	
	
	
	
	/**
	 * Cuts str at the first parenthesis, and a full-width "（" takes precedence over an ASCII "("
	 * whenever present. For example, "ab(c)" and "ab（c）" both give "ab", and a string with neither
	 * is returned whole.
	 */
	private String ReturnStr(String str){
		String head = str.indexOf("(")!=-1 ? str.substring(0, str.indexOf("(")) : str;
		if(str.indexOf("（")!=-1) return str.substring(0, str.indexOf("（"));

		return head;  
	}

}
