/*
 * Collects a surname, sex, birth date and time, name count, a wuxing choice (VIP only), a
 * chengyuTypes category and a birth province and district, then opens ChengYuListActivity with
 * them as intent extras. onCreate restores earlier input from the "UserInput" SharedPreferences
 * through ExitApp's ReadShare and wires the radio groups and spinners. The listeners copy each
 * choice into string fields such as sex, NameNum, wuxing, chengyutype, citynum1 and citynum2. The
 * confirm button runs Check(), which stops at the first bad field. Only when Check() passes and
 * GlobalVar's quanxian is "1" are the inputs written back with WriteShare and the next activity
 * started.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.cyrovan.quname.wxwg.suntimeclass;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChengYuActivity extends Activity {
    /**
     * Surname field; Check() requires at least one CJK character in it, and its trimmed text is
     * sent as the "Xing" extra.
     */
    EditText xing = null;
    EditText ming = null;
    EditText yearEdit = null;
    EditText monthEdit = null;
    EditText dayEdit = null;
    EditText hourEdit = null;
    EditText minuteEdit = null;


    private ArrayAdapter<String> adapter;


    private RadioGroup radioGroup = null;
    private RadioGroup RNameNum = null;
    private RadioGroup Rwuxing = null;
    private RadioGroup RwuxingNum = null;


    /**
     * Empty until a sex radio button is checked, and Check() rejects the empty value; onCreate
     * pre-checks a button from the saved sex so a restored choice counts.
     */
    String sex = "";
    /**
     * The defaults, NameNum "2" and wuxingNum "1", are what stay if their radio groups never fire;
     * listen overwrites them with "1" or "2".
     */
    String NameNum = "2";
    String wuxingNum = "1";
    /**
     * Set only by wxlisten when GetVip() is true, so the "wuxing" extra stays empty for other
     * users.
     */
    String wuxing = "";
    /**
     * Filled by SpinnerSelectedListener from the spinner position, starting from the category that
     * onCreate selects.
     */
    String chengyutype = "";


    Spinner birthaddress = null;
    Spinner city = null;
    /**
     * Supplies the province names (setcity) and each province's district list (getlist); both
     * spinners index into these arrays.
     */
    public suntimeclass getlist = new suntimeclass();
    /**
     * Name of the chosen district, passed to GlobalVar.setCityName on confirm; it stays 北京市区 if no
     * district list is ever loaded. citynum1 and citynum2 hold the province and district spinner
     * positions as strings and are saved with WriteShare.
     */
    String strcity = "北京市区";
    String citynum1 = "0";
    String citynum2 = "0";
    /**
     * District names for the current province; null until a province other than position 0 is
     * loaded.
     */
    String[] arrylistCity = null;


    Context context;


    //创建一个share
    SharedPreferences shared;
    UserInfo user = null;


    /**
     * 16 categories. A spinner position is used directly as an index into this array, which works
     * because the adapter is built from the same array.
     */
    private static final String[] chengyuTypes = {"容颜(女)", "英雄", "高尚", "志气", "忠诚", "真诚", "谦虚", "廉洁", "勤奋", "勇敢", "善良", "团结", "才能", "景色", "四季", "花草树"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chengyu);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //shared
        ExitApp.getInstance();
        shared = getSharedPreferences("UserInput", Context.MODE_PRIVATE);
        // Earlier input comes back as a UserInfo whose getters fill the fields below; the same
        // preferences object is later passed to WriteShare, so restoring and saving use one store.
        user = ExitApp.getInstance().ReadShare(shared);
        xing = (EditText) findViewById(R.id.xingedit);
        xing.setText(user.getXing());
        yearEdit = (EditText) findViewById(R.id.Yearedit);
        yearEdit.setText(user.getYear());
        monthEdit = (EditText) findViewById(R.id.monthedit);
        monthEdit.setText(user.getMonth());
        dayEdit = (EditText) findViewById(R.id.dayedit);
        dayEdit.setText(user.getDay());
        hourEdit = (EditText) findViewById(R.id.houredit);
        hourEdit.setText(user.getHour());
        minuteEdit = (EditText) findViewById(R.id.minuteedit);
        minuteEdit.setText(user.getMinute());
        context = this;


        // One listener, listen, serves both the sex group and the name-count group because it
        // switches on the checked button id. It is attached before the saved sex is checked
        // further down, so that check reaches it and sets sex.
        this.radioGroup = (RadioGroup) findViewById(R.id.xingbie);//动态获取单选按钮组
        this.radioGroup.setOnCheckedChangeListener(listen);
        this.RNameNum = (RadioGroup) findViewById(R.id.QumingNum);
        this.RNameNum.setOnCheckedChangeListener(listen);


        //ToSpinner类型
        Spinner spinner = (Spinner) findViewById(R.id.spinnerlist);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, chengyuTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
        // Index 14 is 四季; the selection listener then fills chengyutype from it.
        spinner.setSelection(14);


        //ToSpinner地址
        birthaddress = (Spinner) findViewById(R.id.birthaddress);
        city = (Spinner) findViewById(R.id.birthcity);
        ArrayAdapter adapterbig = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getlist.setcity());
        adapterbig.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(adapterbig);
        city.setOnItemSelectedListener(new SpinnerSelectedListenerbig());
        birthaddress.setOnItemSelectedListener(new SpinnerSelectedListenercity());
        // A saved province index above 0 is restored. setSelection moves the province spinner, and
        // getlittlecity fills the district spinner and sets citynum1 to that index at once.
        if (user.getCitybig() > 0) {
            city.setSelection(user.getCitybig(), true);
            getlittlecity();
        }
        this.Rwuxing = (RadioGroup) findViewById(R.id.rawuxing);
        this.Rwuxing.setOnCheckedChangeListener(wxlisten);


        // Checking the button fires listen, which sets sex; any other saved value leaves sex
        // empty, and Check() will then ask for it.
        if (user.getSex().equals("男"))
            radioGroup.check(R.id.Nameboy);
        else if (user.getSex().equals("女"))
            radioGroup.check(R.id.Namegirl);


        // The confirm button is the only path that validates, saves and opens the results list.
        Button queding = (Button) findViewById(R.id.jpqubtn);
        //为按钮绑定一个事件监听器
        queding.setOnClickListener(new View.OnClickListener() {
            //创建了匿名的监听实现
            @Override
            public void onClick(View arg0) {
                if (Check()) {//校验是否为数字，防止从缓存信息中取信息错误
                    String date;
                    //生成生日字符串
                    date = yearEdit.getText().toString().trim() + "-" + monthEdit.getText().toString().trim() + "-" + dayEdit.getText().toString().trim()
                            + " " + hourEdit.getText().toString().trim() + ":" + minuteEdit.getText().toString().trim();


                    // Every value goes to the next activity as a string extra under the keys
                    // below, with the date under "ShengRe".
                    Intent intent = new Intent();
                    //第一个参数是你的起始Activity的名字，第二个是目标Activity的名字
                    intent.setClass(ChengYuActivity.this, ChengYuListActivity.class);
                    intent.putExtra("Xing", xing.getText().toString().trim());
                    intent.putExtra("ShengRe", date);
                    intent.putExtra("NameNum", NameNum);
                    intent.putExtra("Sex", sex);
                    intent.putExtra("wuxing", wuxing);
                    intent.putExtra("chengyutype", chengyutype);
                    // Input is saved and the list opened only when quanxian is "1". Otherwise
                    // nothing is saved, diogquanshow is called with "0", and the user stays on
                    // this form.
                    if (GlobalVar.getInstance().quanxian.equals("1")) {
                        // Arguments run surname, sex, year, month, day, hour, minute, province
                        // index and district index, then the preferences to write into.
                        ExitApp.getInstance().WriteShare(xing.getText().toString().trim(), sex, yearEdit.getText().toString().trim(), monthEdit.getText().toString().trim(),
                                dayEdit.getText().toString().trim(), hourEdit.getText().toString().trim(), minuteEdit.getText().toString().trim(), citynum1, citynum2, shared);
                        GlobalVar.getInstance().setCityName(strcity);
                        startActivity(intent);
                    } else {
                        GlobalVar.getInstance().diogquanshow(ChengYuActivity.this, "0");
                    }
                }
            }
        });


        // 为返回home添加事件
        LinearLayout bottomhome = (LinearLayout) findViewById(R.id.bottom_home_return);
        bottomhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; input is written only by the confirm button.
                finish();
            }
        });
    }


    /**
     * Rebuilds the district spinner for the saved province index and selects the saved district.
     * Setting citynum1 here lets SpinnerSelectedListenerbig skip the restored province. citynum2
     * is left to SpinnerSelectedListenercity. strcity is read by index, so the saved district
     * index must fall inside the new list.
     */
    private void getlittlecity() {
        citynum1 = "" + user.getCitybig();
        arrylistCity = getlist.getlist(getlist.setcity()[user.getCitybig()]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrylistCity);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        birthaddress.setAdapter(adapter);
        birthaddress.setSelection(user.getCitylittle(), true);
        strcity = arrylistCity[user.getCitylittle()];
    }


    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int chengyuType, long id) {
            // The position indexes chengyuTypes, the array the adapter was built from, so the
            // stored text is the item shown.
            chengyutype = chengyuTypes[chengyuType];
            parent.setVisibility(View.VISIBLE);
        }


        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }


    class SpinnerSelectedListenercity implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            // strcity and citynum2 change together, so the name given to GlobalVar and the index
            // written by WriteShare refer to the same entry.
            if (arrylistCity.length >= position) {
                strcity = arrylistCity[position];

                citynum2 = "" + position;
            }
            parent.setVisibility(View.VISIBLE);


        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    class SpinnerSelectedListenerbig implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            // Position 0 is skipped: citynum1 and the district list stay as they were, so the
            // first entry of setcity() never loads a district list. onCreate's getCitybig() > 0
            // test follows the same rule. The province whose list is already shown (citynum1) is
            // skipped too, so the restore in onCreate keeps the saved district.
            if (position != 0 && !citynum1.equals("" + position)) {
                citynum1 = "" + position;
                arrylistCity = getlist.getlist(getlist.setcity()[position]);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(ChengYuActivity.this, android.R.layout.simple_spinner_item, arrylistCity);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A new adapter replaces the district list. Any selection the district spinner
                // then reports goes through SpinnerSelectedListenercity, which updates strcity and
                // citynum2.
                birthaddress.setAdapter(adapter);
            }


            parent.setVisibility(View.VISIBLE);


        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Checks the fields in form order; at the first failure PubClass.ShowTip shows why and false
     * is returned, and true means every field passed. The surname needs only one character in
     * U+4E00–U+9FA5, so "张a" passes. Numbers go through Integer.parseInt, which throws
     * NumberFormatException on text that is not a decimal integer; nothing here catches it.
     */
    private Boolean Check() {
        boolean flag = true;
        String StrTip = "";
        //姓名判断，一次以上，
        if (TextUtils.isEmpty(xing.getText().toString().trim())) {
            StrTip = "姓不能为空，请输入!";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        //判断姓中是否含有中文。
        String strengxing = xing.getText().toString().trim();
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(strengxing);
        if (!matcher.find()) { //如果不含中文
            StrTip = "姓必须为中文 ！";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        //判断性别
        if (sex.equals("")) {
            StrTip = "请选择性别！";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        //出生年的判断。
        if (TextUtils.isEmpty(yearEdit.getText().toString().trim())) {
            StrTip = "出生年不能为空，请输入数字！";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        String strnianfen = yearEdit.getText().toString().trim();
        // Text longer than five characters is cut to its first four. "199000" becomes "1990" and
        // passes, while the five-character "19999" is parsed whole and fails the 1900–2050 range.
        if (strnianfen.length() > 5)
            strnianfen = strnianfen.substring(0, 4);
        int nianfen = Integer.parseInt(strnianfen);
        if (nianfen < 1900 || nianfen > 2050) {
            StrTip = "请输入正确的年分,年分需要在1900与2050这个区间！";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        //月份判断
        if (TextUtils.isEmpty(monthEdit.getText().toString().trim())) {
            StrTip = "出生月不能为空，请输入数字！";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        String yuefen = monthEdit.getText().toString().trim();
        // Month, day, hour and minute use the same kind of cut: above four characters, only the
        // first three are kept, so "00012" becomes "000" and fails as 0.
        if (yuefen.length() > 4)
            yuefen = yuefen.substring(0, 3);
        int nyuefen = Integer.parseInt(yuefen);
        if (nyuefen < 1 || nyuefen > 12) {
            StrTip = "请输入正确的月分,月分需要在1与12这个区间！";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        //日判断
        if (TextUtils.isEmpty(dayEdit.getText().toString().trim())) {
            StrTip = "出生日不能为空，请输入数字！";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        String strri = dayEdit.getText().toString().trim();
        if (strri.length() > 4)
            strri = strri.substring(0, 3);
        int ri = Integer.parseInt(strri);
        // The day is checked against 1–31 only, not against the month, so month 2 with day 31
        // passes here.
        if (ri < 1 || ri > 31) {
            StrTip = "请输入正确的出生日,月分需要在1与31这个区间！";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        //小时判断
        if (TextUtils.isEmpty(hourEdit.getText().toString().trim())) {
            StrTip = "出生小时不能为空，请输入数字！";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        String strHour = hourEdit.getText().toString().trim();
        if (strHour.length() > 4)
            strHour = strHour.substring(0, 3);
        int hour = Integer.parseInt(strHour);
        if (hour < 0 || hour > 23) {
            StrTip = "请输入正确的出生小时,月分需要在0与23这个区间！";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        //分钟判断
        if (TextUtils.isEmpty(minuteEdit.getText().toString().trim())) {
            StrTip = "出生分钟不能为空，请输入数字！";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        String strMin = minuteEdit.getText().toString().trim();
        if (strMin.length() > 4)
            strMin = strMin.substring(0, 3);
        strMin = strMin.trim();
        int min = Integer.parseInt(strMin);

        if (min < 0 || min > 59) {
            StrTip = "请输入正确的出生分钟,月分需要在0与59这个区间！";
            PubClass.ShowTip(context, StrTip);
            flag = false;
            return flag;
        }
        return flag;
    }


    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            // arg1 is ignored and the id is read back from the group. A cleared group gives -1,
            // which hits default and leaves every field as it was. Each case writes only its own
            // field, so both groups can share this listener.
            switch (arg0.getCheckedRadioButtonId()) {
                case R.id.Namegirl:
                    sex = "女";
                    break;
                case R.id.Nameboy:
                    sex = "男";
                    break;
                case R.id.NameNum1:
                    NameNum = "1";
                    break;
                case R.id.NameNum2:
                    NameNum = "2";
                    break;
                case R.id.wuxingNum1:
                    wuxingNum = "1";
                    break;
                case R.id.wuxingNum2:
                    wuxingNum = "2";
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 监听五行
     */
    private RadioGroup.OnCheckedChangeListener wxlisten = new RadioGroup.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            // rb is looked up before the VIP test because the non-VIP branch needs it to undo the
            // check.
            RadioButton rb = (RadioButton) findViewById(arg0.getCheckedRadioButtonId());
            // For VIP users the checked button's id picks wuxing. For others the button is
            // unchecked again and a dialog points to the member area, leaving wuxing unchanged.
            if (GlobalVar.getInstance().GetVip()) {
                switch (arg0.getCheckedRadioButtonId()) {
                    case R.id.wuxingj:
                        wuxing = "金";
                        break;
                    case R.id.wuxingm:
                        wuxing = "木";
                        break;
                    case R.id.wuxings:
                        wuxing = "水";
                        break;
                    case R.id.wuxingh:
                        wuxing = "火";
                        break;
                    case R.id.wuxingt:
                        wuxing = "土";
                        break;
                    default:
                        break;
                }
            } else {
                rb.setChecked(false);
                new AlertDialog.Builder(ChengYuActivity.this)
                        .setTitle("会员提示")
                        .setMessage("VIP会员，可以选择五行。VIP会员升级请点击右下角会员专区！")
                        .setPositiveButton("确定", null)
                        .show();
            }
        }
    };


    @Override
    protected void onDestroy() {//Activity销毁时执行
        // Only passes the call to super; this activity releases nothing of its own here.
        super.onDestroy();
    }


}
