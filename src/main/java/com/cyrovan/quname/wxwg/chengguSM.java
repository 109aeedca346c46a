/*
 * Holds four lookup tables that pair text labels with decimal weights stored as strings: sixty
 * two-character year labels, twelve month labels, thirty day labels and twelve single-character
 * hour labels. The constructor fills every table through init. Each of the four lookup methods
 * scans one table from the start and returns the weight of the first label equal to its argument,
 * or "0" when no label matches. The weights come back as text, so any arithmetic on them is left
 * to the caller.
 */
package com.cyrovan.quname.wxwg;

public class chengguSM {
	
	 /**
	  * Each row is {label, weight}. The field stays null until init runs; the constructor calls
	  * init, so lookups on a freshly constructed object see filled tables.
	  */
	 String[][] array2Dy = null;
     String[][] array2Dm = null;
     String[][] array2Dd = null;
     String[][] array2Ds = null;
	 
	 public  chengguSM(){
		 init();
	 }
			 
	 /**
	  * Replaces all four tables with new arrays, so a second call only rebuilds the same data.
	  * Keys must match exactly: the eleventh month is stored as "十一", with no trailing character.
	  */
	 public void init(){
		 array2Dy = new String[][] {
				   { "甲子", "1.2" }, 
				   { "丙子", "1.6" }, 
				   { "戊子", "1.5" }, 
				   { "庚子", "0.7" }, 
				   { "壬子", "0.5" },
				   { "乙丑", "0.9" }, 
				   { "丁丑", "0.8" }, 
				   { "己丑", "0.7" }, 
				   { "辛丑", "0.7" }, 
				   { "癸丑", "0.7" },
				   { "丙寅", "0.6" }, 
				   { "戊寅", "0.8" }, 
				   { "庚寅", "0.9" }, 
				   { "壬寅", "0.9" }, 
				   { "甲寅", "1.2" },
				   { "丁卯", "0.7" },
				   { "己卯", "1.9" }, 
				   { "辛卯", "1.2" }, 
				   { "癸卯", "1.2" }, 
				   { "乙卯", "0.8" }, 
				   { "戊辰", "1.2" },
				   { "庚辰", "1.2" }, 
				   { "壬辰", "1.0" }, 
				   { "甲辰", "0.8" }, 
				   { "丙辰", "0.8" }, 
				   { "己巳", "0.5" },
				   { "辛巳", "0.6" }, 
				   { "癸巳", "0.7" }, 
				   { "乙巳", "0.7" }, 
				   { "丁巳", "0.6" }, 
				   { "庚午", "0.9" },
				   { "壬午", "0.8" }, 
				   { "甲午", "1.5" }, 
				   { "丙午", "1.3" }, 
				   { "戊午", "1.9" }, 
				   { "辛未", "0.8" },
				   { "癸未", "0.7" }, 
				   { "乙未", "0.6" }, 
				   { "丁未", "0.5" }, 
				   { "己未", "0.6" }, 
				   { "壬申", "0.7" },
				   { "甲申", "0.5" }, 
				   { "丙申", "0.5" }, 
				   { "戊申", "1.4" }, 
				   { "庚申", "0.8" }, 
				   { "癸酉", "0.8" },
				   { "乙酉", "1.5" }, 
				   { "丁酉", "1.4" }, 
				   { "己酉", "0.5" }, 
				   { "辛酉", "1.6" }, 
				   { "甲戌", "1.5" },
				   { "丙戌", "0.6" }, 
				   { "戊戌", "1.4" }, 
				   { "庚戌", "0.9" }, 
				   { "壬戌", "1.0" }, 
				   { "乙亥", "0.9" },
				   { "丁亥", "1.6" }, 
				   { "己亥", "0.9" }, 
				   { "辛亥", "1.7" }, 
				   { "癸亥", "0.7" } };
		 array2Dm = new String[][] {
				    { "正月", "0.6" }, 
				    { "二月", "0.7" }, 
				    { "三月", "1.8" }, 
				    { "四月", "0.9" }, 
				    { "五月", "0.5" }, 
				    { "六月", "1.6" }, 
				    { "七月", "0.9" }, 
				    { "八月", "1.5" }, 
				    { "九月", "1.8" }, 
				    { "十月", "0.8" }, 
				    { "十一", "0.9" }, 
				    { "腊月", "0.5" }};
		 array2Dd = new String[][] {
				    { "初一", "0.5" }, 
				    { "初二", "1.0" }, 
				    { "初三", "0.8" }, 
				    { "初四", "1.5" }, 
				    { "初五", "1.6" }, 
				    { "初六", "1.5" },
				    { "初七", "0.8" }, 
				    { "初八", "1.6" }, 
				    { "初九", "0.8" }, 
				    { "初十", "1.6" }, 
				    { "十一", "0.9" }, 
				    { "十二", "1.7" },
				    { "十三", "0.8" }, 
				    { "十四", "1.7" }, 
				    { "十五", "1.0" }, 
				    { "十六", "0.8" }, 
				    { "十七", "0.9" }, 
				    { "十八", "1.8" },
				    { "十九", "0.5" }, 
				    { "二十", "1.5" }, 
				    { "廿一", "1.0" }, 
				    { "廿二", "0.9" }, 
				    { "廿三", "0.8" }, 
				    { "廿四", "0.9" },
				    { "廿五", "1.5" }, 
				    { "廿六", "1.8" }, 
				    { "廿七", "0.7" }, 
				    { "廿八", "0.8" }, 
				    { "廿九", "1.6" }, 
				    { "三十", "0.6" } };
		 array2Ds = new String[][] {
				    { "子", "1.6" }, 
				    { "丑", "0.6" }, 
				    { "寅", "0.7" }, 
				    { "卯", "1.0" }, 
				    { "辰", "0.9" }, 
				    { "巳", "1.6" }, 
				    { "午", "1.0" },
				    { "未", "0.8" }, 
				    { "申", "0.8" }, 
				    { "酉", "0.9" }, 
				    { "戌", "0.6" }, 
				    { "亥", "0.6" } };
	 }
  
