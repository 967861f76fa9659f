/*
 * Null, empty, URL-prefix and phone-format checks on strings.
 */
package com.bribetor.empandroidtv.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据判断
 * 
 */
public class StringHelper {

	/**
	 * True only for a non-null, non-empty string. isNull is true for any non-null string, and
	 * isEmpty throws on null.
	 */
	public static boolean isNullorEmpty(String str)
	{
		return str != null && !str.equals("");
	}
	
	public static boolean isNull(String str)
	{
		return str != null;
	}
	
	public static boolean isEmpty(String str)
	{
		return !str.equals("");
	}
	
	/**
	 * 判读字符串是否是URL
	 */
	public static boolean isUrlPath(String str)
	{
		return str != null && !str.equals("") && str.startsWith("http://");
	}

	/**
	 * 判定是否为手机号格式（1开头的11位数字）
	 *
	 * @return boolean
	 */
	public static boolean isPhone(String str){
		// matches needs the whole string to fit "1" plus exactly ten digits, so a leading "+"
		// fails.
		Pattern p = Pattern.compile("1[0-9]{10}");
		Matcher m = p.matcher(str);

		return m.matches();
	}
}
