/*
 * Downloads a new APK from the URL saved under "version_url" into the file that UpdateAPPFileUtil
 * prepares, and shows progress in a notification. After the download, it checks that the file's
 * package name and signatures match the installed app, then opens the installer. onStartCommand
 * creates the notification first and then starts DownLoadThread, which updates the shared
 * notification fields while it streams the file. The thread reports DOWN_OK or DOWN_ERROR through
 * handler, whose handleMessage runs on the main thread, updates the notification and stops the
 * service. onDestroy then removes notifications unless the download completed.
 */
package com.norvirio.familyroute.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.norvirio.familyroute.R;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.util.UpdateAPPFileUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 更新版本服务
 */
public class UpdateAPPService extends Service {

	public static final String Install_Apk = "Install_Apk";

	// 新Notification
	private Notification notification;
	private Intent updateIntent;
	private PendingIntent pendingIntent;
	private String app_name;
	/**
	 * Taken from the "version_url" value when a download begins and read later by DownLoadThread.
	 */
	private static String down_url;
	/**
	 * Both stay null until createNotification runs; downloadUpdateFile then updates them from the
	 * worker thread.
	 */
	private NotificationManager notificationManager;
	private RemoteViews contentView;

	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;
	private static final int DOWN_CENCLE = 2;// 取消下载

	/**
	 * Percentage between notification refreshes, so the shown progress moves in steps of 3.
	 */
	private static final int down_step_custom = 3;// 提示步骤
	/**
	 * Applied to both the connect and the read timeout, in milliseconds (10 s).
	 */
	private static final int TIMEOUT = 10 * 1000;// 超时
	/**
	 * Cleared only in onDestroy, so start commands that arrive while a download runs are ignored.
	 */
	private boolean is_update = false;
	private boolean is_down_ok = false;// 下载完成：点击安装的通知要留着

