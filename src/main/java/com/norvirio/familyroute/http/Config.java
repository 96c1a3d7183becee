/*
 * Holds the app's shared network settings and name strings as static fields. Router endpoints are
 * built by concatenating HTTP_URL, itself built from WIFI_IP, and platform endpoints by
 * concatenating HTTP_HEAD. All of these are computed once, when the class initializes. Most other
 * fields are string keys or labels with no behaviour of their own, and a few read external storage
 * paths at load time.
 */
package com.norvirio.familyroute.http;

import android.os.Environment;

public class Config {

    /**
     * These fields are static but not final, so any code can reassign them at runtime, and callers
     * read the current value when they use it instead of having it inlined at compile time.
     */
    public static String RETURN_CODE = "returnCode";
    public static String DATA = "data";
    public static String DESC = "desc";
    public static String DOWNLOAD = "download";
    public final static String ISWORK_PIN = "isWork";

    /**
     * Four distinct int codes, 0 through 3.
     */
    public static final int AFINAL_CODE_VALIDATE = 0;
    public static final int AFINAL_CODE_REGISTER = 1;
    public static final int AFINAL_CODE_LOGIN = 2;
    public static final int AFINAL_CODE_MAINPAGE = 3;

    /**
     * Every router URL below is built from this value during class initialization, so reassigning
     * WIFI_IP later leaves HTTP_URL, HTTP_ROOT and the rest unchanged unless they are reassigned
     * too.
     */
    public static String WIFI_IP = "192.168.1.1";
    public static String HTTP_URL = "http://" + WIFI_IP + "/";
    public static String HTTP_URL_TRANSIT = "https://transit.example/";
    public static String HTTP_ROOT = HTTP_URL + "cgi-bin/luci/api/0/";
    //云盘
    public static String HTTP_ROOT_DISK= HTTP_URL + "cgi-bin/luci/syncboxlite/0/metadata/syncbox";
    public static String HTTP_ROOT_DISK_FILE= HTTP_URL + "cgi-bin/luci/syncboxlite/0/files/syncbox";
    //    删除
    public static String HTTP_DELETE_URL= HTTP_URL + "cgi-bin/luci/syncboxlite/0/fileops/delete";
    /**
     * Holds the same text as the syncboxlite path segment in the disk URLs above, though those
     * URLs do not read this field.
     */
    public static String NORVIRIO_KEY_STR= "syncboxlite";
    //    存的是服务器信息
    public static String HTTP_SERVER_INFO = HTTP_URL_TRANSIT + "server_info";
    /**
     * 获取token的链接配置
     **/
    public static String HTTP_LOADING = HTTP_URL
            + "cgi-bin/luci/api/0/account/login";
    public static String HTTP_DEVICE = HTTP_URL
            + "cgi-bin/luci/api/0/common/deviceinfo";

    public static String HTTP_DEVICE_LIST = HTTP_URL
            + "cgi-bin/luci/api/0/module/wifi_client_list";
    /**
     * Base of the platform endpoints below; as with WIFI_IP, reassigning it after initialization
     * does not change the URLs already built from it.
     */
    public static String HTTP_HEAD = "http://203.0.113.1:8080/";
    public static String HTTP_HEAD_URL = HTTP_HEAD
            + "platports/norvirio/plat/system";

    public static String HTTP_HEAD_CLOUD_URL = HTTP_HEAD
            + "platports/norvirio/plat/cloud";
    public static String HTTP_HEAD_TIME_URL = HTTP_HEAD
            + "platports/norvirio/plat/timeRouter";
    public static String HTTP_HEAD_CAM_URL =HTTP_HEAD+
            "platports/norvirio/plat/plug";
    public static int TRADE_CODE = 1107;
    /**
     * Equals the standard HTTP 200 OK status code.
     */
    public static int CONNECT_SUCC_CODE = 200;

    public static String TRADE_STR = "tradeCode";
    public static String METHOD_STR = "method";

    public static String HTTP_PIC_PATH=HTTP_HEAD+"ttopyd/";

    public static String API_ARRAY = "apiarray";

    /***
     * 网络不流畅，使用本地数据
     */

    public static String WEB_ERR_LOCAL_DATA = "网络不流畅，当前为缓存数据..";


    /**
     * Final String constants like these are inlined into any class that reads them, so changing
     * one needs those classes recompiled.
     */
    public static final String USER_ID="user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_PASSWORD = "user_password";
    public static final String PARENTS_PHONE = "parents_phone";
    /**
     * getExternalStorageDirectory() is called once when Config is first loaded, so these paths
     * reflect storage at that moment; the two differ only in the last segment, download versus
     * pic.
     */
    public static String DOWNLOAD_PATH_OF_CLOUD_PHOTOS = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/pifihome/download";
    public static String COPY_DOWNLOAD_PATH_OF_CLOUD_PHOTOS = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/pifihome/pic";

    public static final String PARM_JUSH_PARENT_TEST = "parents";
    /*****
     * 判断是否已经登录了Token
     */

    public static String TOKEN = "token";

    /**
     * 判断是否已经登录了Token（true ——-已经登录）
     **/
    public static String ISLOGIN = "isLogin";

