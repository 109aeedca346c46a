package com.cyrovan.quname.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器回复：the body is read whole when the reply arrives; a body that is not the JSON asked
 * for throws HttpException.
 */
public class Response {

	private final String body;

	Response(String body) {
		this.body = body;
	}

	public String asString() {
		return body;
	}

	public JSONObject asJSONObject() throws HttpException {
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			throw new HttpException(body, e);
		}
	}

	public JSONArray asJSONArray() throws HttpException {
		try {
			return new JSONArray(body);
		} catch (JSONException e) {
			throw new HttpException(body, e);
		}
	}
}
