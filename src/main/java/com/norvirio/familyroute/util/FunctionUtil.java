/*
 * Static helpers used across the app: string storage in SharedPreferences, toasts, going to the
 * login screen, exit on a double back-press, screen width, package version lookups and simple file
 * operations. Every preference access that takes a context also caches the application context.
 * The context-free read and write overloads then use that cached context.
 */
package com.norvirio.familyroute.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.DisplayMetrics;

import com.norvirio.familyroute.LoginActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 常用的小功能：本地保存、提示、跳转、退出、版本、文件
 */
public class FunctionUtil {

	/** 最近一次传入的应用 context，给不带 context 的读写用 */
	private static Context appContext;
	/** 上一次按返回键的时间 */
	private static long exitTime = 0;

	/**
	 * Stores the application context rather than the caller's, so the static field never holds an
	 * activity.
	 */
	private static SharedPreferences getSP(Context context) {
		appContext = context.getApplicationContext();
		return appContext.getSharedPreferences(Consts.FILENAME, Consts.MODE);
	}

	/** 读取保存的字符串，没有时为 "" */
	public static String readSPstr(Context context, String key) {
		return getSP(context).getString(key, "");
	}

	public static void writeSPstr(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		getSP(context).edit().putString(key, value).commit();
	}

	/** 用之前保存下来的应用 context 读取 */
	public static String readSPstr(String key) {
		// Needs appContext to have been set by an earlier call that took a context; before that it
		// is null.
		return readSPstr(appContext, key);
	}

	public static void writeSPstr(String key, String value) {
		writeSPstr(appContext, key, value);
	}

	public static void showToast(Context context, String msg) {
		ShowUtil.showToastShort(context, msg);
	}

	/** 登录失效（401）：打开登录界面，关闭当前界面 */
	public static void goToLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// From an activity, the login screen starts normally and the calling activity finishes.
		// From any other context, FLAG_ACTIVITY_NEW_TASK is required to start an activity.
		if (context instanceof Activity) {
			context.startActivity(intent);
			((Activity) context).finish();
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 两秒内按两次返回键退出程序 */
	public static void exitBy2Click(Activity activity) {
		// The first press, or any press more than 2000 ms after the last recorded one, shows the
		// hint and records the time. For example, presses at 0 and 1500 ms exit, while presses at
		// 0 and 2500 ms only show the hint twice.
		if (System.currentTimeMillis() - exitTime > 2000) {
			showToast(activity, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			// Resetting to 0 makes the next press start the two-press cycle again.
			exitTime = 0;
			// 关闭时会从列表中移除，所以先复制一份
			for (Activity a : new ArrayList<Activity>(CrashHandler.activitys)) {
				a.finish();
			}
		}
	}

	public static int getWindowWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static String getVersionName(Context context) {
		try {
			// Returns "" when the package can't be found; getVersionCode returns 0 in the same
			// case.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 建文件夹 */
	public static void createFile(String dir) {
		// mkdirs also creates any missing parent directories; its result is not checked.
		new File(dir).mkdirs();
	}

	public static String getFileName(String url) {
		return StrUtils.getFileName(url);
	}

	/** 删除文件 */
	public static void DeleteFile(String path) {
		// The result of delete is not checked, and a missing file simply isn't deleted.
		new File(path).delete();
	}
}
