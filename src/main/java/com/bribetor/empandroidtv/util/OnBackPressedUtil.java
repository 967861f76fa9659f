/*
 * Handles back presses by opening CloseActivity and finishing the current activity, either at once
 * or on a second press within two seconds.
 */
package com.bribetor.empandroidtv.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.bribetor.empandroidtv.activity.setting.CloseActivity;

public class OnBackPressedUtil {

	/**
	 * Time of the last toast-showing press, shared by all callers. Presses at t and t+1500 ms
	 * exit; presses at t and t+2500 ms show the toast twice.
	 */
	public static long exitTime = 0;

	/**
	 * 双击返回（退出）
	 */
	public static void doubleBackPressExit(Activity activity) {
		if (System.currentTimeMillis() - exitTime > 2000)// System.currentTimeMillis()无论何时调用，肯定大于2000
		{
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			Intent intent = new Intent(activity, CloseActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * 返回（退出）
	 */
	public static void backPressExit(Activity activity) {
		Intent intent = new Intent(activity, CloseActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
