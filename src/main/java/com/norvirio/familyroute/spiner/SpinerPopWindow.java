/*
 * Popup that shows an AbstractSpinerAdapter in a ListView. When a row is tapped it closes itself
 * and passes the row position to the registered listener. The adapter and the listener are both
 * set after construction; with no listener, a tap only closes the window.
 */
package com.norvirio.familyroute.spiner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvirio.familyroute.R;

/**
 * 下拉选择的弹出窗口，点一行后关闭并回调
 */
public class SpinerPopWindow extends PopupWindow {

	private ListView mListView;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key events such as back, and together with
		// outside-touchable a tap outside can dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		// 有背景时点外面才能关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mListView = (ListView) view.findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// The popup is dismissed before the callback, so a listener that opens another
				// window does so after this one is gone.
				dismiss();
				if (mItemSelectListener != null) {
					mItemSelectListener.onItemClick(pos);
				}
			}
		});
	}

	public void setAdatper(AbstractSpinerAdapter<?> adapter) {
		mListView.setAdapter(adapter);
	}

	/**
	 * Replaces any earlier listener; only one is kept.
	 */
	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}
}
