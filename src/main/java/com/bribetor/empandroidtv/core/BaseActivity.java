/*
 * Times how long a screen stays in front and reports that time when the screen goes away. It also
 * offers shared helpers for toasts, network state and free external storage. Subclasses set
 * basePageId and basePageName. The lifecycle overrides then drive the timing fields: onStart and
 * onRestart stamp baseCurrentTime, and onPause and onDestroy fold the elapsed span into
 * baseTotleTime. The page id p_0004 is handled per visit, with each span over one second saved as
 * its own SQLite row. Every other page adds up its spans and hands one total to PageStayRecord in
 * onDestroy.
 */
package com.bribetor.empandroidtv.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.db.PageStayTimesSQLiteService;
import com.bribetor.empandroidtv.entity.PageStayTimesBean;
import com.bribetor.empandroidtv.infomation.ClassInfoEntity;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.infomation.InformationDeal;
import com.bribetor.empandroidtv.util.DateUtil;
import com.bribetor.empandroidtv.util.StringUtils;

import java.io.File;

public class BaseActivity extends Activity {
    /**
     * Wall-clock millis of the latest onStart or onRestart. A value of 0 means no span is open,
     * which keeps onPause and onDestroy from counting the same span twice.
     */
    public long baseCurrentTime = 0; //从启动到退出的时间
    /**
     * Milliseconds in front: for p_0004 it holds only the latest span, for other pages the running
     * sum.
     */
    public long baseTotleTime = 0; //总使用时间
    /**
     * Every lifecycle callback compares this with equals, so it must stay non-null, and subclasses
     * should set it before onStart, for example in onCreate.
     */
    public String basePageId = "";
    public String basePageName = "";
    public String baseStartTime="";
    public String baseEndTime="";
    public Activity activity=this;

    private PageStayTimesSQLiteService pageStayTimesSQLiteService;
    @Override
    protected void onStart() {
        // For p_0004 the start time is reset on every onStart, so each saved row covers one visit.
        // Other pages keep their first start time for the whole life of the activity.
        if(basePageId.equals("p_0004")){
            baseStartTime = DateUtil.getCurrentTime();
        }else{
            if(StringUtils.isEmpty(baseStartTime)){
                baseStartTime = DateUtil.getCurrentTime();
            }
        }
        baseCurrentTime = System.currentTimeMillis();
        super.onStart();
    }

