/*
 * Reboots the router after confirming that the connected device is the right kind. The confirm
 * button starts a UDP search, its callback sends the reboot HTTP request only for a matching
 * router, and a body of exactly "1" counts as success and closes the screen.
 */
package com.norvirio.familyroute;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norvirio.familyroute.base.BaseActivity;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.UDPRequest;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.view.ShowLoadingDialog;
import com.norvirio.familyroute.view.UtilDialog;

public class RebootRouteActivity extends BaseActivity implements UDPRequest.UDPRequestIterFace{

	private UtilDialog mBindingDialog = new UtilDialog();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reboot_route);
		
		initView();
	}

	private void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.reboot_route_title);
        
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.reboot_route_sure:
			//绑定路由器
			new UDPRequest().openUDPsearch(RebootRouteActivity.this);
			break;
		case R.id.binding_dialog_btn:
			mBindingDialog.cencleBindingDialog();
			break;
		default:
			break;
		}
	}

	
	private void reboot() {
		new HttpIntentManager().setRouteReboot(RebootRouteActivity.this,listener);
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
			showToast(R.string.login_marked_words_false);
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
		}
	};
	
	private void paresLogStr(String result,String method){
		// Any body other than exactly "1" is a failure and the screen stays open so the user can
		// retry.
		if("1".equals(result)){
			FunctionUtil.showToast(RebootRouteActivity.this, "重启成功");
			finish();
		}else{
			FunctionUtil.showToast(RebootRouteActivity.this, "重启失败，请确认连接路由器是否正确之后再试");
		}
	}
	@Override
	public void doUDPRequestIF(boolean isNorviRioRoute) {
		System.out.println("==========doUDPRequestIF=========");
		if(isNorviRioRoute){
			reboot();
		}else{
			mBindingDialog.showBindingDialog(RebootRouteActivity.this, "亲，您连接的路由器不是家庭路由器，请连接正确路由器之后再试！");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
