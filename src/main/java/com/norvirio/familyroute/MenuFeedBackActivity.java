/*
 * Feedback screen: the confirm button hides the keyboard, rejects empty text, checks the network,
 * URL-encodes the text and sends it through HttpIntentManager.setFeedBack. The listener passes the
 * reply to paresLogStr, which on code 200 clears the field, shows a success message and closes the
 * screen, on 401 goes to login, and otherwise shows the server's desc.
 */
package com.norvirio.familyroute;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.norvirio.familyroute.base.BaseActivity;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.NetworkCheck;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.util.AnimationUtil;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.view.ShowLoadingDialog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuFeedBackActivity extends BaseActivity {
	private EditText edit_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
	}

	private void initView() {
		edit_text = (EditText) findViewById(R.id.edit_text);
	}

	/**
	 * Hides the soft keyboard for the given field's window; flag 0 adds no extra hide conditions.
	 */
	private void setkeybody(EditText edit_text) {
		// 获取InputMethodManager
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 强制的让软键盘不显示
		imm.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.sure:
			this.setkeybody(edit_text);
			String edt_Str = edit_text.getText().toString();
			// Checked first, so an empty submission never reaches the network check or the
			// request.
			if (edt_Str.isEmpty()) {
				showToast("反馈内容输入框不能为空");
				return;
			}
			if (!NetworkCheck.isConnect(this)) {
				showToast(R.string.netword);
				return;
			}
			// The one-argument URLEncoder.encode uses the platform default charset, and spaces
			// become "+".
			String edt_content = URLEncoder.encode(edt_Str);
			new HttpIntentManager().setFeedBack(this, edt_content,
					listener);
			break;
		}
	}

	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"
					+ method);
			System.out.println("====requestDidSuccess====result========"
					+ result);

			// Argument order here is method then result, the reverse of the paresLogStr methods in
			// the other two activities.
			paresLogStr(method, result);
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);

		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			showToast(R.string.login_marked_words_false);
			System.out
					.println("====requestDidFailed====method========" + method);
			System.out
					.println("====requestDidFailed====result========" + result);
		}
	};

	private void paresLogStr(String method, String result) {

		// A reply without both keys is reported as a failed submission and the screen stays open.
		if (result.contains("code") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				String code = json.getString("code");

				System.out.println("====paresLogStr=====desc========" + desc);
				System.out.println("====paresLogStr=====code========" + code);

				// The typed text is kept on 401 and on other codes, so it can be resent.
				if ("401".equals(json.getString("code"))) {
					FunctionUtil.goToLoginActivity(MenuFeedBackActivity.this);
				} else if ("200".equals(json.getString("code"))) {

					edit_text.setText("");
					edit_text.setHint("请输入您遇到的问题或意见");
					showToast("提交成功");
					finish();
				} else {
					showToast(desc);
				}
			} catch (JSONException e) {
				// Only logged; no message is shown for a reply that is not valid JSON.
				e.printStackTrace();
			}
		} else {

			Toast.makeText(this, "反馈意见失败，请检测网络后重试", Toast.LENGTH_LONG).show();
			return;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes with the same transition animation as the splash screen, and false is
			// returned for every key without calling super.
			finish();
			AnimationUtil.animationCSXL(this);
			break;
		}
		return false;
	}
}
