// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush.XGPushManager): the push service is not
// available here; it only keeps the account registered for push (null after unregisterPush) and sends
// nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	private static String account;

	public static void registerPush(Context context, String account) {
		XGPushManager.account = account;
	}

	public static void unregisterPush(Context context) {
		account = null;
	}

	/** The account of the last registerPush, or null when none is registered. */
	public static String getRegisteredAccount() {
		return account;
	}
}
