/*
 * Decodes str from Base64 twice and drops the last three characters; if decoding throws or leaves
 * three characters or fewer, str is returned unchanged.
 */
package com.norvirio.familyroute.util;

import android.util.Base64;

public class STOPCONNECT {

	public static String stopConnect(String str) {
		String urlPlus = "";
		String result = str;
		try {
			System.out.println("str : " + str);
			// Both conversions from bytes to text use the platform's default charset.
			urlPlus = new String(Base64.decode(new String(Base64.decode(str, Base64.DEFAULT)), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		if (urlPlus.equals("") || urlPlus.length() <= 3) {
			urlPlus = result;
		} else {
			urlPlus = urlPlus.substring(0, urlPlus.length() - 3);
		}
		return urlPlus;

	}

}
