/*
 * Reads one user's stored profile fields through InformationDeal using a two-step lookup.
 * getUserInfoKey reads, from the "roleNumber" group, the value stored under the index i. Each
 * getter then reads its own field from the group named by that value. Every getter stores what it
 * read in the matching field but reads storage again on each call, so the fields only hold the
 * last value read. getUserCount reads "userCount" from the same "roleNumber" group, and the single
 * shared instance comes from getInstance.
 */
package com.bribetor.empandroidtv.infomation;

import android.content.Context;

/**
 * UserInfo实体类
 */
public class UserInfoEntity {
	/**
	 * The one shared instance, created on the first getInstance call.
	 */
	private static UserInfoEntity userInfoEntity = null;

	private String isTest;
	private String orderId;
	private String account;
	private String passwd;
	private String name;
	private String headUrl;
	private String provinceCode;
	private String roleId;
	private String userId;
	private String isClearCache;
	private String systemUserRole;
	private String pId;

	/**
	 * For example, i = 0 reads key "0" from "roleNumber", and the value found there names the
	 * group from which "isTest" is read.
	 */
	public String getIsTest(Context context, int i) {
		isTest = InformationDeal.getInstance().getString(context,
				getUserInfoKey(context, i), "isTest");
		return isTest;
	}

	public String getOrderId(Context context, int i) {
		orderId = InformationDeal.getInstance().getString(context,
				getUserInfoKey(context, i), "orderId");
		return orderId;
	}
	
	public String getpId(Context context, int i) {
		pId = InformationDeal.getInstance().getString(context,
				getUserInfoKey(context, i), "pId");
		return pId;
	}

	/**
	 * The stored field name is "userAccount", not "account"; getPasswd and getName likewise read
	 * "userPwd" and "userName".
	 */
	public String getAccount(Context context, int i) {
		account = InformationDeal.getInstance().getString(context,
				getUserInfoKey(context, i), "userAccount");
		return account;
	}

	public String getPasswd(Context context, int i) {
		passwd = InformationDeal.getInstance().getString(context,
				getUserInfoKey(context, i), "userPwd");
		return passwd;
	}

	public String getName(Context context, int i) {
		name = InformationDeal.getInstance().getString(context,
				getUserInfoKey(context, i), "userName");
		return name;
	}

	public String getHeadUrl(Context context, int i) {
		headUrl = InformationDeal.getInstance().getString(context,
				getUserInfoKey(context, i), "headUrl");
		return headUrl;
	}

	public String getProvinceCode(Context context, int i) {
		provinceCode = InformationDeal.getInstance().getString(context,
				getUserInfoKey(context, i), "provinceCode");
		return provinceCode;
	}

	public String getRoleId(Context context, int i) {
		roleId = InformationDeal.getInstance().getString(context,
				getUserInfoKey(context, i), "roleId");
		return roleId;
	}

	public String getUserId(Context context, int i) {
		userId = InformationDeal.getInstance().getString(context,
				getUserInfoKey(context, i), "userId");
		return userId;
	}

	public String getIsClearCache(Context context, int i) {
		isClearCache = InformationDeal.getInstance().getString(context,
				getUserInfoKey(context, i), "isClearCache");
		return isClearCache;
	}

	public String getSystemUserRole(Context context, int i) {
		systemUserRole = InformationDeal.getInstance().getString(context,
				getUserInfoKey(context, i), "systemUserRole");
		return systemUserRole;
	}

	/**
	 * The count is stored as a String, so callers must parse it before using it as a bound for i.
	 */
	public String getUserCount(Context context) {
		return InformationDeal.getInstance().getString(context, "roleNumber",
				"userCount");
	}

	/**
	 * Appending "" turns the index into the String key, so i = 2 looks up "2" in "roleNumber".
	 */
	public String getUserInfoKey(Context context, int i) {
		return InformationDeal.getInstance().getString(context, "roleNumber",
				i + "");
	}

	private UserInfoEntity() {

	}

	/**
	 * Later calls return the same object, so all callers share the cached fields.
	 */
	public static UserInfoEntity getInstance() {
		if (userInfoEntity == null) {
			userInfoEntity = new UserInfoEntity();
		}
		return userInfoEntity;
	}

}
