/*
 * Final guide screen, showing that setup has finished, with the enter and back buttons hidden.
 * Confirming, onBackPressed and the back key each finish this screen and, when
 * RapidConfigurationActivity.rcActivity is set, that screen too, so the whole configuration flow
 * closes.
 */
package com.norvirio.familyroute;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norvirio.familyroute.base.BaseActivity;

public class WebGuideThirdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_guide_third);
		initViews();

	}

	private void initViews() {
		((TextView) findViewById(R.id.title)).setText(R.string.web_check);
		findViewById(R.id.enter).setVisibility(View.GONE);
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		((TextView) findViewById(R.id.request_text)).setText("恭喜您，已设置完成！");

	}

	/**
	 * code is taken as a string resource id, since setText(int) looks up a resource.
	 */
	private void setRequestText(TextView requestText, int code) {
		requestText.setText(code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			// rcActivity is a static reference to the rapid configuration screen; it is checked
			// for null so this works when that screen was never opened.
			if (RapidConfigurationActivity.rcActivity != null) {
				RapidConfigurationActivity.rcActivity.finish();
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (RapidConfigurationActivity.rcActivity != null) {
			RapidConfigurationActivity.rcActivity.finish();
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (RapidConfigurationActivity.rcActivity != null) {
				RapidConfigurationActivity.rcActivity.finish();
			}
			finish();
			break;
		default:
			break;
		}
		// False is returned for every key after back has finished both screens.
		return false;
	}
}
