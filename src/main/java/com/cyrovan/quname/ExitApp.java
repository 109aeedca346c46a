/*
 * Keeps one shared helper that tracks open activities so the app can close them all and exit, and
 * that saves and restores user input, account data, naming results, flags and counters in
 * SharedPreferences. The caller picks which preferences store each pair of methods uses, since
 * every writer and reader takes it as a parameter. Each writer commits at once, and most readers
 * catch any exception and fall back to a default. Several readers also copy what they read into
 * the GlobalVar singleton. GetContent builds an HTML page for a web view from a bookcontent row
 * fetched through DataBase.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;

import com.cyrovan.quname.database.DataBase;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * A singleton reached through getInstance. Its only per-instance state is the activity list and
 * two flags; everything else lives in the preferences passed in.
 */
public class ExitApp {
    public final String PREFERENCES_NAME = "UserInput";
    public final String PREFERENCES_userNAME = "Userinfo"; //用户名密码
    public final String PREFERENCES_Quming = "QuMinginfo"; //取名
    public final String PREFERENCES_Database = "Database"; //数据库
    public final String PREFERENCES_QueRen="QueRen"; //确认
    /**
     * Filled by addActivity in call order. exit walks it but never clears it.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    public boolean isexit = false;
    /**
     * Suffix that getDeviceBrand appends to the device brand.
     */
    private String copyID = "188";
    public boolean debug=false;
    public final String PREFERENCES_cenameNum = "CeiMing";
    public final String PREFERENCES_OpenTag = "OpenTag";
    public final String PREFERENCES_Pinglun = "Pinglun";
    public final String PREFERENCES_VivoSend="XiaoMiSend";
    public final String PREFERENCES_ViewNum = "viewNumber";
    private ExitApp(){

    }


