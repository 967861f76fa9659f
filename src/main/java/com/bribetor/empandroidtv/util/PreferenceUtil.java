/*
 * Stores and reads single strings in private SharedPreferences files named by the caller.
 */
package com.bribetor.empandroidtv.util;

import android.content.Context;

/**
 * 简单的字符串配置读写(如名师微课签名 video_center_sign)
 */
public class PreferenceUtil {

	public static void write(Context context, String fileName, String key, String value) {
		// commit writes to storage before returning; its success flag is not passed on.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 未保存时返回 ""
	 */
	public static String readString(Context context, String fileName, String key) {
		// A stored "" and a missing key both read as "".
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
	}
}
