/*
 * Exposes the logged-in user's profile from the currentUser preferences file, which
 * InformationDeal.saveCurrentUseInfo writes. One lazily created, synchronized singleton is shared.
 * Each getter rereads its key through InformationDeal.getString, stores the result in the matching
 * field and returns it. There are no setters, and values are "" for missing keys or after
 * deleteAllUserData clears the file.
 */
package com.bribetor.empandroidtv.infomation;

import android.content.Context;

/**
 * 校讯通接口返回用户信息实体类对象
 *
 */
public class CurrentUserInfoEntity {
	
	private static CurrentUserInfoEntity  currentUserInfoEntity ;

	/**
	 * Preferences file name; it must stay equal to the name that saveCurrentUseInfo writes and
	 * deleteAllUserData clears.
	 */
	private String currentUser = "currentUser";//用户信息

	private String pId;//身份

	private String account;//登录名
	private String passwd;//登录密码

	private String name;//用户昵称
	private String headUrl;//用户头像路径

	private String provinceCode ;//单位code
	private String roleId;//角色id
	private String userId;//用户id
	private String isClearCache;//是否清除本地缓存数据
	private String systemUserRole;//角色标识
	private String isTest;//是否为演示账号
	private String orderId ;
	 
	
	
	
	
	
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private CurrentUserInfoEntity(){
		
		
	} 
	
	public String getpId(Context context) {
		pId = InformationDeal.getInstance().getString(context, currentUser, "pId");
		return pId;
	}
	
	
	public String getAccount(Context context) {
		account =InformationDeal.getInstance().getString(context, currentUser, "account");

		return account;
	}
	

	public String getPasswd(Context context) {
		passwd = InformationDeal.getInstance().getString(context, currentUser, "passwd");
		return passwd;
	}
	
	
	public String getName(Context context) {
		
		name = InformationDeal.getInstance().getString(context, currentUser, "name");

		return name;
	}
	

	public String getHeadUrl(Context context) {
		headUrl = InformationDeal.getInstance().getString(context, currentUser, "headUrl");
		return headUrl;
	}

	public String getProvinceCode(Context context) {
		
		provinceCode = InformationDeal.getInstance().getString(context, currentUser, "provinceCode");

		return provinceCode;
	}
	
	public String getRoleId(Context context) {
		
		roleId =  InformationDeal.getInstance().getString(context, currentUser, "roleId");

		return roleId;
	}
	
	public String getUserId(Context context) {
		
		userId =  InformationDeal.getInstance().getString(context, currentUser, "userId");

		return userId;
	}
	
	public String getIsClearCache(Context context) {
		
		// Kept as a string like the other flags, so callers compare text, not a boolean.
		isClearCache = InformationDeal.getInstance().getString(context, currentUser, "isClearCache");
		
		return isClearCache;
	}
	
	
	public String getSystemUserRole(Context context) {
		
		systemUserRole = InformationDeal.getInstance().getString(context, currentUser, "systemUserRole");

		return systemUserRole;
	}
	

	
	public String getIsTest(Context context) {
		
		isTest = InformationDeal.getInstance().getString(context, currentUser, "isTest");

		return isTest;
	}
	
	public String getOrderId(Context context) {
		
		orderId = InformationDeal.getInstance().getString(context, currentUser, "orderId");

		return orderId;
	}

	
	
	

	
	/**
	 * Synchronized so that simultaneous first calls create a single instance; the fields are only
	 * a cache of the last read.
	 */
	public synchronized static CurrentUserInfoEntity getInstance() {
		if (currentUserInfoEntity == null) {
			currentUserInfoEntity = new CurrentUserInfoEntity();
		}
		return currentUserInfoEntity;
	}

	
	
}
