package com.norvirio.familyroute.address.chooser;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Item source that supplies wheel entries as views and may reuse a cached view; registered
 * observers are told when the data changes.
 */
public interface WheelViewAdapter {
	
	/**
	 * 获取设置大小
	 * 
	 * @return 最大长度
	 */
	public int getItemsCount();
	
	/**
	 * 获取当前索引的项目视图。
	 * 
	 * @param index 项目索引
	 * @param cachedView 缓存视图组件。 如果没有，则可能为空。
	 * @param parent 我们是这个视图的一部分
	 * @return 项目视图的视图
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * 获取一个空项，当滚轮达到一个循环点时使用
	 * 如果您的想法是最后一项应该在第一项的顶部，则适配器没有空值
	 * 
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);
	
	/**
	 * 注册适配器的数据观察者
	 * 
	 * @param observer 数据变化观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * 取消注册适配器的数据观察者
	 * 
	 * @param observer  数据变化观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
