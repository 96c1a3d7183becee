/*
 * Runs a timed network speed test and shows its results. A tap on the optimize button sends a
 * start request; once the server confirms it, a one-second countdown handler polls the server for
 * results every ten seconds. The first non-empty average speed, or the end of the 70-second
 * countdown, ends the test through a second handler. That handler fills four value/unit pairs and
 * keeps one derived figure for the next run. The isCESU and recLen fields are the state the click,
 * back-key, countdown and result paths share.
 */
package com.norvirio.familyroute;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.familyroute.base.BaseActivity;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.NetworkCheck;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.mode.OrderItemMode;
import com.norvirio.familyroute.util.DhcpIPDialog;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.util.MyDialog;
import com.norvirio.familyroute.view.ShowLoadingDialog;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络诊断
 */
public class NetworkDiagnosisActivity extends BaseActivity implements DhcpIPDialog.setDialogSureIterFace{

	private ImageView img;
	private TextView text;
	
	private TextView main_text_sccsjg01, main_text_pjxzsd02,
			main_text_kdcsjg03, main_text_pjxzsd04;
	
	private TextView main_text_sccsjg01_unit, main_text_pjxzsd02_unit,main_text_kdcsjg03_unit, main_text_pjxzsd04_unit,main_text_cesu,network_diagnosis_text_result;

	private OrderItemMode odItem;

	Timer timer = new Timer();
	private Animation anim;

