/*
 * Wraps the app's server calls. Each method joins NetConfig.getNetURL() with a fixed path, sends
 * the request through the shared HttpCom (post with a JSON body, or get with a query string), and
 * turns the reply into a list of maps or a string. GetJinPingList, login and ChangePw pass HTTP
 * exceptions on to the caller, while the other methods print them and return null or "0". When a
 * login reply reports success, login also stores the server's session id in GlobalVar.
 */
package com.cyrovan.quname.http;

import com.cyrovan.quname.GlobalVar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNameData {

	/**
	 * Each GetNameData gets its own HttpCom, and ComFactory.getNamedata builds a new GetNameData
	 * on every call.
	 */
	HttpCom http = new HttpCom();

	/**
	 * 获取首页滚动新闻
	 * @return
	 * @throws JSONException
	 */
	public ArrayList<HashMap<String, Object>> GetNews() throws JSONException {
		ArrayList<HashMap<String, Object>> jNewsList = null;
		String url = NetConfig.getNetURL() + "json/index.ashx";
		JSONObject params = new JSONObject();

		try {
			// Posts an empty JSON object; every array item must be an object with Title and Url,
			// or getString throws JSONException out of the method.
			JSONArray jNews = http.post(url, params).asJSONArray();

			// The list is created only after the post succeeds, so an HTTP failure returns null
			// rather than an empty list.
			jNewsList = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < jNews.length(); i++) {
				HashMap<String, Object> mapNews = new HashMap<String, Object>();
				JSONObject jNew = (JSONObject) jNews.get(i);
				mapNews.put("Title", jNew.getString("Title"));
				mapNews.put("Url", jNew.getString("Url"));
				jNewsList.add(mapNews);
			}
		} catch (HttpAuthException e1) {
			e1.printStackTrace();
		} catch (HttpServerException e1) {
			e1.printStackTrace();
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
		return jNewsList;
	}

	/**
	 * 获取名字列表
	 * @param json
	 * @return
	 * @throws JSONException
	 * @throws HttpAuthException
	 * @throws HttpServerException
	 * @throws HttpException
	 */
	public ArrayList<HashMap<String, Object>> GetJinPingList(JSONObject json)
			throws JSONException, HttpAuthException, HttpServerException,
			HttpException {
		ArrayList<HashMap<String, Object>> jNameList = null;
		String url = NetConfig.getNetURL() + "json/JpList.aspx";
		JSONArray jNames = http.post(url, json).asJSONArray();
		jNameList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < jNames.length(); i++) {
			HashMap<String, Object> mapName = new HashMap<String, Object>();
			JSONObject jName = (JSONObject) jNames.get(i);
			mapName.put("ItemName", jName.getString("ItemName"));
			mapName.put("wuxing", jName.getString("wuxing"));
			// Every entry gets the same fixed label, and Point gets 分 appended, so a Point of "95"
			// is stored as "95分".
			mapName.put("xiangshi", "相似名");
			mapName.put("Point", jName.getString("Point") + "分");
			jNameList.add(mapName);
		}

		return jNameList;

	}

	// 登陆
	public String login(JSONObject json, String url) throws HttpAuthException,
			HttpServerException, HttpException {
		String success = null;
		String urlPath = NetConfig.getNetURL() + "json/yzlogin.ashx";
		JSONObject json1 = http.post(urlPath, json).asJSONObject();
		try {
			// Success is read as a string for the return value and then as an int; org.json's
			// getInt also parses a string such as "1", so either form stores the SessionID.
			success = json1.getString("Success");
			if (json1.getInt("Success") == 1) {
				// If SessionID is missing, the JSONException is printed, but the already-read
				// Success value is still returned.
				GlobalVar.getInstance().setSessenID(json1.getString("SessionID"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 修改密码
	 * @param json
	 * @param url
	 * @return
	 * @throws HttpAuthException
	 * @throws HttpServerException
	 * @throws HttpException
	 */
	public String ChangePw(JSONObject json, String url) throws HttpAuthException,
			HttpServerException, HttpException {
		String reply = "";
		String urlPath = NetConfig.getNetURL() + "json/changepw.ashx";
		reply = http.post(urlPath, json).asString();
		// Line breaks are removed so that a reply body such as "1\n" comes back as "1".
		return reply.replace("\n", "");
	}

	/**
	 * 支付订单状态
	 * @param productsID
	 * @return
	 */
	public String ordercreate(String productsID) {
		// productsID is appended right after "?", so the caller must pass a complete query string.
		String urlPath = NetConfig.getNetURL() + "order/payorder.ashx?" + productsID;
		String res = null;
		try {
			res = http.get(urlPath).asString();
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		}
		return res;

	}

	/**
	 * 发送名字数据
	 * @param json
	 * @return
	 */
	public String SendName(JSONObject json) {
		String urlPath = NetConfig.getNetURL() + "json/SendName.ashx";
		String value = null;
		try {
			JSONObject reply = http.post(urlPath, json).asJSONObject();
			// Returns the Success field as a string; any HTTP or JSON failure leaves it null.
			value = reply.getString("Success");
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		} catch (JSONException e) {
			System.out.println("json服务异常");
		}
		return value;
	}

	/**
	 * 注销账号
	 * @param userID
	 * @return
	 */
	public String zuxiao(String userID) {
		// userID is sent without encoding. On failure the result stays "0".
		String urlPath = NetConfig.getNetURL() + "json/zxuser.ashx?userID=" + userID;
		String res = "0";
		try {
			res = http.get(urlPath).asString();
			System.out.println("网络认证失败11" + res);
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		}
		return res;
	}

	//会员支付通道请求数据
	public String openpay() {
		String urlPath = NetConfig.getNetURL() + "opentag/openpay.html";
		// Returns the raw reply body; on failure it stays "0", which a caller cannot tell apart
		// from a server reply of "0".
		String res = "0";
		try {
			res = http.get(urlPath).asString();
			System.out.println("网络认证失败11" + res);
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		}
		return res;
	}

	/**
	 * 获取小米会员开通连接
	 * @return
	 */
	public String getopenViptag() {
		String urlPath = NetConfig.getNetURL() + "open/zyopenxiaomi1.html";
		String res = "0";
		try {
			res = http.get(urlPath).asString();
			System.out.println("网络认证失败11" + res);
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		}
		return res;
	}
	
	/**
	 * 获取评论页面
	 * @return
	 */
	public String getPingluntag() {
		String urlPath = NetConfig.getNetURL() + "order/pinglun.html";
		String res = "0";
		try {
			res = http.get(urlPath).asString();
			System.out.println("网络认证失败11" + res);
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		}
		return res;
	}
	
	
}