    /**
     * 判断用户是否已经连接了盒子的wifi（true ——-已经连上）
     **/

    public static String IS_CONNECT_BIND_WIFI = "isConnectBindWifi";

    public static String POINT_NORVIRIO = ".norvirio";

    public static final String MAINPAGE_MES = "mainpage_mes";
    public static final String MAINGPAGE_BINDING = "mainpage_binding";
    /**
     * 存储openid
     */
    public static final String FUNCTION_OPENID = "function_openid";
    public static final String FUNCTION_FIRST_USE = "function_first_use";
    /**
     * 判断openapp用户是妈妈还是宝宝
     */

    public static final String FUNCTION_PARENTS_OPENAPP = "parents_openapp";

    public static final String FUNCTION_CLOSE_TIME = "function_close_time";
    public static final String FUNCTION_OPEN_TIME = "function_open_time";
    /***
     * 添加弹窗，如果checkbox打钩，则下次不显示，如果没有打钩，下次继续显示 true打钩 false没有
     */
    public static final String FUNCTION_ADD_ISOPEN = "function_add_isopen";
    public static final String FUNCTION_COLOCK_ISOPEN = "function_colock_isopen";
    public static final String FUNCTION_INTRODUCE = "function_introduce";

    /***
     * 禁用mac的key
     */
    public static final String FUNCTION_ROUTE_MAC_ADDRESS = "mac_address";

    /***
     * 选中路由器的ip地址
     */
    public static final String FUNCTION_ROUTE_IP = "route_ip";
    public static final String FUNCTION_ROUTE_SSID = "route_ssid";
    public static final String FUNCTION_ROUTE_PPPOE_USER = "route_pppoe_user";
    public static final String FUNCTION_ROUTE_PPPOE_PW = "route_pppoe_pw";
    public static final String FUNCTION_ROUTE_PPPOE = "route_pppoe";
    public static final String FUNCTION_ROUTE_NETRESULT = "netresult";
    public static final String FUNCTION_CHANGE_DATA = "change_data";
    public static final String FUNCTION_DOWNLOAD_APP = "download_app";
    public static final String FUNCTION_CHANGE_DATA_QUERY = "change_data_query";
    public static final String FUNCTION_ISMAP = "isMap";

    public static final String FUNCTION_PUSH_ACTION_ID = "function_push_action_id";
    public static final String FUNCTION_PUSH_ACTION_MESSAGE = "function_push_action_message";
    public static final String FUNCTION_PUSH_ACTION_TITLE = "function_push_action_title";
    public static final String FUNCTION_PUSH_ACTION_CONTENT = "function_push_action_content";

    public static final String FUNCTION_PUSH_ACTION_MESSAGE_OPEN = "function_push_action_message_open";
    public static final String FUNCTION_PUSH_ACTION_MESSAGE_TYPE = "function_push_action_message_type";
    public static final String FUNCTION_PUSH_ACTION_IMG = "function_push_action_img";
    public static final String FUNCTION_PUSH_ACTION_SHARE_URL = "function_push_action_share_url";

    public static final String VERSION_NUM="version_num";
    public static final String VERSION_SIZE="version_size";
    public static final String VERSION_URL="version_url";
    public static final String VERSION_CONTEXT="version_context";

    

    public static final String FUNCTION_ROUTE_SET_ACTION = "route_pppoe_set_action";

    public static final String FUNCTION_ROUTE_REGURL = "route_regUrl";

    public static final String FUNCTION_ROUTE_MESSAGE_ITEM = "message_item";

    public static final String CHILD_CHILDID = "child_childid";
    public static final String CHILD_TOKEN = "child_token";
    public static final String CHILD_TASKID = "child_taskId";
    public static final String CHILD_CONTEXT = "child_contetx";
    public static final String CHILD_CONTEXT_DEL_ADD = "child_contetx_del_add";

    public static final String FUNCTION_ROUTEINFOMODE = "RouteInfoMode";
    /**
     * 微信朋友圈判断是否已经分享
     */
    public static final String FUNCTION_IS_SHARE_BGKYY = "function_is_share_bgkyy";
    /***
     * 通知内容的广播
     */
    public static final String DEALMESSAGE_ACTION = "com.parentskeeper.dealmessage";

    public static final String FUNCTION_NETTYPE = "netType";

    /**
     * Standalone base address, not built from WIFI_IP or HTTP_HEAD.
     */
    public static String HTTP_ROOT_KEEPER = "http://wifiapi.example/wifi_home/";
    /**
     * Where UDPRequest sends its router search: the broadcast address, or a router's own address.
     */
    public static String UDP_SEARCH_IP = "255.255.255.255";
    public static String HTTP_ROUTE_KEEPER_START = "http://";

    /**
     * Mutable defaults of 200 by 160; any code can change them for every later reader.
     */
    public static int cachePhotoWidth = 200;
    public static int cachePhotoheigh = 160;

    /**
     * Concatenating the File from getExternalStorageDirectory with a string uses its path text, so
     * the result ends in /savefile/ and is fixed when the class loads.
     */
    public static final String APK_SDCARK_PATH= Environment
            .getExternalStorageDirectory() + "/savefile/";

}
