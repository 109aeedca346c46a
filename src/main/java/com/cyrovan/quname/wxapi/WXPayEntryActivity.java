/*
 * Receives WeChat Pay results through the WeChat SDK callback, then asks the user to log in again
 * so the paid membership takes effect. A successful payment opens a non-cancelable login dialog
 * prefilled from GlobalVar; its login button starts a worker thread that sends Base64-encoded
 * credentials to the server. The worker posts the outcome to a main-thread handler, which on
 * success stores the credentials tagged "vip" and opens MainActivity. The userName and userPwd
 * fields are the state shared by the dialog, the worker and the handler.
 */
package com.cyrovan.quname.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrovan.quname.ExitApp;
import com.cyrovan.quname.GlobalVar;
import com.cyrovan.quname.MainActivity;
import com.cyrovan.quname.PubClass;
import com.cyrovan.quname.R;
import com.cyrovan.quname.http.ComFactory;
import com.cyrovan.quname.http.HttpAuthException;
import com.cyrovan.quname.http.HttpException;
import com.cyrovan.quname.http.HttpServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    /**
     * Built in onCreate on the main thread, so messages sent from the login worker thread are
     * handled on the UI thread.
     */
    Handler handler;
    /**
     * Set from the dialog fields just before the login thread starts; read by Login and again by
     * the handler when saving credentials.
     */
    String userName ="";
    String userPwd = "";
    /**
     * Null until logind builds the dialog, which is why the handler checks it before dismissing.
     */
    AlertDialog dialogd = null;
    Thread  LoginThread;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        handler = new Handler()
        {
            public void handleMessage(android.os.Message msg) 
			{
            	super.handleMessage(msg);
            	// arg2 is 1 only when the server answered "1"; any other answer gives 0 and shows
            	// the failure tip.
            	if(msg.arg2==1){
            		//登录成功执行这里
	            		PubClass.ShowTip(WXPayEntryActivity.this, "会员登录成功，可以正常使用会员功能！");
	            		SharedPreferences shareusername = WXPayEntryActivity.this.getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
	            		// Saves name, password, current session ID and the "vip" tag into the
	            		// Userinfo preferences.
	            		ExitApp.getInstance().uWriteShare(userName, userPwd,GlobalVar.getInstance().getSessenID(),"vip",shareusername);
	            		SharedPreferences QuName = WXPayEntryActivity.this.getSharedPreferences("QuMinginfo",Context.MODE_PRIVATE);
	            		// Resets the QuMinginfo preferences to empty strings and zero.
	            		ExitApp.getInstance().WriteQuming(QuName, "", "", "", "", "",0);
	            		GlobalVar.getInstance().setAccounts(userName);
	            		GlobalVar.getInstance().setAccountsPassWord(userPwd);
	            		if(dialogd!=null){
	        				dialogd.dismiss();
	        			}
	            	
	            	Intent intent = new Intent();
	        		intent.putExtra("index", "1");
	        		intent.setClass(WXPayEntryActivity.this, MainActivity.class);
	        		startActivity(intent);
            	
            }else{
            	PubClass.ShowTip(WXPayEntryActivity.this, "登录失败！请检查会员名与密码重新登录,你注册会员是:"+GlobalVar.getInstance().getAccounts()+",或者联系客服QQ");
            }
            }
         
        };
    	// WeChat launches this activity with the payment result in its intent; handleIntent parses
    	// it and calls onResp.
    	api = WXAPIFactory.createWXAPI(this, GlobalVar.WX_ID);
        
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent matching the newest result when the running activity receives
		// another intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// Only pay responses are handled; other response types are ignored.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// An errCode of 0 means the payment succeeded; any other value is shown in a toast and
			// the activity closes.
			if (resp.errCode==0) {
				logind();
			}else{
				Toast.makeText(this, "支付失败,有问题请与客服联系！"+resp.errCode, Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
	//登录功能
	 private void logind() {
			LayoutInflater inflater = LayoutInflater.from(this);
			View v1 = inflater.inflate(R.layout.dlogin, null);
			LayoutInflater titleInflater = this.getLayoutInflater();
			final View vCustomTitle = titleInflater.inflate(
					R.layout.ctitle, null);
			final EditText et_user_name = (EditText) v1
					.findViewById(R.id.et_user_name);
			et_user_name.setText(GlobalVar.getInstance().getAccounts());
			final EditText et_password = (EditText) v1
					.findViewById(R.id.et_password);
			et_password.setText(GlobalVar.getInstance().getAccountsPassWord());
			Button bv = (Button)v1.findViewById(R.id.vuserlogin);
			Button bt = (Button)v1.findViewById(R.id.vquit);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.dialogNoBg);
			builder.setCustomTitle(vCustomTitle);
			// Not cancelable, so the dialog closes only through the quit button or after a
			// successful login.
			builder.setCancelable(false);
			builder.setView(v1);
			bv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Read on the UI thread before the thread starts, so the worker sees the
					// values exactly as entered.
					userPwd = et_password.getText().toString();
					userName = et_user_name.getText().toString();
					
					// The network login runs off the main thread; each click starts a new thread.
					LoginThread = new Thread(new Runnable() {
						public void run() {
							Login();
						}
					});
					LoginThread.start();
				}
			});
			bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PubClass.ShowTip(WXPayEntryActivity.this, "VIP会员，重新登录才会生效！");
					// dialogd is assigned below before show, so it is set by the time this button
					// can be clicked.
					dialogd.dismiss();
				}
			});
			dialogd =  builder.create();
			dialogd.show();
		}
	 /**
	     * 登陆账号
	     */
		private void  Login()
		{
			// Builds the login request, sends it, and reports success or failure to handler
			// through Message.arg2.
			JSONObject params2 = new JSONObject();
			try {
				Message m = new Message();
				// Base64.DEFAULT wraps lines and ends the output with a newline, e.g. "ab" becomes
				// "YWI=\n".
				String desname = Base64.encodeToString(userName.getBytes(), Base64.DEFAULT);
				String despwd = Base64.encodeToString(userPwd.getBytes(), Base64.DEFAULT);
				params2.put("userName",desname );
				params2.put("userPwd", despwd);
				// loginReg 0 selects a normal login.
				params2.put("loginReg", 0);//正常登录
				params2.put("UserLaiyu",ExitApp.getInstance().getDeviceBrand());//用户来源
				String result = ComFactory.getInstance().getNamedata().login(params2,"");
				if(result.equals("1")){
					m.arg2 = 1;
				}else{
					m.arg2 = 0;
				}
				// Reached only when no exception is thrown; after any caught exception no message
				// is sent, so neither tip appears and the dialog stays open.
				handler.sendMessage(m);
			} catch (HttpAuthException e) {
				e.printStackTrace();
			} catch (HttpServerException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
