/*
 * Holds app-wide constants and settings, and a static block fills most of them from the classpath
 * resource /assets/config-uap.properties when the class loads. If that resource cannot be found,
 * each field keeps its declared value, which is an empty string, the literal shown, or null or
 * zero. When the file is read, each property is trimmed, and a missing key falls back to the
 * default written in the block. That default can differ from the field's declared value: PATH
 * becomes "91UO" and SUGGESTPRODNAME "91".
 */
package com.cyrovan.quname.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件
 */
public class Configuration {
	
	/**
	 * 是否是UAP应用。
	 */
	public static final boolean isUAPApp = false;
	
	/**
	 * 是否调试模式
	 */
	public static final boolean DEBUG = false;
	public static final String TempDir = "temp";
	
	/**
	 * 版本号
	 */
	public static final int VERSION = 5;
	/**
	 * 流量统计的最小单位 
	 */
	public static final int TRAFFICSTATIC_COUNT = 1024;
	/**
	 * 原图加载业务标识
	 */
	public static final String IMAGE_SIZE_ORIGINAL = "original";
	/**
	 * 大图加载业务标识
	 */
	public static final String IMAGE_SIZE_BIG = "big";
	/**
	 * 中图加载业务标识
	 */
	public static final String IMAGE_SIZE_MIDDLE = "middle";
	/**
	 * 小图加载业务标识
	 */
	public static final String IMAGE_SIZE_SMALL = "small";
	/**
	 * 微型图加载业务标识
	 */
	public static final String IMAGE_SIZE_MICRO = "micro";
	/**
	 * 缩略图ICON加载业务标识
	 */
	public static final String IMAGE_SIZE_TINY = "tiny";
	/**
	 * 迷你图加载业务标识
	 */
	public static final String IMAGE_SIZE_MINI = "mini";
	
	
	/**
	 * 因为使用同步服务或Network服务所得到的结果是同步的
	 * 因此，定义下面的常量，以便在回调接口中传输进度等信息
	 * 消息码用
	 */
	public static final int MSG_SYNCH_FINISH = 257;// 不管什么业务，同步完成之后请使用本常量
	public static final int MSG_SYNCH_PROGRESS = 258;// 不管什么业务，同步过程中如果需要传送进度信息，请使用本常量
	/**
	 * 1 << 15 is 32768, a single bit well above the codes 257 and 258, so it can be set on a
	 * message code with | and tested with &.
	 */
	public static final int MSG_SEND_FAIL_FLAG = 1 << 15;// 短消息相关功能的发送失败，如果有其它业务需要则使用此flag位
	/**
	 * 网络超时异常
	 */
	public static final int NETWORK_SocketTimeoutERROR = 409;
	/**
	 * 登录用户名或密码不对
	 */
	public static int LOGIN_USER_OR_PASSWORD_ERROR = 403;
	/**
	 * 当前操作系统的路径分隔符
	 */
	public static char separatorChar = System.getProperty("file.separator", "/").charAt(0);
	
	// 上传文件服务器地址
	public static String SHARE_FILE_SERVICE_URL = "";
	// 帮助和反馈URL
	public static String HELP_UPDATE_URL = "";
	// 官方网站url
	public static String OFFICIALWEBSITE_URL = "";
	/*******begin 外接账号注册地址*******/
	public static String REGISTER_URL = "";
	public static String GETPASS_URL = "";
	/*******end  外接账号注册地址*******/
	/*******begin 外接 lbs地址*******/
	public static String LBS_URL = "";
	/**
	 * Stays 0 when the properties resource is absent; when it is read, a missing key gives 4502.
	 */
	public static int LBS_PORT;
	public static String LBS_IP = "203.0.113.10";
	public static int LBS_IP_PORT = 7779;
	/**
	 * These three stay null unless the properties resource loads.
	 */
	public static String MYPRODUCT;
	public static int MESSAGELENG;
	public static String FLURRYKEY;
	/*******end  外接lbs 地址*******/
	/**
	 * OUTOAPSERVICEURL
	 */
	
	public static String OUTOAPSERVICEURL="";
	/**
	 * INNEROAPSERVICEURL
	 */
	public static String INNEROAPSERVICEURL="";
	/**
	 * PATH
	 */
	
	public static String PATH="";
	public static String DOWNLOAD_PATH="";
	/**
	 * SUGGESTPRODID
	 */
	
	public static String SUGGESTPRODID="1131";
	/**
	 * SUGGESTPRODNAME
	 */
	public static String SUGGESTPRODNAME="";
	
	/**
	 *JXLAUTHORITY
	 */
	
	public static String JXLAUTHORITY;
	/**
	 *SMSNOTIFY
	 */
	
	public static String SMSNOTIFY;
	/**
	 *APPACTION(入口)
	 */
	
