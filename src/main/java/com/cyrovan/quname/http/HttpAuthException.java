/*
 * Signals an HTTP authentication failure. Each constructor passes the same arguments to
 * HttpRefusedException, so callers can catch this case apart from other refusals, with or without
 * a status code.
 */
package com.cyrovan.quname.http;

/**
 * Http网络认证失败异常
 */
public class HttpAuthException extends HttpRefusedException {

	private static final long serialVersionUID = 4206324519931063593L;

	public HttpAuthException(String message, Exception cause, int statusCode) {
		super(message, cause, statusCode);
	}

	public HttpAuthException(String message, Exception cause) {
		super(message, cause);
	}
	
	public HttpAuthException(Exception cause) {
		super(cause);
	}

	public HttpAuthException(String message) {
		super(message);
	}
	
	public HttpAuthException(String message, int statusCode) {
		super(message, statusCode);
	}
	
	
	
}
