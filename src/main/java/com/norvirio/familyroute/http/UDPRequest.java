/*
 * Finds the router on the local network by multicasting a small JSON message and waiting up to
 * five seconds for a reply. openUDPsearch sends the message, starts a five-second TimeCount and
 * schedules a Timer task that blocks on the same socket for replies. The first reply containing
 * both "Factory" and "norvirio" saves the sender's address under "route_ip" in shared preferences,
 * which HttpIntentManager later reads to build router URLs. Whichever of the reply task and the
 * countdown finishes first goes through endSearch, which lets only one of them close the socket,
 * dismiss the loading dialog and call doUDPRequestIF on the context.
 */
package com.norvirio.familyroute.http;

import android.content.Context;
import android.os.CountDownTimer;

import com.norvirio.familyroute.R;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.view.ShowLoadingDialog;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UDPRequest {
	/**
	 * Used both as the port the socket binds to and as the destination port, so replies sent back
	 * to the source port arrive on this same socket.
	 */
	private int BROADCAST_PORT = 10001;
	private InetAddress inetAddress = null;
	private MulticastSocket multicastSocket = null;
	private volatile boolean isRuning = true;
	private Timer receiveThread = null;
	private volatile boolean isNorviRioRoute = false;
	private TimeCount time;
	private int timeRoute = 5000;
	private Context mContext;
	private UDPRequestIterFace udpRequestIT;
	public  void openUDPsearch(Context context) {
		mContext = context;
		// The context must implement UDPRequestIterFace, or this cast throws ClassCastException.
		udpRequestIT = (UDPRequestIterFace) mContext;
		time = new TimeCount(timeRoute, 1000);
		isNorviRioRoute = false;
		ShowLoadingDialog.showRoundProcessDialog(mContext, R.layout.loading_process_dialog_anim05, true, true);
		isRuning = true;
		// 轻松广播udp获取路由器IP
		JSONObject obj = new JSONObject();
		try {
			obj.put("client", "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		try {
			inetAddress = InetAddress.getByName(Config.UDP_SEARCH_IP);
			multicastSocket = new MulticastSocket(BROADCAST_PORT);
			// A time-to-live of 1 keeps the multicast from being forwarded past the first router.
			multicastSocket.setTimeToLive(1);
		} catch (Exception exe) {
			exe.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		DatagramPacket dataPacket = new DatagramPacket(obj.toString().getBytes(), obj.toString().getBytes().length,
				inetAddress, BROADCAST_PORT);
		try {
			multicastSocket.send(dataPacket);
		} catch (Exception exe) {
			exe.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		time.start();
		// Replies longer than 1024 bytes are cut to the buffer size, and each receive overwrites
		// dp's address with the sender's.
		final byte buf[] = new byte[1024];
		final DatagramPacket dp = new DatagramPacket(buf, buf.length, inetAddress, BROADCAST_PORT);
		receiveThread = new Timer();
		receiveThread.schedule(new TimerTask() {
			public void run() {
				if (isRuning) {
					try {
						multicastSocket.receive(dp);
						String str = new String(buf, 0, dp.getLength());
						String ipHostAddress = dp.getAddress().getHostAddress();
						System.out.println("接收到数据======str======= : " + str);
						System.out.println("接收到数据======inetAddress======= : " + inetAddress);
						System.out.println("接收到数据======dp.getAddress().getHostAddress======= : " + ipHostAddress);
						// endSearch is evaluated last, so only a matching reply ends the search;
						// any other reply leaves the task waiting for the next one.
						if (str.contains("Factory") && str.contains("norvirio") && endSearch()) {
							isNorviRioRoute = true;
							isRuning = false;
							FunctionUtil.writeSPstr(mContext, "route_ip", ipHostAddress);

							System.out.println("==============获取成功==================");
							time.cancel();
							ShowLoadingDialog.dismissDialog();
							udpRequestIT.doUDPRequestIF(isNorviRioRoute);
						} else {
							System.out.println("==============获取失败==================");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}, 0, 1000);
	
	}

	// 搜索只结束一次（找到或超时）：停止接收线程并关闭套接字，之后到达的回复不再处理
	private synchronized boolean endSearch() {
		// Returns true to exactly one caller; closing the socket also makes a blocked receive
		// throw, and the task's catch swallows that.
		if (!isRuning) {
			return false;
		}
		isRuning = false;
		receiveThread.cancel();
		if (multicastSocket != null) {
			multicastSocket.close();
		}
		return true;
	}

	// 路由器超发现时间

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Runs after 5000 ms; if a reply already won, endSearch returns false and nothing is
			// reported twice.
			if (isNorviRioRoute==false && endSearch()) {
				ShowLoadingDialog.dismissDialog();
				udpRequestIT.doUDPRequestIF(isNorviRioRoute);
				time.cancel();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	
	
	/**
	 * Receives true after a matching reply, or false after the timeout.
	 */
	public interface UDPRequestIterFace{
		void doUDPRequestIF(boolean isNorviRioRoute);
	}
}
