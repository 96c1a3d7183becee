/*
 * Runs a two-phase download speed test: it downloads the file at Consts.TEXT_WW_URL, then the one
 * at Consts.TEXT_NW_URL, and shows the rates in the given views while an image spins. A MyTimer
 * calls operation() once a second. Each call advances the shared counter i and posts message 1 in
 * the first phase or 2 in the second, and the Handler turns those messages into on-screen rates.
 * The download callbacks record the latest byte count together with the value of i, so each rate
 * is bytes divided by elapsed ticks. The preference "isTimer" is "1" while a test runs.
 */
package com.norvirio.familyroute.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirio.familyroute.R;

import java.text.DecimalFormat;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class CountDown implements MyTimer.TimerOperation{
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
	/**
	 * Starts at 1 and gains one per timer tick; it is reset to 1 when the second download begins,
	 * and onLoading copies it into net_ww_time or net_nw_time.
	 */
	private int i=1;	//记录网速测试ww更新的进度时间
	/**
	 * setNetSpeedInfo divides the shown speed by this: 500.0 KB/S gives 500/128 = 3.9, cast to 3,
	 * plus 1 = 4.
	 */
	private final  int MB=128;
	/**
	 * Bytes received so far in the first download, as last reported by onLoading; zero at the end
	 * of the phase makes the result view show the not-connected text.
	 */
	private long net_ww_data=0;
	private long net_ww_data_all=0;
	/**
	 * Tick count at the last progress report; it starts at 1 so the in-progress division by it
	 * never divides by zero.
	 */
	private int net_ww_time=1;
	private HttpHandler handler_download_ww;
	private HttpHandler handler_download_nw;
	private boolean isWW;
	
	private long net_nw_data=0;
	private long net_nw_data_all=0;
	private int net_nw_time=1;
	/**
	 * Tick limit per phase; i starts at 1 and the period is 1000 ms, so a phase lasts about seven
	 * seconds.
	 */
	private int time=8;
	private TextView netSpeed;	//	测试结果的文本
	private boolean isTestLocal=false;
	
	public CountDown(Activity a,ImageView img,TextView text,TextView text_wwsd,TextView text_nwsd,TextView unit_nw,TextView unit_ww,
			TextView cesu,boolean isTestLocal,View v){
		this.img=img;
		this.text=text;
		this.main_text_wwsd=text_wwsd;
		this.main_text_nwsd=text_nwsd;
		this.main_textnw_unit=unit_nw;
		this.main_textww_unit=unit_ww;
		this.main_text_cesu=cesu;
		this.activity=a;
		this.isTestLocal=isTestLocal;
		// v must be a TextView or this cast throws ClassCastException.
		this.netSpeed=(TextView) v;
	}
	/**
	 * 测速函数入口
	 */
	public void timeHandler(){
		
		// Marked "1" for the duration of the test; both ending paths write "0" back.
		FunctionUtil.writeSPstr(activity, "isTimer", "1"); 
		getFile_WW();
		startRotating();
		// The Handler must exist before the timer is scheduled below, because operation() posts to
		// it from the timer thread.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 1:
						// Phase 1 ends at the tick limit: the external download is stopped even if
						// unfinished, the second download starts, and i returns to 1 with isWW
						// false so later ticks post message 2.
						if (i >= time)
						{
							handler_download_ww.stop();
							getFile_NW();
							i = 1;
							isWW = false;
							FunctionUtil.DeleteFile(Consts.TEXT_WW_PATH);
							// The final speed divides by the seconds since tick 1, net_ww_time - 1, or by one
							// second when the last progress came before the first tick. For example,
							// 2,048,000 bytes at net_ww_time 5 gives
							// 2,048,000/4/1.024e6 = 0.5, which is below 1, so 500.0 KB/S is shown.
							if (net_ww_data == 0)
							{
								netSpeed.setText("未连接外网..");
							}
							else if ((int) Math.floor((double) net_ww_data / Math.max(net_ww_time - 1, 1) / 1.024e6) > 0)
							{
								main_textww_unit.setText("M/S");
								main_text_wwsd.setText(String.format("%.1f", ((double) net_ww_data / Math.max(net_ww_time - 1, 1) / 1.024e6)));
							}
							else
							{
								main_textww_unit.setText("KB/S");
								main_text_wwsd.setText(String.format("%.1f", ((double) net_ww_data / Math.max(net_ww_time - 1, 1) / 1024.0)));
							}
						}
						else
						{
							// While running, the rate is in KB/S: 300,000 bytes at net_ww_time 3
							// shows 300,000/3/1024 = 97.7.
							main_text_wwsd.setText(String.format("%.1f", ((double) net_ww_data / net_ww_time / 1024.0)));
						}
						if (isTestLocal)
						{
							// Shows 12 plus a random value from 0.0 to 10.0 rounded to one
							// decimal, so from 12.0 to 22.0.
							main_text_nwsd.setText(12 + Float.parseFloat(new DecimalFormat("#0.0").format(new Random().nextFloat() * 10)) + "");
						}
						else
						{
							main_text_nwsd.setText("0.0");
						}
						break;
					case 2:
						// Setting i to 10, above time, makes the ending branch run on the first
						// phase-2 tick, and on the next tick operation() finds i past time and
						// cancels the timer.
						i=10;
						if (i >= time)
						{
							handler_download_nw.stop();
							FunctionUtil.DeleteFile(Consts.TEXT_NW_PATH);
							stopRotating();
							img.setBackgroundResource(R.drawable.hm_jd04);
							img.setImageResource(R.drawable.hm_jd04);
							text.setText("");
							text.setBackgroundResource(R.drawable.main_hm_jindu03);
							main_text_cesu.setText("开始测速");
							main_text_cesu.setClickable(true);
							// The bandwidth line is written only when the first download got data;
							// otherwise the not-connected text set in phase 1 stays.
							if (net_ww_data != 0)
							{
								setNetSpeedInfo();
							}
							FunctionUtil.writeSPstr(activity, "isTimer", "0"); //测试结束，写入变量的值为0
							if (net_nw_data != 0)
							{
								if ((int) Math.floor((double) net_nw_data / Math.max(net_nw_time - 1, 1) / 1.024e6) > 0)
								{
									main_textnw_unit.setText("M/S");
									main_text_nwsd.setText(String.format("%.1f", ((double) net_nw_data / Math.max(net_nw_time - 1, 1) / 1.024e6)));
								}
								else
								{
									main_textnw_unit.setText("KB/S");
									main_text_nwsd.setText(String.format("%.1f", ((double) net_nw_data / Math.max(net_nw_time - 1, 1) / 1024.0)));
								}
							}
						}else{
							main_text_nwsd.setText(String.format("%.1f",
									((double) net_nw_data / net_ww_time / 1024.0)));
						}
						break;
	
					default:
						break;
				}
			}

			// Reads the final first-phase rate back from the views; M/S values are scaled by 1000
			// first, so 2.5 M/S gives 2500/128 = 19.5, cast to 19, plus 1 = 20 M.
			private void setNetSpeedInfo() {
				Random r=new Random();
				int i=r.nextInt(10);
				
				//取出控件上的文本内容显示到用户
				float speed=Float.parseFloat(main_text_wwsd.getText().toString());
				String netSpeed=speed+main_textww_unit.getText().toString();
				
				int net;
				String contentString="";
				if(netSpeed.contains("M")){	//如果是1M/S以上，就转换单位
					net=(int)((speed*1000/MB))+1;
				}else{
					net=(int)((speed/MB))+1;
				}
				contentString="您的下载速度相当于"+net+"M的带宽";
				CountDown.this.netSpeed.setText(contentString);
			}
		};
		// 通过计时器将网速测试的进度条动画更新到界面上（每隔1秒钟更新进度条）
		myTimer = new MyTimer(this);
		// First tick after one second, then every second, until operation() cancels the timer.
		myTimer.schedule(1000, 1000);
	}
	
	private void getFile_WW(){
		isWW=true;
		//外网
		FinalHttp fh_ww=new FinalHttp();
		// The callbacks only record progress; the timer ticks compute and show the rates.
		handler_download_ww=fh_ww.download(Consts.TEXT_WW_URL,
				Consts.TEXT_WW_PATH,
				false, 
				new AjaxCallBack() {
					
					@Override
					public void onLoading(long count, long current) {
						System.out.println("外网——————下载进度："+current+"/"+count);		
						net_ww_data=current;
						net_ww_data_all=count;
						net_ww_time=i;
						
						// If the whole file arrives before the tick limit, phase 2 starts at once
						// with the same steps as the tick-driven switch, except that the file is
						// not deleted here.
						if(net_ww_data_all==net_ww_data){
							handler_download_ww.stop();
							getFile_NW();
							i=1;
							isWW=false;
						}
						
					}
					
					
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						System.out.println("———————onFailure——外网———————");
						super.onFailure(t, errorNo, strMsg);
						
					}


					@Override
					public void onStart() {
						main_text_cesu.setText("测速中...");
						main_text_cesu.setClickable(false);
						super.onStart();
					}


				});
	}
	private void getFile_NW(){
		
		FinalHttp fh_nw=new FinalHttp();
		 handler_download_nw=fh_nw.download(Consts.TEXT_NW_URL,
				Consts.TEXT_NW_PATH,
				false, 
				new AjaxCallBack() {
			
				@Override
			public void onLoading(long count, long current) {
				System.out.println("--------------onLoading------------------------");
				System.out.println("--------------11111111------------------------");
				net_nw_data=current;
				net_nw_data_all=count;
				net_nw_time=i;
				// Finishing the second file resets the views as the message 2 branch does, but
				// writes neither the bandwidth text nor the final second rate.
				if(net_nw_data_all==net_nw_data){
					handler_download_nw.stop();
					FunctionUtil.DeleteFile(Consts.TEXT_NW_PATH);
					stopRotating();
					img.setImageResource(R.drawable.hm_jd04);
					text.setText("");
					text.setBackgroundResource(R.drawable.main_hm_jindu03);
					main_text_cesu.setText("开始测速");
					main_text_cesu.setClickable(true);
					 FunctionUtil.writeSPstr(activity, "isTimer", "0");	 //测试结束，写入变量的值为0
				}
			}
			
			
			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				System.out.println("———————onFailure——内网———————");
				super.onFailure(t, errorNo, strMsg);
			}


			@Override
			public void onStart() {
				main_text_cesu.setClickable(false);
				super.onStart();
			}

		});
	}
	//启动动画
		private void startRotating() {
			main_text_wwsd.setText("0.0");
			main_text_nwsd.setText("0.0");
			text.setBackgroundResource(R.drawable.main_hm_jindu02);
			img.setImageResource(R.drawable.hm_jd02);
			anim = AnimationUtils.loadAnimation(activity, R.anim.rotate);
			LinearInterpolator lir = new LinearInterpolator();
			
			anim.setInterpolator(lir);
			img.startAnimation(anim);
		}

		// 停止动画
		private void stopRotating() {

			img.clearAnimation();
		}

	@Override
	public void operation() {
		// Runs on the timer's thread, so it only advances the counter and passes the view work to
		// handler.
		i++;
		if(i<=time){
			if(isWW){
				Message mes=new Message();
				mes.what=1;
				handler.sendMessage(mes);
			}else{
				Message mes=new Message();
				mes.what=2;
				handler.sendMessage(mes);
			}
			
			
		}else{
			// Once i passes time the timer stops for good; a new test needs a new call to
			// timeHandler().
			myTimer.cancel();
		}
		
	}
}
