/*
 * Backs the account screen: it fills the login form from stored credentials, sends login or
 * registration requests in the background, and reacts to the server's reply code. A click on the
 * login button calls GetsjInfo, which starts a GetsjinfoTask. That task Base64-encodes the form
 * values, sends them and stores the reply in RetsessionID. mGetsjInfoTaskListener then reads
 * RetsessionID and userTag to pick the tip to show, save credentials and open the member screen.
 * The same screen offers a VIP purchase with a payment-type choice, and a review-reward dialog
 * that opens an app-store page and marks a coupon as claimed once the user returns.
 */
package com.cyrovan.quname;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.cyrovan.quname.member.Member;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class userFragment extends BaseFragment {
	GlobalVar gvar;
	private ProgressDialog m_dialog;
	EditText userName;//用户名
	EditText userPwd;//密码
	
	EditText qruserPwd;//确定密码
	CheckBox check;
	Button userlogin;//登录
	Button userReg;//注册
	Button userRegSubmit;//提交注册
	String haopingtag="OPPO";
	Button buygood;//领取好评
	private GetsjinfoTask GetSjinfotask = null;//获取用户信息
	/**
	 * Sent to the server as loginReg and checked again after the task ends; a successful
	 * registration sets it back to 0.
	 */
	private int userTag=0;//0登陆1注册
	/**
	 * Reply from the server call, written by the background task and read by the listener after
	 * the task ends: "1" means login accepted, "10" means registration accepted, and any other
	 * value is treated as a refusal.
	 */
	String RetsessionID=null;
	private List<Map<String, Object>> mData;
	LinearLayout paylist;
	MainActivity mMainActivity;
	View userLayout;
	SharedPreferences shared;
	SharedPreferences goodping;
	/**
	 * Session level captured when the view is created; after a login it decides how credentials
	 * are saved, and "1" hides the pay list in init.
	 */
	String vip="";
	@Override
	public View onCreateView(LayoutInflater inflater,
								 ViewGroup container, Bundle savedInstanceState) {
		userLayout = inflater.inflate(R.layout.login, container, false);
		mMainActivity = (MainActivity) getActivity();
		shared=mMainActivity.getSharedPreferences("Userinfo", 0);
		// Stored user info is read before the session level is captured and before init fills the
		// form from GlobalVar.
		ExitApp.getInstance().uReadShare(shared);
		vip=GlobalVar.getInstance().getSessenID();//记录当前权限级别
		LinearLayout  exit= (LinearLayout ) userLayout.findViewById(R.id.bottom_home_return);
		// The return button shows only when the hosting activity was started with a "reg" extra;
		// when hidden it still keeps its click handler.
		if(mMainActivity.getIntent().getStringExtra("reg")==null){
			exit.setVisibility(View.GONE);
		}
		exit.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				mMainActivity.finish();
			}
		});
		init();
		return userLayout;
	}
	
	/**
	 * Binds the form and every click handler. It runs again after a successful registration, so it
	 * re-reads the account name and password from GlobalVar and attaches fresh listeners.
	 */
	private void init(){
		userName=(EditText) userLayout.findViewById(R.id.userName);
		userName.setText(GlobalVar.getInstance().getAccounts());
		userPwd=(EditText) userLayout.findViewById(R.id.userPwd);
		userPwd.setText(GlobalVar.getInstance().getAccountsPassWord());
		userlogin =(Button) userLayout.findViewById(R.id.userlogin);
		userlogin.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// The check uses the raw text, so a name made only of spaces passes here even
				// though the task trims it before sending.
				if(TextUtils.isEmpty(userName.getText().toString())||TextUtils.isEmpty(userPwd.getText().toString())){
					PubClass.ShowTip(mMainActivity, "用户名或密码不能为空！");
				}else{
					GetsjInfo();
				}
			}
			});
	TextView ysinstro=(TextView) userLayout.findViewById(R.id.ysinstro);
	// Both text links open the same activity and differ only in the "user" extra they pass.
	ysinstro.setOnClickListener(new OnClickListener(){
		public void onClick(View v){
			Intent intent = new Intent();
			intent.setClass(mMainActivity,ysshow.class);
			intent.putExtra("user", "2");	
			startActivity(intent);
		}
		});
	
	TextView userxy =(TextView) userLayout.findViewById(R.id.userxy);
	userxy.setOnClickListener(new OnClickListener(){
		public void onClick(View v){
			Intent intent = new Intent();
			intent.setClass(mMainActivity,ysshow.class);
			intent.putExtra("user", "1");	
			startActivity(intent);
		}
		});
	TextView beannum =(TextView) userLayout.findViewById(R.id.beannum);
	beannum.setOnClickListener(new OnClickListener(){
		public void onClick(View v){
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://beian.miit.gov.cn/"));
			startActivity(intent);
		}
		});
	
	userReg =(Button) userLayout.findViewById(R.id.userReg);
	userReg.setOnClickListener(new OnClickListener(){
		public void onClick(View v){
			Intent intent = new Intent();
			intent.setClass(mMainActivity,reg.class);			
			startActivity(intent);
		}
		});
	RadioGroup radiogrop=(RadioGroup) userLayout.findViewById(R.id.paytypeselect);
	// When payopentag is "1" the first payment option is hidden and paytypetag starts at 1, so a
	// purchase uses the second option even if the radio group never changes.
	if(GlobalVar.getInstance().payopentag.equals("1")){
		((RadioButton) userLayout.findViewById(R.id.buyalivip)).setVisibility(View.GONE);
		paytypetag=1;
	}
	radiogrop.setOnCheckedChangeListener(listen);
	Button buyvip=(Button) userLayout.findViewById(R.id.buyvip);
	buyvip.setOnClickListener(new OnClickListener(){
		public void onClick(View v){
			// Buying needs a non-null, non-empty account in GlobalVar; otherwise the user sees a
			// tip and is sent to registration first.
			if(GlobalVar.getInstance().getAccounts()!=null && (!GlobalVar.getInstance().getAccounts().equals(""))){
				PubClass.BuyVip(mMainActivity,paytypetag);
			}else{
				PubClass.ShowTip(mMainActivity, "亲，请选点击注册按钮，注册普通会员，然后支付!");
				//跳转到注册页面
				Intent intent = new Intent();
				intent.setClass(mMainActivity,reg.class);			
				startActivity(intent);
			}
		}
		});
	
	
	buygood=(Button) userLayout.findViewById(R.id.buygood);
	// The review-reward button shows only when opentag is "1".
	if(GlobalVar.getInstance().opentag.equals("1")){
		buygood.setVisibility(View.VISIBLE);
	}else{
		buygood.setVisibility(View.GONE);
	}
	paylist=(LinearLayout) userLayout.findViewById(R.id.paylist);
	if(vip.equals("1")){
		paylist.setVisibility(View.GONE);
	}
	goodping=mMainActivity.getSharedPreferences("haoping", 0);
	// A stored "1" in the review preferences means the coupon was already claimed, so the label
	// says so; the button stays clickable.
	if(ExitApp.getInstance().haopingR(goodping).equals("1")){
		buygood.setText("已经领取3元优惠券,购买时自动扣减");

	}
	buygood.setOnClickListener(new OnClickListener(){
		public void onClick(View v){
			
			
			  AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity,R.style.dialogNoBg);  
		        LayoutInflater inflater = LayoutInflater.from(mMainActivity);  
		        View view = inflater.inflate(R.layout.showmarket, null);  
		       
		        //对话框中的应用市场入口
		        LinearLayout huawei = (LinearLayout) view.findViewById(R.id.Mhuawei);
		        LinearLayout OPPO = (LinearLayout) view.findViewById(R.id.MOPPO);
		         LinearLayout xiaomi = (LinearLayout) view.findViewById(R.id.Mxiaomi);
		          LinearLayout vivo = (LinearLayout) view.findViewById(R.id.Mvivo);
		           LinearLayout baidu = (LinearLayout) view.findViewById(R.id.Mbaidu);
		            LinearLayout i360 = (LinearLayout) view.findViewById(R.id.M360);
		            LinearLayout yyb = (LinearLayout) view.findViewById(R.id.Myyb);
		            Button yeswrite = (Button ) view.findViewById(R.id.yeswrite);
		            Button nowrite = (Button) view.findViewById(R.id.nowrite);
		          
		          builder.setTitle("选择市场,写好评成功后领取优惠3元券!")  
		               .setView(view)  
		               .create();  
		         // The shown dialog is kept so the confirm and cancel buttons can dismiss it.
		         final AlertDialog show = builder.show();
			yeswrite.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					
					 
					// goodTAG becomes 1 in onActivityResult, that is, after the user comes back
					// from any activity this fragment started for a result, including a store page
					// opened from this dialog.
					if(goodTAG==1){
						ExitApp.getInstance().haopingW("1", goodping);
						PubClass.ShowTip(mMainActivity, "你已经领取3元优惠券!");
						buygood.setText("已经领取3元优惠券,购买时自动扣减.");
						show.dismiss();
					}else{
						PubClass.ShowTip(mMainActivity, "请先写好评才能领取！");
					}
				}
				});
			nowrite.setOnClickListener(new  OnClickListener(){
				@Override
				public void onClick(View v) {
					
					show.dismiss();
				}				
			});
			// The store entries differ only in the store app package passed to launchAppDetail.
			huawei.setOnClickListener(new  OnClickListener(){
				@Override
				public void onClick(View v) {
					launchAppDetail("com.huawei.appmarket");
				}				
			});
			OPPO.setOnClickListener(new  OnClickListener(){
				@Override
				public void onClick(View v) {
					launchAppDetail("com.oppo.market");
				}				
			});
			xiaomi.setOnClickListener(new  OnClickListener(){
				@Override
				public void onClick(View v) {
					
					launchAppDetail("com.xiaomi.market");
				
				}				
			});
			vivo.setOnClickListener(new  OnClickListener(){
				@Override
				public void onClick(View v) {
					launchAppDetail("com.bbk.appstore");
									
				}				
			});
			baidu.setOnClickListener(new  OnClickListener(){
				@Override
				public void onClick(View v) {
					launchAppDetail("com.baidu.appsearch");
									
				}				
			});
			i360.setOnClickListener(new  OnClickListener(){
				@Override
				public void onClick(View v) {
					
						launchAppDetail("com.qihoo.appstore");
									
				}				
			});
			yyb.setOnClickListener(new  OnClickListener(){
				@Override
				public void onClick(View v) {
					
						launchAppDetail("com.tencent.android.qqdownloader");
									
				}				
			});
		}
		});



	}
	
	/**
	 * Opens this app's own details page through a market URI; appPkg only limits which store app
	 * may handle it, and an empty value lets the system choose. Starting it for a result with
	 * request code 1 makes onActivityResult run when the user returns. Any exception, such as no
	 * installed app matching the package, is printed and ignored.
	 */
	public void launchAppDetail(String appPkg) {
	    try {		       		    	
	        Uri uri = Uri.parse("market://details?id="+"com.cyrovan.quname");
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        if (!TextUtils.isEmpty(appPkg))
	            intent.setPackage(appPkg);
	        
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivityForResult(intent, 1);
	     } catch (Exception e) {
	    	 e.printStackTrace();
	     }
	}
	/**
	 * Stays 0 until the first activity result arrives; the review dialog's confirm button reads
	 * it.
	 */
	int  goodTAG=0;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    
    // Set for every request code and result code, so returning from the member screen (code 12)
    // counts as well.
    goodTAG=1;
    // Code 12 is the member screen opened after login; if the session level is now "1" the pay
    // list is hidden.
    if(requestCode==12 && GlobalVar.getInstance().getSessenID().equals("1")){
    	paylist.setVisibility(View.GONE);
    }
	}
	/**
	 * Payment type passed to PubClass.BuyVip: 0 after buyalivip is chosen, 1 after buyqqvip.
	 */
	int paytypetag=0;
	private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			//获取变更后的选中项的ID
			int radioButtonId = group.getCheckedRadioButtonId();
			
			// Any other id, including -1 when the selection is cleared, leaves paytypetag
			// unchanged.
			switch (radioButtonId) {
			case R.id.buyalivip:
				paytypetag=0;
				break;
			case R.id.buyqqvip:
				paytypetag=1;
				break;
			}
		}
	};
	
	
	/**
	 * Registration needs the privacy checkbox ticked, non-empty fields and matching password
	 * entries. userTag is set to 1 before the passwords are compared, so it stays 1 even when they
	 * differ.
	 */
	private void Reg(){//调用注册

		if(check.isChecked()){
			if(TextUtils.isEmpty(userName.getText().toString())||TextUtils.isEmpty(userPwd.getText().toString())){
				PubClass.ShowTip(mMainActivity, "用户名或密码不能为空！");
			}else{
				userTag=1;
				if(userPwd.getText().toString().equals(qruserPwd.getText().toString())){
					GetsjInfo();
				}else{PubClass.ShowTip(mMainActivity, "两次输入密码不一样在,请重新输入!");}			
			}
		}else{PubClass.ShowTip(mMainActivity, "请选择隐私声明");}		
	}
	
	private void GetsjInfo() {//调用http获取数据
		// While an earlier task is still running the request is ignored, so repeated taps send one
		// request; a finished task is replaced by a new one because an AsyncTask can execute only
		// once.
		if(GetSjinfotask != null && GetSjinfotask.getStatus() == AsyncTask.Status.RUNNING) {
			
		}
		else {
			GetSjinfotask = new GetsjinfoTask();
			GetSjinfotask.setListener(mGetsjInfoTaskListener);
			TaskParams params = new TaskParams();			
			GetSjinfotask.execute(params);			
		}
	}
	
	
	
	
	   /**
	    * Runs on the UI thread around the task: shows a progress dialog before it, then dismisses
	    * the dialog and branches on userTag and the reply.
	    */
	   private TaskListener mGetsjInfoTaskListener = new TaskAdapter() {   		
	        @Override
	        public void onPreExecute(GenericTask task) {

	        	super.onPreExecute(task);
	        	onBegin("提示", "信息加载中.....");   
	                     
	        }

	        @Override
	        public void onPostExecute(GenericTask task, TaskResult result) {
	        	super.onPostExecute(task, result);
	        	if(m_dialog != null) m_dialog.dismiss();
        		if(GetSjinfotask != null && GetSjinfotask.getStatus() == AsyncTask.Status.RUNNING) {
        			GetSjinfotask.cancel(true);
        		}
	       	 // OK only means a non-null reply arrived; the reply value still decides success.
	       	 if (result == TaskResult.OK) {  
	       		if(userTag==1){//注册
	       			// Registration succeeds only on "10": the mode returns to login, the trimmed
	       			// name goes into GlobalVar and init refills the form.
	       			if(RetsessionID.equals("10")){
	       				userTag=0;
	       				//写入用户名
	      				GlobalVar.getInstance().setAccounts(userName.getText().toString().trim());
	       				init();
	       				PubClass.ShowTip(mMainActivity, "普通会员注册成功，请升级VIP！");
	       			}else{
	       				PubClass.ShowTip(mMainActivity, "此用户名已经注册，请更换用户名！");
	       			}
	       			
	       		}else{ //登录
	       			
	       			if(RetsessionID.equals("1")){
	       				
	       				PubClass.ShowTip(mMainActivity, "登录成功！");
	                	// If the session level changed since the view was created, credentials are
	                	// saved with the tag "vip" and the name-record store is reset to empty
	                	// fields with a zero count.
	                	if(!vip.equals(GlobalVar.getInstance().getSessenID())){
	               			//首先写入用户信息
		                	ExitApp.getInstance().uWriteShare(userName.getText().toString(), userPwd.getText().toString(), GlobalVar.getInstance().getSessenID(),"vip", shared);
		                	
		          		Context ctx=mMainActivity;
		                SharedPreferences sp=ctx.getSharedPreferences("QuMinginfo", Context.MODE_PRIVATE);
		          		ExitApp.getInstance().WriteQuming(sp, "", "", "", "", "", 0);
	               		}else{//如果仅仅是更新密码啥的要覆盖密码但不换权限
	               			ExitApp.getInstance().uWriteShare(userName.getText().toString(), userPwd.getText().toString(), GlobalVar.getInstance().getSessenID(),"3", shared);
	               		}
	                	GlobalVar.getInstance().setAccounts(userName.getText().toString());
	                	GlobalVar.getInstance().setAccountsPassWord(userPwd.getText().toString());
	                	
	                	Intent intent = new Intent();
						intent.setClass(mMainActivity,Member.class);
						// onActivityResult checks request code 12 to hide the pay list once the
						// level becomes "1".
						startActivityForResult(intent, 12);
	       			}else{
	       				PubClass.ShowTip(mMainActivity,"登录失败，请检查用户名与密码是否输入正确！");
	       			}
	       			
	       		}
	        
	       	 } else {
	       		 // FAILED covers JSON errors and every caught HTTP exception, because the task
	       		 // turns a null reply into FAILED.
	       		 PubClass.ShowTip(mMainActivity,"登录失败！请检查网络是否正常连接");
	             return ;
	         }    		        	    
	     }

		};
		
		/**
		 * Runs off the UI thread but reads the EditText fields directly, and hands its reply to
		 * the listener through RetsessionID.
		 */
		private class GetsjinfoTask extends GenericTask {//调用http获取数据
      
			@Override
		    protected TaskResult _doInBackground(TaskParams... params) {

		        try {
		        	JSONObject requestObject = new JSONObject();
		        	String uname= userName.getText().toString().trim();		        	
		            // Base64.DEFAULT adds a line break to the encoded text, and getBytes uses the
		            // platform default charset. The name is trimmed but the password is sent as
		            // typed.
		            String FUname = Base64.encodeToString(uname.getBytes(), Base64.DEFAULT);
		            String FUpassword = Base64.encodeToString(userPwd.getText().toString().getBytes(), Base64.DEFAULT);
		            requestObject.put("userName",FUname);
		            requestObject.put("userPwd", FUpassword);
		            // Sent as the text "0" for login or "1" for registration.
		            requestObject.put("loginReg", userTag+"");//注册还是登录
		            requestObject.put("UserLaiyu", ExitApp.getInstance().getDeviceBrand());//来源
		            
		        	RetsessionID=null;//异常时不沿用上次的结果
		        	try {
		        		// Caught HTTP exceptions are printed and leave RetsessionID null, which
		        		// becomes FAILED below.
		        		RetsessionID=ComFactory.getInstance().getNamedata().login(requestObject, "");
					} catch (HttpAuthException e) {
						e.printStackTrace();
					} catch (HttpServerException e) {
						e.printStackTrace();
					} catch (HttpException e) {
						e.printStackTrace();
					}
		        
	            } catch (JSONException e) {
	            	e.printStackTrace();
	            	return TaskResult.FAILED;
	            } 	            
	        	
	        	
	            if (RetsessionID != null)  {
	               return TaskResult.OK;
	            } else {
	                return TaskResult.FAILED;
	            }
	        }
	    }
		
		
		
		
		//****************************提示信息********************************
		private void onBegin(String title,String info) {
			// Cancelable, so the user can close the dialog with back while the task keeps running;
			// onPostExecute dismisses it through m_dialog.
			m_dialog = ProgressDialog.show(mMainActivity, title, info, true);
			m_dialog.setCancelable(true);
			m_dialog.show();
		}
		@Override
		public void onResume() {
			super.onResume();
		}

}
