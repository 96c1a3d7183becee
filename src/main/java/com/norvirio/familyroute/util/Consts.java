/*
 * Shared constants: a storage name with its private mode, key strings, server base URLs with
 * endpoints built from them, and file paths under external storage. Every path and URL built by
 * concatenation is computed once, when the class is first loaded.
 */
package com.norvirio.familyroute.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 相关参数设置
 */
public class Consts {

	public static final String FILENAME = "familyroute";
	public static final int MODE = Context.MODE_PRIVATE;// 私有

	public static final String ICONFILEPATHNAME = "keep_icon.png";// 图标保存键
	
	public static final String DATA_LIST = "data_list";
	public static final String DATA_TIME_LIST = "data_time_list";
	
	public static final int TEXT_TIME = 15;
	
	//*********************数据库***********************
	public static final String HAVE_CHANGE = "HAVE_CHANGE";
	
	
	//**********************微信*******************************
	public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
	public static final String APP_DOWNLOAD = "http://fir.im/aroutingtime";
	public static final String NETWORK_ICON_PATH = "https://assets.example/guide/images/logo.png";

	

	
	/** SD卡路径 */
	public static final String SDCARK_PATH = Environment.getExternalStorageDirectory() + "/";
	/**
	 * Same directory as SDCARK_PATH, but without the trailing slash.
	 */
	public static final String SDCARK_PATH_2 = Environment.getExternalStorageDirectory() + "";

	/**
	 * Private base for DIR_TEMP; the external storage path is read when the class initialises.
	 */
	private static String root =Environment.getExternalStorageDirectory()+ File.separator + "familyroute";
	
	/** 服务器地址 */
	public static String HTTP_HEAD = "http://203.0.113.10:8080/";
	/**
	 * Built once from HTTP_HEAD at class initialisation; because HTTP_HEAD is not final, assigning
	 * it later leaves this URL unchanged.
	 */
	public static String HTTP_HEAD_TIME_URL = HTTP_HEAD+"platports/norvirio/plat/timeRouter";
	
	public static String HTTP_HEAD_TEXT = "http://192.168.1.6:8080/";
	/**
	 * Same rule applies here: the value is fixed from HTTP_HEAD_TEXT at class initialisation.
	 */
	public static String HTTP_HEAD_TIME_URL_TEXT = HTTP_HEAD_TEXT+"platports/norvirio/plat/timeRouter";
	
	/**
	 * Ends with a separator so a file name can be appended directly, unlike MOVIES_PATH and
	 * IMAGES_PATH.
	 */
	public static String DIR_TEMP = root+ File.separator + "Temp"+File.separator;
	public static final String MOVIES_PATH = SDCARK_PATH + "familyroute" + File.separator + "movies";
	public static final String IMAGES_PATH = SDCARK_PATH + "familyroute" + File.separator + "images";
	public static final String TEXT_WW_PATH = SDCARK_PATH + "SpeedTestFile.zip";
	public static final String TEXT_WW_URL = "http://203.0.113.10:8083/ttopyd/homeVersionFiles/SpeedTestFile.zip";
	public static final String TEXT_NW_PATH = SDCARK_PATH + "testSpeed.zip";
	public static final String TEXT_NW_URL = "http://192.168.10.1/cgi-bin/luci/syncboxlite/0/files/syncbox/data/testSpeed.zip?token=YOUR_TOKEN";

	/**
	 * Ends with a slash, ready for a file name to be appended.
	 */
	public static final String APK_SDCARK_PATH = Environment.getExternalStorageDirectory() + "/savefile/";
	public static final String ICONFILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	
	/*********************键值************************/
	public static final String _XSRF = "_xsrf";
	public static final String TOKEN = "token";
	
	public static final String ERRCODE = "errcode";
	public static final String INT_ESC_BAN_NETWORK = "int_esc_ban_network";// 逃离禁网时间
	public static final String INT_ESC_TIME_CONTROL = "int_esc_time_control";// 逃离超时时间
	public static final String IS_SHARE = "IS_SHARE";// 用于判断是否通过链接是否绑定了设备
}
