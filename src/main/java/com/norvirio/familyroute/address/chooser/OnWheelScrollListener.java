package com.norvirio.familyroute.address.chooser;

/**
 * Pair of callbacks marking the start and end of wheel scrolling.
 */
public interface OnWheelScrollListener {
	
	/**
	 *  滚动开始时,开始回调
	 *@param wheel 可以滚动
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束时,滚动结束回调
	 * @param wheel 可以滚动
	 */
	void onScrollingFinished(WheelView wheel);
}
