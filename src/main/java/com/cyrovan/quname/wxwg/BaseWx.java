/*
 * Scores a name against an eight-character stem/branch string by weighting the five elements.
 * GetWxSz splits the string into stems and branches. It adds each character's element weights from
 * the TianDiQD table, using the month branch's column, and then GetTongLei divides the totals into
 * the day stem's supporting pair and the other three elements. The three point methods read those
 * results from the shared tgdz object, so GetWxSz must run before them. Getbaozhiwx separately
 * counts element occurrences for GetFindArry, and GetShengXiao adjusts the sxPoint field that
 * Getsxpoint formats.
 */
package com.cyrovan.quname.wxwg;

import android.database.Cursor;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;

import java.text.DecimalFormat;

public class BaseWx {
 /**
  * Shared result holder: GetWxSz, GetTongLei and Getbaozhiwx write into it, and the point methods
  * and GetFindArry read from it, so replacing it through setTgdz discards earlier results.
  */
 public TianGanDizhi tgdz = new TianGanDizhi();
 /**
  * Starts at 98 and is changed only by GetShengXiao. Its changes persist across calls, so calling
  * GetShengXiao twice applies the adjustment twice.
  */
 private int sxPoint = 98;

 public TianGanDizhi getTgdz() {
  return tgdz;
 }

 public void setTgdz(TianGanDizhi tgdz) {
  this.tgdz = tgdz;
 }

 /**
  * @param sz 8字
  */
 public void GetWxSz(String sz) {
  // Needs at least 8 characters laid out stem, branch, stem, branch. Even positions become
  // tiangan[0..3] and odd positions dizhi[0..3], so a shorter string throws
  // ArrayIndexOutOfBoundsException.
  char[] sChar = sz.toCharArray();
  int n = 0;
  for (int i = 0; i < 4; i++) {
   tgdz.tiangan[i] = String.valueOf((sChar[n]));
   tgdz.dizhi[i] = String.valueOf((sChar[n + 1]));
   n += 2;
  }

  // Each of the 8 characters is looked up. Column 3 of each matching row names an element, and the
  // weight in month column r is added onto tgdz.wxsz, which is not cleared first.
  for (int i = 0; i < 8; i++) {
   String sql = "";
   sql = " M_Name='" + String.valueOf(sChar[i]).replace("'", "''") + "'";
   sql = "select * from TianDiQD where " + sql;
   // The month branch is dizhi[1], so every lookup reads the same column; for example 寅 gives
   // column 4.
   int r = GetMonthNum(tgdz.dizhi[1].charAt(0));
   Cursor cur = DataBase.getInstance().execQuery(sql);
   cur.moveToFirst();
   while (!cur.isAfterLast()) {
    switch (cur.getString(3).charAt(0)) {
     case '金':
      tgdz.wxsz[0] += cur.getFloat(r);
      break;
     case '木':
      tgdz.wxsz[1] += cur.getFloat(r);
      break;
     case '水':
      tgdz.wxsz[2] += cur.getFloat(r);
      break;
     case '火':
      tgdz.wxsz[3] += cur.getFloat(r);
      break;
     // 土 has no break, but it falls only into the empty default, so it behaves like the other
     // cases.
     case '土':
      tgdz.wxsz[4] += cur.getFloat(r);
     default:
      break;
    }
    cur.moveToNext();
   }
   cur.close();
  }
  // Runs last because it needs the totals just accumulated in wxsz.
  GetTongLei();
 }

