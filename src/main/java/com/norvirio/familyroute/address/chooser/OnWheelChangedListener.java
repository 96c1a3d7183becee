package com.norvirio.familyroute.address.chooser;

/**
 * Reports both the previous and the new value, so listeners can compare them.
 */
public interface OnWheelChangedListener {
	
	/**
	 * 滚轮值变化时触发该方法。 
	 * 
	 * @param wheel 触发改变的滚轮。 
	 * @param oldValue 之前的滚轮值
	 * @param newValue 改变之后的滚轮值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
