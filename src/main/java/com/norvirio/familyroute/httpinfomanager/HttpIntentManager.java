/*
 * Builds and starts each HTTP call the app makes, either to the account backend at
 * Config.HTTP_ROOT_KEEPER or to the router itself at Config.HTTP_ROUTE_KEEPER_START plus the
 * "route_ip" value that UDPRequest saves after discovery. Every method follows the same order:
 * create a YFHttpRequest, attach the caller's listener, add form values, choose a method string,
 * then asyncStart, so the listener is in place before the request can finish. Account calls read
 * user_id and token from shared preferences at call time, so those must have been stored earlier.
 * Most backend calls open the round loading dialog first and nothing here closes it; router calls
 * show none. The class keeps no state.
 */
package com.norvirio.familyroute.httpinfomanager;

import android.content.Context;

import com.norvirio.familyroute.R;
import com.norvirio.familyroute.http.Config;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.YFHttpRequest;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.view.ShowLoadingDialog;

public class HttpIntentManager {

	/**
	 * 第三方登录 token 校验token
	 */
	public void setOpenApp(String token, HttpRequest.HttpEventListener httpEventIml) {
		// Same path as setLogin, but it authenticates with a token alone; it is the only call that
		// turns on logging and uses "HTTPS_POST", and it opens no loading dialog.
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/user/login");
		httpRequest.setShowLog(true);
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("token", token);
		httpRequest.setRequestMethod("HTTPS_POST");
		httpRequest.asyncStart();
	}

