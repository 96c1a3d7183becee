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

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	protected T mRefreshableView;
	protected ListViewLoadingLayout mHeaderLayout;
	protected ListViewLoadingLayout mFooterLayout;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullLoadEnabled = false;
	protected boolean mScrollLoadEnabled = false;
	private int mTouchSlop;
	private float mDownX, mDownY;
	private int mPullMode = PULL_NONE;

	public ListViewPullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new ListViewLoadingLayout(context, true);
		mFooterLayout = new ListViewLoadingLayout(context, false);
		mFooterLayout.show(false);
		mRefreshableView = createRefreshableView(context, attrs);
		// 头部高度随下拉变化，平时为0
		addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** 创建可刷新的视图（底部布局由子类放进去） */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 是否在顶部，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 是否在底部，可以上拉 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	/** 到底部后上拉加载 */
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

	/** 手指移动够远时决定是否开始下拉/上拉 */
	private boolean checkPull(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return false;
		}
		if (dy > 0 && mHeaderLayout.getState() != State.REFRESHING && isReadyForPullDown()) {
			mPullMode = PULL_DOWN;
		} else if (dy < 0 && mPullLoadEnabled && mFooterLayout.getState() != State.REFRESHING
				&& mFooterLayout.getState() != State.NO_MORE_DATA && isReadyForPullUp()) {
			mPullMode = PULL_UP;
		}
		return mPullMode != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPullMode = PULL_NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			return mPullMode != PULL_NONE || checkPull(ev);
		default:
			return mPullMode != PULL_NONE;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子视图接收时自己处理
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPullMode = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullMode != PULL_NONE || checkPull(ev)) {
				onPull(ev.getY() - mDownY);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullMode != PULL_NONE) {
				onPull(ev.getY() - mDownY);
				onRelease(ev.getAction() == MotionEvent.ACTION_UP);
			}
			mPullMode = PULL_NONE;
			return true;
		default:
			return true;
		}
	}

	/** 拉动的距离（向下为正） */
	private void onPull(float dy) {
		if (mPullMode == PULL_DOWN) {
			int h = (int) Math.max(0, dy);
			setHeaderHeight(h);
			mHeaderLayout.onPull((float) h / Math.max(1, mHeaderLayout.getContentSize()));
		} else if (mPullMode == PULL_UP) {
			mFooterLayout.onPull(Math.max(0, -dy) / Math.max(1, mFooterLayout.getContentSize()));
		}
	}

	private void onRelease(boolean up) {
		if (mPullMode == PULL_DOWN) {
			if (up && mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
				startRefreshing();
			} else {
				mHeaderLayout.setState(State.RESET);
				setHeaderHeight(0);
			}
		} else if (mPullMode == PULL_UP) {
			if (up && mFooterLayout.getState() == State.RELEASE_TO_REFRESH) {
				startLoading();
			} else {
				mFooterLayout.setState(State.RESET);
			}
		}
	}
}
