/*
 * Static helpers that each call overridePendingTransition on the given Activity with one fixed
 * pair of animation resources. The first resource animates the incoming screen and the second the
 * outgoing one. The platform applies the pair only when the call comes right after startActivity
 * or finish, so callers must keep that order.
 */
package com.norvirio.familyroute.util;

import android.app.Activity;

import com.norvirio.familyroute.R;

/**
 * 动画
 */
public class AnimationUtil {
	
	/**
	 * 淡入淡出
	 * @param aty
	 */
	public static void animationDRDC(Activity aty) {
		// 淡入淡出效果
		aty.overridePendingTransition(R.anim.animation_fade, R.anim.animation_hold);
	}
	/**
	 * 透明度动画-放大缩小-1
	 * @param aty
	 */
	public static void animationFDDC01(Activity aty) {
		// The same alpha exit animation is reused by animationZDDC01, animationZDDC02,
		// animationZSJZKDC and animationFDDC02; only the enter animation changes.
		aty.overridePendingTransition(R.anim.animation_scale_action, R.anim.animation_alpha_action);
	}
	/**
	 * 旋转动画-放大缩小
	 * @param aty
	 */
	public static void animationZDDC01(Activity aty) {
		aty.overridePendingTransition(R.anim.animation_scale_rotate, R.anim.animation_alpha_action);
	}
	/**
	 * 旋转动画-放大移动缩小
	 * @param aty
	 */
	public static void animationZDDC02(Activity aty) {
		aty.overridePendingTransition(R.anim.animation_scale_translate_rotate, R.anim.animation_alpha_action);
	}

	/**
	 * 中_上-放大移动缩小
	 * @param aty
	 */
	public static void animationZSJZKDC(Activity aty) {
		aty.overridePendingTransition(R.anim.animation_scale_translate, R.anim.animation_alpha_action);
	}
	/**
	 * 超链动画-星空穿梭效果
	 * @param aty
	 */
	public static void animationYSBXDC(Activity aty) {
		aty.overridePendingTransition(R.anim.animation_hyperspace_in, R.anim.animation_hyperspace_out);
	}
	/**
	 * 左右移动-推动效果
	 * @param aty
	 */
	public static void animationZWYT(Activity aty) {
		aty.overridePendingTransition(R.anim.animation_push_left_in, R.anim.animation_push_left_out);
	}
	/**
	 * 下上移动-挤动效果
	 * @param aty
	 */
	public static void animationXWST(Activity aty) {
		aty.overridePendingTransition(R.anim.animation_push_up_in, R.anim.animation_push_up_out);
	}
	/**
	 * 左右-移动
	 * @param aty
	 */
	public static void animationZYJC(Activity aty) {
		aty.overridePendingTransition(R.anim.animation_slide_left, R.anim.animation_slide_right);
	}
	/**
	 * 透明度-放大缩小-2
	 * @param aty
	 */
	public static void animationFDDC02(Activity aty) {
		aty.overridePendingTransition(R.anim.animation_wave_scale, R.anim.animation_alpha_action);
	}
	/**
	 * 缩小效果
	 * @param aty
	 */
	public static void animationSXXG(Activity aty) {
		aty.overridePendingTransition(R.anim.animation_zoom_enter, R.anim.animation_zoom_exit);
	}
	/**
	 * 上下进出
	 * @param aty
	 */
	public static void animationSXJC(Activity aty) {
		// animationCSXL below passes this exact pair, so the two methods give the same transition.
		aty.overridePendingTransition(R.anim.animation_slide_up_in, R.anim.animation_slide_down_out);
	}
	
	/**
	 * 上滑动画-底部进出
	 * @param aty
	 */
	public static void animationSMDC(Activity aty) {
		aty.overridePendingTransition(R.anim.animation_in_translate_top, R.anim.animation_out_translate_top);
	}
	/**
	 * 从上至下出现
	 * @param aty
	 */
	public static void animationCSXL(Activity aty) {
		// Passes the same pair as animationSXJC, even though its description differs.
		aty.overridePendingTransition(R.anim.animation_slide_up_in, R.anim.animation_slide_down_out);
	}

}
