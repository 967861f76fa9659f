/*
 * Applies the same page-stay timing as the plain activity base, for support-library
 * FragmentActivity screens. Spans from onStart or onRestart to onPause add up in baseTotleTime.
 * onDestroy then sends one record to PageStayRecord with the first start time, the destroy time
 * and the total in seconds. There is no per-visit page id and no minimum duration, so even a zero
 * total is recorded.
 */
package com.bribetor.empandroidtv.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.bribetor.empandroidtv.util.DateUtil;
import com.bribetor.empandroidtv.util.StringUtils;

import java.io.File;

public class BaseFragmentActivity extends FragmentActivity {

	public long baseCurrentTime = 0; //从启动到退出的时间
	public long baseTotleTime = 0; //总使用时间
	public String basePageId = "";
	public String basePageName = "";
	public String baseStartTime="";
	public String baseEndTime="";


	@Override
	protected void onStart() {
		if(StringUtils.isEmpty(baseStartTime)){
			baseStartTime = DateUtil.getCurrentTime();
		}
		baseCurrentTime = System.currentTimeMillis();
		super.onStart();
	}

	@Override
	protected void onPause() {
		if(baseCurrentTime!=0){
			baseTotleTime =baseTotleTime+ (System.currentTimeMillis() - baseCurrentTime);
			baseCurrentTime =0;
		}
		super.onPause();
	}


	@Override
	protected void onRestart() {
		// onRestart is followed by onStart, which stamps the time again; either stamp opens the
		// span.
		baseCurrentTime = System.currentTimeMillis();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// This covers a destroy with no pause before it. Otherwise baseCurrentTime is already 0.
		if(baseCurrentTime!=0){
			baseTotleTime =baseTotleTime+ (System.currentTimeMillis() - baseCurrentTime);
			baseCurrentTime =0;
		}
		baseEndTime = DateUtil.getCurrentTime();
		System.out.println(basePageName+" onDestroy="
				+(baseTotleTime/1000f));
        PageStayRecord.getInstance().recordPageStayTimes(BaseFragmentActivity.this, basePageId,
                basePageName, baseStartTime, baseEndTime, baseTotleTime/1000f);
		super.onDestroy();
	}

    public void showToast(final String msg,final int timeLength)
    {
        Toast.makeText(BaseFragmentActivity.this, msg,timeLength).show();
    }

	//判断是否连接到网络
	public boolean isNetworkConnected(Context context) {
		boolean result = false;
		if(context != null) {
			// 获取手机所有连接管理对象，包括wifi,net等连接的管理
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取网络连接的信息
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			// 判断当前网络是否已经连接
			if (mNetworkInfo != null) {
				result = mNetworkInfo.isAvailable();
			}
		}
		return result;
	}
	/** 取数据SD卡的可用存储空间 */
	public long getAvailaleSize()
	{
		File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
		
		StatFs stat = new StatFs(path.getPath());    
		
		long blockSize = stat.getBlockSize();    
		
		long availableBlocks = stat.getAvailableBlocks();    
		// For example, 1,000 free blocks of 4,096 bytes make 4,096,000 bytes, which becomes 3 MB
		// after integer division.
		return availableBlocks * blockSize/1024/1024;
	}
}
