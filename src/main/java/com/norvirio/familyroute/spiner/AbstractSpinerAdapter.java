/*
 * List adapter for a drop-down. It holds a list of objects and a selected index, renders each row
 * by inflating a layout and putting String.valueOf of the element into its text view, and
 * highlights the selected row. refreshData replaces the list and the selection together and
 * triggers a redraw. SpinerPopWindow shows this adapter in its ListView.
 */
package com.norvirio.familyroute.spiner;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvirio.familyroute.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择的适配器，每行显示对象的 toString()，选中的一行高亮
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * 选中某一行
	 */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	/**
	 * The list given to refreshData is stored by reference, not copied.
	 */
	private List<T> mObjects = new ArrayList<T>();
	private int mSelectItem = 0;
	private LayoutInflater mInflater;

	public AbstractSpinerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** 换数据并设置选中的一行 */
	public void refreshData(List<T> objects, int selIndex) {
		// Null becomes an empty list, so getCount returns 0 rather than failing.
		mObjects = objects == null ? new ArrayList<T>() : objects;
		// The index is not checked against the list size. An index outside 0..size-1 simply leaves
		// no row highlighted.
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows skip inflation. Inflating with a null parent means the XML root's
			// layout params are not applied.
			convertView = mInflater.inflate(R.layout.spiner_item_layout, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		// String.valueOf shows "null" for a null element.
		textView.setText(String.valueOf(mObjects.get(pos)));
		convertView.setBackgroundColor(pos == mSelectItem ? Color.rgb(0xD6, 0xE9, 0xF8)
				: Color.TRANSPARENT);
		return convertView;
	}
}
