/*
 * Shows one work order, fetched by the id passed in the "message_item" extra, and lets the user
 * change its state, send the finish request or open DebuggingToolsActivity. Every HTTP reply goes
 * through listener to pareStrData, which tells the replies apart by request method. The detail
 * reply fills the screen, the finish reply sets two preference flags, and the router reply saves
 * router details before opening the tools. When no MAC address is stored, a UDP search runs first,
 * and its doUDPRequestIF callback decides whether the router request is sent.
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
import com.norvirio.familyroute.mode.OrderItemMode;
import com.norvirio.familyroute.mode.RouteInfoMode;
import com.norvirio.familyroute.util.DealStateDialog;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.util.MyDialog;
import com.norvirio.familyroute.view.ShowLoadingDialog;
import com.norvirio.familyroute.view.UtilDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveOrderItemActivity extends BaseActivity implements DealStateDialog.GetChangeValueIterFace,UDPRequest.UDPRequestIterFace{
	private OrderItemMode odItem;
	private RouteInfoMode rim;
	/**
	 * Order id from the intent; onClick sends it with the finish request.
	 */
	private String message_id = "0";
	/**
	 * True for any state other than "1"; setView sets it from the server and getChangeValueAction
	 * from the state dialog, and onClick uses it to choose the state sent on finish.
	 */
	private boolean isFinsh = true;
	private UtilDialog mBindingDialog = new UtilDialog();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_order_item);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title))
				.setText(R.string.receive_order_item_str_title);
		message_id = getIntent().getStringExtra("message_item");
		setMessageItem(message_id);
		
	
	}
	/**
	 * Turns raw server values into labels. An importance outside "1" to "3" is shown unchanged,
	 * and an empty assigner is shown as not assigned.
	 */
	private void setView(OrderItemMode odItems){
		String created_at = odItems.getCreated_at();
		String reason = odItems.getReason();
		String requirement = odItems.getRequirement();
		String assigner = odItems.getAssigner();
		String importance = odItems.getImportance();
		String state = odItems.getState();
		((TextView) findViewById(R.id.receive_order_item_time)).setText(created_at);
		((TextView) findViewById(R.id.receive_order_item_fault)).setText(reason);
		((TextView) findViewById(R.id.receive_order_item_user)).setText(requirement);
		if("".equals(assigner)){
			assigner = "未指派";
		}
		((TextView) findViewById(R.id.receive_order_item_allocation)).setText(assigner);
		if("1".equals(importance)){
			importance = "一般";
		}else if("2".equals(importance)){
			importance = "重要";
		}else if("3".equals(importance)){
			importance = "紧急";
		}
		((TextView) findViewById(R.id.receive_order_item_degree)).setText(importance);
		// Only "1" counts as in progress; any other value shows as completed.
		if("1".equals(state)){
			state="进行中";
			isFinsh=false;
		}else{
			state="已完成";
			isFinsh=true;
		}
		((TextView) findViewById(R.id.receive_order_item_type)).setText(state);
	}
	
	/**
	 * 获取工单详情
	 */
	private void setMessageItem(String id){
		new HttpIntentManager().setMessageItem(this, id, listener);
	}
	/**
	 * 结束工单
	 */
	private void setFinishOrder(String id,String state){
		new HttpIntentManager().setFinishOrder(this, id, state, listener);
	}
	/**
	 * 获取路由器信息
	 */
	private void setResRoute(){
		new HttpIntentManager().setResRoute(this, listener);
	}
	private void pareStrData(String method, String result) {
		try {
			// The router reply is checked first because it is handled without the code and desc
			// check that order replies must pass.
			if("/cgi-bin/luci/admin/wan_ip_get".equals(method)){
				rim = new HttpJsonParseManager()
						.getRouteMessage(result);
				String actUrl = rim.getActUrl();
				String mac = rim.getMac();
				String wifiname = rim.getWifiname();
				String pppoe = rim.getUser();
				FunctionUtil.writeSPstr(this, "route_ssid", wifiname);
				FunctionUtil.writeSPstr(this, "route_pppoe", pppoe);
				FunctionUtil.writeSPstr(this, "route_regUrl", actUrl);
				FunctionUtil.writeSPstr(this, "mac_address", mac);
				// The four preference values are written before DebuggingToolsActivity starts;
				// onClick later reads mac_address to decide whether to skip the UDP search.
				startActivity(new Intent(this,DebuggingToolsActivity.class));
			}else if (result.contains("code") && result.contains("desc")) {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("401".equals(json.getString("code"))) {
					FunctionUtil.goToLoginActivity(this);
				} else if ("200".equals(json.getString("code"))) {
					
					if ("api/issue/show".equals(method)){
						System.out.println("==========1111111111=============");
						odItem = new HttpJsonParseManager()
								.getOrderItem(result);
						setView(odItem);
					}else if("api/issue/finish".equals(method)){
						// Both flags are set to "1" only after a 200 reply to the finish request.
						FunctionUtil.writeSPstr(this, "change_data", "1");
						FunctionUtil.writeSPstr(this, "change_data_query", "1");
						FunctionUtil.showToast(this, desc);
					}
				} else {
					FunctionUtil.showToast(this, desc);
				}
			} else {
				FunctionUtil.showToast(this,
						getString(R.string.login_marked_words_false));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_state:
			MyDialog.showDealStateDialog(this, "处理状态", isFinsh);
			break;
		case R.id.layout_debugging_tools:
			String mac = FunctionUtil.readSPstr(this,
					"mac_address");
			// An empty value or "-1" means no MAC is stored, so the UDP search runs and
			// doUDPRequestIF decides what follows.
			if ("".equals(mac)|| "-1".equals(mac)) {
				new UDPRequest().openUDPsearch(this);
			} else {
				startActivity(new Intent(this, DebuggingToolsActivity.class));
			}
			break;
		case R.id.receive_order_item_finish:
			String state;
			// Uses the same mapping as setView, where "1" means in progress, so a finished state
			// sends "2".
			if(isFinsh)
				state="2";
			else{
				state = "1";
			}
			setFinishOrder(message_id,state);
			break;
		case R.id.binding_dialog_btn:
			mBindingDialog.cencleBindingDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void getChangeValueAction(boolean isFinshs) {
		// Changes only the local flag and label; the server hears of it only when the finish
		// button sends setFinishOrder.
		isFinsh = isFinshs;
		if(isFinshs==false)
			((TextView) findViewById(R.id.receive_order_item_type)).setText("进行中");
		else
			((TextView) findViewById(R.id.receive_order_item_type)).setText("已完成");
		
	}
	@Override
	public void doUDPRequestIF(boolean isNorviRioRoute) {
		System.out.println("==========doUDPRequestIF=========");
		// True fetches the router information; false shows a dialog that the binding_dialog_btn
		// case in onClick closes.
		if(isNorviRioRoute){
			setResRoute();
		}else{
			mBindingDialog.showBindingDialog(this, "亲，您连接的路由器不是家庭路由器，请连接正确路由器之后再试！");
		}
	}
	
	
	/**
	 * Detail, finish and router requests all report here; pareStrData tells them apart by method.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
			pareStrData(method, result);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			FunctionUtil.showToast(ReceiveOrderItemActivity.this,
					getString(R.string.login_marked_words_false));
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes the activity; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}


}