 /**
  * 求同类，异类
  */
 public void GetTongLei() {
  //天干的第三位（下标2）是日干
  // S is the index of the element that generates the day stem's element, and Rg is the index of
  // its own element. For day stem 甲 (木), Rg is 1 and S is 2 (水), and 同类 is their sum.
  int S = WuXingXs(GetTianWX(tgdz.tiangan[2].charAt(0)), 1);
  int Rg = WuXingXs(GetTianWX(tgdz.tiangan[2].charAt(0)), 0);
  tgdz.Tonglei = tgdz.wxsz[S] + tgdz.wxsz[Rg];
  tgdz.strP_Tonglei = GetNum2WX(Rg) + tgdz.wxsz[Rg] + GetNum2WX(S) + tgdz.wxsz[S] + "共" + tgdz.Tonglei + "分";
  tgdz.strTonglei = GetNum2WX(Rg) + GetNum2WX(S);
  tgdz.IntTongS = S; //五行同类的数字
  tgdz.IntTongRg = Rg;
  // fz starts at -1 so the first remaining element seeds the minimum. With >= a later index wins
  // ties: for day stem 甲 with 金2, 火1, 土1, YileiMix ends as 4 (土).
  float fz = -1;
  float t = 0;

  for (int i = 0; i < 5; i++) {
   if (i == Rg || i == S) {
    continue;
   }
   t += tgdz.wxsz[i];
   // Names are appended in index order onto whatever strYilei and strP_Yilei already hold.
   tgdz.strYilei += GetNum2WX(i);
   tgdz.strP_Yilei += GetNum2WX(i) + tgdz.wxsz[i];
   //求得异类中最弱的一个
   if (fz == -1) {
    fz = tgdz.wxsz[i];
   }
   if (fz >= tgdz.wxsz[i]) {
    tgdz.YileiMix = i;
    fz = tgdz.wxsz[i];
   }
  }
  tgdz.Yilei = t;
  tgdz.strP_Yilei += " ;共" + t + "分";
 }

 /**
  * Returns the last element whose tgdz.wxNum count equals the maximum when maxminfalg is 1,
  * otherwise the minimum, so Getbaozhiwx must have filled wxNum. Counts are never negative, so
  * getmin yields 0 and the second mode picks the last element that does not occur, or "" when all
  * five occur.
  */
 public String GetFindArry(int maxminfalg) {
  String str1 = "";
  for (int i = 0; i < 5; i++) {
   if (maxminfalg == 1) {
    if (tgdz.wxNum[i] == getmax(tgdz.wxNum)) {
     str1 = GetNum2WX(i);
    }
   } else {
    if (tgdz.wxNum[i] == getmin(tgdz.wxNum)) {
     str1 = GetNum2WX(i);
    }

   }
  }
  return str1;
 }

 private int getmax(int[] arr) {
  int max = 0;
  for (int i = 0; i < arr.length; i++) {
   if (max < arr[i]) {
    max = arr[i];
   }
  }

  return max;
 }

 private int getmin(int[] arr) {
  int min = 0;
  for (int i = 0; i < arr.length; i++) {
   if (min > arr[i]) {
    min = arr[i];
   }
  }

  return min;
 }