    @Override
    protected void onPause() {
        if(basePageId.equals("p_0004")){
            if(baseCurrentTime!=0){
                // Example: a start at 1,000 ms and a pause at 4,500 ms give 3,500 ms, saved as 3.5
                // seconds. Spans of one second or less are dropped.
                baseTotleTime = System.currentTimeMillis() - baseCurrentTime;
                baseCurrentTime =0;
                if(baseTotleTime>1000){
                    savePageStayTimesToDataBase();
                }
            }
        }else{
            if(baseCurrentTime!=0){
                // For other pages the spans add up: 3,000 ms before one pause plus 2,000 ms after
                // a restart leaves 5,000 ms for onDestroy.
                baseTotleTime =baseTotleTime+ (System.currentTimeMillis() - baseCurrentTime);
                baseCurrentTime =0;
            }
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        baseCurrentTime = System.currentTimeMillis();
        if(basePageId.equals("p_0004")){
            baseStartTime = DateUtil.getCurrentTime();
        }
        super.onRestart();
    }

    @Override
    protected void onDestroy() {

        if(basePageId.equals("p_0004")){
            // This is normally already 0 because onPause ran first, so the same span is not saved
            // twice. The counter is cleared only when a row is actually written.
            if(baseCurrentTime!=0){
                baseTotleTime = System.currentTimeMillis() - baseCurrentTime;
                if(baseTotleTime>1000){
                    savePageStayTimesToDataBase();
                    baseCurrentTime =0;
                }
            }
        }else{
            if(baseCurrentTime!=0){
                baseTotleTime =baseTotleTime+ (System.currentTimeMillis() - baseCurrentTime);
                baseCurrentTime =0;
            }
            // Other pages send one record per activity life, whatever the total, converted to
            // seconds as a float.
            baseEndTime = DateUtil.getCurrentTime();
            System.out.println(basePageName+" onDestroy="
                    +(baseTotleTime/1000f));
            PageStayRecord.getInstance().recordPageStayTimes(BaseActivity.this, basePageId,
                    basePageName, baseStartTime, baseEndTime, baseTotleTime/1000f);
        }


        super.onDestroy();

    }

    /**
     * Builds one row from the timing fields and the signed-in user's account, school, student and
     * class data, then inserts it. Nothing happens while GlobalVariables.IS_LOGIN is false. The
     * SQLite service is created on first use and then reused.
     */
    private void savePageStayTimesToDataBase() {
        if(GlobalVariables.IS_LOGIN){
            if(pageStayTimesSQLiteService==null){
                pageStayTimesSQLiteService = new PageStayTimesSQLiteService(BaseActivity.this);
            }
            PageStayTimesBean pageStayTimesBean = new PageStayTimesBean();
            pageStayTimesBean.setPageCode(basePageId);
            pageStayTimesBean.setPageName(basePageName);
            pageStayTimesBean.setEndTime(DateUtil.getCurrentTime());
            pageStayTimesBean.setStartTime(baseStartTime);
            pageStayTimesBean.setTimes(baseTotleTime/1000f);
            //基础数据
            pageStayTimesBean.setLoginName(CurrentUserInfoEntity.getInstance().getAccount(BaseActivity.this));//loginName
            pageStayTimesBean.setUserRole(CurrentUserInfoEntity.getInstance().getRoleId(BaseActivity.this));//userRole
            pageStayTimesBean.setCreater(CurrentUserInfoEntity.getInstance().getUserId(BaseActivity.this));//creater
            pageStayTimesBean.setCreaterName(CurrentUserInfoEntity.getInstance().getName(BaseActivity.this) );//createName
            pageStayTimesBean.setSchoolId(ClassInfoEntity.getInstance().getSchoolId(BaseActivity.this));//schoolID
            pageStayTimesBean.setSchoolName(ClassInfoEntity.getInstance().getSchoolName(BaseActivity.this));//schoolName
            pageStayTimesBean.setAreaCode(CurrentUserInfoEntity.getInstance().getProvinceCode(BaseActivity.this));//areaCode
            //学生数据
            pageStayTimesBean.setStudentId(InformationDeal.getInstance().getCurrentUserInformation(BaseActivity.this,"STUDENT_CODE")); //studentId
            pageStayTimesBean.setStudentName(InformationDeal.getInstance().getCurrentUserInformation(BaseActivity.this,"STUDENT_NAME")); //studentName
            //班级数据
            pageStayTimesBean.setClassId(ClassInfoEntity.getInstance().getClassId(BaseActivity.this));//classId
            pageStayTimesBean.setClassName(ClassInfoEntity.getInstance().getClassName(BaseActivity.this));//className
            System.out.println(basePageName+" onDestroy="
                    +(baseTotleTime/1000f));
            pageStayTimesSQLiteService.insert(pageStayTimesBean);

        }
    }

    public void showToast(String msg,int timeLength)  
    {
        Toast.makeText(BaseActivity.this, msg, timeLength).show();
    }
    
    //判断是否连接到网络  
    public boolean isNetworkConnected(Context context) {  
        // Stays false when the context is null or no network is active.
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
        
        // The result is in megabytes, rounded down. For example, 250,000 free blocks of 4,096
        // bytes give 1,024,000,000 bytes, which is 976 MB. Both factors are long, so the product
        // does not overflow int.
        return availableBlocks * blockSize/1024/1024;     
    }
}