	public static String APPACTION;
	/**
	 *SYSACTION(入口)
	 */
	
	public static String SYSACTION;
	/**
	 *MSGACTION（入口）
	 */
	
	public static String MSGACTION;
	/**
	 * 	 *ACTION_KEEPALIVE(入口)
	 */
	
	public static String ACTION_KEEPALIVE;
	/**
	 * PRODID
	 */
	
	public static String PRODID;
	
	/**
	 * OAP_APPID
	 */
	public static int OAP_APPID;
	/**
	 * MYAPPID
	 */
	
	public static int MYAPPID;
	/**
	 * SECRETLOVEAPPID
	 */
	
	public static int SECRETLOVEAPPID;

	/**
	 * @return the SHARE_FILE_SERVICE_URL
	 */
	public static String getShareFileServiceUrl() {
		return SHARE_FILE_SERVICE_URL;
	}

	/**
	 * The leading slash makes getResourceAsStream look from the classpath root, not from this
	 * class's package.
	 */
	public static String getConfigProperties(){
		return "/assets/config-uap.properties";
	}
	
	static {
		// getResourceAsStream returns null when the resource is missing, and then the whole
		// assignment block is skipped.
		InputStream is = Configuration.class.getResourceAsStream(getConfigProperties());
		if (is != null) {
			Properties props = new Properties();
			try {
				// A load failure is only printed, so each getProperty below then returns its
				// default for any key that was not read.
				props.load(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
			SHARE_FILE_SERVICE_URL = props.getProperty("SHARE_FILE_SERVICE_URL", "").trim();
			HELP_UPDATE_URL = props.getProperty("HELP_UPDATE_URL", "").trim();
			OFFICIALWEBSITE_URL = props.getProperty("OFFICIALWEBSITE_URL", "").trim();
			/*******begin 外接账号注册地址*******/
			REGISTER_URL = props.getProperty("REGISTER_URL", "").trim();
			GETPASS_URL = props.getProperty("GETPASS_URL", "").trim();
			/*******end  外接账号注册地址*******/
			/*******begin 外接 LBS地址*******/
			LBS_URL = props.getProperty("LBS_URL", "").trim();
			// Integer.valueOf throws NumberFormatException on a non-numeric value, and inside a
			// static block that stops Configuration from loading at all.
			LBS_PORT = Integer.valueOf(props.getProperty("LBS_PORT", "4502").trim());
			LBS_IP = props.getProperty("LBS_IP", "").trim();
			LBS_IP_PORT = Integer.valueOf(props.getProperty("LBS_IP_PORT", "7779").trim());
			MYPRODUCT = props.getProperty("MYPRODUCT", "").trim();
			// Unlike the other integer settings, MESSAGELENG has no numeric default: a missing or
			// blank value makes Integer.valueOf("") throw, so the file must supply a number.
			MESSAGELENG=Integer.valueOf(props.getProperty("MESSAGELENG","").trim());
			FLURRYKEY=props.getProperty("FLURRYKEY","YOUR_FLURRY_KEY").trim();
			/*******end  外接LBS地址*******/
			OUTOAPSERVICEURL = props.getProperty("OUTOAPSERVICEURL", "").trim();
			INNEROAPSERVICEURL = props.getProperty("INNEROAPSERVICEURL", "").trim();
			PATH = props.getProperty("PATH", "91UO").trim();
			DOWNLOAD_PATH=props.getProperty("DOWNLOAD_PATH","91usass/download").trim();
			SUGGESTPRODID = props.getProperty("SUGGESTPRODID", "1131").trim();
			SUGGESTPRODNAME = props.getProperty("SUGGESTPRODNAME", "91").trim();
			JXLAUTHORITY = props.getProperty("JXLAUTHORITY", "").trim();
			SMSNOTIFY = props.getProperty("SMSNOTIFY", "").trim();
			APPACTION = props.getProperty("APPACTION", "com.nd.android.u").trim();
			SYSACTION = props.getProperty("SYSACTION", "com.nd.android.u").trim();
			MSGACTION = props.getProperty("MSGACTION", "com.nd.android.u").trim();
			ACTION_KEEPALIVE=props.getProperty("ACTION_KEEPALIVE", "com.nd.android.u.ACTION_KEEPALIVE").trim();
			PRODID=props.getProperty("PRODID","1131").trim();
			OAP_APPID=Integer.valueOf(props.getProperty("OAP_APPID","113").trim());
			MYAPPID=Integer.valueOf(props.getProperty("MYAPPID","11").trim());
			SECRETLOVEAPPID=Integer.valueOf(props.getProperty("SECRETLOVEAPPID","45").trim());
			// Closes the stream only after every property has been read; a failure to close is
			// just printed.
			try { 
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}}

	}

}
