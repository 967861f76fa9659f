/*
 * Service that keeps a WifiChangeBroadcastReceiver registered while it runs, for connectivity,
 * Wi-Fi state, network state and signal-strength broadcasts; it offers no binding, so it has to be
 * started.
 */
package com.bribetor.empandroidtv.util;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;

/**
 * 网络监听服务：运行期间注册 WifiChangeBroadcastReceiver，接收网络/Wi-Fi 状态和信号强度变化
 */
public class WifiNetService extends Service {

	private WifiChangeBroadcastReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new WifiChangeBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		// The null check and the reset keep a second onDestroy from unregistering again, which
		// would throw IllegalArgumentException.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
