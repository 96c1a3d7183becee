/*
 * Compares the installed version code with a version number stored in shared preferences. When the
 * stored one is newer, it shows an update dialog whose confirm button calls back into the
 * activity.
 */
package com.norvirio.familyroute.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.norvirio.familyroute.util.CustomDialog;
import com.norvirio.familyroute.util.FunctionUtil;

public class VersionContral {
	private DialogIterFace dialogIT;

	public interface DialogIterFace {
		public void downloadAPKDialog();
	}

	public void changeVersion(int type, Activity activity) {

		int version_location = FunctionUtil.getVersionCode(activity);
		String version_num = FunctionUtil.readSPstr(activity,
				"version_num").trim();
		int version = 0;
		// A stored value that is not numeric makes Integer.valueOf throw; an empty value leaves
		// version at 0.
		if (!"".equals(version_num)) {
			version = Integer.valueOf(version_num);
		}

		// 0 means no version is stored, which is treated as up to date.
		if (version != 0) {
			if (version_location < version) {

				showVictionDialog(activity);
			} else {
				// A toast appears only when type is 0; other types check silently.
				if (type == 0) {
					FunctionUtil.showToast(activity, "亲，目前是最新的版本");
				}
			}
		} else {
			if (type == 0) {
				FunctionUtil.showToast(activity, "亲，目前是最新的版本");
			}
		}
	}

	public void showVictionDialog(Activity activity) {
		// The activity must implement DialogIterFace, or this cast throws ClassCastException.
		dialogIT = (DialogIterFace) activity;
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle("发现新版本");
		builder.setMessage("最新版本：" + FunctionUtil.readSPstr(activity,
				"version_num")
				+ "\n新版本大小："
				+ FunctionUtil.readSPstr(activity, "version_size")
				+ "\n\n更新内容\n"
				+ FunctionUtil
						.readSPstr(activity, "version_context"));
		builder.setPositiveButton("立即更新",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Starts the download through the activity after the dialog is dismissed.
						dialogIT.downloadAPKDialog();
					}
				});

		builder.setNegativeButton("以后再说",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
}
