package com.cyrovan.quname.http;

/**
 * 服务器地址：the app's server is not available, so the base URL comes from the system property
 * "quname.server" (ending in "/"; the callers append e.g. "json/yzlogin.ashx"). Without it the
 * stub server's default address on this machine is used (stubs/server, see README).
 */
public class NetConfig {

	public static String getNetURL() {
		return System.getProperty("quname.server", "http://127.0.0.1:8765/");
	}
}
