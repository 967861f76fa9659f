/*
 * Static helpers that open a private preferences file by name and write one value to it; each put
 * opens the file through getShp and commits before returning.
 */
package com.bribetor.empandroidtv.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取：每个文件名就是 getSharedPreferences(name, MODE_PRIVATE) 的那个文件，
 * 所以直接用 getSharedPreferences 打开同名文件的代码看到的是同样的数据。
 */
public class V2SharedPreferences {

	public static SharedPreferences getShp(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * commit() writes synchronously, so the value is stored by the time this returns, and the
	 * calling thread waits for the disk write.
	 */
	public static void putData(Context context, String fileName, String key, String value) {
		getShp(context, fileName).edit().putString(key, value).commit();
	}

	public static void putData(Context context, String fileName, String key, boolean value) {
		getShp(context, fileName).edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存数值(屏幕宽度比例等)，以float存储，读取时用getFloat
	 */
	public static void putDatatoInt(Context context, String fileName, String key, float value) {
		getShp(context, fileName).edit().putFloat(key, value).commit();
	}
}
