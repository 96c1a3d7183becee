/*
 * Vertical picker that shows mVisibleItems fixed-height rows centred on the current index, and
 * moves that index as the user drags. Any change of adapter, row count, data or current item
 * rebuilds the rows through updateItems, which reuses the earlier row views by position.
 * setCurrentItem clamps the index and notifies the changing listeners only when it actually moves.
 * The wheel intercepts every touch in its subtree and asks its parent not to intercept, so drags
 * always reach onTouchEvent.
 */
package com.norvirio.familyroute.address.chooser;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直的滚轮选择器：显示当前项上下各几行，当前项高亮；上下拖动一行高度换一项
 */
public class WheelView extends LinearLayout {

	/** 每行的高度 dp */
	private static final int ITEM_HEIGHT_DP = 32;
	private static final int CURRENT_BG = Color.rgb(0xD6, 0xE9, 0xF8);

	private WheelViewAdapter mViewAdapter;
	/**
	 * Index into the adapter's items; setCurrentItem keeps it within 0..count-1.
	 */
	private int mCurrentItem = 0;
	private int mVisibleItems = 5;
	/**
	 * Row height in pixels, which is 32 dp times the display density: for example, 64 px at
	 * density 2.0.
	 */
	private int mItemHeight;
	/**
	 * Y position up to which the drag has already been turned into item steps. Movement smaller
	 * than one row carries over to the next MOVE event.
	 */
	private float mLastY;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	// 适配器数据变化时重新显示
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateItems();
		}

		@Override
		public void onInvalidated() {
			updateItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// The height is cut to an int once here, so every row gets the same whole-pixel height.
		mItemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Moves the data observer from the old adapter to the new one, so only the current adapter's
	 * changes trigger a rebuild.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mDataObserver);
		}
		updateItems();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		updateItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 设置当前项，有变化时通知监听器
	 */
	public void setCurrentItem(int index) {
		// With no adapter or no items the call is ignored: mCurrentItem stays the same and no
		// listener fires.
		if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamps out-of-range requests. For example, with 10 items, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, mViewAdapter.getItemsCount() - 1));
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			// The rows are rebuilt before the listeners run, so a listener that inspects the wheel
			// already sees the new row highlighted.
			updateItems();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, mCurrentItem);
			}
		}
	}

	/** 重建可见的行，复用原来的行视图 */
	private void updateItems() {
		// The current children are saved before removeAllViews, so row i can reuse the view that
		// row i showed before.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViews();
		if (mViewAdapter == null) {
			return;
		}
		int count = mViewAdapter.getItemsCount();
		// With 5 visible rows and current item 1, first is -1, so the rows show indexes -1..3 and
		// the top row uses getEmptyItem. With an even row count the current row sits just below
		// the middle.
		int first = mCurrentItem - mVisibleItems / 2;
		for (int row = 0; row < mVisibleItems; row++) {
			int index = first + row;
			View cached = row < old.length ? old[row] : null;
			View item = index >= 0 && index < count ? mViewAdapter.getItem(index, cached, this)
					: mViewAdapter.getEmptyItem(cached, this);
			// Falls back to a blank View when the adapter returns null, so the row slot still
			// takes its height.
			if (item == null) {
				item = new View(getContext());
			}
			item.setBackgroundColor(index == mCurrentItem ? CURRENT_BG : Color.TRANSPARENT);
			addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends every touch, including touches aimed at child rows, to
		// onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// 向下拖动一行显示上一项，向上拖动一行显示下一项
			float dy = event.getY() - mLastY;
			// The cast truncates toward zero, so only whole rows count. For example, with 64 px
			// rows a 150 px downward drag gives 2 steps: mLastY moves 128 px, 22 px carry over,
			// and the current index drops by 2.
			int steps = (int) (dy / mItemHeight);
			if (steps != 0) {
				mLastY += steps * mItemHeight;
				setCurrentItem(mCurrentItem - steps);
			}
			return true;
		default:
			return true;
		}
	}
}