 /**
  * Scores the name's xing, mingone and optional mingtwo against a target element. The target is
  * the weakest remaining element YileiMix when the supporting pair outweighs the rest, otherwise
  * the weaker of the pair. A character matching the target sets a=300 and c=80, giving 380/3,
  * which is capped to 100.
  */
 public String GetWxPoint(xingming xinming) {
  double a = 0, b = 0, c = 0;
  //计算同类
  float tong_W = tgdz.Tonglei;
  //异类
  float yi_w = tgdz.Yilei;
  String ls = "";
  if (tong_W > yi_w) { //求异类最弱的一个
   String mixWx = GetNum2WX(tgdz.YileiMix);
   if (xinming.mingone.wuxing.equals(mixWx)) {
    a += 100;
   }
   if (xinming.xing.wuxing.equals(mixWx)) {
    a += 100;
   }
   if (!(xinming.mingtwo.wuxing == null)) {
    if (xinming.mingtwo.wuxing.equals(mixWx)) {
     a += 100;
    }
   }
   // ls keeps the other remaining elements; for example strYilei "金火土" with target 土 leaves "金火".
   char[] WX2 = tgdz.strYilei.toCharArray();
   for (int i = 0; i < tgdz.strYilei.length(); i++) {
    if (!String.valueOf(WX2[i]).equals(mixWx)) {
     ls += WX2[i];
    }
   }
   // Worked values: no match at all gives 230/3 = 76.67. One second-choice match gives (96+80)/3 =
   // 58.67, which is lifted by 10 to 68.67. Two matches give 90.67, and three exceed 100 and are
   // capped.
   if (a < 100) {
    if (ls.contains(xinming.mingone.wuxing)) {
     b = 96;
    }
    if (ls.contains(xinming.xing.wuxing)) {
     b += 96;
    }
    if (!(xinming.mingtwo.wuxing == null)) {
     if (ls.contains(xinming.mingtwo.wuxing)) {
      b += 96;
     }
    }
    if (b < 96) {
     c = 230;
    } else {
     c = 80;
    }

   } else {
    a = 300;
    c = 80;
   }
  } else {
   String mixWx;
   // On a tie the generating element S becomes the target.
   if ((tgdz.wxsz[tgdz.IntTongRg] < tgdz.wxsz[tgdz.IntTongS])) {
    mixWx = GetNum2WX(tgdz.IntTongRg);
   } else {
    mixWx = GetNum2WX(tgdz.IntTongS);
   }
   if (xinming.mingone.wuxing.equals(mixWx)) {
    a += 100;
   }
   if (xinming.xing.wuxing.equals(mixWx)) {
    a += 100;
   }

   if (!(xinming.mingtwo.wuxing == null)) {
    if (xinming.mingtwo.wuxing.equals(mixWx)) {
     a += 100;
    }
   }

   //取同类中不是最弱的那个五行
   char[] WX2 = tgdz.strTonglei.toCharArray();
   // strTonglei holds exactly two names, own element then generating one. So ls becomes the single
   // other name, and the checks below compare with equals rather than contains.
   if (String.valueOf(WX2[0]).equals(mixWx)) {
    ls += WX2[1];
   } else {
    ls += WX2[0];
   }
   if (a < 100) {
    if (xinming.mingone.wuxing.equals(ls)) {
     b = 96;
    }
    if (xinming.xing.wuxing.equals(ls)) {
     b += 96;
    }

    if (!(xinming.mingtwo.wuxing == null)) {
     if (xinming.mingtwo.wuxing.equals(ls)) {
      b += 96;
     }
    }
    if (b < 96) {
     c = 230;
    } else {
     c = 80;
    }
   } else {
    a = 300;
    c = 80;
   }


  }

  // The cap at 100 is applied before the +10 bump, so the bump only lifts scores from below 60 to
  // below 70.
  double tmpdosc = (a + b + c) / 3;
  if (tmpdosc > 100) {
   tmpdosc = 100;
  }
  if (tmpdosc < 60) {//低于60分
   tmpdosc += 10;
  }
  String ma = new DecimalFormat(".00").format(tmpdosc);
  // ".00" always gives two decimals ("85.00", "68.50"), so this pads nothing at 10 and over.
  if (ma.length() <= 4) {
   ma += "0";
  }
  return ma;
 }

 /**
  * 过审时
  */

 public String GSGetWxPoint(wordinfo[] wxms) {
  double a = 0, b = 0, c = 0;
  double tmpcf_a = 100;
  //计算同类
  float tong_W = tgdz.Tonglei;
  //异类
  float yi_w = tgdz.Yilei;
  String ls = "";
  if (tong_W > yi_w) {
   String mixWx = GetNum2WX(tgdz.YileiMix);  //求异类最弱的一个
   for (int i = 0; i < wxms.length; i++) {
    if (wxms[i].wuxing.equals(mixWx)) {
     a += tmpcf_a;
    }
   }
   char[] sih = tgdz.strYilei.toCharArray();
   for (int i = 0; i < tgdz.strYilei.length(); i++) {
    if (!String.valueOf(sih[i]).equals(mixWx)) {
     ls += sih[i];
    }
   }
   if (a >= tmpcf_a || ls == null) {
    a = 300;
    c = 80;
   } else {
    for (int j = 0; j < wxms.length; j++) {
     if (ls.contains(wxms[j].wuxing)) {
      b += 96;
     }
    }
    if (b < 96) {
     c = 230;
    } else {
     c = 80;
    }
   }
  } else {
   String mixWx = "";
   if ((tgdz.wxsz[tgdz.IntTongRg] < tgdz.wxsz[tgdz.IntTongS])) {

    mixWx = GetNum2WX(tgdz.IntTongRg);
   } else {
    mixWx = GetNum2WX(tgdz.IntTongS);

   }
   for (int i = 0; i < wxms.length; i++) {
    if (wxms[i].wuxing.equals(mixWx)) {
     a += tmpcf_a;
    }
   }
   char sih[] = tgdz.strTonglei.toCharArray();
   if (String.valueOf(sih[0]).equals(mixWx)) {
    ls += sih[1];
   } else {
    ls += sih[0];
   }

   if (a >= tmpcf_a || ls == null) {
    a = 300;
    c = 80;
   } else {
    for (int j = 0; j < wxms.length; j++) {
     if (ls.contains(wxms[j].wuxing)) {
      b += 96;
     }
    }
    if (b < 96) {
     c = 230;
    } else {
     c = 80;
    }
   }
  }
  double tmpdosc = (a + b + c) / 3;
  if (tmpdosc > 100) {
   tmpdosc = 100;
  }
  if (tmpdosc < 60) {//低于60分
   tmpdosc += 10;
  }
  String ma = new DecimalFormat(".00").format(tmpdosc);
  if (ma.length() <= 4) {
   ma += "0";
  }
  return ma;
 }


