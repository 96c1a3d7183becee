/*
 * Splash screen that, after a one-second delay, decides where the app starts. With no saved user
 * name it clears the cached "mainpage_mes" reply and opens LoginActivity. With a saved user but no
 * network it opens MainActivity, which then renders whatever reply was cached earlier. Otherwise
 * it logs in again through HttpIntentManager, and the listener passes the reply to paresLogStr:
 * code 200 stores the whole reply for MainActivity, 400 or any other code returns to login, and
 * failed or unreadable replies still go to MainActivity.
 */
package com.norvirio.familyroute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.norvirio.familyroute.base.BaseActivity;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.NetworkCheck;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.util.AnimationUtil;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.view.ShowLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
			super.onCreate(savedInstanceState);
			setContentView(R.layout.logo);
			gotoMain();
	}
	private void gotoMain() {
		Handler mHandler = new Handler(); 
		mHandler.postDelayed(new Runnable() { 
		
		@Override 
		public void run() {
			// The delayed runnable still fires after the back key has finished this activity, so
			// without this check a finished splash would start another screen.
			if (isFinishing()) {			// 启动页已被返回键关闭
				return;
			}
			
			String uesrName = FunctionUtil.readSPstr(LogoActivity.this, "user_name");
			String passWord = FunctionUtil.readSPstr(LogoActivity.this, "user_password");
			// Both an empty string and "-1" count as no saved account; clearing "mainpage_mes"
			// here keeps MainActivity from showing an earlier user's data.
			if ("".equals(uesrName)||"-1".equals(uesrName)) {
				FunctionUtil.writeSPstr(LogoActivity.this, "mainpage_mes", "");
				gotoLoginActivity();
			} else {
				if (!NetworkCheck.isConnect(LogoActivity.this)) {
					Toast.makeText(LogoActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
					gotoMainActivity();
				} else {
					new HttpIntentManager().setLogin(LogoActivity.this, uesrName, passWord, "1",listener);
				}
			}
		} 
		}, 1000);
	}
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		
		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();	
			System.out.println("====requestDidSuccess====method========"+method);
			paresLogStr(result,method);
		}
		
		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========"+method);
			
		}
		
		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();	
			showToast(R.string.login_marked_words_false);
			gotoMainActivity();
			System.out.println("====requestDidFailed====method========"+method);
			System.out.println("====requestDidFailed====result========"+result);

		}
	};
	private void paresLogStr(String result,String method) {

		// A reply lacking either key is treated like a failed request and still opens MainActivity
		// with the cached data.
		if (result.contains("code")&&result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");

				if ("401".equals(json.getString("code"))) {
					FunctionUtil.goToLoginActivity(LogoActivity.this);
					return;
				} else if ("200".equals(json.getString("code"))) {
					// Stores the raw JSON string, not just its data object; MainActivity.initView
					// rereads it and parses it as an "api/user/login" reply.
					FunctionUtil.writeSPstr(LogoActivity.this, "mainpage_mes", result);
					showToast(R.string.login_marked_words_success);
					gotoMainActivity();
				} else if ("400".equals(json.getString("code"))) {
					showToast(desc);
					gotoLoginActivity();
				} else {
					showToast(desc);
					gotoLoginActivity();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(R.string.login_marked_words_false);
				gotoMainActivity();
			}
		} else {
			showToast(R.string.login_marked_words_false);
			gotoMainActivity();
		}

	}

	private void gotoLoginActivity() {
		Intent intent = new Intent(LogoActivity.this, LoginActivity.class);
		startActivity(intent);
		// finish follows startActivity so this splash is removed from the back stack and is not
		// returned to.
		finish();
		AnimationUtil.animationCSXL(this);
		
	}
	private void gotoMainActivity() {
		Intent intent = new Intent(LogoActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
		AnimationUtil.animationCSXL(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only finishes; the pending runnable then returns early at its isFinishing check.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
