// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): the analytics service is not
// available here, so every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void openActivityDurationTrack(boolean open) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
