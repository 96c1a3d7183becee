/*
 * Holds three unchecked strings, an id, a time and a content text, each with a getter and setter.
 */
package com.norvirio.familyroute.mode;

/**
 * 查询亲情的集合封装的类
 * 
 */
public class QueryRegionalMode {
	/*更新查询表 REGIONAL表数据*/
	private String mymeg_id;
	/**
	 * The time is plain text; no format is enforced here.
	 */
	private String mymeg_time;
	private String mymeg_context;
	
	public String getMymeg_id() {
		return mymeg_id;
	}
	public void setMymeg_id(String mymeg_id) {
		this.mymeg_id = mymeg_id;
	}
	public String getMymeg_time() {
		return mymeg_time;
	}
	public void setMymeg_time(String mymeg_time) {
		this.mymeg_time = mymeg_time;
	}
	public String getMymeg_context() {
		return mymeg_context;
	}
	public void setMymeg_context(String mymeg_context) {
		this.mymeg_context = mymeg_context;
	}
	@Override
	public String toString() {
		return "LoveTrail [mymeg_id=" + mymeg_id + ", mymeg_time=" + mymeg_time
				+ ", mymeg_context=" + mymeg_context + "]";
	}
	
	
	
	
}
