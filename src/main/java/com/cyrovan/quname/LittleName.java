/*
 * Collects a birth date and time, sex, name type and a wuxing choice, prefilled from the
 * "UserInput" preferences through ExitApp.ReadShare. One listener serves all three radio groups
 * and copies each selection into a String field. When the button is pressed, Check validates the
 * five date and time fields in order and stops at the first failure with a tip. If all pass, the
 * values are joined into one date-time string and sent with the type, sex and wuxing to
 * littleNameList as Intent extras.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class LittleName extends Activity {
    Context context;
    SharedPreferences shared;
    EditText xing = null;
    EditText ming = null;
    EditText yearEdit = null;
    EditText monthEdit = null;
    EditText dayEdit = null;
    EditText hourEdit = null;
    EditText minuteEdit = null;

    private RadioGroup radioGroup = null;
    private RadioGroup littleNameys = null;//类型
    private RadioGroup Rwuxing = null;

    /**
     * Defaults used when a group is never touched; the listener below overwrites them as buttons
     * are checked.
     */
    String sex = "男";
    String NameNum = "2";
    String wuxingNum = "1";
    String wuxing = "金";
    String chengyutype = "";
    String LittleNametype = "1";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.littlename);
        shared = getSharedPreferences("UserInput",
                Context.MODE_PRIVATE);
        // The stored user data fills the date fields and sex below, so a returning user sees the
        // last saved input.
        UserInfo user = ExitApp.getInstance().ReadShare(shared);


        LinearLayout home = (LinearLayout) findViewById(R.id.bottom_home_return);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleName.this.finish();
            }
        });

        //设置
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
        radioGroup = (RadioGroup) findViewById(R.id.xingbie);
        radioGroup.setOnCheckedChangeListener(listen);
        //类型
        littleNameys = (RadioGroup) findViewById(R.id.littlenameysrg);
        littleNameys.setOnCheckedChangeListener(listen);


        Rwuxing = (RadioGroup) findViewById(R.id.rawuxing);
        Rwuxing.setOnCheckedChangeListener(listen);


        // The listener is already attached, so this check() also sets sex through listen; a stored
        // sex that is neither value leaves the default "男".
        if (user.getSex().equals("男")) {
            radioGroup.check(R.id.Nameboy);
        } else if (user.getSex().equals("女")) {
            radioGroup.check(R.id.Namegirl);
        }


        Button queding = (Button) findViewById(R.id.jpqubtn);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Check()) {
                    // Fields are joined as typed after trimming, with no zero padding: 1990, 5, 3,
                    // 8, 30 gives "1990-5-3 8:30".
                    String shengrstr = yearEdit.getText().toString().trim() + "-"
                            + monthEdit.getText().toString().trim() + "-"
                            + dayEdit.getText().toString().trim() + " "
                            + hourEdit.getText().toString().trim() + ":"
                            + minuteEdit.getText().toString().trim();


                    Intent intent = new Intent();
                    // littleNameList receives LittleNametype, ShengRe, Sex and wuxing.
                    intent.setClass(LittleName.this, littleNameList.class);
                    intent.putExtra("LittleNametype", LittleNametype);
                    intent.putExtra("ShengRe", shengrstr);


                    intent.putExtra("Sex", sex);
                    intent.putExtra("wuxing", wuxing);
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * The switch reads the group's checked id rather than checkedId; because the ids of all three
     * groups are distinct, one switch serves every group, and a cleared group (-1) matches no
     * case.
     */
    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.Nameboy:
                    sex = "男";
                    break;
                case R.id.Namegirl:
                    sex = "女";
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
                case R.id.littlenameys1:
                    LittleNametype = "1";
                    break;
                case R.id.littlenameys2:
                    LittleNametype = "2";
                    break;
                case R.id.littlenameys3:
                    LittleNametype = "3";
                    break;
                case R.id.wuxingNum2:
                    wuxingNum = "2";
                    break;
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

            }
        }
    };


    /**
     * Each field is checked in turn, first for emptiness and then for range; the first failure
     * shows a tip and returns false, and true comes only after all five pass.
     */
    private Boolean Check() {

        if (sex.equals("")) {
            PubClass.ShowTip(context, "请选择性别！");
            return false;
        }

        if (TextUtils.isEmpty(yearEdit.getText().toString().trim())) {
            PubClass.ShowTip(context, "出生年不能为空，请输入数字！");
            return false;
        }
        String YearStr = yearEdit.getText().toString().trim();
        // Only input longer than five characters is cut to its first four: "199012" becomes
        // "1990", while a five-character "19901" stays whole and fails the range check.
        if (YearStr.length() > 5) {
            YearStr = YearStr.substring(0, 4);
        }
        int year = Integer.parseInt(YearStr);
        if (year < 1900 || year > 2050) {
            PubClass.ShowTip(context, "请输入正确的年分,年分需要在1900与2050这个区间！");
            return false;
        }

        if (TextUtils.isEmpty(monthEdit.getText().toString().trim())) {
            PubClass.ShowTip(context, "出生月不能为空，请输入数字！");
            return false;
        }
        String MonthStr = monthEdit.getText().toString().trim();
        // Input longer than four characters keeps its first three: "12345" becomes "123", which
        // then fails the 1–12 range.
        if (MonthStr.length() > 4) {
            MonthStr = MonthStr.substring(0, 3);
        }
        int month = Integer.parseInt(MonthStr);
        if (month < 1 || month > 12) {
            PubClass.ShowTip(context, "请输入正确的月分,月分需要在1与12这个区间！");
            return false;
        }

        if (TextUtils.isEmpty(dayEdit.getText().toString().trim())) {
            PubClass.ShowTip(context, "出生日不能为空，请输入数字！");
            return false;
        }
        String DayStr = dayEdit.getText().toString().trim();
        if (DayStr.length() > 4) {
            DayStr = DayStr.substring(0, 3);
        }
        int day = Integer.parseInt(DayStr);
        // The day range does not depend on the month, so a date such as 2-31 passes.
        if (day < 1 || day > 31) {
            PubClass.ShowTip(context, "请输入正确的出生日,月分需要在1与31这个区间！");
            return false;
        }


        if (TextUtils.isEmpty(hourEdit.getText().toString().trim())) {
            PubClass.ShowTip(context, "出生小时不能为空，请输入数字！");
            return false;
        }
        String HourStr = hourEdit.getText().toString().trim();
        if (HourStr.length() > 4) {
            HourStr = HourStr.substring(0, 3);
        }
        int hour = Integer.parseInt(HourStr);
        // Hours are accepted from 0 to 23 inclusive.
        if (hour < 0 || hour > 23) {
            PubClass.ShowTip(context, "请输入正确的出生小时,月分需要在0与23这个区间！");
            return false;
        }

        if (TextUtils.isEmpty(minuteEdit.getText().toString().trim())) {
            PubClass.ShowTip(context, "出生分钟不能为空，请输入数字！");
            return false;
        }
        String MinuteStr = minuteEdit.getText().toString().trim();
        if (MinuteStr.length() > 4) {
            MinuteStr = MinuteStr.substring(0, 3);
        }
        int minute = Integer.parseInt(MinuteStr.trim());
        // Minutes are accepted from 0 to 59; this is the last check before Check returns true.
        if (minute < 0 || minute > 59) {
            PubClass.ShowTip(context, "请输入正确的出生分钟,月分需要在0与59这个区间！");
            return false;
        }
        return true;
    }
}
