/*
 * Reacts to a broadcast by checking whether the app has a running task. If it does and is in the
 * foreground, it checks the Wi-Fi state and warns about a weak signal; if it has no task, it stops
 * WifiNetService.
 */
package com.bribetor.empandroidtv.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.util.List;

public class WifiChangeBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Set on every onReceive so the Toast uses the context of the current broadcast.
	 */
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 100 tasks; a match on either the top or base activity package counts as
		// running, so a task started by this app but showing another app's activity still counts.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		boolean isAppRunning = false;

		String MY_PKG_NAME = "com.bribetor.empandroidtv";
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
					|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
				isAppRunning = true;
				break;
			}
		}
		if (isAppRunning) {
			// app的进程存在
			if (isTopActivity(am, MY_PKG_NAME)) {
				NetworkInfo wifiNetwork = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// a box without Wi-Fi has no Wi-Fi network info
				NetworkInfo.State wifi = wifiNetwork == null ? NetworkInfo.State.UNKNOWN : wifiNetwork.getState();
				// Only CONNECTED and CONNECTING lead to the signal check; the other states,
				// including UNKNOWN for a missing Wi-Fi network, do nothing here.
				if (wifi == NetworkInfo.State.CONNECTED
						|| wifi == NetworkInfo.State.CONNECTING) {
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // 信号强度低于-80时提示网络不佳
                    if(wifiInfo.getRssi()<-80){ 
                    	Toast.makeText(mContext, "亲、您的网络不是很好哦~", Toast.LENGTH_LONG).show();
                    }
				} else if (wifi == NetworkInfo.State.DISCONNECTED) {
				} else if (wifi == NetworkInfo.State.DISCONNECTING) {

				} else {
				}
			}
		} else {
			// app的进程不存在
			Intent serviceIntent = new Intent(context, WifiNetService.class);
			// Stops WifiNetService once no task of the app remains, so the service does not keep
			// running on its own.
			context.stopService(serviceIntent);
		}
	}

	/**
	 * 判断指定包名的应用是否在前台
	 * 
	 * @param activityManager
	 * @param packageName
	 *            应用包名
	 */
	private boolean isTopActivity(ActivityManager activityManager,
			String packageName) {

		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager
				.getRunningTasks(1);
		// An empty task list yields false.
		if (tasksInfo.size() > 0) {
			if (packageName.equals(tasksInfo.get(0).topActivity
					.getPackageName()))
				return true;
		}
		return false;
	}
}
