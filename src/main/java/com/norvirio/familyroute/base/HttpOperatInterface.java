package com.norvirio.familyroute.base;

/**
 * operatCode lets one screen tell apart several requests that share these callbacks.
 */
public interface HttpOperatInterface {

	/**
	 * 请求成功（提交数据）
	 * @param str 返回数据
	 * @param operatCode 操作码
	 */
	public void succCommit(String str, int operatCode);
	
	/**
	 * 请求成功（请求新数据）
	 * @param str 返回数据
	 * @param operatCode 操作码
	 */
	public void succGet(String str, int operatCode);
	
	/**
	 * 联网失败
	 * @param str 返回数据
	 * @param operatCode 操作码
	 */
	public void falseConnect(String str, int operatCode);
}
