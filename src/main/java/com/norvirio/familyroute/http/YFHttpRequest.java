/*
 * Thin HttpRequest subclass passing its constructor arguments through; the url-and-method
 * constructor also prints both values.
 */
package com.norvirio.familyroute.http;

public class YFHttpRequest extends HttpRequest {
	public YFHttpRequest(String method, APIType type) {
		super(method, type);
	}

	public YFHttpRequest(String method) {
		super(method);
	}

	public YFHttpRequest(String url, String method) {
		super(url, method);
		System.out.println("======url=====" + url);
		System.out.println("======method=====" + method);
	}

}
