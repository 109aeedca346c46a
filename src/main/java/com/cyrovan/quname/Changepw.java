/*
 * Password change screen: the user types the new password twice, and only when both entries match
 * is a background task started that sends the account name and new password to the server. The
 * task stores the server reply in RetsessionID, and the listener turns it into a tip: a reply of
 * "1" means success, any other reply means the change was refused, and no reply means a network
 * failure. The screen finishes after any result.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class Changepw extends Activity   {
  
    private GetsjinfoTask GetSjinfotask = null;
    
    private ProgressDialog m_dialog;
    
    String RetsessionID=null;
    
    EditText userPwd;
    
    EditText qruserPwd;	
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.changepassword);
                     
          qruserPwd=(EditText) findViewById(R.id.qruserPwd);
          ((TextView) findViewById(R.id.showuser)).setText("会员名："+GlobalVar.getInstance().getAccounts());
         userPwd=(EditText) findViewById(R.id.userPwd);
        
           ((Button) findViewById(R.id.changesubmit)).setOnClickListener(new View.OnClickListener() {
  				public void onClick(View v) {
  					  Reg(); 
  			    }
  			}); 
    
    }
 
    
    private void Reg(){
    	
   	 // Compares the two entries exactly, case and spaces included; on a mismatch only a tip is
   	 // shown and nothing is sent.
   	 if(userPwd.getText().toString().equals(qruserPwd.getText().toString())){
  		   GetsjInfo(); 
  		 
    	 } else {
    		 
    		 PubClass.ShowTip(Changepw.this,"两次输入密码不一样在,请重新输入!");
    		    
		} 
    	
     } 
    
    
    private void GetsjInfo(){
		// A new task is made only when none exists or the last one is no longer running, so taps
		// during a request do not send it again. A fresh instance is needed because an AsyncTask
		// can be executed only once.
		if (GetSjinfotask == null || GetSjinfotask.getStatus() != AsyncTask.Status.RUNNING){
			GetSjinfotask = new GetsjinfoTask();
			GetSjinfotask.setListener(mGetsjInfoTaskListener);
			TaskParams params = new TaskParams();
			GetSjinfotask.execute(params);
		} 
	}
    
    private TaskListener mGetsjInfoTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
			String title = "提示";
			String message = "信息加载中.....";
			onBegin(title, message);
		}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			if (m_dialog != null) {
				m_dialog.dismiss();
			}
			if (GetSjinfotask != null
					&& GetSjinfotask.getStatus() == AsyncTask.Status.RUNNING) {
				GetSjinfotask.cancel(true);
			}
			if (result == TaskResult.OK) {		 
				// An OK result implies RetsessionID is non-null, so this comparison is reached
				// only once a reply is in hand.
				if (RetsessionID.equals("1")) {
					 new Intent();
					  PubClass.ShowTip(Changepw.this,"密码修改成功！");
			
		          } else {
		   	       PubClass.ShowTip(Changepw.this,"密码修改失败，请检测会员名是否正确，或者联系客服！");
		          }
	            	
			} else { 
				PubClass.ShowTip(Changepw.this,"修改失败！请检查网络是否正常连接");
			} 
			
			// Every branch ends by finishing, so after a failure the user leaves this screen
			// instead of retrying here.
			finish();
		}
     };
			
		
	  
 	 
		private class GetsjinfoTask extends GenericTask {
			@Override
			protected TaskResult _doInBackground(TaskParams... params) { 
				try {
		
					JSONObject json = new JSONObject();
				    json.put("userName",GlobalVar.getInstance().getAccounts());
				    json.put("userPwd", userPwd.getText().toString());              
				    // The fixed loginReg value of 120 and the device brand from ExitApp are sent
				    // with each request, along with the account and the new password.
				    json.put("loginReg", "120"); 
				    json.put("UserLaiyu", ExitApp.getInstance().getDeviceBrand());
				    
				   try {
				    
					    // HTTP failures are only logged. RetsessionID then keeps its earlier
					    // value, null on a first attempt, and the check below turns that into
					    // FAILED.
					    RetsessionID=ComFactory.getInstance().getNamedata().ChangePw(json,"");  
					    
				    } catch (HttpAuthException e) {
					  e.printStackTrace();
				   } catch (HttpServerException e) {
					  e.printStackTrace();
				    } catch (HttpException e) {
					  e.printStackTrace();
				     } 
				  
				 } catch (JSONException e) { 
			        e.printStackTrace();
			        // A JSON build failure skips the request and reports FAILED at once.
			        return TaskResult.FAILED;
		        } 
				
				if(RetsessionID != null){    
					return TaskResult.OK;
				}
				else{
					return TaskResult.FAILED;
				}
			}
	   
		}
	
		private void onBegin(String title, String message) {
			// The dialog is indeterminate and cancelable, so back can close it while the task
			// keeps running; onPostExecute dismisses it when the task ends.
			m_dialog = ProgressDialog.show(Changepw.this, title, message, true);
			m_dialog.setCancelable(true);
			m_dialog.show();
		}
		
		
}
