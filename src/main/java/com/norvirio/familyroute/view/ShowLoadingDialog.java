/*
 * Keeps at most one loading dialog in the static mDialog: showing a new one first dismisses the
 * previous one, and both methods synchronize on the class so show and dismiss calls do not
 * interleave.
 */
package com.norvirio.familyroute.view;

import android.app.Dialog;
import android.content.Context;

import com.norvirio.familyroute.R;

/**
 * 加载中的等待框，一次只显示一个
 */
public class ShowLoadingDialog {

	public static Dialog mDialog;

	public static synchronized void showRoundProcessDialog(Context mContext, int layout, boolean cancelable,
			boolean canceledOnTouchOutside) {
		dismissDialog();
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setCancelable(cancelable);
		mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		mDialog.setContentView(layout);
		mDialog.show();
	}

	/**
	 * 没有等待框时什么也不做；在子线程调用时 Dialog 会转到自己的线程关闭
	 */
	public static synchronized void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
