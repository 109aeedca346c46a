/*
 * Collects a surname prefix and suffix, birth date and time, sex, name length and element choices,
 * checks them, and passes them as Intent extras to gsQuMing. onCreate fills the birth fields and
 * sex from the "UserInput" preferences and connects the radio groups to two listeners that write
 * into the String fields sent later. The generate button runs Check before it builds the Intent.
 * When the stored consent flag is not "1", a dialog covers the screen: agreeing stores "1", and
 * quitting stores "0", goes to the home screen and ends the process.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

public class gsMainActivity extends Activity{

	/**
	 * Entry 0 is the prompt text rather than a category; the spinner listener never reads the
	 * position, so no category choice is sent to gsQuMing.
	 */
	private static final String[] industryCategories = {
		"选择公司类型","超市、零售店、商店、小卖部","酒店、饭店、宾馆","餐馆、餐厅、茶馆、酒吧","美容美发","婚纱、摄影",
		"面包、点心","花店、鲜花","时尚小店","照明工业","电子元器件","传媒、广电","安全、防护","包装",
		 "纸业","办公、文教","电脑与软件","互联网及服务","数码产品","电工电气","纺织、皮革","服装、服饰","机械及行业设备",
		"五金、工具","化工","精细化学品、日用化工","橡塑","环保","仪器仪表","家居用品","家用电器","建筑、建材",
		"小区、别墅、园林、园艺","交通运输", "礼品、工艺品、饰品","能源","农业","汽摩及配件",
		"食品、饮料","通信产品","玩具","冶金矿产","医药、保养","印刷","运动、休闲、娱乐","商务服务","公共服务","其他"};

		private ArrayAdapter<String> adapter;
	Context context;

	EditText xing=null;
	EditText ming=null;
	EditText yearEdit =null;
	EditText monthEdit =null;
	EditText dayEdit =null;
	EditText hourEdit =null;
	EditText minuteEdit =null;
	EditText zhidingtext =null;
	
	SharedPreferences shared;
	SharedPreferences quanxian ;//权限
	
	
	private RadioGroup radioGroup =null;
	private RadioGroup RNameNum;
	private RadioGroup RwuxingNum;
	private RadioGroup Rwuxing;

	/**
	 * Stays "" until a sex button is checked, and Check refuses the form while it is empty.
	 */
	String sex="";
	/**
	 * These defaults are what gets sent when the user never touches a group: NameNum "2",
	 * wuxingNum "1" and an empty wuxing.
	 */
	String NameNum="2";
	String wuxingNum="1";//五行的数量
	String wuxing="";//指定五行
	/**
	 * Nothing in this class assigns zhiding or zhidingNum, so both go out as empty strings.
	 */
	String zhiding="";
	String zhidingNum="";
	/**
	 * Holds the consent flag read from "QueRen"; only "1" counts as agreed.
	 */
	String tag="0";

	@Override 
	public void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.gsjpnamein);
		 
	
		LinearLayout Left_Button = (LinearLayout)this.findViewById(R.id.bottom_home_return);
		Left_Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) { 
				finish();
			}
		});

		// "UserInput" holds the saved birth data and "QueRen" the consent flag.
		shared=getSharedPreferences("UserInput", MODE_PRIVATE);
		quanxian=getSharedPreferences("QueRen", MODE_PRIVATE);
		// The saved values are read before the views are looked up, so each birth EditText can be
		// filled from its getter right away; sex is applied further down, after the listeners
		// exist.
		UserInfo user=ExitApp.getInstance().ReadShare(shared);
		
		xing=(EditText) this.findViewById(R.id.xingeditq);
		ming =(EditText) this.findViewById(R.id.xingedith);
		yearEdit =(EditText) this.findViewById(R.id.Yearedit);
		yearEdit.setText(user.getYear());
		monthEdit =(EditText) this.findViewById(R.id.monthedit);
		monthEdit.setText(user.getMonth());
		dayEdit =(EditText) this.findViewById(R.id.dayedit);
		dayEdit.setText(user.getDay());
		hourEdit =(EditText) this.findViewById(R.id.houredit);
		hourEdit.setText(user.getHour());
		minuteEdit =(EditText) this.findViewById(R.id.minuteedit);
		minuteEdit.setText(user.getMinute());
		
		
		context=this;
		
		radioGroup = (RadioGroup)findViewById(R.id.xingbie); 
		// One listener serves three groups; because it switches on the checked button id, each
		// group only updates its own field.
		radioGroup.setOnCheckedChangeListener(listen); 
		RNameNum = (RadioGroup)findViewById(R.id.QumingNum); 
		RNameNum.setOnCheckedChangeListener(listen); 
		RwuxingNum= (RadioGroup)findViewById(R.id.zdzhiNumxingss1); 
		RwuxingNum.setOnCheckedChangeListener(listen); 
		Rwuxing= (RadioGroup)findViewById(R.id.rawuxing); 
		// Element buttons get a separate listener because that choice depends on VIP status.
		Rwuxing.setOnCheckedChangeListener(wxlisten); 


		Spinner spinner = (Spinner) findViewById(R.id.spinnerlist);
		//将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this,   
				android.R.layout.simple_spinner_item, industryCategories);
		//设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//将adapter 添加到spinner中
		spinner.setAdapter(adapter);


		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());

		// Checking a button here fires listen, which is attached above, so sex becomes "男" or "女"
		// without a separate assignment. If the saved value is neither, sex stays "" and Check
		// asks for it.
		if (user.getSex().equals("男")) {
			radioGroup.check(R.id.Nameboy);

		}else if (user.getSex().equals("女")) {
			radioGroup.check(R.id.Namegirl);
		}

		
		
		
		
		Button qubtn = (Button)findViewById(R.id.jpqubtn);
		qubtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (Check()) {//检查信息是否填写完毕
					//生日
					String ShengRe=yearEdit.getText().toString().trim()+"-"+monthEdit.getText().toString().trim()+"-"+dayEdit.getText().toString().trim()+" "+hourEdit.getText().toString().trim()+":"+minuteEdit.getText().toString().trim();
					Intent intent=new Intent();
					intent.setClass(gsMainActivity.this, gsQuMing.class);
					intent.putExtra("Xing", xing.getText().toString().trim());
					intent.putExtra("Ming", ming.getText().toString().trim());
					intent.putExtra("ShengRe", ShengRe);
					// Radio choices travel as strings, for example NameNum "3" for a
					// three-character name.
					intent.putExtra("NameNum", NameNum);
					intent.putExtra("Sex", sex);
					intent.putExtra("wuxingNum", wuxingNum);
					intent.putExtra("wuxing", wuxing);
					intent.putExtra("zhiding", zhiding);
					intent.putExtra("zhidingNum", zhidingNum);
					startActivity(intent);
				}
			}
		});
		
		TextView textView = new TextView(this);
		tag=ExitApp.getInstance().quanxianR(quanxian); //读取权限，"1"为已同意
		// Any stored value other than "1" shows the dialog again on every create.
		if (!tag.equals("1")) {
	
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(gsMainActivity.this, ysshow.class);
					startActivity(intent);
				}
			});
			textView.setText("");
			textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 下画线
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.dialogNoBg);
		
			builder.setTitle("说明");
			final AlertDialog dialog = builder.create();
			dialog.show();
			// The layout is set on the dialog window after show, and the buttons below are looked
			// up through that window, so these lookups must follow setContentView.
			Window window =dialog.getWindow();
			window.setContentView(R.layout.showalert);
			
			TextView ys=(TextView) window.findViewById(R.id.ysbt);
			ys.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(gsMainActivity.this, ysshow.class);
					// The "user" extra tells ysshow which text to open: "2" from this link and "1"
					// from userbt.
					intent.putExtra("user", "2");
					startActivity(intent);
				}
			});
			
			TextView userView=(TextView) window.findViewById(R.id.userbt);
			userView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(gsMainActivity.this, ysshow.class);
					intent.putExtra("user", "1");
					startActivity(intent);
				}
			});
			
			Button tongyi=(Button) window.findViewById(R.id.tongyi);
			tongyi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saving "1" makes the check above skip the dialog on the next create.
					tag="1";
					ExitApp.getInstance().quanxianw(tag,quanxian);
					dialog.dismiss();
				}
			});
			
			Button quit=(Button) window.findViewById(R.id.quit);
			quit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Storing "0" makes the dialog appear again on the next launch.
					tag="0";
					ExitApp.getInstance().quanxianw(tag,quanxian);
					new AlertDialog.Builder(gsMainActivity.this)
					.setTitle("APP关闭")//设置对话框标题
					.setMessage("未同意软件用户协议，隐私声明，软件不能正常使用，请重新打开软件确定！")//设置显示的内容
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
						@Override
						public void onClick(DialogInterface dialog, int which)//确定按钮的响应事件
						{ 
							// The home screen is brought to the front before System.exit ends the
							// process, so the user lands on the launcher instead of a closing
							// screen.
							Intent intent = new Intent(Intent.ACTION_MAIN);  
					        intent.addCategory(Intent.CATEGORY_HOME);  
					        startActivity(intent);
							System.exit(0);
							System.exit(0);
						}
					}).show();//在按键响应事件中显示此对话框
				}
			});
			

		}
	}



	/**
	 * Handles the sex, name-length and element-count groups. Any id it does not know falls to
	 * default and changes nothing, which covers -1 when a group is cleared.
	 */
	private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {  
		public void onCheckedChanged(RadioGroup radioGroup, int i) {
			int id = radioGroup.getCheckedRadioButtonId(); 
			switch (id) {
			case R.id.Nameboy:
				sex="男";
				break;
			case R.id.Namegirl:
				sex="女";
				break;

			case R.id.NameNum2:
				NameNum="2";
				break;
			case R.id.NameNum3:
				NameNum="3";
				break;
			case R.id.NameNum4:
				NameNum="4";
				break;

			case R.id.wuxingNum1:
				wuxingNum="1";
				break;

			case R.id.wuxingNum2:
				wuxingNum="2";
				break;

			case R.id.wuxingNum3:
				wuxingNum="3";
				break;

			case R.id.wuxingNum4:
				wuxingNum="4";
				break;

			default:
				break;   
			}
		}
	};  

	private RadioGroup.OnCheckedChangeListener wxlisten = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup radioGroup, int i) {
			// The checked button is looked up before the VIP test so that a non-VIP selection can
			// be unchecked again.
			RadioButton showb=(RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
			// Only when GetVip returns true is the button id mapped to an element; otherwise
			// wuxing keeps its earlier value, which starts as "".
			if (GlobalVar.getInstance().GetVip()) {
				int id = radioGroup.getCheckedRadioButtonId();    
				switch (id) {
				case R.id.wuxingh:
					wuxing="火";
					break;
				case R.id.wuxings:
					wuxing="水";
					break;
				case R.id.wuxingm:
					wuxing="木";
					break;
				case R.id.wuxingj:
					wuxing="金";
					break;
				case R.id.wuxingt:
                    wuxing="土";
					break;

				default:
					break;   
				}
			}else{
				showb.setChecked(false);
				new AlertDialog.Builder(gsMainActivity.this)
				.setTitle("会员提示")//设置对话框标题
				.setMessage("VIP会员，可以选择五行。升级VIP会员请点击右下角会员专区！")//设置显示的内容
				.setPositiveButton("确定",null).show();//在按键响应事件中显示此对话框
			}
		}  
	};   


	/**
	 * Checks run in screen order, and the first failure shows a tip and returns false, so only one
	 * message appears at a time. Numeric limits are inclusive: year 1900 to 2050, month 1 to 12,
	 * day 1 to 31, hour 0 to 23, minute 0 to 59. For example, year 1899 is refused and 2050 is
	 * accepted.
	 */
	private Boolean Check(){
		
		if (TextUtils.isEmpty(xing.getText().toString().trim())) {
			PubClass.ShowTip(context, "前缀不能为空，请输入!");
			return false;
		}
		if (TextUtils.isEmpty(ming.getText().toString().trim())) {
			PubClass.ShowTip(context, "后缀不能为空，请输入!");
			return false;
		}
		if (sex.equals("")) {
			PubClass.ShowTip(context, "请选择性别！");
			return false;
		}
		if (TextUtils.isEmpty(yearEdit .getText().toString().trim())) {
			PubClass.ShowTip(context, "出生年不能为空，请输入数字！");
			return false;
		}
		// The emptiness check just above means parseInt is never handed an empty string here; the
		// same pairing guards each later number.
		int Y=Integer.parseInt(yearEdit .getText().toString().trim());
		if (Y<1900 || Y>2050) {
			PubClass.ShowTip(context, "请输入正确的年分,年分需要在1900与2050这个区间！");
			return false;
		}
		if (TextUtils.isEmpty(monthEdit .getText().toString().trim())) {
			PubClass.ShowTip(context, "出生月不能为空，请输入数字！");
			return false;
		}
		int M=Integer.parseInt(monthEdit .getText().toString().trim());
		if (M<1 || M>12) {
			PubClass.ShowTip(context, "请输入正确的月分,月分需要在1与12这个区间！");
			return false;
		}
		if (TextUtils.isEmpty(dayEdit .getText().toString().trim())) {
			PubClass.ShowTip(context, "出生日不能为空，请输入数字！");
			return false;
		}
		int D=Integer.parseInt(dayEdit.getText().toString().trim());
		if (D<1 || D>31) {
			PubClass.ShowTip(context, "请输入正确的出生日,月分需要在1与31这个区间！");
			return false;
		}
		if (TextUtils.isEmpty(hourEdit .getText().toString().trim())) {
			PubClass.ShowTip(context, "出生小时不能为空，请输入数字！");
			return false;
		}
		int HH=Integer.parseInt(hourEdit.getText().toString().trim());
		if (HH<0 || HH>23) {
			PubClass.ShowTip(context, "请输入正确的出生小时,月分需要在0与23这个区间！");
			return false;
		}
		if (TextUtils.isEmpty(minuteEdit .getText().toString().trim())) {
			PubClass.ShowTip(context, "出生分钟不能为空，请输入数字！");
			return false;
		}
		int m=Integer.parseInt(minuteEdit.getText().toString().trim());
		if (m<0 || m>59) {
			PubClass.ShowTip(context, "请输入正确的出生分钟,月分需要在0与59这个区间！");
			return false;
		}
		return true;
	}
	

	


//分类下拉列表的选择监听，选中后保持列表可见
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
			parent.setVisibility(View.VISIBLE);
		}
		/**
		 * Nothing to do when the selection is cleared, because no state depends on the category.
		 */
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}


	@Override
	protected void onDestroy() {    
	  super.onDestroy();   
	}   

}
