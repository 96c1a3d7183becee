/*
 * Starts an app update: it creates the APK directory, copies the stored "version_url" preference
 * to "Key_Down_Url", starts UpdateAPPService and shows a long toast. The size and file name are
 * only printed.
 */
package com.norvirio.familyroute.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norvirio.familyroute.service.UpdateAPPService;

public class DownLoadAPK {
	public  void setDownloadAPK(Context mContext) {
		
		FunctionUtil.createFile(Consts.APK_SDCARK_PATH);
		String url = FunctionUtil.readSPstr(mContext, "version_url");
		String size= FunctionUtil.readSPstr(mContext, "version_size");
		String apkname = FunctionUtil.getFileName(url);//只截取自带的APP路由升级的apk
		
		
		System.out.println("------------url----------"+url);
		System.out.println("------------size----------"+size);
		System.out.println("------------apkname----------"+apkname);

		FunctionUtil.writeSPstr(mContext, "Key_Down_Url", url);//存APP路由的的URL，以便下载的时候取用
		
		Intent intent=new Intent(mContext,UpdateAPPService.class);
		
		mContext.startService(intent);
		
		
		Toast.makeText(mContext, "亲，正在升级和路由APP", Toast.LENGTH_LONG).show();
		}
	}
