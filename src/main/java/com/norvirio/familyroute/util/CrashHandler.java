/*
 * Holds a shared, unsynchronized list of open activities, which FunctionUtil.exitBy2Click finishes
 * together.
 */
package com.norvirio.familyroute.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CrashHandler {

	/** 当前打开的界面（BaseActivity 创建时加入，销毁时移除） */
	public static List<Activity> activitys = new ArrayList<Activity>();
}
