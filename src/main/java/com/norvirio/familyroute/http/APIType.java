/*
 * Lists the three ways a network request can reach its target.
 */
package com.norvirio.familyroute.http;

/**
 * 网络请求的链接方式
 * 
 */
public enum APIType {
	LocalRouter, RemoteRouter, Transit
}
