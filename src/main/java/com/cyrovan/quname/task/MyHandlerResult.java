package com.cyrovan.quname.task;

/** 
* @ClassName: MyHandlerResult 
* @Description: 用户好友状态，所返回的消息ID值
*/
public class MyHandlerResult {
	public static final int REFRESH = 0;
	public static final int REFRESHCONTACT = 1;//刷新通讯录
	public static final int REFRESHFRIEND = 2;//刷新好友请求
	public static final int ADDFRIENDCONFIRM = 3;//同意添加好友按钮
	public static final int ALERTCOMMENT = 4;// 质疑评论提醒
}
