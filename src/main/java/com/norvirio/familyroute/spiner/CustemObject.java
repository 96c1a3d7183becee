/*
 * Wraps a single string, initially empty, which toString returns.
 */
package com.norvirio.familyroute.spiner;

/**
 * 重写类
 */
public class CustemObject {
	public String data = "";

	@Override
	public String toString() {
		return data;
	}

}
