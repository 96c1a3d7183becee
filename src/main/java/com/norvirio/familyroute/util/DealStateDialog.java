/*
 * Two-choice dialog for a processing state. It ticks the row for the current state; tapping either
 * row closes the dialog and reports true for the finished row or false for the other. The owning
 * activity is the callback target, fixed at construction.
 */
package com.norvirio.familyroute.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norvirio.familyroute.R;

/**
 * 处理状态选择框："进行中"（false）或"已完成"（true），当前状态打勾
 */
public class DealStateDialog extends Dialog implements View.OnClickListener {

	private GetChangeValueIterFace changeValueIT;

	public interface GetChangeValueIterFace {
		public void getChangeValueAction(boolean isFinsh);
	}

	public DealStateDialog(Activity activity, String title, boolean isFinsh) {
		super(activity, R.style.dialog);
		// activity 没有实现 GetChangeValueIterFace 时这里会抛异常
		changeValueIT = (GetChangeValueIterFace) activity;
		setContentView(R.layout.dialog_deal_state_layout);
		((TextView) findViewById(R.id.title)).setText(title);
		// Exactly one tick image is visible. INVISIBLE, not GONE, keeps the hidden image's space,
		// so the rows keep the same layout.
		findViewById(R.id.img_donging).setVisibility(isFinsh ? View.INVISIBLE : View.VISIBLE);
		findViewById(R.id.img_finish).setVisibility(isFinsh ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.layout_donging).setOnClickListener(this);
		findViewById(R.id.layout_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Any clicked view other than layout_finish, which here means layout_donging, reports
		// false.
		changeValueIT.getChangeValueAction(v.getId() == R.id.layout_finish);
	}
}
