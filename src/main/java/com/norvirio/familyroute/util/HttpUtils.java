/*
 * Builds the JSON body for a batch call by pairing each method name with its argument map, in
 * order.
 */
package com.norvirio.familyroute.util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

	/**
	 * 批量接口的参数：[{"method":方法名,"args":{参数}},...]，第 i 个方法用第 i 个参数表
	 */
	public static String getJson(String[] methods, ArrayList<HashMap<String, Object>> args) {
		JSONArray array = new JSONArray();
		try {
			// args must have at least as many maps as there are methods. Extra maps are ignored,
			// and too few throws IndexOutOfBoundsException.
			for (int i = 0; i < methods.length; i++) {
				JSONObject obj = new JSONObject();
				obj.put("method", methods[i]);
				obj.put("args", new JSONObject(args.get(i)));
				array.put(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}
}