	/**
	 * Service被绑定时触发
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Service被创建时触发
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("===================onCreate()======================" + is_update);
	}

	/**
	 * 开始下载新版本
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("===================onStartCommand()======================" + is_update);

		// Each startService call reaches this same instance while it lives, and the flag keeps a
		// second download from starting.
		if (!is_update) {
			this.is_update = true;
			System.out.println("===================下载======================");

			app_name = "和路由";
			down_url = FunctionUtil.readSPstr(this, "version_url");
			System.out.println("===========下载地址==========" + down_url);

			// 新建下载的文件
			UpdateAPPFileUtil.createFile(app_name);
			// The outcome of createFile is read from this static flag right after the call.
			if (UpdateAPPFileUtil.isCreateFileSucess) {
				// The notification must exist before the thread starts, because downloadUpdateFile
				// writes contentView, notification and notificationManager.
				createNotification();
				createThread();
			} else {
				Toast.makeText(UpdateAPPService.this, R.string.insert_card, Toast.LENGTH_SHORT).show();
				stopSelf();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		Uri uri = Uri.fromFile(UpdateAPPFileUtil.updateFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because startActivity is called from a Service context, which has no task of its
		// own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 检查APK的包名和签名是否与当前应用一致
	 */
	private boolean hasSameSignature(String path) {
		try {
			PackageManager pm = getPackageManager();
			// Reads the package info and signatures straight from the downloaded archive; a null
			// result means the file could not be parsed as a package.
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element and in order, so a
			// different count or order also gives false.
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 执行线程
	 */
	public void createThread() {
		new DownLoadThread().start();
	}

	/**
	 * 线程：文件下载
	 * 
	 */
	private class DownLoadThread extends Thread {

		@Override
		public void run() {
			Message message = new Message();
			try {
				// The transfer runs on this worker thread because the platform refuses network I/O
				// on the main thread.
				long downloadSize = downloadUpdateFile(down_url, UpdateAPPFileUtil.updateFile.toString());
				// Only a non-empty file is checked; a zero-byte download is reported as DOWN_ERROR.
				if (downloadSize > 0) {
					if (hasSameSignature(UpdateAPPFileUtil.updateFile.toString())) {
						// 下载成功
						message.what = DOWN_OK;
					} else {
						// A wrong package or signature is reported like any other failure, so no
						// install prompt appears.
						message.what = DOWN_ERROR;
					}
					handler.sendMessage(message);
				} else {
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				// Covers the 404 thrown by downloadUpdateFile, timeouts and other I/O failures.
				e.printStackTrace();
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			}
		}

	}

	/**
	 * 信息处理
	 */
	@SuppressLint("NewApi")
	private final Handler handler = new Handler() {

		// The Handler is created together with the service on the main thread and uses that
		// thread's Looper, so everything here runs there.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case DOWN_OK:// 下载完成

				System.out.println("======================下载完成，点击安装======================");

				// 点击之后安装
				Uri uri = Uri.fromFile(UpdateAPPFileUtil.updateFile);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				pendingIntent = PendingIntent.getActivity(UpdateAPPService.this, 0, installIntent, 0);
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				// Auto-cancel removes the entry when it is tapped; the title says 100% because the
				// progress loop stops at 99.
				Notification.Builder builder_nb = new Notification.Builder(UpdateAPPService.this).setAutoCancel(true)
						.setContentTitle("和路由下载完成【100%】").setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon)
						.setWhen(System.currentTimeMillis()).setOngoing(true);
				notification = builder_nb.getNotification();
				// Posting under the same id as the progress entry replaces it instead of adding a
				// second entry.
				notificationManager.notify(R.layout.updateapp_notification_item, notification);

				installApk();
				// Set before stopSelf so that onDestroy keeps the completion notification.
				is_down_ok = true;
				stopSelf();
				break;
			case DOWN_ERROR:// 下载异常

				System.out.println("===========================DOWN_ERROR=================");

				notification.flags = Notification.FLAG_AUTO_CANCEL;
				Notification.Builder builder = new Notification.Builder(UpdateAPPService.this).setAutoCancel(true)
						.setContentTitle(app_name).setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon)
						.setWhen(System.currentTimeMillis()).setOngoing(true);
				notification = builder.getNotification();
				// onDestroy then cancels all notifications, since is_down_ok is still false.
				stopSelf();
				break;
			}
		}
	};

	/**
	 * 创建状态栏
	 */
	public void createNotification() {

		notification = new Notification(R.drawable.icon, "正在下载和路由...", System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// 设置R.layout.updateapp_notification_item为Notification的视图
		contentView = new RemoteViews(getPackageName(), R.layout.updateapp_notification_item);
		contentView.setTextViewText(R.id.notificationTitle, "正在下载和路由【0%】");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = contentView;

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The layout resource id doubles as the notification id, so every later notify with it
		// updates this same entry.
		notificationManager.notify(R.layout.updateapp_notification_item, notification);
	}

	/**
	 * 下载文件
	 * 
	 * @param down_url
	 * @param file
	 */
	public long downloadUpdateFile(String down_url, String file) throws Exception {

		HttpURLConnection httpURLConnection = null;
		int down_step = down_step_custom;// 提示步骤
		int totalSize;// 文件总大小
		int downloadCount = 0;// 已经下载好的大小
		int updateCount = 0;// 已经显示的下载进度(百分比)
		InputStream inputStream = null;
		OutputStream outputStream = null;

		URL url = new URL(down_url);
		httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setConnectTimeout(TIMEOUT);
		httpURLConnection.setReadTimeout(TIMEOUT);

		// 获取下载文件的size
		totalSize = httpURLConnection.getContentLength();
		// Only a 404 becomes an explicit exception here, and DownLoadThread reports it as
		// DOWN_ERROR.
		if (httpURLConnection.getResponseCode() == 404) {
			throw new Exception("fail!");
		}
		inputStream = httpURLConnection.getInputStream();
		// false truncates any earlier content instead of appending to it.
		outputStream = new FileOutputStream(file, false);
		byte buffer[] = new byte[1024];
		int readsize = 0;

		while ((readsize = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, readsize);
			downloadCount += readsize;// 时时获取下载到的大小
			// The first chunk always shows 3%. After that, the shown value grows by 3 only once
			// the real percentage is at least 3 ahead of it. With totalSize 200000, after 12000
			// bytes the real value is 6, and 6 - 3 >= 3, so 6% is shown. The cast to long keeps
			// downloadCount * 100 from overflowing int on large files. Shown values peak at 99.
			if (updateCount == 0 || ((long) downloadCount * 100 / totalSize - down_step) >= updateCount) {
				updateCount += down_step;
				// 改变通知栏
				contentView.setTextViewText(R.id.notificationTitle, "正在下载和路由【" + updateCount + "%】");
				contentView.setProgressBar(R.id.notificationProgress, 100, updateCount, false);
				notification.contentView = contentView;
				notificationManager.notify(R.layout.updateapp_notification_item, notification);
			}
		}
		if (httpURLConnection != null) {
			httpURLConnection.disconnect();
		}
		inputStream.close();
		outputStream.close();
		// Bytes actually written; the caller treats 0 as a failed download.
		return downloadCount;

	}

	/**
	 * Service被销毁时触发
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.is_update = false;
		// Records "0" under the "download_app" key whenever the service ends, after success or
		// failure.
		FunctionUtil.writeSPstr(this, "download_app", "0");
		// Removes the progress entry; the completion entry stays for its tap to install. No
		// manager is set when the file could not be created.
		if (notificationManager != null && !is_down_ok) {
			// cancelAll clears every notification this app has posted, not only the progress
			// entry.
			notificationManager.cancelAll();
		}
		System.out.println("================onDestroy()================");
	}
}
