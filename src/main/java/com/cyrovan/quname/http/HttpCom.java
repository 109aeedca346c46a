/*
 * Sends requests through one shared OkHttp client and turns each reply into either a Response or
 * an HttpException subclass.
 */
package com.cyrovan.quname.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Http请求：post sends the JSON object as the request body, get fetches the url. Runs on the
 * caller's thread. No reply: HttpException; 401/403: HttpAuthException; other 3xx/4xx:
 * HttpRefusedException; 5xx: HttpServerException.
 */
public class HttpCom {

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * A single static client serves every instance, so its connection pool and threads are reused
	 * across requests.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	public Response post(String url, JSONObject json) throws HttpException {
		return send(new Request.Builder().url(url)
				.post(RequestBody.create(JSON, json.toString())).build());
	}

	public Response get(String url) throws HttpException {
		return send(new Request.Builder().url(url).build());
	}

	private Response send(Request request) throws HttpException {
		String url = request.url().toString();
		int code;
		String body;
		// try-with-resources closes the reply after its body has been read whole into a string, so
		// the returned Response holds no open connection.
		try (okhttp3.Response reply = client.newCall(request).execute()) {
			code = reply.code();
			body = reply.body().string();
		} catch (IOException e) {
			throw new HttpException(url, e);
		}
		// The order matters. 401 and 403 are tested before the range checks, which would otherwise
		// class them as refusals, and 500+ is tested before 300+. For example, 404 gives
		// HttpRefusedException, 503 gives HttpServerException and 200 gives a Response.
		if (code == 401 || code == 403) {
			throw new HttpAuthException(url, code);
		} else if (code >= 500) {
			throw new HttpServerException(url, code);
		} else if (code >= 300) {
			throw new HttpRefusedException(url, code);
		}
		return new Response(body);
	}
}
