/*
 * Shows the membership screen, with a login button, a buy button and a back strip that closes it.
 * Buying with no stored account opens registration for a result, and the login dialog opens when
 * that returns. The dialog copies the typed name and password into fields, then a worker thread
 * sends them to the server. The outcome comes back to the main-thread handler as a Message whose
 * arg2 it checks. On success the handler saves the credentials, clears the saved naming data,
 * dismisses the dialog and closes the screen.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyrovan.quname.alipay.payActive;
import com.cyrovan.quname.http.ComFactory;
import com.cyrovan.quname.http.HttpAuthException;
import com.cyrovan.quname.http.HttpException;
import com.cyrovan.quname.http.HttpServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class vipbuy extends Activity {
	// 登录成功或失败的handler信息
	Handler handler;
	/**
	 * A new thread is created on each login tap, so tapping twice before a reply starts two
	 * requests.
	 */
	Thread LoginThread;
	// 用户名与密码
	String userName = "";
	/**
	 * Written on the UI thread by the login button, then read by the worker in Login() and by the
	 * handler after it.
	 */
	String userPwd = "";
	/**
	 * Set by logind(); the handler and the quit button dismiss it, and a success message can only
	 * follow a tap inside this dialog.
	 */
	AlertDialog dialogd = null;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.vip);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// arg2 is 1 only when the server replied "1"; every exception path sends an empty
				// message, whose arg2 defaults to 0, so all failures land in the else branch.
				if (msg.arg2 == 1) {
					PubClass.ShowTip(vipbuy.this, "会员登录成功，返回取名！");
					SharedPreferences settings=getSharedPreferences("Userinfo", 0);
					ExitApp.getInstance().uWriteShare(userName, userPwd,GlobalVar.getInstance().getSessenID(),"vip",settings);
					
					
					SharedPreferences settingstu=getSharedPreferences("QuMinginfo", 0);
					// Overwrites the saved naming data with empty strings and 0.
					ExitApp.getInstance().WriteQuming(settingstu,"","","","","",0);
					GlobalVar.getInstance().setAccounts(userName);
					GlobalVar.getInstance().setAccountsPassWord(userPwd);
					dialogd.dismiss();
					finish();
				} else {
					PubClass.ShowTip(vipbuy.this, "登录失败！请检查会员名与密码,或者联系客服QQ");
				}
			}
		};
	    Button vlogin=(Button)findViewById(R.id.vlogin); 
	    // Example: account "abc" with GetVip() false shows the button; an empty account leaves the
	    // layout's own visibility.
	    if (GlobalVar.getInstance().GetVip()==false&&!GlobalVar.getInstance().getAccounts().equals(""))
	       vlogin.setVisibility(View.VISIBLE);
		vlogin.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				logind(); 
	      }
	});			
     
         Button vbuyVip=(Button)findViewById(R.id.vbuyVip); 
         vbuyVip.setOnClickListener(new OnClickListener(){
		      @Override
		      public void onClick(View v) {
		    	 Intent intent = new Intent();  
				 // Request code 10 makes onActivityResult open the login dialog on return,
				 // whatever the result code.
				 if (GlobalVar.getInstance().getAccounts().equals(""))
				 {
				    startActivityForResult(new Intent(vipbuy.this, reg.class), 10); 
			     }
				 else
					{
						
						intent.setClass(vipbuy.this, payActive.class);
						startActivity(intent);
					}				     	
		      }
         });
         
      	LinearLayout returnactivy=(LinearLayout)(findViewById(R.id.bottom_home_return));
		returnactivy.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			  
		  });
	
	
	}
	 private void logind()
		{
			  View v = LayoutInflater.from(this).inflate(R.layout.dlogin, null);
			  View vtitle=getLayoutInflater().inflate(R.layout.ctitle,null);
			   final EditText edtuserName=(EditText)v.findViewById(R.id.et_user_name);
			   final EditText edtuserPwd=(EditText)v.findViewById(R.id.et_password);
			 	   
			   
			   Button login=(Button)v.findViewById(R.id.vuserlogin);
			   Button vquit=(Button)v.findViewById(R.id.vquit);
			   // Not cancelable, so back and outside taps do not close it; only the quit button or
			   // a successful login dismiss it.
			   AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.dialogNoBg);
			   builder.setCustomTitle(vtitle);
			   builder.setCancelable(false);
			   builder.setView(v);
		 
		    login.setOnClickListener(new OnClickListener() { 
			      @Override  
			      public void onClick(View v)  
			      { 
			    	 userPwd=edtuserPwd.getText().toString();
			    	 userName=edtuserName.getText().toString();
			    	 // The network call runs off the UI thread; its result reaches the UI only
			    	 // through handler.
			    	 LoginThread = new Thread(new Runnable() {  
					       @Override  
					       public void run() {  
					       Login();  
					       }  
					   });  
					   LoginThread.start();  			    	 
			      }
		   });
		    vquit.setOnClickListener(new OnClickListener() { 
			      @Override  
			      public void onClick(View v)  
			      { 
			    	 dialogd.dismiss();			    	 
			      }
		   });
		    dialogd=builder.create();
		    dialogd.show();
		}
	 private void Login() {
			// 登录
			 JSONObject obj = new JSONObject();
			try {
				Message msg = new Message();	
				
				// Base64.DEFAULT appends a line break, so "ab" is sent as "YWI=\n".
				String userNamestr = Base64.encodeToString(userName.getBytes(), Base64.DEFAULT);
				String userPwdstr = Base64.encodeToString(userPwd.getBytes(), Base64.DEFAULT);
			
					obj.put("userName", userNamestr);
					obj.put("userPwd", userPwdstr);
					obj.put("loginReg", 0);
					obj.put("UserLaiyu", ExitApp.getInstance().getDeviceBrand());
					
				String session = ComFactory.getInstance().getNamedata()
						.login(obj,"");
				// Only the exact reply "1" counts as success; any other string posts arg2 0.
				if (session.equals("1")) {
					
					msg.arg2 = 1;
				} else {
					msg.arg2 = 0;
				}
				handler.sendMessage(msg);
			} catch (HttpAuthException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			} catch (HttpServerException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			} catch (HttpException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}

	 @Override 
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 super.onActivityResult(requestCode, resultCode, data);
	 // Only the registration request reopens the login dialog; the result code and data are
	 // ignored.
	 if(requestCode==10){
		logind();
		 } 
	  }
}
