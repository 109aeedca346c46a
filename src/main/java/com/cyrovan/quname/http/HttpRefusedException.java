/*
 * Thrown when the server refuses a request. Each constructor passes its arguments unchanged to the
 * matching HttpException one, so a status code given here is appended to the message as ": code".
 */
package com.cyrovan.quname.http;

/**
 * Http请求被拒绝异常：服务器以4xx回复
 */
public class HttpRefusedException extends HttpException {

	private static final long serialVersionUID = 1L;

	public HttpRefusedException(String message, Exception cause, int statusCode) {
		super(message, cause, statusCode);
	}

	public HttpRefusedException(String message, Exception cause) {
		super(message, cause);
	}

	public HttpRefusedException(Exception cause) {
		super(cause);
	}

	public HttpRefusedException(String message) {
		super(message);
	}

	public HttpRefusedException(String message, int statusCode) {
		super(message, statusCode);
	}
}
