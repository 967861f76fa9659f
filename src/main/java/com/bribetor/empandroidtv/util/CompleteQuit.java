/*
 * Keeps a process-wide list of open activities so the whole app can be closed at once. Activities
 * are added and removed under the instance lock. exit finishes each registered activity and then
 * kills the process.
 */
package com.bribetor.empandroidtv.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 完全退出：记录打开的 Activity，退出时全部关闭并结束进程
 */
public class CompleteQuit {

	private static CompleteQuit instance;

	private final List<Activity> activityList = new ArrayList<Activity>();

	private CompleteQuit() {
	}

	public static synchronized CompleteQuit getInstance() {
		if (instance == null) {
			instance = new CompleteQuit();
		}
		return instance;
	}

	/** 记录 Activity(已记录的不重复添加) */
	public synchronized void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 关闭所有记录的 Activity，然后结束本应用进程 */
	public void exit() {
		List<Activity> activities;
		synchronized (this) {
			// The list is copied and cleared under the lock and the activities are finished
			// outside it, so removeActivity calls made while finishing cannot change the list
			// being walked.
			activities = new ArrayList<Activity>(activityList);
			activityList.clear();
		}
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Killing the process ends the app at once; code after an exit call does not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