    private static ExitApp instance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static ExitApp getInstance(){
        if(null == instance){
            instance = new ExitApp();
        }
        return instance;
    }
    // 添加Activity
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }


    // 遍历所有Activity并finish
    public void exit() {
        // Finishes every registered activity first, then System.exit ends the process, so nothing
        // after exit() runs.
        for (Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);

    }

    //获取手机类型
    public String getDeviceBrand(){

         // Strips all spaces from Build.BRAND and appends copyID, so a brand of "ab c" gives
         // "abc188".
         return  Build.BRAND.replaceAll(" ","")+copyID;
    }


    /**
     * Stores the form input as strings under fixed keys. ReadShare parses city and littlecity as
     * integers, so these two must be numeric text to be read back.
     */
    public void WriteShare(String xing,String sex,String year,String month,String day,String hour,String minute,String city,String littlecity,SharedPreferences mySharedPreferences){

        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("xing", xing);
        editor.putString("sex", sex);
        editor.putString("year", year);
        editor.putString("month", month);
        editor.putString("day", day);
        editor.putString("hour", hour);
        editor.putString("minute", minute);
        editor.putString("city", city);
        editor.putString("littlecity", littlecity);
        // commit writes synchronously, so a read right after this call sees the new values.
        editor.commit();

    }

    /**
     * The session id is stored under "usertag". A registration time is stamped only when tag is
     * "vip"; any other tag leaves an earlier "regtime" untouched. A null tag throws before
     * anything is committed.
     */
    public void uWriteShare(String name,String pwd,String sessionid,String tag,SharedPreferences mySharedPreferences){

        SharedPreferences.Editor editor = mySharedPreferences.edit();

        editor.putString("username", name);
        editor.putString("userpwd", pwd);
        editor.putString("usertag", sessionid);

        if(tag.equals("vip")) {
            //获取当前时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date date = new java.util.Date(System.currentTimeMillis());
            editor.putString("regtime", formatter.format(date));
        }

        editor.commit();
    }


    /**
     * Fields are filled in order, and one exception caught below stops the rest. If "city" is
     * missing, parsing the empty default throws, so the seven string fields stay set but neither
     * city value is.
     */
    public UserInfo ReadShare(SharedPreferences settings){

        UserInfo userInfo=new UserInfo();
        try {
            if(settings!=null){

                userInfo.setXing(settings.getString("xing", ""));
                userInfo.setSex(settings.getString("sex", ""));
                userInfo.setYear(settings.getString("year", ""));
                userInfo.setMonth(settings.getString("month", ""));
                userInfo.setDay(settings.getString("day", ""));
                userInfo.setHour(settings.getString("hour", ""));
                userInfo.setMinute(settings.getString("minute", ""));
                userInfo.setCitybig(Integer.parseInt(settings.getString("city", "")));
                userInfo.setCitylittle(Integer.parseInt(settings.getString("littlecity", "")));
            }
        }catch (Exception err){
        }

        return userInfo;
    }

    /**
     * Loads the saved account into GlobalVar and then may expire the session. The string fields
     * are copied before the expiry check, so they are set even if date parsing fails later.
     */
    public void uReadShare(SharedPreferences settings){
        try {
            if(settings!=null){
                GlobalVar.getInstance().setAccounts(settings.getString("username", ""));
                GlobalVar.getInstance().setAccountsPassWord(settings.getString("userpwd", ""));
                GlobalVar.getInstance().setSessenID(settings.getString("usertag", ""));

                String regtime= settings.getString("regtime", "");
                // getString never returns null here because the default is "", so the null test
                // always passes. An empty regtime makes parse throw, and the catch skips expiry.
                // The check runs only when the stored session id is exactly "1".
                if(regtime!=null && settings.getString("usertag", "").equals("1")){  //token=1时才检测过期

                    //获取当前时间
                    long timeLong = System.currentTimeMillis();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    java.util.Date date = new java.util.Date(timeLong);
                    java.util.Date date2 = formatter.parse(regtime);

                    // Integer division of the millisecond gap truncates, so 180 days and 23 hours
                    // counts as 180 and does not expire. 181 full days does.
                    int days=(int)((date.getTime()-date2.getTime())/(1000*60*60*24)); //算出天数
                    if(days>180){

                        // Rewrites the account with session id "0" and tag "quit". Because the tag
                        // is not "vip", regtime is kept, so the same expiry fires again on every
                        // later read while the id stays "1".
                        uWriteShare(settings.getString("username", ""),settings.getString("userpwd", ""),"0","quit",settings);
                        GlobalVar.getInstance().setSessenID("0");

                    }

                }
            }
        }catch (Exception err){
            String errinfo=err.getStackTrace().toString();
        }
    }

    //存储取名信息
    public void WriteQuming(SharedPreferences mySharedPreferences,String xing,String sex,String namenum,String wuxingnum,String wuxing, int nameid){

        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("xing", xing);
        editor.putString("sex", sex);
        editor.putString("namenum", namenum);
        editor.putString("wuxingnum", wuxingnum);
        editor.putString("wuxing", wuxing);
        editor.putInt("nameid",nameid);
        editor.commit();

    }
    //读取是否取过名字
    public int ReadQuming(SharedPreferences settings,String xing,String sex,String namenum,String wuxingnum,String wuxing){

        int ret=0;//没有取名信息

        try {

            if(settings!=null){

                // -1 is only a temporary "xing matched" marker. Each later mismatch resets it to
                // 0, so it survives only if every field matches.
                if(settings.getString("xing", "").equals(xing)){
                    ret=-1;  //有相同的取名信息
                }
                else {
                    ret=0;  //不相同
                }
                if(!settings.getString("sex", "").equals(sex)){
                    ret=0;  //不相同
                }
                if(!settings.getString("namenum", "").equals(namenum)){
                    ret=0;  //不相同
                }
                if(!settings.getString("wuxingnum", "").equals(wuxingnum)){
                    ret=0;  //不相同
                }
                if(!settings.getString("wuxing", "").equals(wuxing)){
                    ret=0;  //不相同
                }

                if(ret==-1) {
                    // On a full match, for example with saved nameid 12, this replaces the marker
                    // with 12. The default 0 applies if the key was never written.
                    ret=settings.getInt("nameid", 0);
                }
            }
        }catch (Exception err){
        }
        return ret;
    }

    //存数据库信息
    public void Writedatabase(String database,SharedPreferences mySharedPreferences){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("Database", database);
        editor.commit();

    }

    //读取数据库信息
    public String Readdatabase(SharedPreferences settings){

        String ret="";
        try {
            if(settings!=null){
                ret=settings.getString("Database", "");
            }
        }catch (Exception err){
        }
        return ret;
    }
