/*
 * Stacks a header loading layout above a refreshable child view in a vertical LinearLayout, and
 * turns a downward drag at the top of that child into header height and a pull-down refresh.
 * Touches flow from onInterceptTouchEvent, which takes the gesture once checkPull sees a far
 * enough downward move, to onTouchEvent, which sizes the header through onPull and decides on
 * release through onRelease. Header and footer states are shared with the listener: callers must
 * report completion through onPullDownRefreshComplete and onPullUpRefreshComplete, or REFRESHING
 * blocks any further refresh or load.
 */
package com.norvirio.familyroute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvirio.familyroute.view.ListViewILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的基类：上面是头部，下面是可刷新的视图
 */
public abstract class ListViewPullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新的监听器
	 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉松手后刷新 */
		void onPullDownToRefresh(final ListViewPullToRefreshBase<V> refreshView);

		/** 加载更多 */
		void onPullUpToRefresh(final ListViewPullToRefreshBase<V> refreshView);
	}


	protected T mRefreshableView;
	protected ListViewLoadingLayout mHeaderLayout;
	protected ListViewLoadingLayout mFooterLayout;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullLoadEnabled = false;
	protected boolean mScrollLoadEnabled = false;
	/**
	 * Distance in pixels a finger must move before the gesture counts as a drag.
	 */
	private int mTouchSlop;
	private float mDownX, mDownY;
	/**
	 * Set from the move that starts a pull until up or cancel; while set, this view intercepts and
	 * consumes the gesture.
	 */
	private boolean mPulling = false;

	public ListViewPullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new ListViewLoadingLayout(context, true);
		mFooterLayout = new ListViewLoadingLayout(context, false);
		mFooterLayout.show(false);
		// Runs inside this constructor, before any subclass field is initialized, so a subclass
		// must build its view only from its arguments and the header and footer created just
		// above.
		mRefreshableView = createRefreshableView(context, attrs);
		// 头部高度随下拉变化，平时为0
		addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Height 0 with weight 1 gives the refreshable view all the height the header does not
		// take.
		addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** 创建可刷新的视图（底部布局由子类放进去） */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 是否在顶部，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	/** 底部是否显示（本类只支持滑动到底部加载） */
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
		mFooterLayout.show(mPullLoadEnabled || mScrollLoadEnabled);
	}

	/** 滑动到底部自动加载 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
		mFooterLayout.show(mPullLoadEnabled || mScrollLoadEnabled);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	/** 下拉刷新完成，收起头部 */
	public void onPullDownRefreshComplete() {
		// Only a header in REFRESHING is reset, so a repeated completion call, or one with no
		// refresh running, changes nothing.
		if (mHeaderLayout.getState() == State.REFRESHING) {
			mHeaderLayout.setState(State.RESET);
			setHeaderHeight(0);
		}
	}

	/** 上拉加载完成 */
	public void onPullUpRefreshComplete() {
		if (mFooterLayout.getState() == State.REFRESHING) {
			mFooterLayout.setState(State.RESET);
		}
	}

	/** 没有更多数据时底部显示提示，不再加载 */
	public void setHasMoreData(boolean hasMoreData) {
		// RESET is restored only from NO_MORE_DATA; a footer in REFRESHING keeps that state when
		// hasMoreData is true.
		if (!hasMoreData) {
			mFooterLayout.setState(State.NO_MORE_DATA);
		} else if (mFooterLayout.getState() == State.NO_MORE_DATA) {
			mFooterLayout.setState(State.RESET);
		}
	}

	/** 开始加载更多，正在加载或没有更多时不做 */
	protected void startLoading() {
		State s = mFooterLayout.getState();
		if (s == State.REFRESHING || s == State.NO_MORE_DATA) {
			return;
		}
		mFooterLayout.setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void startRefreshing() {
		mHeaderLayout.setState(State.REFRESHING);
		// The header stays open at its content height while the listener works.
		setHeaderHeight(mHeaderLayout.getContentSize());
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderLayout.getLayoutParams();
		lp.height = height;
		mHeaderLayout.setLayoutParams(lp);
	}

	/** 手指向下移动够远、列表在顶部时开始下拉 */
	private boolean checkPull(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// Example with a touch slop of 16: dx 5, dy 20 starts a pull; dy 10 does not; dx 30, dy 20
		// does not, being more sideways than down; a header already refreshing blocks it too.
		mPulling = dy > mTouchSlop && dy > Math.abs(dx) && mHeaderLayout.getState() != State.REFRESHING
				&& isReadyForPullDown();
		return mPulling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPulling = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			// Once a pull starts, returning true takes the rest of the gesture away from the list,
			// so later moves arrive in onTouchEvent.
			return mPulling || checkPull(ev);
		default:
			return mPulling;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子视图接收时自己处理
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPulling = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPulling || checkPull(ev)) {
				onPull(ev.getY() - mDownY);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				onPull(ev.getY() - mDownY);
				// A cancel always resets the header; only an up can start a refresh.
				onRelease(ev.getAction() == MotionEvent.ACTION_UP);
			}
			mPulling = false;
			return true;
		default:
			return true;
		}
	}

	/** 下拉的距离 */
	private void onPull(float dy) {
		// Upward movement is clamped to 0, and the fraction divides by at least 1 so a header with
		// no content size cannot divide by zero; dy 120 with content size 80 passes 1.5.
		int h = (int) Math.max(0, dy);
		setHeaderHeight(h);
		mHeaderLayout.onPull((float) h / Math.max(1, mHeaderLayout.getContentSize()));
	}

	private void onRelease(boolean up) {
		// Refreshes only if the header reports RELEASE_TO_REFRESH after the last onPull; any other
		// state collapses it.
		if (up && mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
			startRefreshing();
		} else {
			mHeaderLayout.setState(State.RESET);
			setHeaderHeight(0);
		}
	}
}
