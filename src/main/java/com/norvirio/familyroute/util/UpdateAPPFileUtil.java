/*
 * Prepares the external-storage file that a downloaded update is written to. Static fields record
 * that file and whether it exists.
 */
package com.norvirio.familyroute.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 新版本安装包的下载文件
 */
public class UpdateAPPFileUtil {

	public static boolean isCreateFileSucess;
	public static File updateFile;

	/**
	 * 在SD卡的 familyroute 目录下建 appName.apk，没有SD卡或建不成时 isCreateFileSucess 为 false
	 */
	public static void createFile(String appName) {
		// Reset first, so a failed or skipped attempt never reports an earlier success.
		isCreateFileSucess = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File updateDir = new File(Environment.getExternalStorageDirectory(), "familyroute");
			updateFile = new File(updateDir, appName + ".apk");
			try {
				updateDir.mkdirs();
				updateFile.createNewFile();
				// createNewFile returns false when the file already exists, so success is judged
				// by exists(). A file left over from before therefore counts as success.
				isCreateFileSucess = updateFile.exists();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
