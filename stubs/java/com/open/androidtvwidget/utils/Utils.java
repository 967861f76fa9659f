// Stand-in for AndroidTVWidget (com.open.androidtvwidget) Utils: small static helpers.
package com.open.androidtvwidget.utils;

import android.os.Build;

public class Utils {

	/** The SDK level of the running system (Build.VERSION.SDK_INT). */
	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
}
