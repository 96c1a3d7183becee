/*
 * Supplies the base pull view with a ListView whose last entry is the shared footer layout, and
 * listens to its scrolling. When scroll loading is on and the last data row is on screen as
 * scrolling stops or flings, startLoading asks the listener for the next page.
 */
package com.norvirio.familyroute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新、滑到底部加载更多的 ListView
 */
public class ListViewMyMessagePullToRefresh extends ListViewPullToRefreshBase<ListView>
		implements AbsListView.OnScrollListener {

	public ListViewMyMessagePullToRefresh(Context context) {
		this(context, null);
	}

	public ListViewMyMessagePullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// 底部布局作为列表的最后一项
		listView.addFooterView(mFooterLayout, null, false);
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = mRefreshableView;
		if (lv.getChildCount() == 0) {
			return true;
		}
		// The list counts as at the top only when position 0 is the first visible row and its top
		// edge has not moved above the top padding; an empty list can always be pulled.
		return lv.getFirstVisiblePosition() == 0
				&& lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	/** 最后一条数据（底部布局之前）是否可见 */
	private boolean isLastItemVisible() {
		ListView lv = mRefreshableView;
		// With 10 data rows and one footer, getCount is 11, so last is 11 - 1 - 1 = 9; with no
		// data rows last is -1 and loading never starts.
		int last = lv.getCount() - 1 - lv.getFooterViewsCount();
		return last >= 0 && lv.getChildCount() > 0 && lv.getLastVisiblePosition() >= last;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollLoadEnabled && (scrollState == SCROLL_STATE_IDLE
				|| scrollState == SCROLL_STATE_FLING) && isLastItemVisible()) {
			startLoading();
		}
	}

	/**
	 * Loading is decided only when the scroll state changes, so this callback has nothing to do.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
