/*
 * Shows ww_close_activity and then ends the app. onCreate calls closewindow, which finishes the
 * activity and, on SDK 7 or lower, first calls restartPackage for this package; onDestroy then
 * kills the whole process.
 */
package com.bribetor.empandroidtv.activity.setting;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.bribetor.empandroidtv.R;

public class CloseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ww_close_activity);
		closewindow();
	}
	
	@Override
	protected void onDestroy()
	{
	    super.onDestroy();
	    // This runs after super.onDestroy and ends every component of this process, not only this
	    // activity.
	    android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	private void closewindow() {
		try {
			if (Integer.parseInt(Build.VERSION.SDK) <= 7) {
				ActivityManager am = (ActivityManager) getSystemService("activity");
				am.restartPackage(getPackageName());
			}
			ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	        mActivityManager.getRunningTasks(10);
	        
			// If anything above throws, this line is skipped and the activity stays open.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
