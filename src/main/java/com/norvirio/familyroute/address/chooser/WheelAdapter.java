package com.norvirio.familyroute.address.chooser;

/**
 * Item source that supplies wheel entries as strings, not views.
 */
public interface WheelAdapter {
	
	/**
	 * 获取设置大小
	 * @return 最大长度
	 */
	public int getItemsCount();
	
	/**
	 * 获取一个项目
	 * @param index 项目值。 有效值从0到getItemsCount的范围-1。
	 * @return 项
	 */
	public String getItem(int index);

	/**
	 * 获取显示项目的最大长度
	 * @return 最大项目长度或-1以避免违规显示长度
	 */
	public int getMaximumLength();
}
