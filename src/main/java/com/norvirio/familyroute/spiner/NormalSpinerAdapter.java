/*
 * Binds AbstractSpinerAdapter to plain String items, only passing the context to its constructor.
 */
package com.norvirio.familyroute.spiner;

import android.content.Context;

/**
 * 适配器
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>{

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
