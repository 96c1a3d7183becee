/*
 * Static helper that builds one of three dialogs for an activity and shows it, first dismissing
 * the one it showed before. At most one of its dialogs is open at a time.
 */
package com.norvirio.familyroute.util;

import android.app.Activity;
import android.app.Dialog;

/**
 * 各种提示框，一次只留一个
 */
public class MyDialog {

	/**
	 * Static reference to the last dialog shown. It keeps that dialog and its activity reachable
	 * until dismissDialog runs or the next dialog is shown.
	 */
	private static Dialog mDialog;

	/** 输入框（如SSID设置），activity 要实现 SeePasswordDialog.GetEditValueIterFace */
	public static void showAlertDialog(Activity activity, String title, String text) {
		show(new SeePasswordDialog(activity, title, text));
	}

	/** 处理状态选择，activity 要实现 DealStateDialog.GetChangeValueIterFace */
	public static void showDealStateDialog(Activity activity, String title, boolean isFinsh) {
		show(new DealStateDialog(activity, title, isFinsh));
	}

	/** 确认框，activity 要实现 DhcpIPDialog.setDialogSureIterFace */
	public static void showUtilDialog(Activity activity, String title, String message) {
		show(new DhcpIPDialog(activity, title, message));
	}

	private static void show(Dialog dialog) {
		// Closing the previous dialog before the reference is replaced means no dialog is left
		// open without a handle.
		dismissDialog();
		mDialog = dialog;
		mDialog.show();
	}

	public static void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
