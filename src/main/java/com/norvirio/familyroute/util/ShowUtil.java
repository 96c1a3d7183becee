/*
 * Shows a short toast from a String or from an Integer string-resource id; any other type throws
 * ClassCastException.
 */
package com.norvirio.familyroute.util;

import android.content.Context;
import android.widget.Toast;

public class ShowUtil {

	public static void showToastShort(Context c,Object msg){
		if(msg instanceof String ){
			Toast.makeText(c, msg.toString(), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(c, (Integer)msg, Toast.LENGTH_SHORT).show();
		}
	}
}
