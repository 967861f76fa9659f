/*
 * Reports usage statistics to a remote statistics service: how long a page was shown and how long
 * a video played, each sent as query parameters of one POST to CommonURL.SAVE_BROWSE_RECORD_URL
 * under a fixed host. The two context-based methods start a worker thread, read the current login,
 * role, school, class and student from the shared info singletons on it, and ignore the server's
 * answer. The twenty-argument overload instead takes every identity field from the caller and adds
 * resource type, parent code and device type. It reports success through UploadTimeListener.
 * Nothing is sent when the page or video key is empty.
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

public class PageStayRecord {
	private static PageStayRecord mPageStayRecord;
	private PageStayRecord() {

	}

	/**
	 * Synchronized so two threads asking at the same moment still get one instance; the class
	 * keeps no other fields, so the instance only serves as a shared entry point.
	 */
	public static synchronized PageStayRecord getInstance() {
		if (mPageStayRecord == null) {
			mPageStayRecord = new PageStayRecord();
		}
		return mPageStayRecord;
	}
	/**
	 * Only a success hook exists, so a failed upload produces no callback and the caller cannot
	 * tell it apart from one still in flight.
	 */
	public interface UploadTimeListener {
		public void onSuccess();
	}

	/**
	 * pageCode is sent as pageId and times as the duration; the method returns as soon as the
	 * worker thread is started.
	 */
	public void recordPageStayTimes(final Context context, final String pageCode, final  String pageName,
									final  String startTime, final  String endTime,final float times) {
		try {
			// An empty pageCode skips the upload entirely and no thread is started.
			if(!StringUtils.isEmpty(pageCode)){
				// A fresh thread per call keeps the identity lookups and request setup off the
				// caller's thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						HttpUtils http = new HttpUtils();
						// A cache expiry of zero means each send goes to the server instead of
						// reusing a cached response for identical parameters.
						http.configCurrentHttpCacheExpiry(0L);
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("loginName", CurrentUserInfoEntity.getInstance().getAccount(context));
						params.addQueryStringParameter("userRole", CurrentUserInfoEntity.getInstance().getRoleId(context));
						// Fixed platform value, identical in all three uploads.
						params.addQueryStringParameter("platform", "8");
						params.addQueryStringParameter("creater", CurrentUserInfoEntity.getInstance().getUserId(context));
						params.addQueryStringParameter("createrName", CurrentUserInfoEntity.getInstance().getName(context));
						params.addQueryStringParameter("schoolID", ClassInfoEntity.getInstance().getSchoolId(context));
						params.addQueryStringParameter("schoolName", ClassInfoEntity.getInstance().getSchoolName(context));
						params.addQueryStringParameter("areaCode", CurrentUserInfoEntity.getInstance().getProvinceCode(context));
						// Student code and name come from a keyed lookup on InformationDeal rather
						// than from the user or class entities.
						params.addQueryStringParameter("studentId", InformationDeal.getInstance().getCurrentUserInformation(context, "STUDENT_CODE"));
						params.addQueryStringParameter("studentName", InformationDeal.getInstance().getCurrentUserInformation(context, "STUDENT_NAME"));
						params.addQueryStringParameter("classId", ClassInfoEntity.getInstance().getClassId(context));
						params.addQueryStringParameter("className", ClassInfoEntity.getInstance().getClassName(context));

						params.addQueryStringParameter("pageId", pageCode);
						params.addQueryStringParameter("pageName", pageName);
						params.addQueryStringParameter("startTime", startTime);
						params.addQueryStringParameter("endTime", endTime);
						// Float concatenation uses Float.toString, so 12.5f is sent as "12.5" and
						// 3f as "3.0".
						params.addQueryStringParameter("times", times+"");

						// Every value above is added as a query-string parameter, so it travels in
						// the URL although the method is POST.
						String browseUrl = "http://stats.example:8080/" + CommonURL.SAVE_BROWSE_RECORD_URL;
						// Both callbacks are empty: the response and any failure are discarded and
						// nothing is retried.
						http.send(HttpRequest.HttpMethod.POST, browseUrl, params,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
									}

									@Override
									public void onFailure(HttpException error, String msg) {

									}
								});
					}
				}).start();
			}
		} catch (Exception e) {
			// Only exceptions thrown before the thread starts reach this block; exceptions inside
			// run() are outside this try.
			e.printStackTrace();
		}
	}

	/**
	 * 播放时长记录
	 * @param videoType 视频类型
	 * @param videoId 视频ID
	 * @param pageName 页面名称
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param times 时长
	 */
	public void recordPlayTimes(final Context context,final String videoType, final String videoId, final String pageName,
								final String startTime, final String endTime,final float times){
		try {
			// An empty videoId skips the upload and no thread is started.
			if(!StringUtils.isEmpty(videoId)){
				new Thread(new Runnable() {
					@Override
					public void run() {
						HttpUtils http = new HttpUtils();
						http.configCurrentHttpCacheExpiry(0L);
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("loginName", CurrentUserInfoEntity.getInstance().getAccount(context));
						params.addQueryStringParameter("userRole", CurrentUserInfoEntity.getInstance().getRoleId(context));
						params.addQueryStringParameter("platform", "8");
						params.addQueryStringParameter("creater", CurrentUserInfoEntity.getInstance().getUserId(context));
						params.addQueryStringParameter("createrName", CurrentUserInfoEntity.getInstance().getName(context));
						params.addQueryStringParameter("schoolID", ClassInfoEntity.getInstance().getSchoolId(context));
						params.addQueryStringParameter("schoolName", ClassInfoEntity.getInstance().getSchoolName(context));
						params.addQueryStringParameter("areaCode", CurrentUserInfoEntity.getInstance().getProvinceCode(context));
						params.addQueryStringParameter("studentId", InformationDeal.getInstance().getCurrentUserInformation(context, "STUDENT_CODE"));
						params.addQueryStringParameter("studentName", InformationDeal.getInstance().getCurrentUserInformation(context, "STUDENT_NAME"));
						params.addQueryStringParameter("classId", ClassInfoEntity.getInstance().getClassId(context));
						params.addQueryStringParameter("className", ClassInfoEntity.getInstance().getClassName(context));

						// The video id travels under the same pageId key as page codes; videoType
						// is what sets a play record apart.
						params.addQueryStringParameter("pageId", videoId);
						params.addQueryStringParameter("videoType", videoType);
						params.addQueryStringParameter("pageName", pageName);
						params.addQueryStringParameter("startTime", startTime);
						params.addQueryStringParameter("endTime", endTime);
						params.addQueryStringParameter("times", times+"");

						String browseUrl = "http://stats.example:8080/" + CommonURL.SAVE_BROWSE_RECORD_URL;
						http.send(HttpRequest.HttpMethod.POST, browseUrl, params,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
									}
									@Override
									public void onFailure(HttpException error, String msg) {
									}
								});
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All identity values arrive as arguments, so a record stored earlier is uploaded with the
	 * user, school and class captured when it was saved rather than the current login. Unlike the
	 * other two methods, no thread is started here and any exception is caught and dropped without
	 * a trace.
	 */
	public void recordPageStayTimes(Context mContext, final String pageCode, final String pageName, final  String resType, final  String parentCode,
								    final String startTime, final  String endTime,final float times, final  String loginName,
									final String userRole,final String creater,final String createrName,final String schoolId,final String schoolName,
									final String areaCode,final String studentId,final String studentName,final String classId,final String className,final UploadTimeListener uploadTimeListener) {
		try {
			if(!StringUtils.isEmpty(pageCode)){
							HttpUtils http = new HttpUtils();
							http.configCurrentHttpCacheExpiry(0L);
							RequestParams params = new RequestParams();
							params.addQueryStringParameter("loginName", loginName);
							params.addQueryStringParameter("userRole", userRole);
							params.addQueryStringParameter("platform", "8");
							params.addQueryStringParameter("creater", creater);
							params.addQueryStringParameter("createrName", createrName);
							params.addQueryStringParameter("schoolID", schoolId);
							params.addQueryStringParameter("schoolName", schoolName);
							params.addQueryStringParameter("areaCode", areaCode);
							params.addQueryStringParameter("studentId", studentId);
							params.addQueryStringParameter("studentName", studentName);
							params.addQueryStringParameter("classId", classId);
							params.addQueryStringParameter("className", className);
							params.addQueryStringParameter("pageId", pageCode);
							// Page records send an empty videoType.
							params.addQueryStringParameter("videoType", "");
							params.addQueryStringParameter("pageName", pageName);
							params.addQueryStringParameter("startTime", startTime);
							params.addQueryStringParameter("endTime", endTime);
							params.addQueryStringParameter("times", times+"");
							// Fields only this overload sends: a fixed deviceType plus the
							// caller's resType and parentCode.
							params.addQueryStringParameter("deviceType", "3");
							params.addQueryStringParameter("resType", resType);
							params.addQueryStringParameter("parentCode", parentCode);

							String browseUrl = "http://stats.example:8080/" + CommonURL.SAVE_BROWSE_RECORD_URL;
							http.send(HttpRequest.HttpMethod.POST, browseUrl, params,
									new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											// The listener must be non-null; it is called without
											// a check whenever the server answers successfully.
											uploadTimeListener.onSuccess();
										}

										@Override
										public void onFailure(HttpException error, String msg) {

										}
									});
			}
		} catch (Exception e) {
		}
	}
	}
