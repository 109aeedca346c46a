/*
 * Looks up characters in the [name] table and scores them for the company-naming screens. getbuhua
 * (by row ID) or Rgetbuhua (by character text) fills gsnameinfo with one wordinfo per slot and
 * totals the strokes column. GetGsShuli and GetGsShuliList look a number up in [81corp] and add
 * points to WgPoint. GetWgPoint and GetJxstr then read gsnameinfo, so one lookup method must run
 * first, and the point methods must run before GetWgPoint. GetWord and GetWord4 return random
 * candidate IDs or ID pairs.
 */
package com.cyrovan.quname;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;
import com.cyrovan.quname.wxwg.wordinfo;

public class gsshuli {
	
	/**
	 * Stroke total from the last getbuhua call; Rgetbuhua returns its own total and does not touch
	 * this field.
	 */
	public int bihua=0;
	/**
	 * One slot per input position, replaced by a new array on each getbuhua or Rgetbuhua call.
	 */
	public wordinfo[] gsnameinfo;
	
	/**
	 * Issues one query for all nonzero IDs, so the database returns one row per distinct ID. Each
	 * row is then matched against every argument to find its slots. The returned name joins the
	 * wordkey of the nonzero slots in argument order; for example, (12,0,30,0) gives
	 * key(12)+key(30).
	 */
	public String getbuhua(int n1,int n2, int n3,int n4) {
		
		Cursor cr;

		gsnameinfo=new wordinfo[4];

		// Kept as an array so count can find how often a returned ID was requested.
		int []n={n1,n2,n3,n4};
		
		// Reset because the field is reused across calls.
		bihua=0;
        
		// Each nonzero ID adds one OR term after a false 0, so any slot may be the first one used.
		String sql="select ID,namechr,strokes,wuxing,Xhjianjie,xiong from [name] where 0 ";
		if(n1!=0)
		{
			sql+=" or ID =" + n1;
			
		}
		if(n2!=0)
		{
			sql+=" or ID =" + n2;
		}
		if(n3!=0)
		{
			sql+=" or ID =" + n3;
		}
		if(n4!=0)
		{
			sql+=" or ID =" + n4;
		}
	
	
		cr = DataBase.getInstance().execQuery(sql);
		while(cr.moveToNext()) 
		{
			wordinfo wi= new wordinfo() ;
			// namechr is passed through DesBase64.Base64toDes here, and Rgetbuhua searches with
			// StrtoBase64Des, so the column holds the converted form.
			wi.wordkey=DesBase64.Base64toDes(cr.getString(cr.getColumnIndex("namechr")));
			wi.wuxing=cr.getString(cr.getColumnIndex("wuxing"));
			wi.jxiong=cr.getInt(cr.getColumnIndex("xiong"));
			// Index 2 is strokes in this select's column order.
			wi.Bihua=cr.getInt(2);		
			
			if(n1==cr.getInt(0)) this.gsnameinfo[0]=wi;
			if(n2==cr.getInt(0)) this.gsnameinfo[1]=wi;
			if(n3==cr.getInt(0)) this.gsnameinfo[2]=wi;
			if(n4==cr.getInt(0)) this.gsnameinfo[3]=wi;
			
			// 同一个字重复出现时按出现次数累计笔画
			this.bihua+=wi.Bihua;
			// Example: for arguments (5,5,7,0), the row for ID 5 arrives once and count returns 2,
			// so its strokes are added twice.
			if(count(n,cr.getInt(0))==2) this.bihua+=wi.Bihua;
			else if(count(n,cr.getInt(0))==3) this.bihua+=wi.Bihua*2;
		
		}
		String  name="";
		if(n1!=0)name=this.gsnameinfo[0].wordkey;
		if(n2!=0)name+=this.gsnameinfo[1].wordkey;
		if(n3!=0)name+=this.gsnameinfo[2].wordkey;
		if(n4!=0)name+=this.gsnameinfo[3].wordkey;
		
		cr.close();

		return name;
	}
	
	/**
	 * Counts how many entries of arr equal k; a null array counts as 0.
	 */
	private  int count(int []arr ,int k){
		if(arr == null){
			return 0;
		}
	
		int total = 0;
		
		for(int i = 0; i < arr.length; i++){
			if(arr[i] == k){
				total++;
			}
		}
		
		return total;
	}
    

