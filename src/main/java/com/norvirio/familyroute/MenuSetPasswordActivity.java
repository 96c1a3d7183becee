/*
 * Lets the user change the management password through two text fields, one for the old password
 * and one for the new. Each field has an eye toggle, and its shown or hidden state is kept in
 * shared preferences under the toggle's own key, so it survives reopening the screen. Confirm
 * checks the network, requires both trimmed fields to be non-empty, then sends both passwords with
 * the shared listener. That listener closes the loading dialog and passes the reply to
 * pareStrData. There, code 200 stores the new password and closes the screen, 401 goes to login,
 * and any other code shows the server's desc.
 */
package com.norvirio.familyroute;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.familyroute.base.BaseActivity;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.NetworkCheck;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.view.ShowLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理密码设置
 */
public class MenuSetPasswordActivity extends BaseActivity{

	/**
	 * Old-password and new-password inputs with their show/hide toggles, wired up in initView.
	 */
	private EditText set_up_glmm_jmm,set_up_glmm_xmm;
	private TextView set_up_glmm_btn_jmm,set_up_glmm_btn_xmm;
	/**
	 * Kept as a field because the server reply arrives later, in pareStrData, which must store
	 * exactly the value that was sent; it stays empty until the first confirm.
	 */
	private String new_password="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		initView();
	}

	private void initView() {
		TextView tv = (TextView)findViewById(R.id.title);
		tv.setText("管理密码设置");
		
		set_up_glmm_jmm = (EditText)findViewById(R.id.set_up_glmm_jmm);
		set_up_glmm_xmm = (EditText)findViewById(R.id.set_up_glmm_xmm);
		
		set_up_glmm_btn_jmm = (TextView)findViewById(R.id.set_up_glmm_btn_jmm);
		set_up_glmm_btn_xmm = (TextView)findViewById(R.id.set_up_glmm_btn_xmm);
		
		// Only a stored "1" starts a field in visible mode; any other value, including a key never
		// written, starts it hidden.
		if ("1".equals(FunctionUtil.readSPstr(this, "set_up_glmm_btn_jmm"))) {
			set_up_glmm_btn_jmm.setBackgroundResource(R.drawable.set_up_wifi_hm_eyeskai);
			set_up_glmm_jmm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
		}else {
			set_up_glmm_btn_jmm.setBackgroundResource(R.drawable.set_up_wifi_hm_eyesguan);
			set_up_glmm_jmm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);										
		}
		
		if ("1".equals(FunctionUtil.readSPstr(this, "set_up_glmm_btn_xmm"))) {
			set_up_glmm_btn_xmm.setBackgroundResource(R.drawable.set_up_wifi_hm_eyeskai);
			set_up_glmm_xmm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
		}else {
			set_up_glmm_btn_xmm.setBackgroundResource(R.drawable.set_up_wifi_hm_eyesguan);
			set_up_glmm_xmm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);										
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.btn_back://返回键
			finish();
			break;
		
		case R.id.set_up_glmm_btn_jmm://旧密码显示/隐藏
			
			System.out.println("----------------------------11111111111111111111");
			
			// Only a stored "0" switches to visible. Any other value, including a key never
			// written, takes the else branch, which hides the text and writes "0", so the next tap
			// shows it.
			if ("0".equals(FunctionUtil.readSPstr(this, "set_up_glmm_btn_jmm"))) {
				
				set_up_glmm_btn_jmm.setBackgroundResource(R.drawable.set_up_wifi_hm_eyeskai);
				FunctionUtil.writeSPstr(this, "set_up_glmm_btn_jmm", "1");
				set_up_glmm_jmm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}else {
				
				set_up_glmm_btn_jmm.setBackgroundResource(R.drawable.set_up_wifi_hm_eyesguan);
				FunctionUtil.writeSPstr(this, "set_up_glmm_btn_jmm", "0");
				set_up_glmm_jmm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}
			
			break;

		case R.id.set_up_glmm_btn_xmm://新密码显示/隐藏
			
			System.out.println("----------------------------2222222222222222222222");
			if ("0".equals(FunctionUtil.readSPstr(this, "set_up_glmm_btn_xmm"))) {
				
				set_up_glmm_btn_xmm.setBackgroundResource(R.drawable.set_up_wifi_hm_eyeskai);
				FunctionUtil.writeSPstr(this, "set_up_glmm_btn_xmm", "1");
				set_up_glmm_xmm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}else {
				
				set_up_glmm_btn_xmm.setBackgroundResource(R.drawable.set_up_wifi_hm_eyesguan);
				FunctionUtil.writeSPstr(this, "set_up_glmm_btn_xmm", "0");
				set_up_glmm_xmm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}
			
			
			break;
		
		case R.id.set_up_glmm_btn_sure://确认按钮
			
			// The network is checked before the fields are validated, so an empty field gives no
			// toast while offline.
			if (NetworkCheck.isConnect(this)) {
				isChange();
			} else {
				Toast.makeText(this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
			}
			break;

		}

	}
	@SuppressLint("NewApi") 
	private void isChange() {
		
		// Trimmed, so a field holding only spaces counts as empty; the trimmed new password is the
		// value later saved on success.
		String old_password = set_up_glmm_jmm.getText().toString().trim();//旧密码
		new_password = set_up_glmm_xmm.getText().toString().trim();//新密码
		
		// The old field is checked first, so only one error toast shows at a time.
		if (old_password.isEmpty()) {
			showToast("旧密码输入框不能为空");
		}else if (new_password.isEmpty()) {
			showToast("新密码输入框不能为空");
		}else {
			setSetPassword(old_password,new_password);
		}
	}
	
	/**
	 * 设置管理密码接口
	 *@param old_password 旧密码
	 *@param new_password 新密码
	 */
	private void setSetPassword(String old_password, String new_password) {
		// The reply comes back through listener, not as a return value.
		new HttpIntentManager().setSetPassword(this, old_password, new_password,listener);
	}
	
	/**
	 * 解析json数据的方法
	 *@param method
	 *@param result
	 */
	private void pareStrData(String method, String result) {
		
		try {
			// A body that lacks either word never reaches the JSON parser and gets the generic
			// failure toast. A body that has both words but is not valid JSON throws
			// JSONException, which is only printed, so the user sees nothing.
			if (result.contains("code")&&result.contains("desc")) {
				JSONObject json = new JSONObject(result);

				String desc= json.getString("desc");

				if ("401".equals(json.getString("code"))) {

					FunctionUtil.goToLoginActivity(this);
				} else if ("200".equals(json.getString("code"))) {						
					
					// Saved only after the server accepts the change, so a failed change leaves
					// the stored password untouched.
					FunctionUtil.writeSPstr(this, "user_password", new_password);
					FunctionUtil.showToast(this, "修改成功");
					finish();
				} else {

					FunctionUtil.showToast(this, desc);
				}
			}else {

				FunctionUtil.showToast(this, getString(R.string.login_marked_words_false));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
		// Back finishes the screen; false is returned for every key, including back.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
	/**
	 * Both the success and the failure path close the loading dialog before doing anything else.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
        public void requestDidStart(String method) {
        	
        	System.out.println("====requestDidStart====method========" + method);
        }

        public void requestDidSuccess(String method, String result) {
        	
        	ShowLoadingDialog.dismissDialog();
        	
        	System.out.println("====requestDidSuccess====method========" + method);
        	System.out.println("====requestDidSuccess====result========" + result);
        	
        	pareStrData(method, result);
        }

        public void requestDidFailed(String method, String result) {
        	
        	ShowLoadingDialog.dismissDialog();
        	
        	FunctionUtil.showToast(MenuSetPasswordActivity.this, getString(R.string.login_marked_words_false));
        	
        	System.out.println("====requestDidFailed====method========" + method);
        	System.out.println("====requestDidFailed====result========" + result);
        }
    };

}
