package com.norvirio.familyroute.address.chooser;

/**
 * Called with the index of the item the user clicked on the given wheel.
 */
public interface OnWheelClickedListener {
	
	/**
	 * 用户点击项目时触发。
	 * 条目在中间并且在屏幕上。
	 * 
	 * @param wheel 被点击的滚轮。
	 * @param itemIndex 项目索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
