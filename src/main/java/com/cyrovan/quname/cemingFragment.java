/*
 * Collects a surname, given name, sex, birth date and time and birthplace, checks them, and opens
 * a name-analysis report. onCreateView restores earlier input from the "UserInput" preferences and
 * the test count from "CeiMing". It wires a city spinner whose choice reloads a district spinner
 * from suntimeclass. On the button press, Check validates the fields and non-VIP users are stopped
 * at 50 tests. Otherwise startCeming builds the report text with NameParse, saves the input, and
 * starts CeMingDetailActivity when GlobalVar.quanxian is "1"; it shows a permission dialog instead
 * when it is not.
 */
package com.cyrovan.quname;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.cyrovan.quname.wxwg.NameParse;
import com.cyrovan.quname.wxwg.suntimeclass;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class cemingFragment extends BaseFragment {

    EditText xing = null;
    EditText ming = null;
    EditText yearEdit = null;
    EditText monthEdit = null;
    EditText dayEdit = null;
    EditText hourEdit = null;
    EditText minuteEdit = null;

    private ProgressBar tprogressBar = null;
    private RadioGroup radioGroup = null;
    /**
     * Stays "" until a radio button is checked; Check rejects the form while it is empty.
     */
    String sex = "";
    /**
     * Count of tests run, loaded from and written back to the "CeiMing" preferences.
     */
    int cemingnum = 0;
    SharedPreferences sharednum;

    Spinner birthaddress = null;
    Spinner city = null;
    public suntimeclass getlist = new suntimeclass();
    Context context;
    /**
     * Default birthplace name, used until a district is picked or restored; startCeming hands it
     * on through GlobalVar.
     */
    String strcity = "北京市区";

    /**
     * Selected city and district indexes kept as strings, because WriteShare saves them as part of
     * the user input.
     */
    String citynum1 = "0";
    String citynum2 = "0";

    /**
     * District names of the currently loaded city; the district listener reads names from it by
     * position.
     */
    String[] arrylistCity = null;
    SharedPreferences shared;
    UserInfo user = null;

    MainActivity mMainActivity;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.cename, container, false);
        mMainActivity = (MainActivity) this.getActivity();
        sharednum = mMainActivity.getSharedPreferences("CeiMing", Context.MODE_PRIVATE);
        cemingnum = ExitApp.getInstance().ReadCeNameNum(sharednum);
        shared = mMainActivity.getSharedPreferences("UserInput", Context.MODE_PRIVATE);
        user = ExitApp.getInstance().ReadShare(shared);

        xing = (EditText) view.findViewById(R.id.xingedit);
        // Only the surname is restored; the given name field starts empty each time.
        xing.setText(user.getXing());
        ming = (EditText) view.findViewById(R.id.mingedit);

        yearEdit = (EditText) view.findViewById(R.id.Yearedit);
        yearEdit.setText(user.getYear());
        monthEdit = (EditText) view.findViewById(R.id.monthedit);
        monthEdit.setText(user.getMonth());
        dayEdit = (EditText) view.findViewById(R.id.dayedit);
        dayEdit.setText(user.getDay());
        hourEdit = (EditText) view.findViewById(R.id.houredit);
        hourEdit.setText(user.getHour());
        minuteEdit = (EditText) view.findViewById(R.id.minuteedit);
        minuteEdit.setText(user.getMinute());

        Button button = (Button) view.findViewById(R.id.cemingbtn);//测名

        context = mMainActivity;
        radioGroup = (RadioGroup) view.findViewById(R.id.xingbie);
        // The listener is attached before check() below, so restoring the saved sex also sets the
        // sex field.
        radioGroup.setOnCheckedChangeListener(listen);

        if (user.getSex().equals("男")) {
            radioGroup.check(R.id.Nameboy);
        } else if (user.getSex().equals("女")) {
            radioGroup.check(R.id.Namegirl);
        }
        tprogressBar = (ProgressBar) view.findViewById(R.id.tprogressBar);
        tprogressBar.setVisibility(View.GONE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Check()) {

                    // With 49 tests stored, a press is allowed and the count becomes 50; after
                    // that, only a VIP can run more.
                    if (cemingnum >= 50 && !GlobalVar.getInstance().GetVip()) {
                        new AlertDialog.Builder(mMainActivity).setTitle("会员提醒")//设置对话框标题
                                .setMessage("普通会员只能测50个名字，成为  VIP会员 无限测名,进入会员专区申请VIP!")           //设置显示的内容
                                .setPositiveButton("确定", null).show();//设置确定按钮

                    } else {
                        startCeming();
                        // The count rises after startCeming returns, whether it opened the report
                        // or showed the permission dialog.
                        cemingnum = cemingnum + 1;
                        ExitApp.getInstance().WriteCeName(sharednum, cemingnum);

                    }
                }
            }
        });

        //初始城市名称数组
        birthaddress = (Spinner) view.findViewById(R.id.birthaddress);
        city = (Spinner) view.findViewById(R.id.birthcity);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(mMainActivity, android.R.layout.simple_spinner_item, getlist.setcity());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(adapter);
        city.setOnItemSelectedListener(new SpinnerSelectedListener());  // 监听城市选择
        birthaddress.setOnItemSelectedListener(new SpinnerSelectedListenercity());   // 监听街道选择
        // A saved city index above 0 is restored here, and its district list is loaded with the
        // saved district selected; the city listener, run later by the restore, keeps both.
        if (user.getCitybig() > 0) {
            city.setSelection(user.getCitybig(), true);
            getlittlecity();
        }

        return view;
    }

    /**
     * Uses the saved city and district indexes, setting citynum1 so the later city callback sees
     * the same city and keeps this list.
     */
    private void getlittlecity() {
        citynum1 = user.getCitybig() + "";
        arrylistCity = getlist.getlist(getlist.setcity()[user.getCitybig()]);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(mMainActivity, android.R.layout.simple_spinner_item, arrylistCity);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        birthaddress.setAdapter(adapter);
        birthaddress.setSelection(user.getCitylittle(), true);
        // Puts the restored district's name straight into strcity, so it is used even if no
        // district callback follows.
        strcity = arrylistCity[user.getCitylittle()];
    }

    /**
     * Stores the picked district's name for the report and its index for saving.
     */
    class SpinnerSelectedListenercity implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if (arrylistCity.length >= arg2) {
                strcity = arrylistCity[arg2];
                citynum2 = arg2 + "";
            }
            arg0.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }


    /**
     * Position 0, and the city whose district list this view already shows (citynum1), are
     * ignored, which leaves citynum1 and the district list unchanged. Any other pick reloads the
     * district list, which resets the district selection.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if (arg2 != 0 && (birthaddress.getAdapter() == null || !citynum1.equals(arg2 + ""))) {
                citynum1 = arg2 + "";
                arrylistCity = getlist.getlist(getlist.setcity()[arg2]);
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<>(mMainActivity, android.R.layout.simple_spinner_item, arrylistCity);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                birthaddress.setAdapter(adapter);

            }
            arg0.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }


    /**
     * Checks the fields in screen order and stops at the first problem, showing its tip and
     * returning false.
     */
    private Boolean Check() {

        if (TextUtils.isEmpty(xing.getText().toString().trim())) {   //在判断用户是否没有输入时，
            PubClass.ShowTip(context, "姓不能为空，请输入!");
            return false;      //返回（结束）
        }
        // The class covers the CJK ideographs U+4E00 to U+9FA5, and find() needs just one of them,
        // so any input with at least one such character passes.
        String cc = "[一-龥]";
        String s = xing.getText().toString().trim();
        Pattern p = Pattern.compile(cc);
        Matcher m = p.matcher(s);
        if (!m.find()) {
            PubClass.ShowTip(context, "姓必须为中文 ！");
            return false;      //返回
        }

        if (TextUtils.isEmpty(ming.getText().toString().trim())) {   //在判断用户是否没有输入时，
            PubClass.ShowTip(context, "名字不能为空，请输入!");
            return false;      //返回（结束）
        }

        String mm = "[一-龥]";
        String ss = ming.getText().toString().trim();
        Pattern pp = Pattern.compile(mm);
        Matcher mmat = pp.matcher(ss);
        if (!mmat.find()) {
            PubClass.ShowTip(context, "名字必须为中文 ！");
            return false;      //返回
        }

        if (sex.equals("")) {   //在判断用户是否没有输入时，
            PubClass.ShowTip(context, "请选择性别！");
            return false;       //返回（结束）
        }
        if (TextUtils.isEmpty(yearEdit.getText().toString().trim())) {   //在判断用户是否没有输入时，
            PubClass.ShowTip(context, "出生年不能为空，请输入数字！");
            return false;       //返回（结束）
        }

        String yearstr = yearEdit.getText().toString().trim();
        // Text longer than 5 chars is cut to its first 4, e.g. "199012" becomes "1990". A 5-char
        // entry such as "19901" is kept and then fails the 1900–2050 range.
        if (yearstr.length() > 5) yearstr = yearstr.substring(0, 4);
        int year = Integer.parseInt(yearstr);
        if (year < 1900 || year > 2050) {
            PubClass.ShowTip(context, "请输入正确的年分,年分需要在1900与2050这个区间！");
            return false;       //返回（结束）
        }

        if (TextUtils.isEmpty(monthEdit.getText().toString().trim())) {   //在判断用户是否没有输入时，
            PubClass.ShowTip(context, "出生月不能为空，请输入数字！");
            return false;       //返回（结束）
        }
        String monthstr = monthEdit.getText().toString().trim();
        // Text longer than 4 chars is cut to its first 3, e.g. "00012" becomes "000", which parses
        // to 0 and is rejected. Day, hour and minute are cut the same way.
        if (monthstr.length() > 4) monthstr = monthstr.substring(0, 3);
        int month = Integer.parseInt(monthstr);
        if (month < 1 || month > 12) {
            PubClass.ShowTip(context, "请输入正确的月分,月分需要在1与12这个区间！");
            return false;       //返回（结束）
        }

        if (TextUtils.isEmpty(dayEdit.getText().toString().trim())) {   //在判断用户是否没有输入时，
            PubClass.ShowTip(context, "出生日不能为空，请输入数字！");
            return false;       //返回（结束）
        }
        String daystr = dayEdit.getText().toString().trim();
        if (daystr.length() > 4) daystr = daystr.substring(0, 3);
        int day = Integer.parseInt(daystr);
        // The day range is 1–31 for every month; the month itself is not used here.
        if (day < 1 || day > 31) {
            PubClass.ShowTip(context, "请输入正确的出生日,月分需要在1与31这个区间！");
            return false;       //返回（结束）
        }
        if (TextUtils.isEmpty(hourEdit.getText().toString().trim())) {   //在判断用户是否没有输入时，
            PubClass.ShowTip(context, "出生小时不能为空，请输入数字！");
            return false;       //返回（结束）
        }
        String hourstr = hourEdit.getText().toString().trim();
        if (hourstr.length() > 4) hourstr = hourstr.substring(0, 3);
        int hour = Integer.parseInt(hourstr);
        if (hour < 0 || hour > 23) {
            PubClass.ShowTip(context, "请输入正确的出生小时,月分需要在0与23这个区间！");
            return false;       //返回（结束）
        }

        if (TextUtils.isEmpty(minuteEdit.getText().toString().trim())) {   //在判断用户是否没有输入时，
            PubClass.ShowTip(context, "出生分钟不能为空，请输入数字！");
            return false;       //返回（结束）
        }

        String minutestr = minuteEdit.getText().toString().trim();
        if (minutestr.length() > 4) minutestr = minutestr.substring(0, 3);
        int minute = Integer.parseInt(minutestr.trim());
        if (minute < 0 || minute > 59) {
            PubClass.ShowTip(context, "请输入正确的出生分钟,月分需要在0与59这个区间！");
            return false;       //返回（结束）
        }

        return true;
    }


    /**
     * Reads the checked id from the group; an id other than the two buttons leaves sex unchanged.
     */
    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.Nameboy:
                    sex = "男";
                    break;
                case R.id.Namegirl:
                    sex = "女";
                    break;


            }
        }
    };

    /**
     * Joins the fields without zero padding, e.g. 1990, 5, 3, 8, 30 gives "1990-5-3 8:30". The
     * same string goes to NameParse and to the report.
     */
    private void startCeming() {

        String Sre = yearEdit.getText().toString().trim()
                + "-" + monthEdit.getText().toString().trim()
                + "-" + dayEdit.getText().toString().trim()
                + " " + hourEdit.getText().toString().trim()
                + ":" + minuteEdit.getText().toString().trim();
        // The city name travels through GlobalVar, not through the Intent; the report reads it.
        GlobalVar.getInstance().setCityName(strcity);
        NameParse parse = new NameParse(mMainActivity);
        String getdata = parse.GethtmlData(xing.getText().toString().trim(), ming.getText().toString().trim(), sex, Sre);

        Intent intent = new Intent();
        intent.setClass(mMainActivity, CeMingDetailActivity.class);
        intent.putExtra("arg", getdata);
        intent.putExtra("Xing", xing.getText().toString().trim());
        intent.putExtra("Ming", ming.getText().toString().trim());
        intent.putExtra("Shengre", Sre);
        intent.putExtra("Sex", sex);
        // Passed as "1" on every start from this form.
        intent.putExtra("UserCming", "1");

        // Input is saved, and the report opened, only when quanxian is "1"; otherwise diogquanshow
        // runs with "0" and nothing is saved.
        if (GlobalVar.getInstance().quanxian.equals("1")) {

            ExitApp.getInstance().WriteShare(
                    xing.getText().toString().trim(),
                    sex,
                    yearEdit.getText().toString().trim(),
                    monthEdit.getText().toString().trim(),
                    dayEdit.getText().toString().trim(),
                    hourEdit.getText().toString().trim(),
                    minuteEdit.getText().toString().trim(),
                    citynum1,
                    citynum2,
                    shared);

            startActivity(intent);

        } else {
            GlobalVar.getInstance().diogquanshow(mMainActivity, "0");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
