/*
 * Tools screen that opens the reboot screen, renames the router's SSID, or runs a quick
 * configuration; the last two both begin with a UDP router search. The isRapidConfig flag picks
 * the mode. It is set before the search and then read twice: first in doUDPRequestIF, to choose
 * between route binding (setResRoute) and alterSSID, and again in paresLogStr, to parse the HTTP
 * reply either as route data or as an SSID-change result. Both HTTP paths report through the
 * single listener field. onResume refreshes the SSID and PPPoE labels from the route_ssid and
 * route_pppoe preferences that paresLogStr writes.
 */
package com.norvirio.familyroute;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norvirio.familyroute.base.BaseActivity;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.UDPRequest;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.httpinfomanager.HttpJsonParseManager;
import com.norvirio.familyroute.mode.RouteInfoMode;
import com.norvirio.familyroute.util.AnimationUtil;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.util.MyDialog;
import com.norvirio.familyroute.util.SeePasswordDialog;
import com.norvirio.familyroute.view.ShowLoadingDialog;
import com.norvirio.familyroute.view.UtilDialog;

import org.json.JSONException;

/**
 * 
 * 常用工具.
 *
 */
public class CommonToolsActivity extends BaseActivity implements SeePasswordDialog.GetEditValueIterFace,UDPRequest.UDPRequestIterFace{
	