 /**
  * 八字配生肖
  */
 public String GetShengXiao(String sx, String xing) {
  String sxStr = "";
  String sxStry = "";
  String sql = "";
  sql = "select * from shengxiao where SxName='" + sx.replace("'", "''") + "'  ";
  Cursor cur = DataBase.getInstance().execQuery(sql);
  while (cur.moveToNext()) {
   if ((cur.getString(cur.getColumnIndex("sxTag"))).equals("宜")) {
    sxStr += cur.getString((cur.getColumnIndex("busou"))) + "、";
   } else {
    sxStry += cur.getString((cur.getColumnIndex("busou"))) + "、";
   }

  }
  cur.close();
  if (xing.length() > 0) {
   char[] xingStr = xing.toCharArray();
   sql = "select busou from name where ";
   for (int i = 0; i < xing.length(); i++) {
    // Builds one OR query with a namechr condition per surname character, compared against the
    // value DesBase64.StrtoBase64Des returns for that character.
    sql = sql + " namechr='" + DesBase64.StrtoBase64Des(xingStr[i] + "") + "'  ";
    if ((i + 1) < xing.length()) {
     sql += " or ";
    }
   }
   cur = DataBase.getInstance().execQuery(sql);
   // Only the first two rows returned are kept, and a missing row or a null radical stays "0".
   String ls2[] = new String[]{"0", "0"};
   int sh = 0;
   while (cur.moveToNext()) {
    if (sh < 2) {
     ls2[sh] = cur.getString((cur.getColumnIndex("busou")));
     if (ls2[sh] == null) {
      ls2[sh] = "0";
     }
    }
    sh += 1;
   }

   cur.close();
   System.out.println("============" + ls2[0] + ls2[1]);
   // Each test applies at most once per call. A radical found only in the 宜 list takes 98 to 100,
   // one only in the 忌 list takes it to 85, and one in both takes it to 87.
   if (sxStr.contains(ls2[0]) || sxStr.contains(ls2[1])) {
    sxPoint += 2;
   }
   if (sxStry.contains(ls2[0]) || sxStry.contains(ls2[1])) {
    sxPoint -= 13;
   }
  }
  return sx + ":取名宜用字带有：" + sxStr + "等部首为吉;<br><br>" + sx + ":取名忌用字带有：" + sxStry + "部首.";
 }

 /**
  * Reflects GetShengXiao only after it has run; before that it formats the starting value as
  * "98.00".
  */
 public String Getsxpoint() {
  String ma = new DecimalFormat(".00").format(sxPoint);
  if (ma.length() <= 4) {
   ma += "0";
  }
  return ma;
 }

 /**
  * 八字获得五行
  *
  * @param baziStr 8字
  */
 public String Getbaozhiwx(String baziStr) {
  char[] gzWx = baziStr.toCharArray();
  int n = 0;
  String resultStr = "";
  // Each character goes through both GetTianWX and GetDiWx, and only one of them yields an
  // element. For example, "甲子" gives "木水&nbsp;".
  while (n < baziStr.length()) {

   String tStr = GetTianWX(gzWx[n]) + "";
   tStr = tStr.trim();
   resultStr += tStr;
   resultStr += GetDiWx(gzWx[n]);
   n++;
   if (n % 2 == 0) {
    resultStr = resultStr + "&nbsp;";
   }
  }
  // Recounts tgdz.wxNum from the string just built, which GetFindArry depends on.
  GetWxNum(resultStr);
  return resultStr;
 }