	/**
	 * Runs one query per character and takes the first matching row. A character with no row
	 * leaves its slot null and adds nothing. For example, two characters of 5 and 8 strokes return
	 * 13. Unlike getbuhua, this also fills jieshi.
	 */
	public int Rgetbuhua(String namekey) 
	{
		
		this.gsnameinfo=new wordinfo[namekey.length()];
		int n=0;
		
		String sql="select namechr,strokes,wuxing,Xhjianjie from [name] where namechr='"+DesBase64.StrtoBase64Des(namekey.substring(0, 1))+"' ";
			
		Cursor cr;
		
		
		for(int i=0;i<namekey.length();i++)
	    {
			sql="select namechr,strokes,wuxing,xiong,Xhjianjie from [name] where namechr='"+DesBase64.StrtoBase64Des(namekey.substring(i, i+1))+"' ";
			cr = DataBase.getInstance().execQuery(sql);
			if(cr.moveToNext()) 
			{
				wordinfo wi= new wordinfo() ;
				wi.wordkey=DesBase64.Base64toDes(cr.getString(cr.getColumnIndex("namechr")));
				
				wi.wuxing=cr.getString(cr.getColumnIndex("wuxing"));
				wi.jxiong=cr.getInt(cr.getColumnIndex("xiong"));
				// Index 1 is strokes in this select's column order.
				wi.Bihua=cr.getInt(1);
				wi.jieshi=cr.getString(cr.getColumnIndex("Xhjianjie"));
				if(i<this.gsnameinfo.length)
				this.gsnameinfo[i]=wi;
				n+=wi.Bihua;
			}
			cr.close() ;
	    }
		    
			return n;
	}
	
	/**
	 * 公司数理解析
	 * @param n
	 */
	public String   GetGsShuli(int n)
	{
		// Folds numbers above 81 back into range; for example, 90 becomes 9, and 81 itself is
		// kept.
		if(n>81) n=n%81;
		Cursor cr;	
		
		String sql="select * from [81corp] where ID="+n;
		cr = DataBase.getInstance().execQuery(sql);
		
		String wgr="";
		
		if(cr.moveToNext()) 
		{
			 wgr="["+n+"]"+cr.getString(cr.getColumnIndex("meaning"))+"["+cr.getString(cr.getColumnIndex("flag"))+"]";
			 // A flag of 吉 adds 100, either mixed flag adds 80, and anything else adds 70.
			 // getString(2) reads the third column of select *, while the first test looks flag up
			 // by name.
			 if(cr.getString(cr.getColumnIndex("flag")).equals("吉")){this.WgPoint+=100;}
			 else if(cr.getString(2).equals("凶带吉")||cr.getString(2).equals("吉带凶")){ this.WgPoint+=80;}
			 else{ this.WgPoint+=70;}
		}
		cr.close() ;
		
		// If no row is found, wgld keeps its previous value; newlines become <br> for HTML
		// display.
		sql="select * from [81suli] where ID="+n;
		cr = DataBase.getInstance().execQuery(sql);
		if(cr.moveToNext()) 
		{
			String jiexi=cr.getString(cr.getColumnIndex("sulijxDt"));
			if (jiexi!=null)this.wgld=jiexi.replace("\n", "<br>");
			else this.wgld="";
		}
		cr.close() ;
		return wgr;
	}
	/**
	 * 公司数理解析
	 * @param n
	 */
	public String   GetGsShuliList(int n)
	{
		if(n>81) n=n%81;
		Cursor cr;	
		
		String sql="select * from [81corp] where ID="+n;
		cr = DataBase.getInstance().execQuery(sql);
		
		String wgr="";
		
		if(cr.moveToNext()) 
		{
			 wgr="["+n+"]"+cr.getString(cr.getColumnIndex("meaning"))+"["+cr.getString(cr.getColumnIndex("flag"))+"]";
			 if(cr.getString(cr.getColumnIndex("flag")).equals("吉")){this.WgPoint+=100;}
			 else if(cr.getString(2).equals("凶带吉")||cr.getString(2).equals("吉带凶")){ this.WgPoint+=80;}
			 else{  this.WgPoint+=70;}
		}
		cr.close() ;
		
		return wgr;
	}
	public String wgld="";
	/**
	 * Accumulates across calls. In this class, only the two point methods add to it, and
	 * GetWgPoint rewrites it.
	 */
	int WgPoint=0;
	/**
	 * 公司主体评分
	 * @return
	 */
	public String   GetWgPoint()
	{  int l=this.gsnameinfo.length;
		for(int i=0;i<l;i++)
		{
			wordinfo wd=this.gsnameinfo[i];
			
			if(wd!=null)
			{
				if(wd.jxiong==1) this.WgPoint-=5;
			}
			
		}
		this.WgPoint=this.WgPoint/2;
		if(this.WgPoint>100) this.WgPoint=100;
		return (this.WgPoint)+".00";
	}
	
