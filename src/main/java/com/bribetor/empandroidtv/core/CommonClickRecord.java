/*
 * Reports user actions to a server as query parameters built from the caller's codes and the
 * signed-in user's account, school and area data. A single lazily created instance serves both
 * entry points. recordFunClick posts a click record at once through HttpUtils. recordUserOperation
 * assembles a larger parameter set on its own background thread, adding student, class and
 * course-resource fields. Both skip all work when appCode is empty, and both print, rather than
 * throw, any exception raised while building parameters.
 */
package com.bribetor.empandroidtv.core;

import android.content.Context;

import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.infomation.ClassInfoEntity;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.infomation.InformationDeal;
import com.bribetor.empandroidtv.util.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class CommonClickRecord {
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from each
     * creating an instance.
     */
    private static CommonClickRecord commonClickRecord;

    private CommonClickRecord(){}

    public synchronized static CommonClickRecord getInstance(){
        if(commonClickRecord==null){
            commonClickRecord = new CommonClickRecord();
        }
        return  commonClickRecord;
    }

    /**
     * 记录常用功能点击流水
     * @param context
     * @param appCode
     * @param appName
     */
    public void recordFunClick(final Context context, final String appCode,final String appName){
        // Any exception from reading user data or queueing the request is printed and swallowed,
        // so it does not reach the caller.
        try {
            // When appCode is null or empty, as StringUtils.isEmpty judges it, the method returns
            // without building or sending anything.
            if(!StringUtils.isEmpty(appCode)){
                HttpUtils http = new HttpUtils();
                //禁用缓存
                http.configCurrentHttpCacheExpiry(0);
                RequestParams params = new RequestParams();

                //参数信息组装
                //常用功能
                params.addQueryStringParameter("modelCode", appCode);
                params.addQueryStringParameter("modelName", appName);
                params.addQueryStringParameter("loginName", CurrentUserInfoEntity.getInstance().getAccount(context));
                params.addQueryStringParameter("userRole", CurrentUserInfoEntity.getInstance().getRoleId(context));
                // The same fixed device type value is sent with every record.
                params.addQueryStringParameter("deviceType", "3");
                params.addQueryStringParameter("creater", CurrentUserInfoEntity.getInstance().getUserId(context));
                params.addQueryStringParameter("createrName", CurrentUserInfoEntity.getInstance().getName(context));
                params.addQueryStringParameter("schoolID", ClassInfoEntity.getInstance().getSchoolId(context));
                params.addQueryStringParameter("schoolName", ClassInfoEntity.getInstance().getSchoolName(context));
                params.addQueryStringParameter("areaCode",CurrentUserInfoEntity.getInstance().getProvinceCode(context));

                // 发送请求
                String getClickUrl="http://api.example:8080/"+ CommonURL.SAVE_CLICK_RECORD_URL;
                // The send is asynchronous and both callbacks have empty bodies. The caller
                // therefore gets no result, and success and failure lead to the same outcome.
                http.send(HttpRequest.HttpMethod.POST, getClickUrl, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 组装推送消息及用户操作记录的参数（不发送请求）
     * @param context
     * @param appCode
     * @param appName
     */
    public void recordUserOperation(final Context context, final String appCode, final String appName,
                                     final String source,
                                     final String gradeId,
                                     final String gradeName,
                                     final String courseId,
                                     final String courseName,
                                     final String versionId,
                                     final String versionName,
                                     final String volumeId,
                                     final String volumeName,
                                     final String courseListId,
                                     final String resourceSpeciesId,
                                     final String resId,
                                     final String keyword){
        // A new thread is started on each call, so the caller returns at once while the parameters
        // are built in the background.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same empty-appCode rule as recordFunClick applies, checked on the
                    // background thread.
                    if(!StringUtils.isEmpty(appCode)){
                        HttpUtils http = new HttpUtils();
                        //禁用缓存
                        http.configCurrentHttpCacheExpiry(0);
                        RequestParams params = new RequestParams();
                        //参数信息组装
                        //常用功能
                        params.addQueryStringParameter("modelCode", appCode);
                        params.addQueryStringParameter("modelName", appName);
                        params.addQueryStringParameter("loginName",CurrentUserInfoEntity.getInstance().getAccount(context));
                        params.addQueryStringParameter("userRole",CurrentUserInfoEntity.getInstance().getRoleId(context));
                        params.addQueryStringParameter("deviceType","3");
                        params.addQueryStringParameter("creater",CurrentUserInfoEntity.getInstance().getUserId(context));
                        params.addQueryStringParameter("createrName",CurrentUserInfoEntity.getInstance().getName(context));
                        params.addQueryStringParameter("schoolID", ClassInfoEntity.getInstance().getSchoolId(context));
                        params.addQueryStringParameter("schoolName", ClassInfoEntity.getInstance().getSchoolName(context));
                        params.addQueryStringParameter("areaCode", CurrentUserInfoEntity.getInstance().getProvinceCode(context));
                        //学生数据
                        try {
                            params.addQueryStringParameter("studentId", InformationDeal.getInstance().getCurrentUserInformation(context, "STUDENT_CODE"));
                            params.addQueryStringParameter("studentName",InformationDeal.getInstance().getCurrentUserInformation(context,"STUDENT_NAME"));
                            //班级数据
                            params.addQueryStringParameter("classId", ClassInfoEntity.getInstance().getClassId(context));
                            params.addQueryStringParameter("className", ClassInfoEntity.getInstance().getClassName(context));
                            // The caller's values are passed through unchanged under these
                            // parameter names.
                            params.addQueryStringParameter("source",source);
                            params.addQueryStringParameter("resId", resId);
                            params.addQueryStringParameter("gradeId",gradeId);
                            params.addQueryStringParameter("gradeName",gradeName);
                            params.addQueryStringParameter("courseId",courseId);
                            params.addQueryStringParameter("courseName",courseName);
                            params.addQueryStringParameter("versionId", versionId);
                            params.addQueryStringParameter("versionName", versionName);
                            params.addQueryStringParameter("volumeId", volumeId);
                            params.addQueryStringParameter("volumeName", volumeName);
                            params.addQueryStringParameter("courseListId", courseListId);
                            params.addQueryStringParameter("resourceSpeciesId", resourceSpeciesId);
                            params.addQueryStringParameter("keyword", keyword);

                        }catch (Exception e){

                        }

                        // The target address joins a fixed host with the path taken from
                        // CommonURL.
                        String uploadPushMessageUrl="http://api.example:8080/"+ CommonURL.UPLOAD_PUSH_MESSAGE_OPERATION_URL;

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