     /**
      * Does a linear scan over the sixty year rows with exact equals, so YearWeight("甲子") returns
      * "1.2". An unknown label falls through to "0", and so does null, because equals(null) is
      * false.
      */
     public String YearWeight(String YearStrign)
     {
         String vexp = "0";
         int i = 0;
         for (i = 0; i < array2Dy.length; i++)
         {
             if (array2Dy[i][0].equals(YearStrign))
             {
                 return array2Dy[i][1];
             }
         }
         return vexp;
     }

     /**
      * Uses the same scan over the thirty day rows; any label not among them returns "0".
      */
     public String DayWeight(String DayString)
     {
         String vexp = "0";
         int i = 0;
         for (i = 0; i < array2Dd.length; i++)
         {
             if (array2Dd[i][0].equals(DayString))
             {
                 return array2Dd[i][1];
             }                
         }

         return vexp;            
     }

     /**
      * Uses the same scan over the month table. MonthWeight("十一") returns "0.9", while "十一月"
      * matches no row and yields "0".
      */
     public String MonthWeight(String MonthString)
     {
         String vexp = "0";
         int i = 0;
         for (i = 0; i < array2Dm.length; i++)
         {
             if (array2Dm[i][0].equals(MonthString))
             {
                 return array2Dm[i][1];
             }
         }

         return vexp;            
     }

     /**
      * Every hour key is a single character, so a longer string never matches and gets "0".
      */
     public String ScWeight(String ScString)
     {
         String vexp = "0";
         int i = 0;
         for (i = 0; i < array2Ds.length; i++)
         {
             if (array2Ds[i][0].equals(ScString))
             {
                 return (array2Ds[i][1]);
             }
         }

         return vexp;            
     }
}
