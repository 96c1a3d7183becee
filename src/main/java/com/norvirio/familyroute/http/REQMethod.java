/*
 * Holds the endpoint path fragments that callers pass as the method to HttpRequest, whose init
 * appends them to a base URL followed by "?".
 */
package com.norvirio.familyroute.http;

public interface REQMethod {

		String HTTP_HEAD_URL_MYMESSAGE = "api/message/index";
		String HTTP_HEAD_URL_TEXT = "business/bind/zhongwen";
		String HTTP_HEAD_URL_Device_MESSAGE = "api/device/show";
		String HTTP_HEAD_URL_REGISTER = "api/device/register";
		String HTTP_HEAD_URL_LOGIN = "api/user/login";
		String HTTP_HEAD_URL_CHANGE_PASSWORD = "api/user/change_password";
		//下载速度
		String HTTP_HEAD_URL_SPEED_START = "api/device/speed_start";
		String HTTP_HEAD_URL_SPEED_QUERY = "api/device/speed_query";
		String HTTP_HEAD_URL_SPEED_SHOW = "api/device/speed_show";
		/**
		 * These paths begin with "/", so the base URL used with them must not end in a slash, or
		 * the result will contain a double slash.
		 */
		String HTTP_ROUTE_KEEPER_WANIPSET = "/cgi-bin/luci/admin/wan_ip_set"; 
		String HTTP_ROUTE_KEEPER_WANIPGET =  "/cgi-bin/luci/admin/wan_ip_get";   
		String HTTP_ROUTE_KEEPER_SETHOSTNAMESET = "/cgi-bin/luci/admin/sys_hostname_set";    
		String HTTP_ROUTE_KEEPER_SYSREBOOT =  "/cgi-bin/luci/admin/sys_reboot";
		//订单
		String HTTP_HEAD_URL_ORDER = "api/issue/index";
		/*订单详情*/
		String HTTP_HEAD_URL_MESSAGE_ITEM = "api/issue/show";
		/*删除我的消息*/
		String HTTP_HEAD_URL_DEL_MYMESSAGE = "api/message/delete";
		/*订单完成*/
		String HTTP_HEAD_URL_MESSAGE_FINISH = "api/issue/finish";
		/*意见反馈*/
		String HTTP_HEAD_URL_FEEDBACK = "api/user/feedback";
		String HTTP_HEAD_URL_ADDRESS_ORGLIST = "api/issue/org_list";
		String MODULE_WIFI_CHANNEL_GET     =   "/module/wifi_channel_get";
		String MODULE_WIFI_CHANNEL_SET     =   "/module/wifi_channel_set";
		String MODULE_COMMON_BATCHAPI     =   "/common/batchapi";
		/*wifi及其硬件信息GET*/
		String MODULE_WIFI_COMMON_DEVICEINFO     =   "common/deviceinfo";
		String MODULE_WAN_IP_SET     =   "/module/wan_ip_set";
		String MODULE_WIFI_CLIENT_LIST     =   "module/wifi_client_list";
		String MODULE_LAN_KICK_SET     =   "/module/lan_kick_set";
		
		String SERVICE_SIGNUP     =   "service/signup";  
		
		/**
		 * HttpRequest.handlerResponse compares the method to this literal, ignoring case, and for
		 * it alone stores the _xsrf value taken from the first Set-Cookie header.
		 */
		String SERVER_INFO     =   "server_info";
		
		//登录
		String  ACCOUNT_LOGIN =   "account/login";
		
		String HTTP_HEAD_SJ = "ttopzq/phoneServlet";
}
