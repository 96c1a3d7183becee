/*
 * Drives the spinning progress image for the same set of views that CountDown uses. startRotating,
 * which timeHandler calls, resets both rate views to 0.0, swaps in the running drawables and
 * starts R.anim.rotate with a linear interpolator. stopRotating clears that animation from the
 * image. finishCeSu turns the first-phase byte and tick counts into a rate text and a unit.
 */
package com.norvirio.familyroute.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirio.familyroute.R;

public class NetDiagAnimation {
	private Animation anim;
	private ImageView img;
	private TextView text;
	private TextView main_text_wwsd;
	private TextView main_text_nwsd;
	private TextView main_textnw_unit;
	private TextView main_textww_unit;
	private TextView main_text_cesu;
	private MyTimer myTimer;
	private Handler handler;
	private Activity activity;
	private int i=1;	//记录网速测试ww更新的进度时间
	private final  int MB=128;
	private long net_ww_data=0;
	private long net_ww_data_all=0;
	private int net_ww_time=1;

	private boolean isWW;
	
	private long net_nw_data=0;
	private long net_nw_data_all=0;
	private int net_nw_time=1;

	private TextView netSpeed;	//	测试结果的文本
	
	/**
	 * v must be a TextView or the cast throws ClassCastException.
	 */
	public NetDiagAnimation(Activity a,ImageView img,TextView text,TextView text_wwsd,TextView text_nwsd,
			TextView unit_nw,TextView unit_ww,TextView cesu,boolean isTestLocal,View v){
		this.img=img;
		this.text=text;
		this.main_text_wwsd=text_wwsd;
		this.main_text_nwsd=text_nwsd;
		this.main_textnw_unit=unit_nw;
		this.main_textww_unit=unit_ww;
		this.main_text_cesu=cesu;
		this.activity=a;
		this.netSpeed=(TextView) v;
	}
	/**
	 * 测速函数入口
	 */
	public void timeHandler(){

			startRotating();
	}
	
	/**
	 * Uses M/S when bytes per elapsed tick reach at least 1.024e6, else KB/S: 3,072,000 bytes at
	 * net_ww_time 4 gives 3,072,000/3/1.024e6 = 1.0 M/S.
	 */
	private void finishCeSu() {
		if (net_ww_data == 0)
		{
			netSpeed.setText("未连接外网..");
		}
		else if ((int) Math.floor((double) net_ww_data / (net_ww_time - 1) / 1.024e6) > 0)
		{
			main_textww_unit.setText("M/S");
			//在外网下载速度过快时，本次拼接后显示的是X.X M/S
			main_text_wwsd.setText(String.format("%.1f", ((double) net_ww_data / (net_ww_time - 1) / 1.024e6)));
		}
		else
		{
			main_textww_unit.setText("KB/S");
			main_text_wwsd.setText(String.format("%.1f", ((double) net_ww_data / (net_ww_time - 1) / 1024.0)));
		}
	}
	
	//启动动画
		public void startRotating() {
			main_text_wwsd.setText("0.0");
			main_text_nwsd.setText("0.0");
			text.setBackgroundResource(R.drawable.main_hm_jindu02);
			img.setImageResource(R.drawable.hm_jd02);
			// A new Animation is loaded on every start and replaces the one held in anim.
			anim = AnimationUtils.loadAnimation(activity, R.anim.rotate);
			LinearInterpolator lir = new LinearInterpolator();
			
			anim.setInterpolator(lir);
			img.startAnimation(anim);
		}

		// 停止动画
		public void stopRotating() {

			img.clearAnimation();
		}
}
