/*
 * Builds one banner ImageView from a layout and lets the shared ImageLoader load the image at url
 * into it.
 */
package com.norvirio.familyroute.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvirio.familyroute.R;

public class MainTopViewFactory {

	public  static ImageView getImageView(Context context, String url) {
		System.out.println("==========url===========>"+url);
		// The layout's root must be an ImageView; it is inflated without a parent, so it carries
		// no parent layout params.
		ImageView imageView = (ImageView) LayoutInflater.from(context)
				.inflate(R.layout.maintop_view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
