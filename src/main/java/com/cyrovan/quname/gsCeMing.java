/*
 * Collects a company name (prefix, main part and suffix), a sex choice and a birth date and time,
 * checks them, and opens gsCeMingDetailActivity with HTML built by gsNameParse. onCreate fills the
 * form from the UserInfo that ExitApp reads from the "UserInput" preferences, and loads the
 * running test count from "CeiMing". The radio-group listener keeps the sex field in step with the
 * checked button. Each button press runs Check first, then runs startCeming if the user is under
 * the free limit or is VIP, and only after that raises and saves the count. The company-type
 * spinner is display only: this class never reads the chosen item.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.cyrovan.quname.wxwg.gsNameParse;

import java.net.URLEncoder;

public class gsCeMing extends Activity {
	/**
	 * Preferences holding the last user input; they are read once in onCreate to fill the form.
	 */
	SharedPreferences shared;
	/**
	 * Preferences holding how many tests have been run so far; they are read into cemingnum at
	 * start and rewritten after each test.
	 */
	SharedPreferences sharednum;
	EditText xing = null;
	EditText ming = null;
	EditText backname = null;
	EditText yearEdit = null;
	EditText monthEdit = null;
	EditText dayEdit = null;
	EditText hourEdit = null;
	EditText minuteEdit = null;
	private ProgressBar tprogressBar = null;
	private RadioGroup radioGroup = null;
	/**
	 * Empty until a radio button is checked. Check rejects the form while it is still empty, so a
	 * saved sex that matches neither value leaves the user to pick one.
	 */
	String sex = "";
	/**
	 * Count of tests done, compared against 30 in the button handler. Example: at 29 a test runs
	 * and the count becomes 30, after which a non-VIP press shows the dialog instead.
	 */
	int cemingnum = 0;
	/**
	 * The first entry is a prompt, not a real type; it is what the spinner shows as selected at
	 * start.
	 */
	private static final String[] companyTypes = { "选择公司类型", "超市、零售店、商店、小卖部", "酒店、饭店、宾馆", "餐馆、餐厅、茶馆、酒吧",
			"美容美发", "婚纱、摄影", "面包、点心", "花店、鲜花", "时尚小店", "照明工业", "电子元器件", "传媒、广电", "安全、防护", "包装", "纸业", "办公、文教",
			"电脑与软件", "互联网及服务", "数码产品", "电工电气", "纺织、皮革", "服装、服饰", "机械及行业设备", "五金、工具", "化工", "精细化学品、日用化工", "橡塑",
			"环保", "仪器仪表", "家居用品", "家用电器", "建筑、建材", "小区、别墅、园林、园艺", "交通运输", "礼品、工艺品、饰品", "能源", "农业", "汽摩及配件",
			"食品、饮料", "通信产品", "玩具", "冶金矿产", "医药、保养", "印刷", "运动、休闲、娱乐", "商务服务", "公共服务", "其他" };
	private ArrayAdapter<String> adapter;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gscename);
		shared = getSharedPreferences("UserInput", MODE_PRIVATE);
		sharednum = getSharedPreferences("CeiMing", MODE_PRIVATE);
		UserInfo user = ExitApp.getInstance().ReadShare(shared);
		cemingnum = ExitApp.getInstance().ReadCeNameNum(sharednum);
		// 获取到输入的姓
		xing = (EditText) findViewById(R.id.xingeditq);
		xing.setText(user.getXing());

		// 获取到输入的名
		ming = (EditText) findViewById(R.id.mainname);
		backname = (EditText) findViewById(R.id.backname);

		// 获取到输入的年
		yearEdit = (EditText) findViewById(R.id.Yearedit);
		yearEdit.setText(user.getYear());

		// 获取到输入的月
		monthEdit = (EditText) findViewById(R.id.monthedit);
		monthEdit.setText(user.getMonth());

		dayEdit = (EditText) findViewById(R.id.dayedit);
		dayEdit.setText(user.getDay());

		hourEdit = (EditText) findViewById(R.id.houredit);
		hourEdit.setText(user.getHour());

		minuteEdit = (EditText) findViewById(R.id.minuteedit);
		minuteEdit.setText(user.getMinute());
		Spinner spinner = (Spinner) findViewById(R.id.spinnerlist);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, companyTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());

		// 取名
		Button cemingbtn = (Button) findViewById(R.id.cemingbtn);
		context = this;
		radioGroup = (RadioGroup) findViewById(R.id.xingbie);
		// The listener is attached before the saved sex is applied with check below, so that check
		// also sets the sex field through the listener.
		radioGroup.setOnCheckedChangeListener(listen);

		if (user.getSex().equals("男")) {
			radioGroup.check(R.id.Nameboy);
		} else if (user.getSex().equals("女")) {
			radioGroup.check(R.id.Namegirl);
		}
		tprogressBar = (ProgressBar) findViewById(R.id.tprogressBar);
		tprogressBar.setVisibility(View.GONE);
		// 测名监听
		cemingbtn.setOnClickListener(new View.OnClickListener() // 按钮监听
		{
			public void onClick(View v) {

				if (Check()) {
					// Non-VIP users get 30 tests. The counter is raised and saved only after
					// startCeming has launched the detail screen, so a press that fails validation
					// does not use up a test.
					if (cemingnum < 30 || GlobalVar.getInstance().GetVip()) {
						startCeming();
						cemingnum++;
						ExitApp.getInstance().WriteCeName(sharednum, cemingnum);
					} else {
						new AlertDialog.Builder(gsCeMing.this).setTitle("会员提醒")
								.setMessage("普通会员只能测30个名字，成为  VIP会员 无限测名,进入会员专区申请VIP!")
								.setPositiveButton("确定", null).show();
					}
				}

			}
		});
	}

	/**
	 * Checks the fields in screen order and stops at the first failure, showing a single tip.
	 * Every value is trimmed before it is checked. All ranges include both ends: year 1900–2050,
	 * month 1–12, day 1–31 (with no check per month), hour 0–23 and minute 0–59. Example: a month
	 * of "13" shows the month tip and returns false without looking at the day.
	 */
	private Boolean Check() {
		// 对姓进行验证
		if (TextUtils.isEmpty(xing.getText().toString().trim())) {
			PubClass.ShowTip(context, "前缀不能为空，请输入!");
			return false;
		}

		// 对名进行验证
		if (TextUtils.isEmpty(ming.getText().toString().trim())) {
			PubClass.ShowTip(context, "公司主体不能为空，请输入！");
			return false;
		}

		// 对后缀进行验证
		if (TextUtils.isEmpty(backname.getText().toString().trim())) {
			PubClass.ShowTip(context, "后缀不能空，请输入！");
			return false;
		}

		// 对性别进行验证
		if (sex.equals("")) {
			PubClass.ShowTip(context, "请选择性别！");
			return false;
		}
		// 对年月日
		if (TextUtils.isEmpty(yearEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生年不能为空，请输入数字！");
			return false;
		} else {
			int year = Integer.parseInt(yearEdit.getText().toString().trim());
			if (year < 1900 || year > 2050) {
				PubClass.ShowTip(context, "请输入正确的年分,年分需要在1900与2050这个区间！");
				return false;
			}
		}
		// 对年月日
		if (TextUtils.isEmpty(monthEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生月不能为空，请输入数字！");
			return false;
		} else {
			int month = Integer.parseInt(monthEdit.getText().toString().trim());
			if (month < 1 || month > 12) {
				PubClass.ShowTip(context, "请输入正确的月分,月分需要在1与12这个区间！");
				return false;
			}

		}
		// 对年月日
		if (TextUtils.isEmpty(dayEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生日不能为空，请输入数字！");
			return false;
		} else {
			int day = Integer.parseInt(dayEdit.getText().toString().trim());
			if (day < 1 || day > 31) {
				PubClass.ShowTip(context, "请输入正确的出生日,月分需要在1与31这个区间！");
				return false;
			}

		}
		// 对年月日
		if (TextUtils.isEmpty(hourEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生小时不能为空，请输入数字！");
			return false;
		} else {
			int hour = Integer.parseInt(hourEdit.getText().toString().trim());
			if (hour < 0 || hour > 23) {
				PubClass.ShowTip(context, "请输入正确的出生小时,月分需要在0与23这个区间！");
				return false;
			}
		}
		// 对年月日
		if (TextUtils.isEmpty(minuteEdit.getText().toString().trim())) {
			PubClass.ShowTip(context, "出生分钟不能为空，请输入数字！");
			return false;
		} else {
			int minute = Integer.parseInt(minuteEdit.getText().toString().trim());
			if (minute < 0 || minute > 59) {
				PubClass.ShowTip(context, "请输入正确的出生分钟,月分需要在0与59这个区间！");
				return false;
			}
		}

		return true;
	}

	private void startCeming() {
		String url = "http://www.names.example/NamePrase.aspx?strxing=" + URLEncoder.encode(xing.getText().toString().trim())
				+ "&strming=" + URLEncoder.encode(ming.getText().toString().trim());
		// The birth string is year-month-day hour:minute taken from the trimmed fields with no
		// zero padding. For example 1990, 5, 3, 8, 7 gives "1990-5-3 8:7". The same string goes to
		// gsNameParse and is forwarded as Shengre.
		String strSenre = yearEdit.getText().toString().trim() + "-" + monthEdit.getText().toString().trim() + "-"
				+ dayEdit.getText().toString().trim() + " " + hourEdit.getText().toString().trim() + ":"
				+ minuteEdit.getText().toString().trim();
		url = url + "&senre=" + URLEncoder.encode(strSenre);
		url = url + "&sex=" + URLEncoder.encode(sex);

		// The result HTML is built here, inside the click handler, and handed to the detail screen
		// as the "arg" extra. The detail screen shows it in place of its default remote page.
		String data = new gsNameParse(this).GethtmlData(xing.getText().toString().trim(),
				ming.getText().toString().trim(), backname.getText().toString().trim(), sex, strSenre);
		Intent mIntent = new Intent();
		mIntent.setClass(this, gsCeMingDetailActivity.class);
		// 传送
		mIntent.putExtra("arg", data);
		mIntent.putExtra("Xing", xing.getText().toString().trim());
		mIntent.putExtra("Ming", ming.getText().toString().trim());
		mIntent.putExtra("backname", backname.getText().toString().trim());
		mIntent.putExtra("Shengre", strSenre);
		mIntent.putExtra("Sex", sex);
		// A non-null UserCming tells the detail screen to run its Start step when the network is
		// available.
		mIntent.putExtra("UserCming", "1");
		// 启动Activity
		startActivity(mIntent);
	}

	/**
	 * On each selection it only sets the spinner visible again; the chosen position is ignored.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			parent.setVisibility(View.VISIBLE);
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {

		// Reads the checked id from the group rather than using checkedId. Any id other than the
		// two buttons leaves sex as it was.
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			group.getCheckedRadioButtonId();
			switch (group.getCheckedRadioButtonId()) {
			case R.id.Nameboy:
				sex = "男";
				break;
			case R.id.Namegirl:
				sex = "女";

			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
