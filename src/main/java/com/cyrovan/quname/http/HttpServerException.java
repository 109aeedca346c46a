/*
 * Carries a server-failure status; its one constructor appends the code to the message, e.g. "url:
 * 503".
 */
package com.cyrovan.quname.http;

/**
 * Http服务器异常：服务器以5xx回复
 */
public class HttpServerException extends HttpException {

	private static final long serialVersionUID = 1L;

	public HttpServerException(String message, int statusCode) {
		super(message, statusCode);
	}
}
