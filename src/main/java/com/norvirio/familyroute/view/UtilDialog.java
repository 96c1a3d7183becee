/*
 * Shows a centered dialog that holds a given text and keeps a reference to it so it can be
 * cancelled later.
 */
package com.norvirio.familyroute.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirio.familyroute.R;

public class UtilDialog {
	private Dialog mBindingDialog;

	public void showBindingDialog(Activity activity, String content_text) {

		mBindingDialog = new Dialog(activity, R.style.dialog);
		LinearLayout phoneForm = (LinearLayout) activity.getLayoutInflater()
				.inflate(R.layout.binding_dialog, null);
		TextView binding_text = (TextView) phoneForm
				.findViewById(R.id.binding_text);

		binding_text.setText(content_text);

		mBindingDialog.setContentView(phoneForm);
		mBindingDialog.show();
		// The gravity is set on the window after show().
		mBindingDialog.getWindow().setGravity(Gravity.CENTER);
	}

	public void cencleBindingDialog() {
		// Throws if showBindingDialog has not been called first, since the field is still null.
		mBindingDialog.cancel();
	}
}
