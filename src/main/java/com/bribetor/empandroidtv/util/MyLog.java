/*
 * Wraps android.util.Log behind the AppConfig.IS_SHOW_LOG switch, using a fixed tag unless one is
 * passed.
 */
package com.bribetor.empandroidtv.util;

import android.util.Log;

/**
 * 日志输出，只在 AppConfig.IS_SHOW_LOG 为true时打印
 */
public class MyLog {

	private static final String TAG = "EmpAndroidTV";

	public static void i(String msg) {
		if (AppConfig.IS_SHOW_LOG) {
			// String.valueOf turns a null message into the text "null".
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (AppConfig.IS_SHOW_LOG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (AppConfig.IS_SHOW_LOG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
