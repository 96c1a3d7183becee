/*
 * Yes/no dialog that shows a title and a message and closes on either button. Only the positive
 * button then calls setDialogSureAction on the owning activity, which is cast to
 * setDialogSureIterFace when the dialog is built.
 */
package com.norvirio.familyroute.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norvirio.familyroute.R;

/**
 * 确认框：确定时调用 activity 的 setDialogSureAction，取消只关闭
 */
public class DhcpIPDialog extends Dialog implements View.OnClickListener {

	private setDialogSureIterFace dialogSureIT;

	public interface setDialogSureIterFace {
		public void setDialogSureAction();
	}

	public DhcpIPDialog(Activity activity, String title, String message) {
		super(activity, R.style.dialog);
		// activity 没有实现 setDialogSureIterFace 时这里会抛异常
		dialogSureIT = (setDialogSureIterFace) activity;
		setContentView(R.layout.dialog_dhcp_ip_layout);
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.message)).setText(message);
		findViewById(R.id.positiveButton).setOnClickListener(this);
		findViewById(R.id.negativeButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the callback, so setDialogSureAction can open another
		// dialog, including through MyDialog.
		dismiss();
		if (v.getId() == R.id.positiveButton) {
			dialogSureIT.setDialogSureAction();
		}
	}
}
