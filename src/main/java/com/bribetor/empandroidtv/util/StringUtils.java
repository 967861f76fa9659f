/*
 * Static string helpers: an emptiness test, random alphanumeric strings, a compact timestamp and
 * lower-case hex encoding of bytes.
 */
package com.bribetor.empandroidtv.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 字符串工具类
 * (StringHelper keeps its own, inverted meaning of isEmpty; this one is the plain test.)
 */
public class StringUtils {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 判断字符串是否为空：null 或 "" 时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 生成指定长度的字母数字随机串(请求唯一标识)
	 */
	public static String getStringRandom(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is drawn independently from the 62 letters and digits; length 0 gives
			// "", and a negative length makes the StringBuilder constructor throw.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * 时间戳 yyyyMMddHHmmss
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTimeStamp() {
		// The result is always 14 digits in the device's default time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * 字节数组转十六进制字符串(小写，每字节两位)
	 */
	public static String byteArrayToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking both nibbles keeps negative bytes correct, e.g. {0x0A, (byte) 0xF3} gives
			// "0af3".
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}
}
