/*
 * Debugging screen that requests device information as soon as it is created and fills a table of
 * labels from the reply. Every HTTP reply goes through listener into pareStrData, which dispatches
 * on the request id. The network-diagnosis button works only after setView has recorded an online
 * status of "1". It opens NetworkDiagnosisActivity at once when a MAC address is cached in
 * preferences. Otherwise it runs a UDP router search, binds the route through setResRoute, and
 * opens the activity from the reply branch that caches the MAC. Later taps can then skip the
 * search.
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
import com.norvirio.familyroute.mode.DeviceMessageMode;
import com.norvirio.familyroute.mode.RouteInfoMode;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.view.ShowLoadingDialog;
import com.norvirio.familyroute.view.UtilDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试工具.
 *
 */
public class DebuggingToolsActivity extends BaseActivity implements UDPRequest.UDPRequestIterFace{
	
	/**
	 * Holds the most recently parsed device information.
	 */
	private DeviceMessageMode devMes ;
	/**
	 * Route information parsed from the wan_ip_get reply, whose fields are copied into
	 * preferences.
	 */
	private RouteInfoMode rim ;
	private UtilDialog mBindingDialog = new UtilDialog();
	/**
	 * Stays empty until setView runs. Until the device reply arrives, the diagnosis button
	 * therefore reports the device as offline.
	 */
	private String on_status_num = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debugging_tools_item);
		initViews();
		
	}
	
