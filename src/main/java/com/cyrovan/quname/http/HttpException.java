package com.cyrovan.quname.http;

/**
 * Http网络异常：所有网络失败的父类（连接失败、读写失败、回复无法解析）
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * A status code given with the message is kept in the message, e.g. "json/x.ashx: 404".
	 */
	public HttpException(String message, Exception cause, int statusCode) {
		super(message + ": " + statusCode, cause);
	}

	public HttpException(String message, Exception cause) {
		super(message, cause);
	}

	public HttpException(Exception cause) {
		super(cause);
	}

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, int statusCode) {
		super(message + ": " + statusCode);
	}
}
