/*
 * One view class serves as either the pull-to-refresh header or the load-more footer; the
 * constructor flag picks the layout and the child views. setState maps each State to progress-bar
 * visibility and hint text. onPull turns the pull ratio into PULL_TO_REFRESH or
 * RELEASE_TO_REFRESH, unless a refresh is running or no more data remains. getContentSize reports
 * the content height and falls back to the declared layout height before the first layout pass.
 */
package com.norvirio.familyroute.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvirio.familyroute.R;

/**
 * 列表的头部（下拉刷新）或底部（加载更多）布局
 */
class ListViewLoadingLayout extends FrameLayout implements ListViewILoadingLayout {

	/**
	 * Also decides which default hint text the idle states show.
	 */
	private boolean isHeader;
	private State mState = State.NONE;
	private View mContent;
	private View mProgressBar;
	private TextView mHintView;
	/**
	 * Found only for the header and null in a footer; setLastUpdatedLabel guards these views
	 * through mTimeView.
	 */
	private TextView mTimeLabel;
	private TextView mTimeView;

	ListViewLoadingLayout(Context context, boolean isHeader) {
		super(context);
		this.isHeader = isHeader;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (isHeader) {
			inflater.inflate(R.layout.listview_mymsg_pull_to_refresh_header, this, true);
			mContent = findViewById(R.id.pull_to_refresh_header_content);
			mProgressBar = findViewById(R.id.pull_to_refresh_header_progressbar);
			mHintView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
			mTimeLabel = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
			mTimeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
		} else {
			inflater.inflate(R.layout.listview_mymsg_pull_to_load_footer, this, true);
			mContent = findViewById(R.id.pull_to_load_footer_content);
			mProgressBar = findViewById(R.id.pull_to_load_footer_progressbar);
			mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		}
		// Starts in RESET, so the hint text and the hidden progress bar match the idle state from
		// the beginning.
		setState(State.RESET);
	}

	/** 显示或隐藏内容（底部不用时高度为0） */
	void show(boolean show) {
		mContent.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 头部的最后更新时间 */
	void setLastUpdatedLabel(CharSequence label) {
		// Has no effect on a footer, whose time views are null.
		if (mTimeView != null) {
			mTimeView.setText(label);
			// An empty or null label hides both the time and its caption.
			int v = TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE;
			mTimeView.setVisibility(v);
			mTimeLabel.setVisibility(v);
		}
	}

	@Override
	public void setState(State state) {
		mState = state;
		// In every other state the bar is INVISIBLE, not GONE, so it keeps its space in the
		// layout.
		mProgressBar.setVisibility(state == State.REFRESHING || state == State.LOADING
				? View.VISIBLE : View.INVISIBLE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			// 只有头部会被拉动
			mHintView.setText(R.string.pull_to_refresh_header_hint_ready);
			break;
		case REFRESHING:
		case LOADING:
			mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
			break;
		case NO_MORE_DATA:
			mHintView.setText(R.string.pull_to_refresh_no_more_data);
			break;
		case NONE:
		case RESET:
		case PULL_TO_REFRESH:
		default:
			mHintView.setText(isHeader ? R.string.pull_to_refresh_header_hint_normal
					: R.string.pull_to_refresh_header_hint_normal2);
			break;
		}
	}

	@Override
	public State getState() {
		return mState;
	}

	/** 拉过内容高度（scale >= 1）就是松开刷新 */
	@Override
	public void onPull(float scale) {
		// Pulls are ignored while refreshing or when there is no more data, so those hints are not
		// overwritten.
		if (mState == State.REFRESHING || mState == State.NO_MORE_DATA) {
			return;
		}
		// For example, scale 0.6 gives PULL_TO_REFRESH, and 1.0 or more gives RELEASE_TO_REFRESH.
		// setState runs only when the state actually changes, so repeated move events don't reset
		// the text each time.
		State s = scale >= 1 ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
		if (s != mState) {
			setState(s);
		}
	}

	@Override
	public int getContentSize() {
		int h = mContent.getHeight();
		// Before the first layout pass getHeight is 0, so the height declared in the layout params
		// is used instead. That value is negative when the XML gives MATCH_PARENT or WRAP_CONTENT
		// rather than a fixed size.
		return h > 0 ? h : mContent.getLayoutParams().height;
	}
}
