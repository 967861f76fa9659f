/*
 * Builds the common parameters sent with requests from values in CurrentGlobalVariables: the
 * province code, the role and one user id. When the role is "4", the id sent is the student code;
 * for every other role it is the user id. The two map builders differ only in the key used for
 * that id: "user_id" or "userId".
 */
package com.bribetor.empandroidtv.net;

import android.content.Context;

import com.bribetor.empandroidtv.infomation.CurrentGlobalVariables;

import java.util.HashMap;

public class BaseClient {

	/**
	 * 获取当前用户角色
	 */
	public String getUserRole(Context context) {
		return CurrentGlobalVariables.getIntance().getROLE_TYPE(context);
	}

	/**
	 * 是否为家长
	 */
	protected boolean isParentRole(Context context) {
		// The role value must not be null, because equals is called on it rather than on the
		// literal.
		return CurrentGlobalVariables.getIntance().getROLE_TYPE(context)
				.equals("4");
	}

	/**
	 * 封装的请求Map
	 */
	protected HashMap<String, String> getRequestBaseMap(Context context) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("provinceCode", CurrentGlobalVariables.getIntance()
				.getPROVINCE_CODE(context));
		requestMap.put("userRole", getUserRole(context));
		// For role "4" the student code stands in the user id slot. For example, role "2" sends
		// the user id instead.
		if (isParentRole(context)) {
			requestMap.put("user_id", CurrentGlobalVariables.getIntance()
					.getSTUDENT_CODE(context));
		} else {
			requestMap.put("user_id", CurrentGlobalVariables.getIntance()
					.getYXT_USER_ID(context));
		}
		return requestMap;
	}
	
	/**
	 * 封装的请求Map
	 */
	protected HashMap<String, String> getRequestBaseMapyx(Context context) {
		// Same content as getRequestBaseMap, but the id goes under "userId" for endpoints that
		// expect that key.
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("provinceCode", CurrentGlobalVariables.getIntance().getPROVINCE_CODE(context));
		requestMap.put("userRole", getUserRole(context));
		if (isParentRole(context)) {
			requestMap.put("userId", CurrentGlobalVariables.getIntance().getSTUDENT_CODE(context));
		}else {
			requestMap.put("userId", CurrentGlobalVariables.getIntance().getYXT_USER_ID(context));
		}
		return requestMap;
	}
}