	/**
	 * 公司主体吉凶
	 * @return
	 */
	public String   GetJxstr()
	{
		// A null slot (a character with no row) is skipped, as in GetWgPoint.
		int l=this.gsnameinfo.length;
		String cs="公司主体:<br>";
		for(int i=0;i<l;i++)
		{
			wordinfo wd=this.gsnameinfo[i];
			if(wd==null) continue;
			if(wd.jxiong==1) cs+=wd.wordkey+":[凶]   &nbsp;&nbsp;&nbsp;";
			
			else  cs+=wd.wordkey+":[吉]";	
		}
		return cs+"<br>";
	}
	
	/**
	 * 单个汉字的新华字典解释
	 * @return
	 */
	public  String wordIntro(wordinfo[] wordkey)
	{
		
		String anss="";
		// Each entry adds a row plus a separator row; a null entry (no row) is skipped.
		for(int j=0;j<wordkey.length;j++)
		{	
			if(wordkey[j]==null) continue;
			
			anss+=" <tr>  <td width='10%'><span class='STYLE1'>" + wordkey[j].wordkey + "</span></td>  <td width='90%' align='left' >"+wordkey[j].jieshi+"</td>  </tr> <tr>  <td height='8' colspan='2'><hr/></td> </tr>";
		}
		String ans="<table width='100%' border='0' cellspacing='0' cellpadding='0'><tr>  <td height='8' colspan='2'>新华字典详解</td> </tr><td height='8' colspan='2' ></td> </tr>"+anss+"</table>";
		return ans;
	}
	
	
	
	/**
	 * Returns IDs of rows with xiong '0' in random order, at most 3000. The array is sized by
	 * getCount, so it has no empty tail.
	 */
	public   int[] GetWord(String wuxingnum,String wuxing) {
		
		String sql="";
		
		// An empty wuxing drops the filter.
		if(!wuxing.equals(""))
		{
			sql = "select * from  name where wuxing="+DatabaseUtils.sqlEscapeString(wuxing)+" and  xiong='0'  ORDER BY  RANDOM () LIMIT 3000 ";
		}
		else
		{
			sql = "select * from  name where xiong='0'  ORDER BY RANDOM () LIMIT 3000 ";
		}
			
		
		int [] t=null;
		Cursor cr=null;	
		cr = DataBase.getInstance().execQuery(sql);
		t = new int[cr.getCount()];
		int i = 0;
		while(cr.moveToNext()) {
			t[i] = cr.getInt(cr.getColumnIndex("ID"));
			i++;
		}
		cr.close();
		return t;
	}
	
	/**
	 * Returns "wordstart,wordend" strings. The array always has 3000 entries, and any entries
	 * after the last row stay null. table must have wordstart and wordend columns.
	 */
	public   String[] GetWord4( String table,String wuxing,String wuxingnum) {
		
		String[] title = new String[3000];
		Cursor cr=null;	
		String sql="select  * from   "+table+"  ORDER BY RANDOM () LIMIT 3000 ";
		// "4" matches the wuxing of wordend and "3" the wuxing of wordstart (name joined on its ID).
		// Any other value, or no element chosen, takes random rows from table with no filter.
		if ("4".equals(wuxingnum) && !wuxing.equals(""))
		{
			sql="SELECT  wordstart,wordend FROM ("+table+" left join name on name.ID= "+table+".wordend)";
			
			sql+=" where  wuxing="+ DatabaseUtils.sqlEscapeString(String.valueOf(wuxing)) +"   ORDER BY RANDOM () LIMIT 3000 ";
		}
		else if ("3".equals(wuxingnum) && !wuxing.equals(""))
		{
			sql="SELECT  wordstart,wordend FROM ("+table+" left join name on name.ID= "+table+".wordstart)";
			
			sql+=" where  wuxing="+ DatabaseUtils.sqlEscapeString(String.valueOf(wuxing)) +"   ORDER BY RANDOM () LIMIT 3000 ";
		}
		
		
		cr = DataBase.getInstance().execQuery(sql);
		int i = 0;
		while(cr.moveToNext()) {
			title[i] = cr.getInt(cr.getColumnIndex("wordstart")) + "," + cr.getInt(cr.getColumnIndex("wordend"));
			i++;
		}
		cr.close();
		return title;
	}
	
}
