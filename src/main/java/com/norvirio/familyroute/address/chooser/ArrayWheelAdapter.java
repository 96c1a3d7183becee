/*
 * Supplies WheelView rows from a fixed array. Each element becomes a centred single-line TextView
 * showing its toString text, and positions outside the array become blank rows. Row views that the
 * wheel passes back are reused when they are TextViews, so only their text changes.
 */
package com.norvirio.familyroute.address.chooser;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数组的滚轮适配器，每项显示 toString() 的文字
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private Context context;
	private T[] items;
	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = getTextView(cachedView);
		// index must be in 0..length-1. WheelView calls getItem only for such indexes and calls
		// getEmptyItem for every other row.
		T item = items[index];
		view.setText(item == null ? "" : item.toString());
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = getTextView(cachedView);
		view.setText("");
		return view;
	}

	/**
	 * A cached view that is not a TextView is dropped and a new styled one is built. A reused
	 * TextView keeps the styling it was created with.
	 */
	private TextView getTextView(View cachedView) {
		if (cachedView instanceof TextView) {
			return (TextView) cachedView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		view.setTextSize(16);
		view.setSingleLine(true);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// WheelView registers its observer here in setViewAdapter and unregisters it when the
		// adapter is replaced.
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}
}
