/*
 * Formats the current moment in the device's default time zone; both methods return the same
 * yyyy-MM-dd HH:mm:ss text.
 */
package com.bribetor.empandroidtv.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss(页面停留、播放时长的开始/结束时间)
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		// A new formatter per call means no SimpleDateFormat instance is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 当前日期 yyyy-MM-dd HH:mm:ss，调用方取空格前的 yyyy-MM-dd 部分
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
