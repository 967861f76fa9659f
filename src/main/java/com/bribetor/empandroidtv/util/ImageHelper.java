package com.bribetor.empandroidtv.util;

import android.content.Context;

/**
 * 按名称查找图片资源
 */
public class ImageHelper {

	/**
	 * 名为 name 的 drawable 的资源id，没有该图片时返回0
	 */
	public static int getDrawable(Context context, String name) {
		if (name == null || name.length() == 0) {
			return 0;
		}
		// getIdentifier returns 0 when no drawable has that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * 资源类别(科目)id 对应的图片名："species_" + id，id 中资源名不允许的字符换成 "_"，
	 * 如 "T011" → "species_T011"(调用方再转小写)
	 */
	public static String getDrawableId(String speciesId) {
		// Every character outside [A-Za-z0-9_] becomes "_". For example, "T01-1" gives
		// "species_T01_1".
		return "species_" + speciesId.replaceAll("[^A-Za-z0-9_]", "_");
	}
}