 /**
  * 统计各五行出现的个数
  */
 private int GetWxNum(String gzwxstrs) {
  // A fresh array resets the counts on every call.
  tgdz.wxNum = new int[5];
  gzwxstrs = gzwxstrs.replaceAll(" ", "");
  gzwxstrs = gzwxstrs.replaceAll("&nbsp;", "");

  char[] ss = gzwxstrs.toCharArray();
  for (int i = 0; i < ss.length; i++) {
   switch (ss[i]) {
    case '金':
     tgdz.wxNum[0] += 1;
     break;
    case '木':
     tgdz.wxNum[1] += 1;
     break;
    case '水':
     tgdz.wxNum[2] += 1;
     break;
    case '火':
     tgdz.wxNum[3] += 1;
     break;
    case '土':
     tgdz.wxNum[4] += 1;
    default:
     break;
   }


  }
  // The counts are returned through tgdz.wxNum, and the return value is always 0.
  return 0;
 }

 /**
  * 获得十二地支的五行属性
  */
 public String GetDiWx(char diz) {
  // Any character that is not one of the twelve branches, stems included, maps to a space that
  // trim turns into "". This lets Getbaozhiwx call it on every character.
  char sss;
  switch (diz) {
   case '午':
    sss = '火';

    break;
   case '巳':
    sss = '火';
    break;
   case '丑':
    sss = '土';
    break;
   case '戌':
    sss = '土';
    break;
   case '申':
    sss = '金';
    break;
   case '酉':
    sss = '金';
    break;
   case '辰':
    sss = '土';
    break;
   case '亥':
    sss = '水';
    break;
   case '子':
    sss = '水';
    break;
   case '卯':
    sss = '木';
    break;
   case '寅':
    sss = '木';
    break;
   case '未':
    sss = '土';
    break;
   default:
    sss = ' ';
    break;
  }
  return (sss + "").trim();
 }

 /**
  * 五行对应的数字
  */
 public String GetWX2Num(String num) {
  String s2 = "";
  // num must be non-empty, because charAt(0) throws otherwise. Only the first character is read,
  // and anything that is not one of the five elements yields "".
  char con = num.charAt(0);
  switch (con) {
   case '金':
    s2 = "7、8";
    break;
   case '木':
    s2 = "1、2";
    break;
   case '水':
    s2 = "0、9";
    break;
   case '火':
    s2 = "3、4";
    break;
   case '土':
    s2 = "5、6";
    break;
  }


  return s2;
 }

