/*
 * Binds AbstractSpinerAdapter to CustemObject items, passing the context straight to its
 * constructor.
 */
package com.norvirio.familyroute.spiner;

import android.content.Context;

/**
 * 适配器
 */
public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {

	public CustemSpinerAdapter(Context context) {
		super(context);
	}

}
