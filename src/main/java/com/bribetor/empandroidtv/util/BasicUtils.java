/*
 * Static helpers that read device state (network, external storage, app and OS versions) and build
 * request URLs from a base and path segments. None of them keep state between calls.
 */
package com.bribetor.empandroidtv.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import java.util.List;

/**
 * 基础工具：网络、SD卡、版本、接口路径
 */
public class BasicUtils {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context reports no network rather than throwing.
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * SD卡状态：可用时返回 ""，否则返回提示语
	 */
	public static String judgeSDMsg() {
		// Every state other than mounted, read-only and shared, such as removed or unmounted, gets
		// the no-card message; an empty result means writable storage.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return "";
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return "亲，SD卡为只读状态，部分功能将无法使用";
		} else if (Environment.MEDIA_SHARED.equals(state)) {
			return "亲，SD卡正在被USB共享，部分功能将无法使用";
		}
		return "亲，未检测到SD卡，部分功能将无法使用";
	}

	/**
	 * 应用版本名(manifest 的 versionName)
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An unknown package yields "" instead of an exception.
			return "";
		}
	}

	/**
	 * 系统版本号，如 "4.4.2"
	 */
	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 拼接接口路径：base + "/" + 各段，如 ("http://host:8080", [public, studyMethod]) → http://host:8080/public/studyMethod
	 */
	public static String getNetPath(String base, List<String> segments) {
		StringBuilder sb = new StringBuilder(base);
		for (String segment : segments) {
			if (sb.length() == 0 || sb.charAt(sb.length() - 1) != '/') {
				sb.append('/');
			}
			sb.append(segment);
		}
		return sb.toString();
	}
}