//保好评
    public void haopingW(String good, SharedPreferences mySharedPreferences){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("good", good);
        editor.commit();
    }
    public String haopingR(SharedPreferences settings){

        String ret="";
        try {
            if(settings!=null){
                ret=settings.getString("good", "");
            }
        }catch (Exception err){
            String errinfo=err.getStackTrace().toString();
        }
        return ret;

    }
//全局权限
public void quanxianw(String quanxian, SharedPreferences mySharedPreferences){
    SharedPreferences.Editor editor = mySharedPreferences.edit();
    editor.putString("quanxian", quanxian);
    editor.commit();

}
    /**
     * The default is "0" both for null settings and for a missing key. Either way
     * GlobalVar.quanxian is set to the returned value.
     */
    public String quanxianR(SharedPreferences settings){

        String ret="0";
        try {
            if(settings!=null){
                ret=settings.getString("quanxian", "0");
                GlobalVar.getInstance().quanxian=ret;
            }
            else {
                GlobalVar.getInstance().quanxian=ret;
            }
        }catch (Exception err){
            String errinfo=err.getStackTrace().toString();
        }
        return ret;
    }

    //存测名次数
    public void WriteCeName(SharedPreferences mySharedPreferences,int num){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("CeiMing", num+"");
        editor.commit();

    }

    //读取测名次数
    public int ReadCeNameNum(SharedPreferences settings){

        String ret="0";
        try {
            if(settings!=null){
                ret=settings.getString("CeiMing", "");
            }
        }catch (Exception err){
            String errinfo=err.getStackTrace().toString();
        }

        if(ret.equals("")) ret="0";
        return  Integer.parseInt(ret);
    }

    //存付费标签
    public void PayTagw(String paytag, SharedPreferences mySharedPreferences){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("pinglun",  paytag.trim());
        GlobalVar.getInstance().opentag=paytag.trim();
        editor.commit();
    }

    public String PayTagR(SharedPreferences settings){

        String ret="0";
        try {
            if(settings!=null){
                // Reads "pinglun" and puts it into GlobalVar.opentag, not GlobalVar.pinglun.
                ret=settings.getString("pinglun", "");
                GlobalVar.getInstance().opentag=ret.trim();
                System.out.println("pinglun="+ret);
            }
        }catch (Exception err){
            String errinfo=err.getStackTrace().toString();
        }
        return ret;
    }
    //存开关
    public void OpenTagw(String tag, SharedPreferences mySharedPreferences){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("opentag",  tag.trim());
        editor.commit(); }
    public String OpenTagR(SharedPreferences settings){
        String ret="0";
        try {
            if(settings!=null){
                ret=settings.getString("opentag", "").trim();
                GlobalVar.getInstance().opentag=ret.trim();
                System.out.println("opentag="+ret);
            }
        }catch (Exception err){
            String errinfo=err.getStackTrace().toString();
        }
        return ret;}

    //判断是否是周末或9点到18点以外的时间
    private  boolean istime(){

        boolean ok=false;
        Calendar c=Calendar.getInstance();

        int day=c.get(Calendar.DAY_OF_WEEK)-1;
        int hour=c.get(Calendar.HOUR_OF_DAY);
        if(day==6 || day==0 || hour <9 || hour >18) ok=true;
        return  ok;
    }

    //存评论标签
    public void PinglunTagw(String pinglun, SharedPreferences mySharedPreferences){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("pinglun",  pinglun.trim());
        // Also sets GlobalVar.pinglun from the trimmed value, so it matches what PinglunTagR would
        // load.
        GlobalVar.getInstance().pinglun=pinglun.trim();
         editor.commit();
    }

    public String PinglunTagR(SharedPreferences settings){

        String ret="0";
        try {
            if(settings!=null){
                ret=settings.getString("pinglun", "");
                GlobalVar.getInstance().pinglun=ret.trim();
                System.out.println("pinglun="+ret);
            }
        }catch (Exception err){
            String errinfo=err.getStackTrace().toString();
        }

        return  ret;
    }

    //存上报标签
    public void VivoSendTagw(String Activivation,String Regester,String Pay,String Submit,SharedPreferences mySharedPreferences){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("ACTIVATION",  Activivation.trim());
        editor.putString("REGISTER",  Regester.trim());
        editor.putString("PAY",  Pay.trim());
        editor.putString("SUBMIT",  Submit.trim());
        editor.commit();
    }

    public void GetVivoSend(SharedPreferences settings){
        try {
            if(settings!=null){
                GlobalVar.getInstance().UpdataACTIVATION=settings.getString("ACTIVATION", "");
                System.out.println("UpdataACTIVATION="+ GlobalVar.getInstance().UpdataACTIVATION);
                GlobalVar.getInstance().UpdataREGISTER=settings.getString("REGISTER", "");
                GlobalVar.getInstance().UpdataPAY =settings.getString("PAY", "");
                GlobalVar.getInstance().UpdataSUBMIT =settings.getString("SUBMIT", "");
                System.out.println("UpdataSUBMIT="+ GlobalVar.getInstance().UpdataSUBMIT);
            }
        }catch (Exception err){
        }

    }




    //判断是否在9点到18点以外的时间
    public boolean opentime(){

        boolean ok=false;
        Calendar c=Calendar.getInstance();
        int hour=c.get(Calendar.HOUR_OF_DAY);
        if(hour <9 || hour >18) ok=true;
        return  ok;
    }

    //获取内容
    public String GetContent(String listid,String bookname){

        String content="<style type='text/css'><!--body {min-height:100%;background-size:100%;" +
                "babackground-repeat:no-repeat;background-size:cover;\t" +
                "font-size: 18px;  color: #009900" +
                "}--></style><body background='file:///android_asset/bj.jpg'>";
        // sqlEscapeString quotes listid and escapes it, so the id is compared as a quoted string
        // literal.
        String sql="select * from bookcontent where listID="+DatabaseUtils.sqlEscapeString(listid);
        Cursor cursor=  DataBase.getInstance().execQuery(sql);
        if(cursor.moveToNext()){

             content="<style type='text/css'><!--body {min-height:100%;background-size:100%;" +
                    "babackground-repeat:no-repeat;background-size:cover;\t" +
                    "font-size: 18px;  color: #009900" +
                    "}--></style><body background='file:///android_asset/bj.jpg'>"+
                    "<table width='100%' border='0'> "+
                    "<tr><td><div align='center'>"+bookname+"</div><hr></td></tr></table>";
            if(cursor.getString(3)!=null && ! cursor.getString(3).equals("")){

                content=content+
                        "<table  border='0'><tr><td><div align='center'> "+
                        "<img src='file:///android_asset/"+ ((cursor.getInt(1)==4)?"sc":"pf" )+"/"+cursor.getString(3)+".jpg' " +
                        "  width=330px;height=150px;/></div></td></tr></table><hr>";
            }

            try {
                String htcontent=URLDecoder.decode(cursor.getString(4),"UTF-8");  //要转换格式
                // Renaming "color", "font-size" and the white background makes those inline CSS
                // properties unrecognised, so the page's own green 18px style applies instead. The
                // order matters: the background replace runs before "color" is renamed, and
                // newlines become <br> for HTML display.
                content=content+htcontent.replace("background-color:#FFFFFF;","background-color1").replace("color","color1").replace("font-size","font-size1").replace("\n","<br>");
            }catch (Exception err){
            }

        }
        content=content+"</body>";
        // The cursor is closed only on this normal path; an exception thrown before here leaves it
        // open.
        cursor.close();

        return content;
    }

    //写浏览次数
    public void WriteViewNum(int num,SharedPreferences mySharedPreferences){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("userNum",num);
        editor.commit();
    }

    //读取浏览次数
    public int ReadViewNum(SharedPreferences settings){

        int num=0;
        try {
            if(settings!=null){
                // The default 1 applies when the key is missing. A null settings object gives 0
                // instead, so 0 and 1 mean different "no value" cases.
                num=settings.getInt("userNum",1);
            }
        }catch (Exception err){
            String errinfo=err.getStackTrace().toString();
        }
        return num;
    }
}
