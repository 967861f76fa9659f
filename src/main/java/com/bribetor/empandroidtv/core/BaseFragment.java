/*
 * Times how long a fragment stays in front across all its starts and pauses, and hands the total
 * to PageStayRecord when the fragment is destroyed. The start time is set on the first onStart
 * only, so the record covers the whole life of the fragment. There is no onRestart here, so
 * onStart alone opens each span. Toast, network and storage helpers match those of the activity
 * base classes.
 */
package com.bribetor.empandroidtv.core;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.bribetor.empandroidtv.util.DateUtil;
import com.bribetor.empandroidtv.util.StringUtils;

import java.io.File;

public class BaseFragment extends Fragment {
    /**
     * Holds 0 while no span is open, so onDestroy adds nothing that onPause already counted.
     */
    public long baseCurrentTime = 0; //从启动到退出的时间
    public long baseTotleTime = 0; //总使用时间
    public String basePageId = "";
    public String basePageName = "";
    public String baseStartTime="";
    public String baseEndTime="";

    @Override
    public void onStart() {
        if(StringUtils.isEmpty(baseStartTime)){
            baseStartTime = DateUtil.getCurrentTime();
        }
        baseCurrentTime = System.currentTimeMillis();
        super.onStart();
    }

    @Override
    public void onPause() {
        if(baseCurrentTime!=0){
            baseTotleTime =baseTotleTime+ (System.currentTimeMillis() - baseCurrentTime);
            baseCurrentTime =0;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // This covers a destroy with no pause before it. Otherwise the span was already added in
        // onPause.
        if(baseCurrentTime!=0){
            baseTotleTime =baseTotleTime+ (System.currentTimeMillis() - baseCurrentTime);
            baseCurrentTime =0;
        }
        baseEndTime = DateUtil.getCurrentTime();
        // Totals of one second or less are not recorded. For example, 2,400 ms is sent as 2.4
        // seconds.
        if(baseTotleTime>1000){
            System.out.println(basePageName+" onDestroy="
                    +(baseTotleTime/1000f));
            PageStayRecord.getInstance().recordPageStayTimes(this.getActivity(), basePageId,
                    basePageName, baseStartTime, baseEndTime, baseTotleTime/1000f);
        }

        super.onDestroy();
    }


    public void showToast(String msg,int timeLength)
    {
        Toast.makeText(getActivity(), msg, timeLength).show();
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

        // Megabytes, rounded down by the integer divisions.
        return availableBlocks * blockSize/1024/1024;
    }
}