private void initViews() {
		
		TextView mtitle=(TextView) findViewById(R.id.title);
		mtitle.setText(R.string.debugging_tools_item_title);
		setDeviceMessage();
	}

	/**
	 * Copies each device field into its label. The status is shown as online only for the exact
	 * string "1"; any other value, including null, shows as offline.
	 */
	private void setView(DeviceMessageMode devMess)
	{
		String dev_id = devMess.getDev_id();
		String mac = devMess.getMac();
		String on_status;
		// Kept in a field so that onClick can gate network diagnosis on the same value that the
		// label shows.
		on_status_num = devMess.getOn_status();
		if("1".equals(on_status_num))
		{
			on_status = "在线";
		}else
		{
			on_status = "离线";
		}
		
		String create_date = devMess.getCreate_date();
		String model = devMess.getModel();
		String model_mark = devMess.getModel_mark();
		String router_version = devMess.getRouter_version();
		String channel = devMess.getChannel();
		String fmtload = devMess.getFmtload();
		String freememory = devMess.getFreememory();
		String uptime = devMess.getUptime();
		String report_date = devMess.getReport_date();
		String client_flow = devMess.getClient_flow();
		
		//给页面文本设置内容
		((TextView)findViewById(R.id.receive_order_item_fault)).setText(dev_id);					// 设备ID
		((TextView)findViewById(R.id.debugging_tools_item_lymac_t)).setText(mac);					// LAN MAC
		((TextView)findViewById(R.id.debugging_tools_item_sbzt_t)).setText(on_status);				// 设备状态
		((TextView)findViewById(R.id.debugging_tools_item_zcsj_t)).setText(create_date);			// 注册时间
		((TextView)findViewById(R.id.debugging_tools_item_yjxh_t)).setText(model);					// 硬件型号
		((TextView)findViewById(R.id.debugging_tools_item_sbcj_t)).setText(model_mark);				// 设备厂家
		((TextView)findViewById(R.id.debugging_tools_item_rjbb_t)).setText(router_version);			// 软件版本
		((TextView)findViewById(R.id.debugging_tools_item_sbxd_t)).setText(channel);				// 设备信道
		((TextView)findViewById(R.id.debugging_tools_item_xtfz_t)).setText(fmtload);				// 系统负载
		((TextView)findViewById(R.id.debugging_tools_item_kync_t)).setText(freememory);				// 空余内存
		((TextView)findViewById(R.id.debugging_tools_item_zxsc_t)).setText(uptime);					// 在线时长
		((TextView)findViewById(R.id.debugging_tools_item_tbsj_t)).setText(report_date);			// 上报时间
		((TextView)findViewById(R.id.debugging_tools_item_zll_t)).setText(client_flow);				// 总流量
		
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.debug_tools_item_layout_wlzd:		// 网络诊断
			// Diagnosis needs an online device, and then either a cached MAC address or a fresh
			// router search to obtain one.
			if("1".equals(on_status_num))
			{
				String mac = FunctionUtil.readSPstr(this, "mac_address");
				// An empty string and "-1" both count as no cached MAC, so the UDP search runs
				// first.
				if("".equals(mac) || "-1".equals(mac)){
					// 进行UDP请求
					UDPRequest mUDPRequest = new UDPRequest();
					mUDPRequest.openUDPsearch(this);
				}else{
					startActivity(new Intent(this,NetworkDiagnosisActivity.class));
				}
			}else
			{
				FunctionUtil.showToast(this, "设备离线，无法诊断网络。");
			}	
			break;
		case R.id.binding_dialog_btn:
			mBindingDialog.cencleBindingDialog();
			break;
		default:
			break;
		}
	}
	
	private void setDeviceMessage() {
		HttpIntentManager mHttpIntentManager = new HttpIntentManager();
		mHttpIntentManager.setDeviceMessage(this, listener);	
	}
	private void setResRoute() {
		HttpIntentManager mHttpIntentManager = new HttpIntentManager();
		mHttpIntentManager.setResRoute(this, listener);
		
	}
	
	/**
	 * Checks run in a fixed order. A reply to wan_ip_get is handled as route data whatever its
	 * text. Any other reply must contain both "code" and "desc". Code 401 sends the user to login.
	 * Code 200 is acted on only for api/device/show, and other codes show desc. Replies without
	 * those words get the generic failure toast.
	 */
	private void pareStrData(String did,String result)
	{
		try{
			if ("/cgi-bin/luci/admin/wan_ip_get".equals(did)) {
				rim = new HttpJsonParseManager().getRouteMessage(result);
				String actUrl = rim.getActUrl();
				String mac = rim.getMac();
				String wifiname = rim.getWifiname();
				String pppoe  = rim.getUser();
				
				FunctionUtil.writeSPstr(this, "route_ssid",wifiname );
				FunctionUtil.writeSPstr(this, "route_pppoe",pppoe );
				FunctionUtil.writeSPstr(this, "route_regUrl",actUrl );
				// Caching the MAC here means the next diagnosis tap skips the UDP search and opens
				// the activity directly.
				FunctionUtil.writeSPstr(this, "mac_address",mac );
				startActivity(new Intent(this,NetworkDiagnosisActivity.class));
			}
			else if(result.contains("code")&&result.contains("desc"))
			{
				JSONObject json = new JSONObject(result);
				// desc is read before the code is checked, so a reply whose text mentions "desc"
				// but lacks that key throws JSONException. The reply is then only logged, with no
				// toast.
				String desc = json.getString("desc");
				// getString returns a numeric code as its string form, so both 401 and "401" match
				// here.
				if("401".equals(json.getString("code")))		//未授权
				{
					FunctionUtil.goToLoginActivity(this);			// 跳转到登陆界面
				}
				else if("200".equals(json.getString("code")))
				{
					// A 200 reply for any other request id is accepted without any action.
					if("api/device/show".equals(did))
					{
						System.out.println("==========1111111111=============");
						//获取设备信息后的解析
						devMes = new HttpJsonParseManager().getDeviceMes(result);
						setView(devMes);
					}
					
				}else 
				{
					FunctionUtil.showToast(this, desc);
				}
			}else
			{
				FunctionUtil.showToast(this, getString(R.string.login_marked_words_false));
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private HttpRequest.HttpEventListener listener=new HttpRequest.HttpEventListener() {
		
		@Override
		public void requestDidSuccess(String did, String data) {
			// The loading dialog is closed before parsing, so it never stays open after a reply.
			ShowLoadingDialog.dismissDialog();						// 关闭等待的提示框
			System.out.println("====requestDidSuccess====method========"+did);
			System.out.println("====requestDidSuccess====result========"+data);							//在这里做回调处理
			pareStrData(did,data);
		}
		
		@Override
		public void requestDidFailed(String did, String data) {
			ShowLoadingDialog.dismissDialog();						// 关闭等待的提示框
			// Every transport failure gets the same generic failure toast, whatever the request
			// was.
			FunctionUtil.showToast(DebuggingToolsActivity.this, getString(R.string.login_marked_words_false));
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
		// Only a matching router leads to the route-binding request; its reply comes back through
		// pareStrData's wan_ip_get branch.
		if (isRight) {						// 是派网路由器
			setResRoute();
		}else{										// 不是派网路由器
			mBindingDialog.showBindingDialog(this, "亲，您连接的路由器不是家庭路由器，请连接正确路由器再试！");
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
