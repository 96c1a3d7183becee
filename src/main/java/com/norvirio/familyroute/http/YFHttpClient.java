/*
 * Lazily builds one process-wide HttpClient on a pooled connection manager and gives the same
 * instance to every caller.
 */
package com.norvirio.familyroute.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 全局共用的 HttpClient，连接池可供多个请求线程同时使用
 */
public class YFHttpClient {

	private static final int CONNECT_TIMEOUT = 10 * 1000;// 连接超时
	private static final int SO_TIMEOUT = 20 * 1000;// 读取超时

	private static HttpClient httpClient;

	/**
	 * synchronized so that concurrent first calls create only one client. The pool allows 20
	 * connections in total and 10 per route, and the client's params carry a 10 s connect timeout
	 * and a 20 s read timeout.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			PoolingClientConnectionManager cm = new PoolingClientConnectionManager();
			cm.setMaxTotal(20);
			cm.setDefaultMaxPerRoute(10);
			httpClient = new DefaultHttpClient(cm);
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		}
		return httpClient;
	}
}
