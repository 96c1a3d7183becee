// Stand-in for the SlidingMenu library: a small working replacement of the members this app calls.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Two layers: the activity's content, and the menu that is hidden until toggle() shows it in
 * front of the content (no animation, no dragging).
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private FrameLayout menuLayer;	// 菜单层
	private FrameLayout contentLayer;	// 界面内容层
	private int behindWidth = LayoutParams.MATCH_PARENT;

	public SlidingMenu(Context context) {
		super(context);
		menuLayer = new FrameLayout(context);
		menuLayer.setClickable(true);	// 菜单显示时，点击不落到下面的内容
		menuLayer.setVisibility(View.GONE);
		contentLayer = new FrameLayout(context);
		addView(menuLayer, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(contentLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// 只有左侧菜单、全屏触摸，这几项不影响行为
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		menuLayer.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	/**
	 * Moves the views of android.R.id.content into the content layer and puts this menu there
	 * instead. A menu attached before is dropped and its content taken over.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (root.getChildCount() > 0) {
			View child = root.getChildAt(0);
			root.removeViewAt(0);
			if (child instanceof SlidingMenu) {
				ViewGroup old = ((SlidingMenu) child).contentLayer;
				while (old.getChildCount() > 0) {
					View v = old.getChildAt(0);
					old.removeViewAt(0);
					contentLayer.addView(v);
				}
			} else {
				contentLayer.addView(child);
			}
		}
		root.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		menuLayer.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, menuLayer, true);
	}

	/** Shows the menu in front of the content, or hides it again. */
	public void toggle() {
		if (menuLayer.getVisibility() == View.VISIBLE) {
			menuLayer.setVisibility(View.GONE);
		} else {
			menuLayer.setVisibility(View.VISIBLE);
			menuLayer.bringToFront();
		}
	}
}