	/**
	 * Starts as the RouteInfoMode intent extra and is replaced by the parsed reply after a
	 * successful quick-configuration binding, which is then forwarded to
	 * RapidConfigurationActivity.
	 */
	private RouteInfoMode rifm ;
	/**
	 * One dialog instance is shown whenever the search rejects the router, and it is closed by the
	 * binding_dialog_btn case in onClick.
	 */
	private UtilDialog mBindingDialog = new UtilDialog();
	/**
	 * Reloaded from preferences in every onResume and used to prefill the SSID dialog.
	 */
	private String ssid_temp = "";
	private String pppoe_temp = "";
	/**
	 * Holds the name entered through getEditValueAction. paresLogStr later searches the reply text
	 * for it to judge success.
	 */
	private String new_ssid = "";
	/**
	 * Stays at its last value until the other flow starts. Because of this, the most recently
	 * started flow decides how both the UDP result and the HTTP reply are handled.
	 */
	private boolean isRapidConfig = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_tools);
		initView();
	}

	private void initView()
	{
		TextView mtitle=(TextView) findViewById(R.id.title);
		mtitle.setText(R.string.com_tools_title);
		
		Intent intent=getIntent();
		// getSerializableExtra returns null when the extra is absent, so rifm can be null until a
		// quick configuration replaces it.
		rifm=(RouteInfoMode) intent.getSerializableExtra("RouteInfoMode");
	}
	
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.animationCSXL(this);
			break;
		case R.id.com_tools_text_cqlyq:			//重启路由器
			mIntent = new Intent(this,RebootRouteActivity.class);
			this.startActivity(mIntent);
			break;
		case R.id.com_tools_text_ssidsz:						//名称设置
			MyDialog.showAlertDialog(this,"SSID设置",ssid_temp);
			break;
		case R.id.com_tools_text_kspz:							//快速配置
			// Must be set before openUDPsearch, because doUDPRequestIF reads it when the search
			// reports back.
			isRapidConfig = true;
			UDPRequest mUDPRequest = new UDPRequest();			// 调用UDP请求
			mUDPRequest.openUDPsearch(this);
			break;
		case R.id.binding_dialog_btn:
			mBindingDialog.cencleBindingDialog();
			break;
		default:
			break;
		}
	}
	
	private void alterSSID()
	{
		HttpIntentManager mHttpIntentManager = new HttpIntentManager();
		mHttpIntentManager.setAlterSSID(this, new_ssid, listener);
	}
	
	/**
	 * The reply is handled according to isRapidConfig, not according to the method argument. The
	 * quick-config branch parses route data and moves on to RapidConfigurationActivity, and the
	 * other branch checks the SSID change.
	 */
	private void paresLogStr(String result,String method){
		
		if(isRapidConfig)
		{
			try{
				//路由绑定成功后解析资料
				 rifm = new HttpJsonParseManager().getRouteMessage(result);
			}catch(JSONException e)
			{
				e.printStackTrace();
				// Returning here leaves rifm and the stored preferences unchanged when the reply
				// cannot be parsed.
				showToast(R.string.login_marked_words_false);		// 路由器的回复读不出来
				return;
			}
			
			String wifiname = rifm.getWifiname();
			String pppoe  = rifm.getUser();
			
			// Writing these keys lets onResume show the new SSID and PPPoE user once the user
			// comes back from the next screen.
			FunctionUtil.writeSPstr(this, "route_ssid", wifiname);
			FunctionUtil.writeSPstr(this, "route_pppoe", pppoe);
			
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("RouteInfoMode", rifm);
			intent.setClass(this, RapidConfigurationActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}else
		{
			// Success is a plain substring test: if new_ssid is "Home5G", any reply text
			// containing "Home5G" counts as a successful change.
			if (result.contains(new_ssid)) {
				
				showToast(R.string.alter_ssid_sucess);												// 修改成功
				// Storing the name keeps the label correct after the next onResume, which reloads
				// it from preferences.
				FunctionUtil.writeSPstr(this, "route_ssid", new_ssid);								// 把SSID存起来方便下次使用
				TextView mSettingsText=(TextView)findViewById(R.id.com_tools_text_user_name);		// 显示设置成功后的Settings
				mSettingsText.setText("用户名："+new_ssid);
				
			}else{
				showToast(R.string.alter_ssid_false);												// 修改失败
			}
		}
	}
	
	

	/**
	 * Receives the edited SSID, then starts the same UDP search that quick configuration uses.
	 * new_ssid and the cleared flag are set first so both later callbacks take the rename path.
	 */
	@Override
	public void getEditValueAction(String result) {
		new_ssid = result;
		isRapidConfig = false;
		// 进行UDP请求
		UDPRequest mUDPRequest = new UDPRequest();
		mUDPRequest.openUDPsearch(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so values written by paresLogStr or other
		// screens show up here.
		ssid_temp = FunctionUtil.readSPstr(this, "route_ssid");
		pppoe_temp = FunctionUtil.readSPstr(this, "route_pppoe");
		TextView userNameText = (TextView)findViewById(R.id.com_tools_text_user_name);
		userNameText.setText("用户名："+ssid_temp);
		TextView pppoeNameText = (TextView)findViewById(R.id.com_tools_text_pppoe_name);
		pppoeNameText.setText("PPPOE："+pppoe_temp);
	}
	
	private HttpRequest.HttpEventListener listener=new HttpRequest.HttpEventListener() {
		
		@Override
		public void requestDidSuccess(String did, String data) {
			// The loading dialog is closed before parsing so that it does not stay open if parsing
			// shows a toast or starts another activity.
			ShowLoadingDialog.dismissDialog();											// 关闭等待的提示框
			System.out.println("====requestDidSuccess====method========"+did);
			System.out.println("====requestDidSuccess====result========"+data);							//在这里做回调处理
			// 处理请求回来的数据
			paresLogStr(data,did);
		}
		
		@Override
		public void requestDidFailed(String did, String data) {
			ShowLoadingDialog.dismissDialog();											// 关闭等待的提示框
			// The SSID-change failure text is shown in both modes, including a failed
			// quick-configuration binding.
			showToast(R.string.alter_ssid_false);												// 修改失败
			System.out.println("====requestDidFailed====method========"+did);
			System.out.println("====requestDidFailed====result========"+data);
		}
		
		@Override
		public void requestDidStart(String did) {
			System.out.println("====requestDidStart====method========"+did);
		}
	};
	
	@Override
	public void doUDPRequestIF(boolean isRight) {
		System.out.println("==========doUDPRequestIF=========");
		// Four outcomes: quick config plus the right router binds the route; quick config plus the
		// wrong router shows the dialog; rename plus the right router sends the new SSID; rename
		// plus the wrong router shows the same dialog.
		if(isRapidConfig)
		{
			if (isRight) {
				HttpIntentManager mHttpIntentManager = new HttpIntentManager();
				// The binding reply comes back through listener and is parsed by the
				// quick-configuration branch of paresLogStr.
				mHttpIntentManager.setResRoute(this, listener);					// 进行路由绑定
			}else{										// 不是派网路由器
				mBindingDialog.showBindingDialog(this, "亲，您连接的路由器不是家庭路由器，请连接正确路由器再试！");
			}
		}else
		{
			if (isRight) {							// 是派网路由器
				alterSSID();
			}else{										// 不是派网路由器
				mBindingDialog.showBindingDialog(this, "亲，您连接的路由器不是家庭路由器，请连接正确路由器再试！");
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly with finish, and the method then returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
