package com.cyrovan.quname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrovan.quname.database.DataManage;

import java.io.IOException;

public class NameActivity extends Activity {

	/**
	 * Built with this activity as its context; the unpacking thread and the progress thread both
	 * call it.
	 */
	DataManage dataManage = new DataManage(this);
	ProgressBar startbar;
	/**
	 * Stored in the Database preferences once unpacking succeeds; any other stored value makes
	 * begin unpack again.
	 */
	String CopyRightID = "3";
	Activity mActivity;
	Handler handler;
	// Set when the unpacking thread is done, so that the progress poll ends.
	volatile boolean unzipped = false;
	AlertDialog dialog;
	SharedPreferences shared;
	SharedPreferences quanxian;
	SharedPreferences getopentag;
	PubClass pub;
	/**
	 * Consent value: "1" after agreeing and "0" after refusing; scheck runs its checks only when
	 * it is "1".
	 */
	String tag="0";
	String open="0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shared = getSharedPreferences("Database", MODE_PRIVATE);
		quanxian= getSharedPreferences("QueRen", 0);
		getopentag=getSharedPreferences("OpenTag",0); 
		open=ExitApp.getInstance().OpenTagR(getopentag); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onepage);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		GlobalVar.getInstance().StartOpenPay();
		startbar = (ProgressBar) findViewById(R.id.startbar);
		startbar.setProgress(0);
		startbar.setMax(100);
		mActivity=this;
		tipdilog();
	}
	private void tipdilog() {
		TextView tv=new TextView(mActivity);
		
		// The stored consent goes into tag, while the test below reads GlobalVar's quanxian.
		tag = ExitApp.getInstance().quanxianR(quanxian);
		if(GlobalVar.getInstance().quanxian.equals("0")){		
		 	tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mActivity, ysshow.class);
					startActivity(intent);
					}
			});
		
			tv.setText("");
			tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			
			// The dialog is shown before its window's content is set, and the buttons are looked
			// up in that window afterwards, so they come from the showalert layout.
			AlertDialog.Builder builder=new AlertDialog.Builder(mActivity,R.style.dialogNoBg);
			builder.setTitle("说明");
			dialog=builder.create(); //得到对象
			dialog.show();//显示
			Window window = dialog.getWindow();
			window.setContentView(R.layout.showalert);
			
			
			TextView ysbt = (TextView) window.findViewById(R.id.ysbt);
			ysbt.setOnClickListener(new View.OnClickListener() {
	  			@Override
	  			public void onClick(View v) {
	  				Intent intent = new Intent();
	  				intent.setClass(mActivity, ysshow.class);
	  				// The two links both open ysshow, this one with the user extra "2" and the
	  				// next one with "1".
	  				intent.putExtra("user", "2");
	  				startActivity(intent);
	  			}
	  		});
			
			TextView userbt = (TextView) window.findViewById(R.id.userbt);
			userbt.setOnClickListener(new View.OnClickListener() {
	  			@Override
	  			public void onClick(View v) {
	  				Intent intent = new Intent();
	  				intent.setClass(mActivity, ysshow.class);
	  				intent.putExtra("user", "1");
	  				startActivity(intent);
	  			}
	  		});
			
			
			Button tongyi = (Button) window.findViewById(R.id.tongyi);
			tongyi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Agreeing stores "1" in QueRen and sets the same value in GlobalVar, so
					// onResume does not show the dialog again, then starts loading.
					tag ="1";
					ExitApp.getInstance().quanxianw(tag,quanxian);
					begin();
					GlobalVar.getInstance().quanxian=tag;
					dialog.dismiss();	
				}
			});
			Button bohui = (Button) window.findViewById(R.id.quit);
			bohui.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					// Refusing stores "0", then offers a choice between exiting and a trial.
					tag="0";			
				
					ExitApp.getInstance().quanxianw(tag,quanxian);
					
					new AlertDialog.Builder(mActivity).setTitle("未同意").setMessage("未同意软件《用户协议》与《隐私声明》，软件部分功能不能正常使用！")
					.setNegativeButton("不同意,退出APP",new DialogInterface.OnClickListener() {
					
					
					@Override
					public void onClick(DialogInterface dialog,int which) {
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						startActivity(i);
						System.exit(0);
						System.exit(0);
					}
				    }).setPositiveButton("试用一下", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface alertDialog1,int which) {
                        //在当前对话框上再弹出一个确认对话框
						new AlertDialog.Builder(mActivity).setTitle("提示")
						.setMessage("APP初始化数据，需要读写数据卡，同意此功能才能完成APP基本加载需求！")
						.setNegativeButton("不同意,再想想",new DialogInterface.OnClickListener() {
						
						
						@Override
						
						public void onClick(DialogInterface dialog,int which) {
							alertDialog1.dismiss();
						}
						}).setPositiveButton("同意此功能", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// A trial loads the same way as agreeing, but it sets GlobalVar's
							// value to "2" without storing it. The stored value and tag both stay
							// "0", so scheck skips its checks.
							begin();
							GlobalVar.getInstance().quanxian="2";
							alertDialog1.dismiss();
							dialog.dismiss();
						}
						}).show();
						}
					}).show();
					
				}
			});
		}else{
			// When GlobalVar's value is not "0", the value read by quanxianR replaces it and
			// loading starts without a dialog.
			GlobalVar.getInstance().quanxian=tag;
			begin();
		}
	}	
	private void begin() {
		// scheck runs before any data is touched, so a failed check ends the process before
		// unpacking.
		scheck();
		
		LinearLayout Startbar = (LinearLayout) this
				.findViewById(R.id.Linstartbar);
		String databaseFlag = ExitApp.getInstance().Readdatabase(shared);
		
		if(!open.equals("1")){
			GlobalVar.getInstance().StartOpen(getopentag);
		}
		
		
		Handler mHandler = new Handler();
		if (!databaseFlag.equals(CopyRightID)) {

			// Created on the main thread, where begin runs from onCreate or a dialog click, so
			// handleMessage can update the progress bar.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					/* 判断是否执行进度条更新操作 */
					if (msg.arg2 > 1) {
						startbar.setProgress(msg.arg2);
					}
				}
			};
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The flag is written only after unZip returns, so an unpack that stops
						// partway runs again on the next start.
						dataManage.unZip();
						unzipped = true;
						ExitApp.getInstance().Writedatabase(CopyRightID, shared);
						Intent intent = new Intent();
						intent.setClass(NameActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					} catch (IOException e) {
						// unzipped is also set on failure, which stops the progress thread; the
						// activity stays open and shows the tip.
						unzipped = true;
						PubClass.ShowTip(NameActivity.this, "数据初始化失败,请联系QQ：123456789");
					}

				}
			}).start();

			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg;
					float count;
					boolean notfinished = true;
					while (notfinished && !unzipped) {
						msg = new Message();
						// getcount's value is turned into a string and parsed as a float before
						// scaling.
						count = Float.parseFloat("" + dataManage.getcount());
						if (count > 98) {
							System.out.println("-----------------------"
									+ count);
						}
						// The count is scaled against 16924600 as the full total. For example, a
						// count of 8462300 gives 50. Polling stops once the value passes 96 or
						// the unpacking is done.
						msg.arg2 = (int) (count / 16924600f * 100);// 按总量换算为百分比
						handler.sendMessage(msg);
						if (msg.arg2 > 96) {
							notfinished = false;
						}
						try {
							Thread.sleep(500); /* 睡眠500毫秒 */
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		} else {
			// The data is already unpacked, so the progress bar is hidden and MainActivity opens
			// after 500 ms.
			Startbar.setVisibility(LinearLayout.GONE);
			mHandler.postDelayed(new launcherhandler(), 500);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
		}
		return false;
	}

	/**
	 * Posted by begin when the data is present; finish removes this screen, so Back does not
	 * return to it.
	 */
	class launcherhandler implements Runnable {
		@Override
		public void run() {
			System.out.println("============");
			
			Intent intent = new Intent();
			intent.setClass(NameActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	protected void scheck() {
		// Debug and signature checks run only when tag is "1"; a refusal or a trial skips them.
		if(tag.equals("1")){
			DebuggerUtils.checkDebuggableInNotDebugModel(getApplicationContext());
			String CHECK_MD5 = "63:4D:51:0A:5C:8E:97:FC:B4:86:76:DF:34:B4:EA:4A:24:FB:CF:83";
			SignCheck signCheck = new SignCheck(this, CHECK_MD5);
			// A failed signature check shows a tip and ends the process.
			if (!signCheck.check()) {
				PubClass.ShowTip(this, "签名不正确！");
				System.exit(0);
			} 
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate and when returning, for example from ysshow.
		// Only a missing consent shows its dialog again (begin has run from onCreate or the
		// dialog). Dismissing the old dialog leaves only one showing.
		if(GlobalVar.getInstance().quanxian.equals("0")){
			if(dialog!=null){
				dialog.dismiss();
			}
			tipdilog();
		}
		
	}
	
}