 /**
  * 过审
  */
 public String sGSGetWxPoint(wordinfo[] wxms) {
  double a = 0, b = 0, c = 0;
  double tmpcf_a = 100;
  //计算同类
  float tong_W = tgdz.Tonglei;
  //异类
  float yi_w = tgdz.Yilei;
  String ls = "";
  if (tong_W > yi_w) {
   String mixWx = GetNum2WX(tgdz.YileiMix);  //求异类最弱的一个
   for (int i = 0; i < wxms.length; i++) {
    if (wxms[i].wuxing.equals(mixWx)) {
     a += tmpcf_a;
    }
   }
   char[] sih = tgdz.strYilei.toCharArray();
   for (int i = 0; i < tgdz.strYilei.length(); i++) {
    if (!String.valueOf(sih[i]).equals(mixWx)) {
     ls += sih[i];
    }
   }
   if (a >= tmpcf_a || ls.equals("")) {
    a = 300;
    c = 80;
   } else {
    for (int j = 0; j < wxms.length; j++) {
     if (ls.contains(wxms[j].wuxing)) {
      b += 96;
     }
    }
    if (b < 96) {
     c = 230;
    } else {
     c = 80;
    }
   }
  } else {
   String mixWx = "";
   if ((tgdz.wxsz[tgdz.IntTongRg] < tgdz.wxsz[tgdz.IntTongS])) {
    mixWx = GetNum2WX(tgdz.IntTongRg);
   } else {
    mixWx = GetNum2WX(tgdz.IntTongS);

   }
   for (int i = 0; i < wxms.length; i++) {
    if (wxms[i].wuxing.equals(mixWx)) {
     a += tmpcf_a;
    }
   }
   char sih[] = tgdz.strTonglei.toCharArray();
   if (String.valueOf(sih[0]).equals(mixWx)) {
    ls += sih[1];
   } else {
    ls += sih[0];
   }

   if (a >= tmpcf_a || ls.equals("")) {
    a = 300;
    c = 80;
   } else {
    for (int j = 0; j < wxms.length; j++) {
     if (ls.contains(wxms[j].wuxing)) {
      b += 96;
     }
    }
    if (b < 96) {
     c = 230;
    } else {
     c = 80;
    }
   }
  }
  double tmpdosc = (a + b + c) / 3;
  if (tmpdosc > 100) {
   tmpdosc = 100;
  }
  if (tmpdosc < 60) {//低于60分
   tmpdosc += 10;
  }
  String ma = new DecimalFormat(".00").format(tmpdosc);
  if (ma.length() <= 4) {
   ma += "0";
  }
  return ma;
 }


 /**
  * 获得月支对应的列下标
  */
 private int GetMonthNum(char mon) {
  // Maps the month branch to columns 4 to 15 of TianDiQD, from 寅 at 4 to 丑 at 15, and an
  // unrecognised branch gives 3. GetWxSz reads the element name from column 3.
  int r = 0;
  switch (mon) {
   case '子':
    r = 11;
    break;
   case '丑':
    r = 12;
    break;
   case '寅':
    r = 1;
    break;
   case '卯':
    r = 2;
    break;
   case '辰':
    r = 3;
    break;
   case '巳':
    r = 4;
    break;
   case '午':
    r = 5;
    break;
   case '未':
    r = 6;
    break;
   case '申':
    r = 7;
    break;
   case '酉':
    r = 8;
    break;
   case '戌':
    r = 9;
    break;
   case '亥':
    r = 10;
    break;
  }
  return r + 3;
 }

 /**
  * 五行的下标：fg为1时取生它的五行，否则取它本身
  */
 private int WuXingXs(char xs, int fg) {
  // Both tables use GetNum2WX's numbering. 金 has no case in the fg=0 table and reaches the final
  // return 0, which is 金's own index. Any non-element character also gives 0.
  if (fg == 1) {
   switch (xs) {
    case '土':
     return 3;
    case '木':
     return 2;
    case '水':
     return 0;
    case '火':
     return 1;
    case '金':
     return 4;
   }

  } else {
   switch (xs) {
    case '土':
     return 4;
    case '木':
     return 1;
    case '水':
     return 2;
    case '火':
     return 3;
   }
  }
  return 0;
 }

 /**
  * 下标0-4对应五行：0金 1木 2水 3火 4土，其余返回空串
  */
 public String GetNum2WX(int xs) {
  String WuXStr = "";
  switch (xs) {
   case 1:
    WuXStr = "木";
    break;
   case 2:
    WuXStr = "水";
    break;
   case 3:
    WuXStr = "火";
    break;
   case 4:
    WuXStr = "土";
    break;
   case 0:
    WuXStr = "金";
    break;
  }
  return WuXStr;
 }

 /**
  * 获的天干值 ,定义五行　0金　1木　2水　3火　4土
  */
 public char GetTianWX(char c) {
  // Non-stem characters, branches included, return a space. Getbaozhiwx trims it away, and
  // WuXingXs maps it to index 0.
  char wxT = ' ';
  switch (c) {
   case '甲':
   case '乙':
    wxT = '木';
    break;
   case '壬':
   case '癸':
    wxT = '水';
    break;
   case '戊':
   case '己':
    wxT = '土';
    break;
   case '庚':
   case '辛':
    wxT = '金';
    break;
   case '丙':
   case '丁':
    wxT = '火';
    break;
  }
  return wxT;
 }

}
