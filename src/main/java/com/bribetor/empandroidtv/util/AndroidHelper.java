/*
 * Maps a file name to a MIME type, special-casing Android packages and otherwise using the
 * platform's extension table.
 */
package com.bribetor.empandroidtv.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Android 相关帮助方法
 */
public class AndroidHelper {

	/**
	 * 按文件扩展名取 MIME 类型(安装包为 application/vnd.android.package-archive)，未知扩展名时为通配类型
	 */
	public static String getMIMEType(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// Only the text after the last dot counts, lower-cased, so "Report.PDF" looks up "pdf"; a
		// name without a dot looks up "".
		String end = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
		if (end.equals("apk")) {
			return "application/vnd.android.package-archive";
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
		return type != null ? type : "*/*";
	}
}
