/*
 * Binds a list of MyMessageInfo items to rows of a ListView and forwards row taps to the hosting
 * context. The constructor casts the context to MyMessageIterFace, so the caller must pass an
 * object that implements it. Each getView builds a new row and picks one of two layouts by source
 * type. It fills in time and content, with placeholders for missing values, and wires the delete
 * and view actions to report the row position back through the interface.
 */
package com.norvirio.familyroute.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirio.familyroute.R;
import com.norvirio.familyroute.mode.MyMessageInfo;

import java.util.LinkedList;

/** 
 * @Title: MyMessageListViewAdapter.java 
 * @Description: 我的消息列表 适配器
 */
public class MyMessageListViewAdapter extends BaseAdapter {
	private LinkedList<MyMessageInfo> strItems = null;
	private Context context = null;
	private MyMessageIterFace mymsgIT;

	public MyMessageListViewAdapter(LinkedList<MyMessageInfo> strItems, Context context) {
		this.strItems = strItems;
		this.context = context;
		// A context that does not implement MyMessageIterFace fails here with ClassCastException
		// at construction.
		this.mymsgIT = (MyMessageIterFace) context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView and its list lookups are only reached when a
		// backing list exists.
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

		// convertView is ignored, so a fresh row is inflated on every call.
		View view = layoutInflater.inflate(R.layout.item_my_message, null);

		LinearLayout message_layout_type_other = (LinearLayout) view.findViewById(R.id.message_layout_type_other);
		LinearLayout message_layout_type_order = (LinearLayout) view.findViewById(R.id.message_layout_type_order);

		TextView text_context_other = (TextView) view.findViewById(R.id.my_msg_item_context_other);
		ImageView image_delete_other = (ImageView) view.findViewById(R.id.my_msg_item_delete_other);

		TextView text_data_time = (TextView) view.findViewById(R.id.my_msg_item_time);
		TextView text_context = (TextView) view.findViewById(R.id.my_msg_item_context);
		ImageView image_delete = (ImageView) view.findViewById(R.id.my_msg_item_delete);
		RelativeLayout layout_see = (RelativeLayout) view.findViewById(R.id.my_msg_item_layout);

		String source_type = strItems.get(position).getSource_type();
		// Source type "1" shows the order layout; any other value, including null, shows the other
		// layout.
		if ("1".equals(source_type)) {
			message_layout_type_other.setVisibility(View.GONE);
			message_layout_type_order.setVisibility(View.VISIBLE);
		} else {
			message_layout_type_other.setVisibility(View.VISIBLE);
			message_layout_type_order.setVisibility(View.GONE);
		}
		String meg_time = strItems.get(position).getCreated_at();
		String meg_context = strItems.get(position).getContent();
		// Both the literal text "null" and an empty string are replaced by a placeholder; a real
		// null passes through unchanged.
		if ("null".equals(meg_time) || "".equals(meg_time)) {
			meg_time = "暂无时间";
		}
		if ("null".equals(meg_context) || "".equals(meg_context)) {
			meg_context = "暂无消息内容";
		}
		text_data_time.setText(meg_time);
		text_context.setText(meg_context);
		// Content goes into both layouts, so whichever one is visible shows it.
		text_context_other.setText(meg_context);

		image_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is final, so each listener reports the row it was bound to; both delete
				// icons call the same callback.
				mymsgIT.setdeleteAction(position);
			}
		});

		layout_see.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mymsgIT.goItemActivity(position);
			}
		});

		image_delete_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mymsgIT.setdeleteAction(position);
			}
		});

		return view;
	}

	public interface MyMessageIterFace {
		public void setdeleteAction(int position);

		public void goItemActivity(int position);
	}
}
