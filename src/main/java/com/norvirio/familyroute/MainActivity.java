/*
 * Home screen that renders the logged-in user's summary and launches the app's other screens.
 * initView parses the login reply cached under "mainpage_mes", and the refresh button and onResume
 * request a fresh one. paresLogStr hands a code-200 data object to setView, which saves the token,
 * user id and version details, fills the text views, builds the sliding menu once and starts the
 * progress ring animation driven by handleMessage. The same listener also receives the router
 * query: the tools tile starts a UDP search, doUDPRequestIF sends the HTTP request when a matching
 * router is found, and paresLogStr stores the route details and shows the binding dialog whose
 * button opens the next screen.
 */
package com.norvirio.familyroute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.familyroute.base.BaseActivity;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.NetworkCheck;
import com.norvirio.familyroute.http.UDPRequest;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.httpinfomanager.HttpJsonParseManager;
import com.norvirio.familyroute.mode.RouteInfoMode;
import com.norvirio.familyroute.util.DownLoadAPK;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.view.RoundProgressView;
import com.norvirio.familyroute.view.ShowLoadingDialog;
import com.norvirio.familyroute.view.UtilDialog;
import com.norvirio.familyroute.view.VersionContral;
import com.slidingmenu.lib.SlidingMenu;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements Handler.Callback,
		VersionContral.DialogIterFace, UDPRequest.UDPRequestIterFace {
	private SlidingMenu menu;
	private static final int MSG_WHAT_UPDATE = 0x01;
	/**
	 * Handler whose Callback is this activity, so MSG_WHAT_UPDATE messages are handled in
	 * handleMessage on the thread that created it.
	 */
	private Handler mHandler = new Handler(this);
	private RoundProgressView roundProgressView;
	private TextView text_banben;
	/**
	 * Target percentage for the ring as computed by setView; handleMessage stops stepping once the
	 * ring reaches it.
	 */
	private int roundProgressValue = 100;
	/**
	 * "done/all" label shown inside the ring, e.g. "3/10".
	 */
	private String roundPointValue = "0/0";
	/**
	 * True until the first setView, so the automatic version check runs only once per activity
	 * instance even when a refresh calls setView again.
	 */
	private boolean is_fir=true;
	private UtilDialog mBindingDialog=new UtilDialog();
	/**
	 * Route reply saved by paresLogStr; the binding dialog button reads it only when
	 * isNorviRioRouteTp is true.
	 */
	private RouteInfoMode rim;
	/**
	 * Result of the last UDP search; the dialog button only opens a route screen when it is true.
	 */
	private boolean isNorviRioRouteTp=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
	}

	private void initView() {
		if (!NetworkCheck.isConnect(this)) {
			FunctionUtil.showToast(this, getString(R.string.netword));
		}
		String result = FunctionUtil.readSPstr(this,
				"mainpage_mes");
		if ("".equals(result) || "-1".equals(result)) {
			FunctionUtil.showToast(this, getString(R.string.login_result_null));
		} else {
			// The login method name is passed so paresLogStr takes the login branch, as if the
			// reply had just arrived.
			paresLogStr(result, "api/user/login");
		}
	}

	/**
	 * Always sends a login with the saved credentials; a success goes back through listener to
	 * paresLogStr and setView, refreshing every field.
	 */
	private void setLogin() {

		if (!NetworkCheck.isConnect(MainActivity.this)) {
			Toast.makeText(MainActivity.this, "网络不流畅，请检测网络",
					Toast.LENGTH_LONG).show();
		} else {
			String uesrName = FunctionUtil.readSPstr(MainActivity.this,
					"user_name");
			String passWord = FunctionUtil
					.readSPstr(MainActivity.this, "user_password");
			new HttpIntentManager().setLogin(MainActivity.this, uesrName,
					passWord, "1", listener);
		}
	}
	/**
	 * Shared by the login and route requests; paresLogStr tells them apart by the method string.
	 */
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
			FunctionUtil.showToast(MainActivity.this,
					MainActivity.this.getString(R.string.login_marked_words_false));
			System.out.println("====requestDidFailed====method========"+method);
			System.out.println("====requestDidFailed====result========"+result);
		}
	};
	/**
	 * True only for the exact empty string; used to replace blank server fields with defaults.
	 */
	private boolean checkStr(String str) {
		if ("".equals(str)) {
			return true;
		}
		return false;
	}

	private void setView(JSONObject json_data) throws JSONException {
		String user_id = json_data.getString("user_id");
		String token = json_data.getString("token");
		String issue_all = json_data.getString("issue_all");
		String issue_done = json_data.getString("issue_done");
		String issue_doing = json_data.getString("issue_doing");
		String issue_progress = json_data.getString("issue_progress");
		// Defaulted before the multiply so Double.valueOf never sees an empty string.
		if (checkStr(issue_progress)) {
			issue_progress = "0";
		}
		// 百分比
		roundProgressValue = (int) (Double.valueOf(issue_progress) * 100);
		String msg_all = json_data.getString("msg_all");
		String msg_unread = json_data.getString("msg_unread");
		String name = json_data.getString("name");
		String org_name = json_data.getString("org_name");
		
		// -----version------------------------------------------
		String version = json_data.getString("version"); // 服务器上最新版本
		String version_desc = json_data.getString("version_desc");
		String app_download = json_data.getString("app_download_url");
		String app_size = json_data.getString("app_size");
		if (checkStr(version)) {
			version = "0";
		}
		// Stored for use outside this method; only version has been defaulted by now, so the
		// download URL, size and description are saved exactly as received.
		FunctionUtil.writeSPstr(MainActivity.this, "token", token);
		FunctionUtil.writeSPstr(MainActivity.this, "user_id",
				user_id);
		FunctionUtil.writeSPstr(MainActivity.this, "version_num",
				version);
		FunctionUtil.writeSPstr(MainActivity.this, "version_url",
				app_download);
		FunctionUtil.writeSPstr(MainActivity.this, "version_size",
				app_size);
		FunctionUtil.writeSPstr(MainActivity.this,
				"version_context", version_desc);

		if (checkStr(issue_all)) {
			issue_all = "0";
		}
		if (checkStr(issue_done)) {
			issue_done = "0";
		}
		if (checkStr(issue_doing)) {
			issue_doing = "0";
		}
		if (checkStr(issue_progress)) {
		}
		if (checkStr(msg_all)) {
		}
		if (checkStr(msg_unread)) {
			msg_unread = "0";
		}

		if (checkStr(name)) {
			name = "用户名";
		} else {
			name = "用户名：" + name;
		}
		if (checkStr(org_name)) {
			org_name = "暂无区域";
		}
		((TextView) findViewById(R.id.mainpage_text_userName)).setText(name);
		((TextView) findViewById(R.id.mainpage_text_areaName)).setText("指派："
				+ org_name);
		// 全部、未处理、已完成工单数量
		((TextView) findViewById(R.id.mainpage_min_text_gzgd))
				.setText(issue_all);
		((TextView) findViewById(R.id.mainpage_min_text_wcl))
				.setText(issue_doing);
		((TextView) findViewById(R.id.mainpage_min_text_ywc))
				.setText(issue_done);
		((TextView) findViewById(R.id.mainpage_mode_text_wd))
				.setText(msg_unread);
		((TextView) findViewById(R.id.mainpage_mode_text_jsgd_num))
				.setText("总：" + issue_all);
		((TextView) findViewById(R.id.mainpage_mode_text_jsgd_wcl))
				.setText("未处理：" + issue_doing);
		((TextView) findViewById(R.id.mainpage_mode_text_cxqygz_num))
				.setText(issue_all + "台");

		// Uses the already-defaulted counts, so blank fields show "0/0".
		roundPointValue = issue_done + "/" + issue_all;
		// Must run before the next line, since text_banben is only assigned when the menu is
		// built.
		initViewSlidingMenu();
		text_banben.setText("当前版本：" + FunctionUtil.getVersionName(this)+"   " + "最新版本：" + version);
		
		// Runs on every setView, so a refresh restarts the ring from 0 toward the new value.
		initRoundView();
		if (is_fir) {
			is_fir=false;
			// Passed 1 here, while the menu's upgrade item passes 0.
			new VersionContral().changeVersion(1, MainActivity.this);
		}
	}

	private void initRoundView() {
		roundProgressView = (RoundProgressView) findViewById(R.id.round_progress_view);
		roundProgressView.setMax(100);
		roundProgressView.setProgress(0);
		// Cancels any step still queued from an earlier call so two message chains do not advance
		// the ring together.
		mHandler.removeMessages(MSG_WHAT_UPDATE);
		roundProgressView.setProgress(0);
		roundProgressView.setProportionValue(roundPointValue);
		mHandler.sendEmptyMessage(MSG_WHAT_UPDATE);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_WHAT_UPDATE:
			// Each message adds 1 and queues the next after 50 ms, so a target of 50 takes about
			// 2.5 seconds; once reached no message is queued and the chain ends.
			if (roundProgressView.getProgress() < roundProgressValue) {
				roundProgressView.setProgress(roundProgressView.getProgress() + 1);
				mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE, 50);
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	private void initViewSlidingMenu() {
		// 菜单只建一次：刷新时再次进入 setView 不再重复挂到界面上
		if (menu != null) {
			return;
		}
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.main_rightmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Menu width is four fifths of the window, using integer division, e.g. 1080 - 216 = 864
		// pixels.
		menu.setBehindWidth(FunctionUtil.getWindowWidth(this)
				- FunctionUtil.getWindowWidth(this) / 5);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.activity_main_rightmenu);
		text_banben = (TextView) menu.findViewById(R.id.main_rightmenu_textkg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainpage_btn_menu:
			// Builds the menu if setView has not run yet, so toggle never hits a null menu.
			initViewSlidingMenu();
			menu.toggle();
			break;
		case R.id.mainpage_btn_refresh:
			setLogin();
			break;
		case R.id.mainpage_mode_layout_wdxx:
			// "我的消息"
			Intent my_message = new Intent(this, MyMessageActivity.class);
			startActivity(my_message);
			break;
		case R.id.mainpage_mode_layout_jsgd:
			// "接收工单"
			Intent receive_order = new Intent(this, ReceiveOrderActivity.class);
			startActivity(receive_order);
			break;
		case R.id.mainpage_mode_layout_cxqygz:
			// "查询区域工作组”
			Intent query_regional = new Intent(this,QueryRegionalActivity.class);
			startActivity(query_regional);
			break;
		case R.id.mainpage_mode_layout_cygj:
			// "使用工具”
			new UDPRequest().openUDPsearch(this);
			break;
		case R.id.main_rightmenu_qhzh:
			// "切换账号",
			Intent change_name = new Intent(this, LoginActivity.class);
			startActivity(change_name);
			finish();
			break;
		case R.id.main_rightmenu_xgmm:
			// "修改密码",
			Intent change_password = new Intent(this,MenuSetPasswordActivity.class);
			startActivity(change_password);
			break;
		case R.id.main_rightmenu_yjfk:
			// "意见反馈",
			Intent feed_back_intent = new Intent(this,MenuFeedBackActivity.class);
			startActivity(feed_back_intent);
			break;
		case R.id.main_rightmenu_bbsj:
			// "版本升级",
			new VersionContral().changeVersion(0, MainActivity.this);
			break;
		case R.id.binding_dialog_btn:
			// "绑定dialog",
			mBindingDialog.cencleBindingDialog();
			// The dialog also appears for a router that does not match, when this flag is false;
			// then the button only closes it.
			if (isNorviRioRouteTp) {
				String reg_Str=rim.getReg();
				// "1" in the route reply's reg field opens the tools screen, any other value opens
				// registration; both receive rim as a Serializable extra under "RouteInfoMode".
				if("1".equals(reg_Str)){
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putSerializable("RouteInfoMode", rim);
					intent.setClass(this, CommonToolsActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putSerializable("RouteInfoMode", rim);
					intent.setClass(this, RegisterActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
			}
			
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Never calls super and always returns false; the exit decision is left to
			// FunctionUtil.exitBy2Click.
			FunctionUtil.exitBy2Click(MainActivity.this);
			break ;
		default:
			break;
		}
		return false;
	}
	private void paresLogStr(String result,String method) {

		try {
			// Any method other than the login one is treated as the router reply requested by
			// setResRoute.
			if ("api/user/login".equals(method)) {
				if (result.contains("code")&&result.contains("desc")) {
					JSONObject json = new JSONObject(result);
					String desc = json.getString("desc");
					
					if ("401".equals(json.getString("code"))) {
						FunctionUtil.goToLoginActivity(MainActivity.this);
						return;
					} else if ("200".equals(json.getString("code"))) {
						// Codes other than 401 and 200 only show the server's desc text.
						JSONObject json_data = json.getJSONObject("data");
						setView(json_data);
					} else {
						FunctionUtil.showToast(MainActivity.this, desc);
					}
				} else {
					FunctionUtil.showToast(MainActivity.this,
							getString(R.string.login_marked_words_false));
				}
			} else {
				 // Parsed route details are written to preferences under the route_ and
				 // mac_address keys before the dialog is shown.
				 rim = new HttpJsonParseManager().getRouteMessage(result);
				rim.getIp();
				String reg_Str=rim.getReg();
				String ssid_route_str=rim.getWifiname();
				String pppoe_route_str=rim.getUser();
				String regUrl_str=rim.getActUrl();
				String mac_str=rim.getMac();
				FunctionUtil.writeSPstr(this, "route_ssid", ssid_route_str);
				FunctionUtil.writeSPstr(this, "route_pppoe", pppoe_route_str);
				FunctionUtil.writeSPstr(this, "route_regUrl", regUrl_str);
				FunctionUtil.writeSPstr(this, "mac_address", mac_str);
				// reg "1" shows only the wifiname value; any other value adds a prompt to bind a
				// router.
				if("1".equals(reg_Str)){
					mBindingDialog.showBindingDialog(this, "用户名："+ssid_route_str+"\n");
				}else{
					mBindingDialog.showBindingDialog(this, "用户名："+ssid_route_str+"\n"+"亲，未绑定路由器，请速去绑定路由器");
				}
				
			}

		} catch (JSONException e) {
			// Only printed; a malformed reply leaves the screen unchanged with no message.
			e.printStackTrace();
		}

	}

	
	@Override
	public void doUDPRequestIF(boolean isNorviRioRoute) {
		// Kept for the dialog button, which decides from it whether to open a route screen.
		isNorviRioRouteTp=isNorviRioRoute;
		System.out.println("==========doUDPRequestIF=========");
		if (isNorviRioRoute) {
			// Reuses listener, so the reply reaches paresLogStr under the route request's method
			// name.
			new HttpIntentManager().setResRoute(this, listener);
		}else {
			mBindingDialog.showBindingDialog(this, "亲，您连接的路由器不是家庭路由器，请连接正确路由器再试！");
		}
	}

	@Override
	public void downloadAPKDialog() {
		new DownLoadAPK().setDownloadAPK(MainActivity.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		String is_putData=FunctionUtil.readSPstr(MainActivity.this,"change_data");
		// A "1" under "change_data" requests a reload; resetting it to "0" before the request
		// means one reload per change.
		if ("1".equals(is_putData)) {
			FunctionUtil.writeSPstr(MainActivity.this, "change_data", "0");
			setLogin();
		}
	}
}