	/**
	 * Seconds left in the current test. It is set to 70 when a start succeeds and counted down
	 * once per tick of handlerTime.
	 */
	private int recLen = 70;
	/**
	 * Delay in milliseconds between countdown ticks.
	 */
	private int recLen_time = 1000;
	/**
	 * True from a confirmed start until stopTimeView runs. While it is true, another start is
	 * refused and leaving the screen asks for confirmation first.
	 */
	private boolean isCESU = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_diagnosis);
		initViews();

	}

	private void initViews() {
		img = (ImageView) findViewById(R.id.image_circle_active);
		text = (TextView) findViewById(R.id.main_circle_text);
		main_text_sccsjg01 = (TextView) findViewById(R.id.main_text_sccsjg01);
		main_text_pjxzsd02 = (TextView) findViewById(R.id.main_text_pjxzsd02);
		main_text_kdcsjg03 = (TextView) findViewById(R.id.main_text_kdcsjg03);
		main_text_pjxzsd04 = (TextView) findViewById(R.id.main_text_pjxzsd04);
		
		main_text_sccsjg01_unit = (TextView) findViewById(R.id.main_text_sccsjg01_unit);
		main_text_pjxzsd02_unit = (TextView) findViewById(R.id.main_text_pjxzsd02_unit);
		main_text_kdcsjg03_unit = (TextView) findViewById(R.id.main_text_kdcsjg03_unit);
		main_text_pjxzsd04_unit = (TextView) findViewById(R.id.main_text_pjxzsd04_unit);
		
		main_text_cesu =(TextView) findViewById(R.id.main_key_optimize);
		network_diagnosis_text_result = (TextView) findViewById(R.id.network_diagnosis_text_result);

		img.setImageResource(R.drawable.network_finish_img);
		
	}

	private void setView(OrderItemMode odItems) {
		

	}
	
	/**
	 * 开始测速
	 */
	private void setSpeedStart() {
		HttpIntentManager hi = new HttpIntentManager();
		hi.setSpeedStart(NetworkDiagnosisActivity.this, listener);
	}
	/**
	 * 获取数据
	 */
	private void setSpeedQuery() {
		HttpIntentManager hi = new HttpIntentManager();
		hi.setSpeedQuery(NetworkDiagnosisActivity.this, listener);
	}
	/**
	 * 速度数据展示
	 */
	private void setSpeedShow() {
		HttpIntentManager hi = new HttpIntentManager();
		hi.setSpeedShow(NetworkDiagnosisActivity.this, listener);
	}

	/**
	 * All three requests share this listener. Successful replies go to pareStrData, and a failure
	 * only dismisses the loading dialog and shows a generic toast.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"
					+ method);
			System.out.println("====requestDidSuccess====result========"
					+ result);
			pareStrData(method, result);
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			FunctionUtil.showToast(NetworkDiagnosisActivity.this, getString(R.string.login_marked_words_false));
			System.out
					.println("====requestDidFailed====method========" + method);
			System.out
					.println("====requestDidFailed====result========" + result);
		}
	};

	/**
	 * Replies without both "code" and "desc" text get the generic failure toast. Code 200 is then
	 * handled by request path, code 401 goes to login, and any other code shows desc. A
	 * JSONException is only printed.
	 */
	private void pareStrData(String method, String result) {
		if (result.contains("code") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("401".equals(json.getString("code"))) {
					FunctionUtil.goToLoginActivity(NetworkDiagnosisActivity.this);
				} else if ("200".equals(json.getString("code"))) {
					if ("api/device/speed_start".equals(method)) {
						System.out.println("==========1111111111====网络测速——开始=========");
						startRotating();
						isCESU = true;
						// The countdown is reset before the first tick is queued, so a fresh test
						// always gets the full 70 seconds.
						recLen = 70;
						Message message = handlerTime.obtainMessage(1);
						handlerTime.sendMessageDelayed(message, recLen_time);
					} else if ("api/device/speed_query".equals(method)) {
						System.out.println("==========2222222====网络测速——查询=========");
						JSONObject json_data = json.getJSONObject("data");
						String speed_avg = json_data.getString("speed_avg");
						String ping = json_data.getString("ping");
						// An empty speed_avg means no result is ready yet, so nothing is posted
						// and the countdown waits for the next query.
						if (!"".equals(speed_avg)) {
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("ping", ping);
							bundle.putString("speed_avg", speed_avg);
							message.setData(bundle);
							handler.sendMessage(message);
							message.what = 1;
						}
					}
				}else{
					FunctionUtil.showToast(NetworkDiagnosisActivity.this, desc);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			FunctionUtil.showToast(NetworkDiagnosisActivity.this, getString(R.string.login_marked_words_false));
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String ping = msg.getData().getString("ping");
				String speed_avg = msg.getData().getString("speed_avg");
				stopTimeView(ping,speed_avg);
				
			}
		}

	};
	// 测速倒计时
	final Handler handlerTime = new Handler() {
		// Each tick lowers recLen and queues the next tick while it stays above zero. Starting
		// from 70, queries go out at 60, 50, 40, 30, 20 and 10, which makes six queries.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				recLen--;
				System.out.println("===========recLen==========="+recLen);
				if (recLen > 0) {
					if (recLen % 10 == 0) {//十秒传一次数据
						setSpeedQuery();
					}
					Message message = handlerTime.obtainMessage(1);
					handlerTime.sendMessageDelayed(message, recLen_time);
				} else {
					// The countdown reached zero with the test still marked running, so empty
					// values are posted and stopTimeView shows the failure message.
					if (isCESU) {//超过定时 停止测试
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("ping", "");
						bundle.putString("speed_avg", "");
						message.setData(bundle);
						handler.sendMessage(message);
						message.what = 1;
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setFinishDialog();
			break;
		case R.id.main_key_optimize:
			// A second start is blocked while a test runs, and the network check comes before any
			// request is sent.
			if (isCESU){
				FunctionUtil.showToast(this, "正在测速中...");
				return;
			}
			if (NetworkCheck.isConnect(this)) {
				setSpeedStart();
			}else{
				Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}



	/**
	 * Clears the four result fields and the result line, shows the progress text, and spins the
	 * circle image with a linear rotation until stopTimeView clears it.
	 */
	public void startRotating() {
		main_text_sccsjg01.setText("0.0");
		main_text_pjxzsd02.setText("0.0");
		main_text_kdcsjg03.setText("0.0");
		main_text_pjxzsd04.setText("0.0");
		main_text_cesu.setText("正在测速...");
		
		network_diagnosis_text_result.setText("");
		text.setVisibility(View.VISIBLE);

		text.setBackgroundResource(R.drawable.main_hm_jindu02);
		img.setImageResource(R.drawable.hm_jd02);

		anim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		img.startAnimation(anim);
	}

	/**
	 * Ends a test. An empty speed means failure, and every value shows 0.0. Otherwise the first
	 * field shows the figure kept from the previous successful run, the second and fourth show the
	 * average, and the third shows eight times the average.
	 */
	private void stopTimeView(String strPing,String strSpeed_avg) {
		text.setVisibility(View.GONE);
		img.setImageResource(R.drawable.network_finish_img);

		if ("".equals(strSpeed_avg)) {
			main_text_sccsjg01.setText("0.0");
			main_text_pjxzsd02.setText("0.0");
			main_text_kdcsjg03.setText("0.0");
			main_text_pjxzsd04.setText("0.0");
			network_diagnosis_text_result.setText(strPing);
			FunctionUtil.showToast(NetworkDiagnosisActivity.this, "测速失败，请重新测速");
		}else{
			String netResult_temp = FunctionUtil.readSPstr(this, "netresult");
			// No stored figure, or one equal to "-1", is shown as 0, which displays as 0 KB/S.
			if (!"".equals(netResult_temp) && !"-1".equals(netResult_temp)) {
				getNetValue(netResult_temp, main_text_sccsjg01,main_text_sccsjg01_unit);
			}else{
				getNetValue("0", main_text_sccsjg01,main_text_sccsjg01_unit);
			}
			getNetValue(strSpeed_avg, main_text_pjxzsd02,main_text_pjxzsd02_unit);
			String netResult="";
			double	netValue_tmp;
			double	strSpeed_avg_tmp;
			// Double.valueOf throws NumberFormatException if the server sends a speed that is not
			// a number.
			strSpeed_avg_tmp=Double.valueOf(strSpeed_avg);
			// For example, an average of 512 becomes 4096.0, which getNetValue shows as 4.0 M/S.
			// This value is stored for the first field of the next test.
			netValue_tmp=8*strSpeed_avg_tmp;
			netResult=netValue_tmp+"";
			getNetValue(netResult, main_text_kdcsjg03,main_text_kdcsjg03_unit);
			getNetValue(strSpeed_avg, main_text_pjxzsd04,main_text_pjxzsd04_unit);
			FunctionUtil.writeSPstr(this, "netresult", netResult);
			
			network_diagnosis_text_result.setText(strPing);
			
		}
		

		main_text_cesu.setText("开始测速");
		isCESU = false;
		// Zeroing recLen with isCESU false makes the tick still queued in handlerTime fall to -1.
		// That tick neither reschedules nor posts a timeout.
		recLen = 0;
		img.clearAnimation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setFinishDialog();
		}
		return false;

	}
	/**
	 * A running test needs confirmation through a dialog, and setDialogSureAction finishes the
	 * screen. When no test is running, the screen closes at once.
	 */
	private void setFinishDialog(){
		if (isCESU){
			MyDialog.showUtilDialog(this, "关闭界面", "正在测速中，关闭界面会结束测速，确定要关闭吗？");
		}else{
			
			finish();
		}
		
	}
	/**
	 * 计算网速
	 */
	private void getNetValue(String strNet ,TextView text_value,TextView text_unit){
		// Values of 1024 or more are divided by 1024 and shown with one decimal and "M/S": "2048"
		// shows as 2.0 M/S. Smaller or negative values keep their original text and get "KB/S":
		// "512" shows as 512 KB/S.
		int inValue = (int) Math.floor(Double.valueOf(strNet)/ 1024);
		if (inValue > 0) {
			// 计算M
			text_unit.setText("M/S");
			text_value.setText(String.format("%.1f", Double.valueOf(strNet) / 1024));
		} else {
			// 计算KB
			text_unit.setText("KB/S");
			text_value.setText(strNet);
		}
	}

	/**
	 * Called when the close confirmation is accepted. It finishes the screen even while a test is
	 * running.
	 */
	@Override
	public void setDialogSureAction() {
		finish();
	}
	/**
	 * The same state reset as in stopTimeView stops any queued countdown tick from rescheduling or
	 * posting a result after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isCESU = false;
		recLen = 0;
		img.clearAnimation();
		timer.cancel();
	}

}
