/*
 * Converts sp to whole pixels using the display's scaledDensity.
 */
package com.bribetor.empandroidtv.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

	/**
	 * sp 转 px
	 */
	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before truncating rounds half up, e.g. 15 sp at 1.5 gives 22.5 + 0.5 = 23 px.
		return (int) (spValue * fontScale + 0.5f);
	}
}
