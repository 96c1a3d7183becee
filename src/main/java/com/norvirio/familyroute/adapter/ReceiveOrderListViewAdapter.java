/*
 * Fills order rows in a list from OrderItemMode items, reusing the regional query row layout. Each
 * getView inflates a new row and sets the top spacer and alternating icon by position, as the
 * regional list does. It then turns the raw assigner, importance and state codes into display
 * labels before setting all five text fields. Tapping a row reports its position to the context,
 * which must implement ReceiveOrderIterFace.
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
import android.widget.TextView;

import com.norvirio.familyroute.R;
import com.norvirio.familyroute.mode.OrderItemMode;

import java.util.LinkedList;

/** 
 * @Title: ReceiveOrderListViewAdapter.java 
 * @Description: 接单  适配器
 */
public class ReceiveOrderListViewAdapter extends BaseAdapter {
	private LinkedList<OrderItemMode> strItems = null;
	private Context context = null;
	private ReceiveOrderIterFace recordIT;

	public ReceiveOrderListViewAdapter(LinkedList<OrderItemMode> strItems, Context context) {
		this.strItems = strItems;
		this.context = context;
		// Casting here throws ClassCastException if the context does not implement
		// ReceiveOrderIterFace.
		this.recordIT = (ReceiveOrderIterFace) context;
	}

	@Override
	public int getCount() {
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
		LayoutInflater layoutInflater = LayoutInflater.from(context);

		// This is the same layout as the regional query list, so the same view ids are looked up
		// alongside the text fields.
		View view = layoutInflater.inflate(R.layout.item_query_regional, null);

		View layout_top_view = view.findViewById(R.id.view_top);
		TextView query_reg_item_time = (TextView) view.findViewById(R.id.query_reg_item_time);
		TextView query_reg_item_fault = (TextView) view.findViewById(R.id.query_reg_item_fault);
		TextView query_reg_item_allocation = (TextView) view.findViewById(R.id.query_reg_item_allocation);
		TextView query_reg_item_degree = (TextView) view.findViewById(R.id.query_reg_item_degree);
		TextView query_reg_item_type = (TextView) view.findViewById(R.id.query_reg_item_type);
		ImageView image_icon = (ImageView) view.findViewById(R.id.query_reg_item_icon);
		RelativeLayout layout_see = (RelativeLayout) view.findViewById(R.id.query_reg_item_see);

		// Only position 0 shows the top spacer. Below, the icon alternates by parity, so row 3
		// gets receive_order_item_two.
		if (position == 0) {
			layout_top_view.setVisibility(View.VISIBLE);
		} else {
			layout_top_view.setVisibility(View.GONE);
		}
		if (position % 2 == 0) {
			image_icon.setBackgroundResource(R.drawable.receive_order_item_one);
		} else {
			image_icon.setBackgroundResource(R.drawable.receive_order_item_two);
		}

		String created_at = strItems.get(position).getCreated_at();
		String reason = strItems.get(position).getReason();
		String assigner = strItems.get(position).getAssigner();
		String importance = strItems.get(position).getImportance();
		String state = strItems.get(position).getState();
		// An empty assigner gets an unassigned label; a null assigner is left as is.
		if ("".equals(assigner)) {
			assigner = "未指派";
		}
		// Importance codes "1" to "3" map to three increasing labels. Any other value, such as
		// "4", is displayed as the raw string.
		if ("1".equals(importance)) {
			importance = "一般";
		} else if ("2".equals(importance)) {
			importance = "重要";
		} else if ("3".equals(importance)) {
			importance = "紧急";
		}
		// Only state "1" reads as unprocessed; every other value, null included, shows as
		// completed.
		if ("1".equals(state)) {
			state = "未处理";
		} else {
			state = "已完成";
		}
		query_reg_item_time.setText(created_at);
		query_reg_item_fault.setText(reason);
		query_reg_item_allocation.setText(assigner);
		query_reg_item_degree.setText(importance);
		query_reg_item_type.setText(state);

		layout_see.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The final position captured per row tells the host which order was tapped.
				recordIT.goItemActivity(position);
			}
		});

		return view;
	}

	public interface ReceiveOrderIterFace {
		public void goItemActivity(int potion);
	}
}