	/**
	 * 登录 username 名称 password 密码 app_type 型号ID
	 */
	public void setLogin(Context context, String userName, String passWord, String typeDev,
			HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		// Unlike the account calls below, the form holds only the arguments; no stored user_id or
		// token is sent.
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/user/login");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("username", userName);
		httpRequest.addPostValue("password", passWord);
		httpRequest.addPostValue("app_type", typeDev);
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * 发送信息反馈 user_id 用户id token 校验token content 反馈内容
	 */
	public void setFeedBack(Context context, String content, HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/user/feedback");
		httpRequest.setHttpEventListener(httpEventIml);
		// user_id and token are read from preferences now, not when the request runs, so a value
		// stored afterwards does not reach this request.
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.addPostValue("content", content);
		// Uses "GET_NEW" instead of "POST"; the method string is handed to HttpRequest, which
		// decides how the form is sent.
		httpRequest.setRequestMethod("GET_NEW");
		httpRequest.asyncStart();
	}

	/**
	 * 修改密码 user_id 用户id token 校验token old_password 原密码 new_password 新密码
	 */
	public void setSetPassword(Context context, String old_password, String new_password,
			HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/user/change_password");
		httpRequest.setHttpEventListener(httpEventIml);
		// Both passwords go into the form exactly as given; no check that they differ or are
		// non-empty is made here.
		httpRequest.addPostValue("old_password", old_password);
		httpRequest.addPostValue("new_password", new_password);
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * 我的消息 user_id 用户id token 校验token
	 */
	public void setMyMessage(Context context, HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		// Sends nothing beyond the stored user_id and token.
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/message/index");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * 删除我的消息 user_id 用户id token 校验token id 消息id
	 */
	public void setDelMyMessage(Context context, String id, HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		// id selects the message to delete; the stored user_id and token go with it.
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/message/delete");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("id", id);
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * 按状态获取工单列表 user_id 用户id token 校验token state 工单状态
	 */
	public void setOrder(Context context, String state, HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		// state is passed through unchanged; this overload sends no org_id, while the
		// four-argument overload below adds it.
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/issue/index");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("state", state);
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * 按状态获取工单列表 user_id 用户id token 校验token state 工单状态 org_id 管理员Id
	 */

	public void setOrder(Context context, String state, String addID, HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/issue/index");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("state", state);
		// addID is sent under the key org_id.
		httpRequest.addPostValue("org_id", addID);
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * 多租号列表 user_id 用户id token 校验token
	 */

	public void setOrderAddress(Context context, HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		// Like setMyMessage, it takes no arguments beyond the stored user_id and token.
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/issue/org_list");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * 获取指定工单内容 user_id 用户id token 校验token id 工单id
	 */
	public void setMessageItem(Context context, String id, HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		// id picks the work order; the reply reaches the caller only through the listener.
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/issue/show");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("id", id);
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * 完成工单 user_id 用户id token 校验token id 工单id state 工单状态 result 处理结果
	 */
	public void setFinishOrder(Context context, String id, String state, HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/issue/finish");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.addPostValue("state", state);
		httpRequest.addPostValue("id", id);
		// result is always the fixed text "it's done", whatever state is passed; no caller value
		// reaches it.
		httpRequest.addPostValue("result", "it's done");
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * 获取指定设备信息 user_id 用户id token 校验token mac 设备mac地址
	 */
	public void setDeviceMessage(Context context, HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/device/show");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		// The mac comes from the "mac_address" preference, not from a parameter, so it must have
		// been saved before this call.
		httpRequest.addPostValue("mac", FunctionUtil.readSPstr(context, "mac_address"));
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	// 路由器信息获取

	public void setResRoute(Context context, HttpRequest.HttpEventListener httpEventIml) {
		// The router address is the prefix plus the "route_ip" saved by UDPRequest, so discovery
		// must have succeeded before any router call.
		String routeUrl = Config.HTTP_ROUTE_KEEPER_START + FunctionUtil.readSPstr(context, "route_ip");
		// Router paths begin with a slash while backend paths do not; joining url and path is left
		// to HttpRequest.
		YFHttpRequest httpRequest = new YFHttpRequest(routeUrl, "/cgi-bin/luci/admin/wan_ip_get");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	// 路由器重启接口

	public void setRouteReboot(Context context, HttpRequest.HttpEventListener httpEventIml) {
		String routeUrl = Config.HTTP_ROUTE_KEEPER_START + FunctionUtil.readSPstr(context, "route_ip");
		// Posts with no form values, so the reboot is requested by the path alone.
		YFHttpRequest httpRequest = new YFHttpRequest(routeUrl, "/cgi-bin/luci/admin/sys_reboot");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	// 修改路由器名称
	public void setAlterSSID(Context context, String ssidStr, HttpRequest.HttpEventListener httpEventIml) {
		String routeUrl = Config.HTTP_ROUTE_KEEPER_START + FunctionUtil.readSPstr(context, "route_ip");
		YFHttpRequest httpRequest = new YFHttpRequest(routeUrl, "/cgi-bin/luci/admin/sys_hostname_set");
		httpRequest.setHttpEventListener(httpEventIml);
		// The new name is sent under the key hostname.
		httpRequest.addPostValue("hostname", ssidStr);
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * PPPOE路由器连接接口
	 */
	public void setPPPOE(Context context, String proto, String userPppoe, String passPppoe,
			HttpRequest.HttpEventListener httpEventIml) {
		String routeUrl = Config.HTTP_ROUTE_KEEPER_START + FunctionUtil.readSPstr(context, "route_ip");
		// setPPPOE, setDHCP and setStaticNet all post to wan_ip_set; proto picks the connection
		// type and each adds only the fields that type uses, here user and pass.
		YFHttpRequest httpRequest = new YFHttpRequest(routeUrl, "/cgi-bin/luci/admin/wan_ip_set");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("proto", proto);
		httpRequest.addPostValue("user", userPppoe);
		httpRequest.addPostValue("pass", passPppoe);
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * DHCP路由器连接接口
	 */
	public void setDHCP(Context context, String proto, HttpRequest.HttpEventListener httpEventIml) {
		String routeUrl = Config.HTTP_ROUTE_KEEPER_START + FunctionUtil.readSPstr(context, "route_ip");
		YFHttpRequest httpRequest = new YFHttpRequest(routeUrl, "/cgi-bin/luci/admin/wan_ip_set");
		httpRequest.setHttpEventListener(httpEventIml);
		// Only proto is sent; no address or login fields go with it.
		httpRequest.addPostValue("proto", proto);
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * 静态IP路由器连接接口
	 */
	public void setStaticNet(Context context, String proto, String static_ip, String static_mask, String static_gw,
			String static_dns, String static_dns2, HttpRequest.HttpEventListener httpEventIml) {
		String routeUrl = Config.HTTP_ROUTE_KEEPER_START + FunctionUtil.readSPstr(context, "route_ip");
		YFHttpRequest httpRequest = new YFHttpRequest(routeUrl, "/cgi-bin/luci/admin/wan_ip_set");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("proto", proto);
		// The five static values go under short keys, ip, mask, gw, dns and dns2, each passed
		// through unchanged.
		httpRequest.addPostValue("ip", static_ip);
		httpRequest.addPostValue("mask", static_mask);
		httpRequest.addPostValue("gw", static_gw);
		httpRequest.addPostValue("dns", static_dns);
		httpRequest.addPostValue("dns2", static_dns2);
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * 注册接口
	 */

	public void setRegister(Context context, String pppoe, String address, String address_mac, HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		// Form values match setRegisterGet exactly; the two differ only in the method string.
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/device/register");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.addPostValue("pppoe", pppoe);
		httpRequest.addPostValue("address", address);
		httpRequest.addPostValue("mac", address_mac);
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	/**
	 * 注册接口 GET_NEW
	 */

	public void setRegisterGet(Context context, String pppoe, String address, String address_mac,
			HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/device/register");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.addPostValue("pppoe", pppoe);
		httpRequest.addPostValue("address", address);
		httpRequest.addPostValue("mac", address_mac);
		// "GET_NEW" is the only difference from setRegister.
		httpRequest.setRequestMethod("GET_NEW");
		httpRequest.asyncStart();
	}

	/**
	 * 注册结果 路由器验证用户注册的结果信息
	 */

	public void setRegisterRoute(Context context, HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);
		// The whole URL comes from the "route_regUrl" preference, so the one-argument constructor
		// is used and no form values are added.
		String routerUrl = FunctionUtil.readSPstr(context, "route_regUrl");
		YFHttpRequest httpRequest = new YFHttpRequest(routerUrl);

		httpRequest.setHttpEventListener(httpEventIml);

		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	// 开始测速
	public void setSpeedStart(Context context, HttpRequest.HttpEventListener httpEventIml) {
		 ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true,true);

		// Starts a speed test for the device whose mac is stored under "mac_address";
		// setSpeedQuery and setSpeedShow send the same three values.
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/device/speed_start");
		 httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("mac", FunctionUtil.readSPstr(context, "mac_address"));
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));

		httpRequest.setRequestMethod("POST");
		
		httpRequest.asyncStart();
	}

	// 测速查询

	public void setSpeedQuery(Context context, HttpRequest.HttpEventListener httpEventIml) {
		// Opens no loading dialog, unlike setSpeedStart and setSpeedShow.
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/device/speed_query");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("mac", FunctionUtil.readSPstr(context, "mac_address"));
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}

	// 获得测速结果参数

	public void setSpeedShow(Context context, HttpRequest.HttpEventListener httpEventIml) {
		ShowLoadingDialog.showRoundProcessDialog(context, R.layout.loading_process_dialog_anim05, true, true);

		// Uses the same mac, user_id and token as the start and query calls, so all three refer to
		// one device.
		YFHttpRequest httpRequest = new YFHttpRequest(Config.HTTP_ROOT_KEEPER, "api/device/speed_show");
		httpRequest.setHttpEventListener(httpEventIml);
		httpRequest.addPostValue("mac", FunctionUtil.readSPstr(context, "mac_address"));
		httpRequest.addPostValue("user_id", FunctionUtil.readSPstr(context, "user_id"));
		httpRequest.addPostValue("token", FunctionUtil.readSPstr(context, Config.TOKEN));
		httpRequest.setRequestMethod("POST");
		httpRequest.asyncStart();
	}
}
