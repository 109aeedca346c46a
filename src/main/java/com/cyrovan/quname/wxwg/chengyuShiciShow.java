/*
 * Builds HTML table rows that show idioms and poem lines containing the characters of a given
 * name, with each matched character wrapped in a highlighting span. Both public builders query the
 * DataBase singleton with SQL built from the first one or two characters of ming, walk the
 * returned Cursor and close it before returning. An idiom is kept only when getjx counts at least
 * two matching rows in the name table. Poem excerpts are cut around each character using the
 * lastindexofany and indexofany delimiter searches.
 */
package com.cyrovan.quname.wxwg;

import android.database.Cursor;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;

public class chengyuShiciShow {

	public String ming = null;
	public String xing = null;
	public String senre = null;
	
	public chengyuShiciShow(String ming){
	    this.ming=ming;	
	}
	
	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private String sqlEscape(String str){
		return str.replace("'", "''");
	}
	
	/**
	 * Queries up to six idioms per character, as a union of two subqueries, and keeps at most
	 * three per side: show1 takes rows containing the first character and show2 rows containing
	 * the second. ming must be non-empty, or substring(0,1) throws.
	 */
	public String getchengyu(){
		String sql = " select * from ( select  *  from chengyu  where  chengyu like '%"+sqlEscape(ming.substring(0,1))+"%'   LIMIT 0,6)  a ";
		if(ming.length()>1)
			sql = sql+"union all select * from ( select  *  from chengyu where chengyu like '%"+sqlEscape(ming.substring(1,2))+"%'  LIMIT 0,6  )";		
		Cursor cs = DataBase.getInstance().execQuery(sql);
		String chengyustr="";
		String[] show1 = new String[3];
		String[] show2 = new String[3];		
		int i=0,k=0;
		char[] mingc = this.ming.toCharArray();
		while(cs.moveToNext())
		{
			// While show1 has room, a row containing the first character hits the continue even
			// when getjx rejects it, so that row is never offered to show2.
			if(cs.getString(cs.getColumnIndex("ChengYu")).indexOf(mingc[0])!=-1 && i<3)
			{
				if(getjx(cs.getString(cs.getColumnIndex("ChengYu"))))
				{
						show1[i] = strinsert(cs.getString(cs.getColumnIndex("ChengYu")),mingc[0]+"");
					    i++;				
				}
				continue;
			}
			else if(k<3 && ming.length()>1 && cs.getString(cs.getColumnIndex("ChengYu")).indexOf(mingc[1])!=-1)
			{
				if(getjx(cs.getString(cs.getColumnIndex("ChengYu"))))
				{						
					show2[k] = strinsert(cs.getString(cs.getColumnIndex("ChengYu")),mingc[1]+""); 
				    k++;			 				
				}
			}
		}
		
		// Row i pairs show1[i] with show2[i], separated by three non-breaking spaces. A row is
		// written only when at least one side is set, and a missing first side becomes a single
		// space.
		for(i=0;i<3;i++){
			if(show1[i]!=null || show2[i]!=null)
			chengyustr+= " <tr> <td height='26' align='center' class='f16px'>"+(show1[i]==null?" ":show1[i])+(show2[i]==null?"":"&nbsp;&nbsp;&nbsp;"+show2[i])+"</td></tr>";
		}
		
		cs.close();
		return chengyustr;
	}
	
    /**
     * Wraps the first occurrence of charct in a wordc span and skips exactly one character after
     * the match, so charct is expected to be one character long. For example, ("甲乙丙","乙") gives
     * "甲<span class='wordc'>乙</span>丙".
     */
    private String strinsert(String srcstr,String charct)
    {   int j = srcstr.indexOf(charct);
    	if(j != -1){
		    if(j<0) j = 0;
		    String s = srcstr.substring(0, j);
		    s+="<span class='wordc'>"+charct+"</span>"+srcstr.substring(j+1);
		    return s;
    	}else{
    		return srcstr;
    	}
    }
	/**
	 * ORs together one condition per character of str, each encoded with DesBase64.StrtoBase64Des
	 * before comparing to namechr. Returns true when at least two rows with xiong='0' match.
	 */
	private boolean getjx(String str){
		boolean b = false;
		int num = 0;
		char[] strc = str.toCharArray();
		String namestr = "";
		for(int i=0;i<str.length();i++)
		{
			namestr +=" namechr='"+DesBase64.StrtoBase64Des(strc[i]+"")+"' ";
			if( (i+1)<str.length())
				namestr +=" or ";
		}
		String sql = " select count(ID) as num from name where xiong='0' and ("+namestr+" )";
	    Cursor cs = DataBase.getInstance().execQuery(sql);		
		if(cs.moveToNext())
			num =cs.getInt(0);		
		cs.close();
		if(num>=2)
			b = true;
		return b;	
	}
	
	
	public String getshici()
	{
		String shicistr = "";
		char[] cmg = ming.toCharArray();
		// Both characters must appear in the same poem because the conditions are joined with AND,
		// and at most four poems are read.
		String sql = "select  * from poem where   content like '%"+sqlEscape(cmg[0]+"")+"%'  ";
		if(ming.length()>1)
			sql += " and content like '%"+sqlEscape(cmg[1]+"")+"%'";		
		sql+=" LIMIT 0,4  ";	
		Cursor cs = DataBase.getInstance().execQuery(sql);
		while(cs.moveToNext())
		{
		    shicistr += " <tr> <td height='30' class='f16px'>";		
			shicistr += getshicisub(cs.getString(cs.getColumnIndex("content")),ming);			
			shicistr += "<br><span >["+cs.getString(cs.getColumnIndex("title")).replace('\t',' ')+"]</span></td></tr>";			
		}
		cs.close();
		return shicistr;		
	}
	
