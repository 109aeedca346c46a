/*
 * Declares one no-argument callback that returns a String, named for handling authentication
 * failures.
 */
package com.cyrovan.quname.http;

/**
 * Http网络认证失败接口：处理app的网络认证失败
 */
public interface HttpAuthExceptionHandlerInter {
	public String authExceptionHandler();
}
