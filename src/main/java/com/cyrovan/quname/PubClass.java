/*
 * Shared screen helpers: a long toast shown at the center of the screen, a confirmation dialog
 * before exiting, and a launcher for the VIP payment screen. dialog only works on an instance
 * built with an activity, because the no-argument constructor leaves act null.
 */
package com.cyrovan.quname;

import com.cyrovan.quname.http.NetConfig;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.cyrovan.quname.alipay.payActive;

import java.net.URLEncoder;

public class PubClass {
	private Activity act;
	private Intent actintent;

	public PubClass(Activity parentact) {
		act = parentact;
	}

	public PubClass() {

	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setMessage("确定要退出美易名吗?如需要返回，请点击顶部返回按钮。");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						// Confirming closes the dialog first, then asks ExitApp to end the app.
						ExitApp.getInstance().exit();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();


	}

	/**
	 * The config value that the screens pass to the site in their URLs.
	 */
	public String GetConfig() {
		return "0";
	}

	public static void ShowTip(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public static void BuyVip(Context context,int i){
		Intent actintent=  new Intent();
		// The subject and username are URL-encoded, and the fee and laiyun are fixed. payActive
		// receives the full URL and i as a string, so 2 becomes "2".
		String temp =  "subject=" + URLEncoder.encode("周易生辰八字取名软件VIP会员") 
		+ "&fee=30.00"+ "&laiyun=zy3" + "&username=" +  URLEncoder.encode(GlobalVar.getInstance().getAccounts())
		;
		String	url=NetConfig.getNetURL()+"order/default.aspx?"+temp;
		actintent.setClass(context, payActive.class);
		actintent.putExtra("url", url);
		actintent.putExtra("paytype", ""+i);
		context.startActivity(actintent);
	}
}
