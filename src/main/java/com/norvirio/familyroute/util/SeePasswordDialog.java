/*
 * Text-input dialog that is prefilled with the given text. On the positive button it passes the
 * edited text to the owning activity through GetEditValueIterFace; the negative button only closes
 * it.
 */
package com.norvirio.familyroute.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvirio.familyroute.R;

/**
 * 带输入框的提示框，确定后把输入的内容交给 activity
 */
public class SeePasswordDialog extends Dialog implements View.OnClickListener {

	private GetEditValueIterFace editValueIT;
	private EditText edit_password;

	public interface GetEditValueIterFace {
		public void getEditValueAction(String result);
	}

	public SeePasswordDialog(Activity activity, String title, String text) {
		super(activity, R.style.dialog);
		// activity 没有实现 GetEditValueIterFace 时这里会抛异常
		editValueIT = (GetEditValueIterFace) activity;
		setContentView(R.layout.dialog_see_password_layout);
		((TextView) findViewById(R.id.title)).setText(title);
		edit_password = (EditText) findViewById(R.id.edit_password);
		edit_password.setText(text);
		// Puts the cursor after the last character, so typing continues at the end of the
		// prefilled text.
		edit_password.setSelection(edit_password.length());
		findViewById(R.id.positiveButton).setOnClickListener(this);
		findViewById(R.id.negativeButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.positiveButton) {
			// Read after dismiss; the EditText still holds its content, so the activity gets the
			// final edited string.
			editValueIT.getEditValueAction(edit_password.getText().toString());
		}
	}
}