	/**
	 * Cuts the clause around each name character and joins them. For content "甲乙，丙丁。" and ming
	 * "甲丁": the first clause is substring(0,2) = "甲乙", and the second is substring(3,5) = "丙丁".
	 * The result is the highlighted "甲乙" + "," + the highlighted "丙丁" + ".".
	 */
	private String  getshicisub(String content,String ming)
	{       
		    String rs = "";
		    String[] str1 = {">",",","，","。"};
		    String[] str2 = {"<",",","，","。","[","."};
		    int k1,k2;
		    char[] mingc = ming.toCharArray();
		    int ch = content.indexOf(mingc[0]);
		    if(ch!=-1){		    
		    	// lastindexofany returns -1 when no delimiter precedes ch, so adding 1 makes the
		    	// clause start at index 0.
		    	k1 = lastindexofany(content,str1,ch)+1;
		        if(k1 == -1) k1 = 1;
		        // When no delimiter follows ch, indexofany returns the length of content, so the
		        // clause runs to the end of the text.
		        k2 = indexofany(content,str2,ch);
		        if (k2 != -1)
		        {
		        	rs = content.substring(k1,k2);
		        	rs = strinsert(rs,mingc[0]+"");
		        }	       
		    }
		    if(ming.length()>1){		    	
		    	ch = content.indexOf(mingc[1]);
			    if(ch!=-1){		    	
			    	k1 = lastindexofany(content,str1,ch)+1;
			        k2 = indexofany(content,str2,ch);
			        if(k1 == -1) k1 = 1;
			        if (k2 != -1)
			        {
			        	if(rs.equals("")){
			        		rs = rs + strinsert(content.substring(k1,k2),mingc[1]+"")+".";
			        		
			        	}else{
			        		rs = rs + ","+strinsert(content.substring(k1,k2),mingc[1]+"")+".";
			        	}
			        }		        
			        }
		    }
		    
		    return rs;
	}
	
	/**
	 * Returns the greatest position before index ch of any non-null token in str. It returns -1
	 * when no token occurs or either argument is null. ch must lie within content, or substring
	 * throws.
	 */
	public int lastindexofany(String content,String[] str,int ch)
	{
	    int k=-1;
	    if (content!=null && str!=null)
	    {
	    	content=content.substring(0,ch);
	        for (int i = 0; i < str.length; i++)
	        {
	            if(str[i]!=null){
	            int k2 = content.lastIndexOf(str[i]);
	            if (k2 > k)
	                k = k2;	            
	            }
	        }
	    }
	    return k;       
	}
	
	/**
	 * Returns the absolute index of the nearest token found after position ch, or the full length
	 * of content when none follows; 10000 marks "nothing found yet". Example: content "甲乙，丙" with
	 * ch 0 gives the search text "乙，丙", where "，" is at 1, so the result is 1+0+1 = 2.
	 */
	public int indexofany(String content,String[] str,int ch)
	{
	    int k=-1;
	    if (content!=null && str!=null)
	    {
	        int len = str.length;
	        content = content.substring(ch+1,content.length());
	        int k1 = 10000;
	        for (int i = 0; i < len; i++)
	        {
	            if(str[i]!=null){
	            int k2 = content.indexOf(str[i]);
	            if (k2!=-1 && k2<k1)
	                k1 = k2;
	            }
	        }
	        if (k1 != 10000) k1 += ch + 1;
	        else
	        k1 = content.length()+ch+1;
	        if(k1!=10000)
	        		k = k1;
	    }
	    return k;       
	}
	
}
