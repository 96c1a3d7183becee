package com.norvirio.familyroute.view;

/**
* ListView 加载布局
*/
public interface ListViewILoadingLayout {

	/**
	* 一些状态定义
	*/
	public enum State {
		/** 此状态没有显示任何内容 */
		NONE,
		/** 重置状态 */
		RESET,
		/** 释放前 */
		PULL_TO_REFRESH,
		/** 释放后 */
		RELEASE_TO_REFRESH,
		/** 更新状态 */
		REFRESHING,
		/**
		 * Still a member, so any switch over State has to handle it.
		 */
		@Deprecated
		LOADING,
		/** 没有更多数据 */
		NO_MORE_DATA;
	}

	/**
	* 设置当前状态
	*
	* @param state 新的状态
	*/
	public void setState(final State state);

	/**
	* 得到的当前状态
	*
	* @return 当前状态
	*/
	public State getState();

	/**
	* 拉动时回调，传入拉动的比例。
	*/
	public void onPull(final float scale);

	/**
	* 返回内容的大小。
	*
	* @return 内容的大小
	*/
	public int getContentSize();
}
