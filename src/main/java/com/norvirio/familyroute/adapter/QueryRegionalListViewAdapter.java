/*
 * Supplies rows for a regional query list, one per QueryRegionalMode, with the host context
 * receiving row taps through QueryRegionalIterFace. Rows are inflated fresh on each getView. The
 * list contents only set the row count, and each row is styled by its position alone.
 */
package com.norvirio.familyroute.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvirio.familyroute.R;
import com.norvirio.familyroute.mode.QueryRegionalMode;

import java.util.LinkedList;

/** 
 * @Title: QueryRegionalListViewAdapter.java 
 * @Description: 区域查询  适配器
 */
public class QueryRegionalListViewAdapter extends BaseAdapter {
	private LinkedList<QueryRegionalMode> strItems = null;
	private Context context = null;
	private QueryRegionalIterFace quyregIT;

	public QueryRegionalListViewAdapter(LinkedList<QueryRegionalMode> strItems, Context context) {
		this.strItems = strItems;
		this.context = context;
		// The context must implement QueryRegionalIterFace, or construction throws
		// ClassCastException.
		this.quyregIT = (QueryRegionalIterFace) context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a row.
		return strItems == null ? 0 : strItems.size();
	}

	@Override
	public Object getItem(int position) {
		return strItems == null ? null : strItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(R.layout.item_query_regional, null);
		View layout_top_view = view.findViewById(R.id.view_top);
		ImageView image_icon = (ImageView) view.findViewById(R.id.query_reg_item_icon);
		RelativeLayout layout_see = (RelativeLayout) view.findViewById(R.id.query_reg_item_see);

		// Only the first row shows the top spacer view.
		if (position == 0) {
			layout_top_view.setVisibility(View.VISIBLE);
		} else {
			layout_top_view.setVisibility(View.GONE);
		}
		// Icons alternate by parity: rows 0, 2 and 4 get receive_order_item_one, and rows 1 and 3
		// get receive_order_item_two.
		if (position % 2 == 0) {
			image_icon.setBackgroundResource(R.drawable.receive_order_item_one);
		} else {
			image_icon.setBackgroundResource(R.drawable.receive_order_item_two);
		}

		layout_see.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The captured final position tells the host which row was tapped.
				quyregIT.goItemActivity(position);
			}
		});

		return view;
	}

	public interface QueryRegionalIterFace {
		public void goItemActivity(int potion);

		public void setdeleteAction(int position);
	}
}
