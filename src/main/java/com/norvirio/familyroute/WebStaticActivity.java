/*
 * Collects a static network configuration and submits it through HttpIntentManager. onCreate reads
 * the RouteInfoMode passed in the launching Intent and prefills four of the five fields from it.
 * Tapping the confirm button checks that those four are non-blank, copies all five trimmed values
 * into the static_* fields and sends them with the mode "static". The shared listener receives the
 * result: a response containing "status" moves on to WebGuideSecondActivity and closes this
 * screen, while any other response or a failure shows a toast and keeps the user here.
 */
package com.norvirio.familyroute;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.norvirio.familyroute.base.BaseActivity;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.mode.RouteInfoMode;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.view.ShowLoadingDialog;

public class WebStaticActivity extends BaseActivity {

	/**
	 * Input fields bound in onCreate. Going by the code, they hold in order the address, mask,
	 * gateway, first DNS and second DNS, and only the last one may be left blank on submit.
	 */
	private EditText static_item_edit_ipdz;
	private EditText static_item_edit_zwym;
	private EditText static_item_edit_mrwg;
	private EditText static_item_edit_sxdns;
	private EditText static_item_edit_bydns;

	/**
	 * Values loaded from the route info in onCreate, then overwritten with the trimmed field
	 * contents in setStaticNet just before sending.
	 */
	private String static_ip;
	private String static_mask;
	private String static_gw;
	private String static_dns;
	private String static_dns2;
	private RouteInfoMode rifm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_static_ip);

		static_item_edit_ipdz = (EditText) findViewById(R.id.static_item_edit_ipdz);
		static_item_edit_zwym = (EditText) findViewById(R.id.static_item_edit_zwym);
		static_item_edit_mrwg = (EditText) findViewById(R.id.static_item_edit_mrwg);
		static_item_edit_sxdns = (EditText) findViewById(R.id.static_item_edit_sxdns);
		static_item_edit_bydns = (EditText) findViewById(R.id.static_item_edit_bydns);

		// The caller must put a RouteInfoMode under this key, because the getter calls below run
		// on it directly.
		rifm = (RouteInfoMode) getIntent().getSerializableExtra("RouteInfoMode");

		static_ip = rifm.getStatic_ip();
		static_mask = rifm.getStatic_mask();
		static_gw = rifm.getStatic_gw();
		static_dns = rifm.getStatic_dns();
		// The second DNS has no counterpart read from the route info, so it starts as whatever the
		// field shows after inflation.
		static_dns2 = static_item_edit_bydns.getText().toString();

		// Only non-empty stored values replace the field's text, so an empty value leaves the
		// field as the layout defines it.
		if (!"".equals(static_ip)) {
			static_item_edit_ipdz.setText(static_ip);
		}

		if (!"".equals(static_mask)) {
			static_item_edit_zwym.setText(static_mask);
		}

		if (!"".equals(static_gw)) {
			static_item_edit_mrwg.setText(static_gw);
		}

		if (!"".equals(static_dns)) {
			static_item_edit_sxdns.setText(static_dns);
		}

	}

	private boolean checkEdit(EditText edt) {
		// The text is trimmed, so a field holding only spaces counts as empty and the method
		// returns false.
		String tmp = edt.getText().toString().trim();
		if (tmp.equals("")) {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.sure:
			// The second DNS field is not checked, so it can be submitted empty. The && chain
			// stops at the first blank field.
			if (checkEdit(static_item_edit_ipdz) && checkEdit(static_item_edit_zwym)
					&& checkEdit(static_item_edit_mrwg) && checkEdit(static_item_edit_sxdns)) {
				setStaticNet();
			} else {
				FunctionUtil.showToast(this, "输入不能为空");
			}
			break;
		default:
			break;
		}
	}

	private void setStaticNet() {
		// 提交输入框中的当前内容
		static_ip = static_item_edit_ipdz.getText().toString().trim();
		static_mask = static_item_edit_zwym.getText().toString().trim();
		static_gw = static_item_edit_mrwg.getText().toString().trim();
		static_dns = static_item_edit_sxdns.getText().toString().trim();
		static_dns2 = static_item_edit_bydns.getText().toString().trim();
		new HttpIntentManager().setStaticNet(WebStaticActivity.this, "static", static_ip, static_mask, static_gw,
				static_dns, static_dns2, listener);
	}

	/**
	 * 解析获取到数据
	 * 
	 * @param result
	 * @param method
	 */
	private void paresLogStr(String result, String method) {
		// Any response text containing the substring "status" counts as success; the method
		// argument is not consulted.
		if (result.contains("status")) {
			startActivity(new Intent(WebStaticActivity.this, WebGuideSecondActivity.class));
			finish();
		} else {
			showToast("拨号失败，请检测是否连接家庭路由器。");
		}

	}

	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		// 请求开始
		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}

		// 请求成功
		@Override
		public void requestDidSuccess(String method, String result) {
			// Both completion callbacks close the loading dialog before acting on the outcome.
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
			paresLogStr(result, method);
		}

		// 请求失败
		@Override
		public void requestDidFailed(String method, String errorcode) {
			ShowLoadingDialog.dismissDialog();
			showToast(R.string.alter_ssid_false);
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + errorcode);
		}
	};

	/**
	 * 捕捉 back 键，关闭当前的 Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
