// Stand-in for the TV box's market service client (com.ihome.android.market2.aidl.AppOperateMod): there is
// no such service here, so binding does nothing.
package com.ihome.android.market2.aidl;

import android.content.Context;

public class AppOperateMod {

	public static void setBindService(Context context) {
	}
}
