/*
 * Lets the user pick how to configure the router's WAN link, based on a RouteInfoMode passed in
 * the starting Intent. The wantype field of that object decides which of the three options is
 * shown: PPPoE and static open further setup screens with the stored values, while DHCP is done
 * here. For DHCP, a UDP search first checks that the connected router is the right kind; only then
 * is the DHCP HTTP request sent, and a response containing "status" moves on to the next guide
 * screen.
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
import com.norvirio.familyroute.mode.RouteInfoMode;
import com.norvirio.familyroute.util.AnimationUtil;
import com.norvirio.familyroute.util.DhcpIPDialog;
import com.norvirio.familyroute.util.MyDialog;
import com.norvirio.familyroute.view.ShowLoadingDialog;
import com.norvirio.familyroute.view.UtilDialog;

public class RapidConfigurationActivity extends BaseActivity implements DhcpIPDialog.setDialogSureIterFace,UDPRequest.UDPRequestIterFace{

	/**
	 * Points to the most recently created instance: set in initView, cleared when it is destroyed.
	 */
	public static RapidConfigurationActivity rcActivity = null;
	
	private UtilDialog mBindingDialog = new UtilDialog();
	private String wantype = "";
	private RouteInfoMode rifm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rapid_configuration);
		
		initView();
	}

	private void initView() {
		rcActivity = this;

        ((TextView) findViewById(R.id.title)).setText(R.string.rag_con_title);
        
        // May be null when the Intent carries no RouteInfoMode; wantype then stays empty and no
        // option is shown.
        rifm = (RouteInfoMode) getIntent().getSerializableExtra("RouteInfoMode");
		// 判断网络类型
		if (!"".equals(rifm) && rifm != null) {
			wantype = rifm.getWantype();
		}
		// Unknown or empty types show none of the three option labels.
		if ("pppoe".equals(wantype)) {
			((TextView) findViewById(R.id.text_pppoe)).setVisibility(View.VISIBLE);
		} else if ("static".equals(wantype)) {
			((TextView) findViewById(R.id.text_static)).setVisibility(View.VISIBLE);

		} else if ("dhcp".equals(wantype)) {
			((TextView) findViewById(R.id.text_dhcp)).setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.animationCSXL(RapidConfigurationActivity.this);
			break;
		case R.id.rag_con_text_pppoe:
			String pppoe = "";
			String pppoePW = "";
			// Without a RouteInfoMode the next screen receives empty user and password strings.
			if (!"".equals(rifm) && rifm != null) {
				pppoe = rifm.getUser();
				pppoePW = rifm.getPppoePW();
				
			}
			startActivity(new Intent(RapidConfigurationActivity.this,WebGuideFirstActivity.class)
			.putExtra("route_pppoe_user", pppoe)
			.putExtra("route_pppoe_pw", pppoePW));
			break;
		case R.id.rag_con_text_static:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The static screen gets the whole RouteInfoMode, including null if none was passed
			// in.
			bundle.putSerializable("RouteInfoMode", rifm);
			intent.setClass(RapidConfigurationActivity.this, WebStaticActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.rag_con_text_dhcp://一键设置
			MyDialog.showUtilDialog(RapidConfigurationActivity.this, getString(R.string.rag_con_dhcp_title), getString(R.string.rag_con_dhcp_meessage));
			break;
		case R.id.binding_dialog_btn:
			mBindingDialog.cencleBindingDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the WAN type "dhcp"; reached only through doUDPRequestIF after the router check
	 * passes.
	 */
	private void setDHCP() {
		new HttpIntentManager().setDHCP(RapidConfigurationActivity.this, "dhcp",listener);
	}
	
    private HttpRequest.HttpEventListener listener=new HttpRequest.HttpEventListener() {
		
		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
			paresLogStr(result,method);
		}
		
		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}
		
		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			showToast(R.string.alter_ssid_false);
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
		}
	};
	
	private void paresLogStr(String result,String method){
		// Success is judged only by the text "status" appearing anywhere in the body; this screen
		// then closes so that back skips it.
		if(result.contains("status")){
			startActivity(new Intent(RapidConfigurationActivity.this, WebGuideSecondActivity.class));
    		finish();
		}else{
			showToast("拨号失败，请检测是否连接家庭路由器。");
		}
	}

	@Override
	public void setDialogSureAction() {
		//绑定路由器
		new UDPRequest().openUDPsearch(RapidConfigurationActivity.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void doUDPRequestIF(boolean isNorviRioRoute) {
		System.out.println("==========doUDPRequestIF=========");
		if(isNorviRioRoute){
			setDHCP();
		}else{
			mBindingDialog.showBindingDialog(RapidConfigurationActivity.this, "亲，您连接的路由器不是家庭路由器，请连接正确路由器之后再试！");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the static reference, so only this instance's
		// own entry is cleared.
		if (rcActivity == this) {
			rcActivity = null;
		}
	}
}
