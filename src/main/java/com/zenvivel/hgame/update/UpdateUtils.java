/*
 * Static helpers for app self-updating: constants for the downloaded package file name, argument
 * keys and user-facing notification text, plus a lookup of the installed version code and a
 * builder for an intent that hands a downloaded APK to the system installer.
 */
package com.zenvivel.hgame.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 更新工具类：一些静态方法
 */
public class UpdateUtils {
	/**
	 * 文件名字
	 */
	public final static String UPDATE_APK_NAME = "stronghgame.apk";
	public static final String ARGS_UPDATEURL = "updateurl";
	public static final String ARGS_VERSION_CODE = "version_code";
	public static final String MSG_DOWNLOAD_ERROR = "网络发生错误，已经取消下载,请重新下载";
	public static final String MSG_DOWNLOAD_SUCCESS = "下载已完成，请点击安装";
	public static final String MSG_IS_DOWNLOADING = "正在下载新版本";
	public static final String MSG_TICKER = "传奇世界H5";

	/**
	 * 获取当前应用程序版本号，找不到包信息时返回0
	 */
	public static int getApplicationVersion(Context context) {
		// Starts at 0 and stays 0 when the lookup throws NameNotFoundException, which is swallowed
		// silently.
		int version = 0;
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public static Intent getInstallIntent(File newApkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required when the intent is started from a non-Activity context such as a
		// service or the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A file: URI with the APK MIME type routes ACTION_VIEW to the package installer.
		intent.setDataAndType(Uri.fromFile(newApkFile),
				"application/vnd.android.package-archive");
		return intent;
	}
}
