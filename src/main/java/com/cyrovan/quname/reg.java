/*
 * Registers a new account. A submit tap runs Reg, which requires the agreement box to be ticked, a
 * non-empty name and password, and a matching confirmation; GetsjInfo then starts GetsjinfoTask.
 * The task sends the Base64 name and password, a fixed registration tag and the device brand
 * through ComFactory, and stores the reply in RetsessionID. mGetsjInfoTaskListener shows a
 * progress dialog meanwhile and reads that shared field afterwards. A reply of "10" stores the
 * credentials in GlobalVar and opens payActive; any other reply is reported as a taken name, and a
 * null reply as a network failure.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrovan.quname.alipay.payActive;
import com.cyrovan.quname.http.ComFactory;
import com.cyrovan.quname.http.GenericTask;
import com.cyrovan.quname.http.HttpAuthException;
import com.cyrovan.quname.http.HttpException;
import com.cyrovan.quname.http.HttpServerException;
import com.cyrovan.quname.http.TaskAdapter;
import com.cyrovan.quname.http.TaskListener;
import com.cyrovan.quname.http.TaskParams;
import com.cyrovan.quname.http.TaskResult;

import org.json.JSONException;
import org.json.JSONObject;

public class reg extends Activity{

	Button userReg ;
	Button userRegSubmit ;
	Button userlogin ;
	EditText userName;
	EditText userPwd;
	EditText qruserPwd ;
	GlobalVar gvar;
	SharedPreferences shared;
	CheckBox check;
	
	private GetsjinfoTask GetSjinfotask = null;
	private ProgressDialog m_dialog;
	/**
	 * Sent as the loginReg value, as the string "1"; nothing here changes it.
	 */
	private int userTag =1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg);
		
		
		qruserPwd=(EditText)findViewById(R.id.qruserPwd);
		userName=(EditText)findViewById(R.id.userName);
		userPwd=(EditText)findViewById(R.id.userPwd);
		
		userRegSubmit=(Button)findViewById(R.id.regsubmit);
		userlogin=(Button)findViewById(R.id.userLogin);
		check=(CheckBox)findViewById(R.id.yscheck);
		
		TextView manifesto=(TextView)findViewById(R.id.ysinstro);
		manifesto.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(reg.this, ysshow.class);  
				reg.this.startActivity(intent);  
			}
		});

		manifesto=(TextView)findViewById(R.id.userxy);
		manifesto.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("user", "1");
				intent.setClass(reg.this, ysshow.class);  
				reg.this.startActivity(intent);  
			}
		});
		
		userRegSubmit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Reg();
			}
		});
		
		userlogin.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent=new Intent();
				// Returns RESULT_OK with an empty intent, so the caller can tell this from the
				// bottom bar's plain finish, which leaves the default result.
				reg.this.setResult(Activity.RESULT_OK, intent); 
				reg.this.finish();
			}
		});
		
		LinearLayout bottom_home_return=(LinearLayout)findViewById(R.id.bottom_home_return);
		bottom_home_return.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				reg.this.finish();
			}
		});
		
	}
	
	private void Reg(){
		if(check.isChecked()){
			// Only emptiness is checked here, on the name as it is sent (trimmed), so a name made
			// only of spaces counts as empty.
			if(TextUtils.isEmpty(userName.getText().toString().trim()) || TextUtils.isEmpty(userPwd.getText().toString())){
				 PubClass.ShowTip(reg.this,"用户名或密码不能为空！");
				 return;
			}
			
			// The password is compared untrimmed, so a trailing space in only one of the two
			// fields fails the match.
			if(!userPwd.getText().toString().equals(qruserPwd.getText().toString())){
				PubClass.ShowTip(reg.this,"两次输入密码不一样在,请重新输入!");
				return;
			}
			
			GetsjInfo();
		   }else{
			   PubClass.ShowTip(reg.this,"请勾选《隐私声明》与《用户协议》");
		   }
	}
	
	private void GetsjInfo() {
		// A task still running blocks a second one, so repeated taps during a request send only
		// one.
		if(GetSjinfotask != null && GetSjinfotask.getStatus() == AsyncTask.Status.RUNNING)
			return;
		GetSjinfotask = new GetsjinfoTask();
		GetSjinfotask.setListener(mGetsjInfoTaskListener);

		TaskParams params = new TaskParams();
		GetSjinfotask.execute(params);
	}
	
	/**
	 * Shared between the background step, which writes it, and onPostExecute, which reads it on
	 * the UI thread.
	 */
	String RetsessionID=null;
	private TaskListener mGetsjInfoTaskListener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
			onBegin("提示", "信息加载中.....");
		}

		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			// The dialog is created only in onPreExecute, so it can be null if that never ran.
			if (m_dialog != null){
				m_dialog.dismiss();
			}
			if(GetSjinfotask != null && GetSjinfotask.getStatus() == AsyncTask.Status.RUNNING)
				GetSjinfotask.cancel(true);

			// OK is returned only for a non-null reply, so RetsessionID can be compared here
			// without a null check.
			if (result == TaskResult.OK) {
				if(RetsessionID.equals("10")) {	
					// The name is stored trimmed and the password untrimmed, matching the values
					// the request sent.
					GlobalVar.getInstance().setAccounts(userName.getText().toString().trim());
					GlobalVar.getInstance().setAccountsPassWord(userPwd.getText().toString());	
				
					Intent intent=new Intent();
					intent.setClass(reg.this, payActive.class);  
					reg.this.startActivity(intent);  
					
					
					PubClass.ShowTip(reg.this,"普通会员注册成功，请升级VIP！");
				}
				else
					PubClass.ShowTip(reg.this,"此用户名已经注册，请更换用户名！");
				
			} else {
				PubClass.ShowTip(reg.this,"注册失败！请检查网络是否正常连接");
			}
		}
	};
	
	private class GetsjinfoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				JSONObject myjson = new JSONObject();
				
				// Base64.DEFAULT output ends with a line break, which is sent as part of each
				// value.
				String uName=Base64.encodeToString(userName.getText().toString().trim().getBytes(),Base64.DEFAULT);
				String unamePwd=Base64.encodeToString(userPwd.getText().toString().getBytes(),Base64.DEFAULT);
				myjson.put("userName", uName);
				myjson.put("userPwd",unamePwd);
				myjson.put("loginReg", userTag+"");
				myjson.put("UserLaiyu", ExitApp.getInstance().getDeviceBrand());
				
				// Cleared first: on an HTTP exception the field stays null, so the attempt fails
				// rather than reading an earlier attempt's reply.
				RetsessionID = null;
				try{					
					RetsessionID = ComFactory.getInstance().getNamedata().login(myjson, "");
				} catch (HttpAuthException e) {
					e.printStackTrace();
				}catch (HttpServerException e) {
					e.printStackTrace();
				}catch (HttpException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			
			if(RetsessionID!=null)
				return TaskResult.OK;
			else
				return TaskResult.FAILED;
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 10 closes this screen as well.
		if(resultCode== 10){
			finish();
		}
	}

	private void onBegin(String title, String msg) {
		m_dialog = ProgressDialog.show(reg.this, title, msg, true);
		// Cancelable, so back dismisses the dialog while the task keeps running.
		m_dialog.setCancelable(true);
		m_dialog.show();
	}
	
}
