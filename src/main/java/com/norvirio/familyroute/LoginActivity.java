/*
 * Login screen that prefills the phone and password fields from preferences on create and again on
 * every resume. The login button checks connectivity, then validates the input in isChange, then
 * sends setLogin with the shared listener. paresLogStr handles the reply: on code "200" it saves
 * the current field contents and the raw reply, opens MainActivity and finishes this screen.
 * Because the fields are read again when the reply arrives, the saved values are whatever the
 * fields hold at that moment.
 */
package com.norvirio.familyroute;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
 * 登陆 
 */
public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	/**
	 * Read both when the request is sent and when a successful reply arrives.
	 */
	private EditText login_edit_phone;
	private EditText login_edit_password;
	private CheckBox login_edit_cb_password;
	private String mac = "";
	public static LoginActivity mLoginActivity=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}
	
	/**login的初始化*/
	private void initView() {
		// Fills the fields from preferences and wires the show-password checkbox, which starts
		// unchecked with the password masked.
		login_edit_phone = (EditText)findViewById(R.id.login_edit_phone);         //获取初始输入框
		login_edit_password = (EditText)findViewById(R.id.login_edit_password);
		String phone = FunctionUtil.readSPstr(this, "user_name");			// 取出手机号
		String password = FunctionUtil.readSPstr(this, "user_password");	// 取出密码
		System.out.println("=============="+"phone"+"===================="+phone);
		// If either stored value is "-1" or empty, both fields are cleared, so a half-stored pair
		// is never shown.
		if ("-1".equals(phone) || "-1".equals(password) || "".equals(phone) || "".equals(password)) {
			login_edit_phone.setText("");
			login_edit_password.setText("");
		}else {
			login_edit_phone.setText(phone);
			login_edit_password.setText(password);
		}
		
		/*--------------密码显示--------------*/
		login_edit_cb_password = (CheckBox)findViewById(R.id.login_edit_cb_password);
		login_edit_cb_password.setChecked(false);
		/**InputTyp*/
		login_edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// This listener toggles the password field between a masked password type and plain text
		// with word capitalisation.
		login_edit_cb_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			/**checkBok格式改變*/
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setChecked with the state the box already has causes no further change
				// notification, so this call does not re-enter the listener.
				login_edit_cb_password.setChecked(isChecked);
				if (isChecked) {
					login_edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
				}else {
					login_edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}
	
	/**
	 * Swaps the input type on the given button in the same way as the listener in initView and
	 * sets its drawable in both states.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {						// 密码显示
			buttonView.setButtonDrawable(R.drawable.login_password_see);
			login_edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		}else{									// 隐藏密码
			buttonView.setButtonDrawable(R.drawable.login_password_see);
			login_edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		buttonView.setChecked(isChecked);
		
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainpage_btn_menu:	
			FunctionUtil.exitBy2Click(this);
			break;
		case R.id.login_btn_login:
			// Connectivity is checked before any validation, so an offline tap only shows the
			// network toast.
			if (NetworkCheck.isConnect(this)) {		// 当前有网络相连
				isChange();				
			}else{
				Toast.makeText(this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
			}
			
		break;
		default:
			break;
		}
	}
	
	/**
	 * 解析json格式的字符串
	 * @param result
	 * @param method
	 */
	private void paresLogStr(String result,String method){
		// The reply must contain both "code" and "desc" as text before it is parsed. Otherwise the
		// generic login-failure toast is shown.
		if (result.contains("code") && result.contains("desc")) {
				try{
					JSONObject json = new JSONObject(result);
					String desc = json.getString("desc");
					if("200".equals(json.getString("code")))
					{
						// Trimmed again here, matching the values that isChange sent.
						String phone = login_edit_phone.getText().toString().trim();
						String password = login_edit_password.getText().toString().trim();
						
						FunctionUtil.writeSPstr(this, "user_name", phone);
						FunctionUtil.writeSPstr(this, "user_password", password);
						// The whole reply body is saved under mainpage_mes.
						FunctionUtil.writeSPstr(this, "mainpage_mes", result);
						// 跳轉到首界面
						startActivity(new Intent(this,MainActivity.class));
						finish();
						showToast(R.string.login_marked_words_success);
					}else
					{
						// Any code other than "200" shows the server's desc text.
						showToast(desc);	 			// 登陆错误
					}
				}catch (JSONException e) {
					// A parse failure is only logged and shows no toast.
					e.printStackTrace();
				}
				
		}else{
			showToast(R.string.login_marked_words_false);	 			// 登陆错误
		}
	}
	
	/**
	 * 从服务器获得登录信息的封装
	 */
	@SuppressLint("NewApi")
	private void isChange(){
		
		// Validation order: the phone must be non-empty, then the password must be non-empty, then
		// it must be at least 6 characters after trimming. For example, "  abc12  " trims to
		// "abc12" (5 characters), so the too-short toast appears and no request is sent, while
		// "abc123" passes.
		String phone = login_edit_phone.getText().toString().trim();
		if (phone.isEmpty()) {

			showToast(R.string.input_phone_account);	 			// 账号不能为空
		}else{
			String password = login_edit_password.getText().toString().trim();
			if (password.isEmpty()) {
				showToast(R.string.input_passwork_account);			// 密码不能为空
			}else{
				if (password.length() >= 6) {
					HttpIntentManager mHttpIntentManager = new HttpIntentManager();
					mHttpIntentManager.setLogin(this, phone, password, "1", listener);
				}else{
					showToast(R.string.input_passwork_wrong);			// 密码输入错误
				}
				
			}
		}
	}

	private HttpRequest.HttpEventListener listener=new HttpRequest.HttpEventListener() {
		
		@Override
		public void requestDidSuccess(String did, String data) {
			// The loading dialog is closed first, so it cannot stay open after paresLogStr
			// finishes this screen.
			ShowLoadingDialog.dismissDialog();						// 关闭等待的提示框
			System.out.println("====requestDidSuccess====method========"+did);
			System.out.println("====requestDidSuccess====result========"+data);							//在这里做回调处理
			paresLogStr(data,did);
		}
		
		@Override
		public void requestDidFailed(String did, String data) {
			ShowLoadingDialog.dismissDialog();						// 关闭等待的提示框
			// Every transport failure shows the same generic login-failure toast.
			showToast(R.string.login_marked_words_false);
			System.out.println("====requestDidFailed====method========"+did);
			System.out.println("====requestDidFailed====result========"+data);
		}
		
		@Override
		public void requestDidStart(String did) {
			System.out.println("====requestDidStart====method========"+did);
		}
	};

	protected void onResume() {
		super.onResume();
		// Repeats the prefill from initView, so on return to this screen the fields show the
		// latest stored credentials.
		String phone = FunctionUtil.readSPstr(this, "user_name");			// 取出手机号
		String password = FunctionUtil.readSPstr(this, "user_password");	// 取出密码
		if ("-1".equals(phone) || "-1".equals(password) || "".equals(phone) || "".equals(password)) {
			login_edit_phone.setText("");
			login_edit_password.setText("");
		}else {
			login_edit_phone.setText(phone);
			login_edit_password.setText(password);
		}
	}
	
	/**
	 * KEYCODE_BACK 监听
	 * */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is routed to exitBy2Click instead of finishing the screen.
			FunctionUtil.exitBy2Click(this);
		}
		return false;
	}
}
