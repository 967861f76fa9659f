/*
 * Picks a random element of an array, or "" when the array is null or empty.
 */
package com.bribetor.empandroidtv.util;

/**
 * 字符串数组操作类
 * 
 */
public class StringArrayHelper {

	public static String getRandomStr(String[] strings) {
		String result = "";
		if (null != strings && strings.length > 0) {
			// Math.random is below 1, so p stays within 0..length-1.
			int p = (int) (Math.random() * strings.length);
			result = strings[p];
		}
		return result;
	}
	
}
