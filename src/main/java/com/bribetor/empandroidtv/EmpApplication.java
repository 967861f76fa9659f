/*
 * Starts the app. It keeps the Application object in a static field for getInstance. It registers
 * lifecycle callbacks that add each created Activity to CompleteQuit and remove it when that
 * Activity is destroyed, so exit can hand the whole set to CompleteQuit.exit.
 */
package com.bribetor.empandroidtv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bribetor.empandroidtv.util.CompleteQuit;

/**
 * 应用入口。每个 Activity 从创建到销毁都记录在 CompleteQuit 中，
 * 所以 exit() 能关闭全部页面(包括首页)后再结束进程。
 */
public class EmpApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the platform has created the Application.
	 */
	private static EmpApplication instance;

	public static EmpApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Only the created and destroyed callbacks do anything; the other five are left empty
		// because the interface requires them.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				CompleteQuit.getInstance().addActivity(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				CompleteQuit.getInstance().removeActivity(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * 退出应用：关闭所有页面并结束进程
	 */
	public void exit() {
		CompleteQuit.getInstance().exit();
	}
}
