/*
 * Answers questions about the signed-in user by combining the global login flag with the stored
 * user, current-user and class entities, and returns fixed fallback values when data is absent.
 * The checks form a chain: isUserInfoNotNull needs the login flag and a non-empty user count,
 * isSystemUserRoleNotNull builds on it, and isRoleIdNotNull builds on that, so every role test
 * fails as soon as an earlier link fails. Each getter reads its entity twice, once for the
 * StringHelper.isNullorEmpty test and once to return the value, and otherwise logs and returns its
 * default.
 */
package com.bribetor.empandroidtv.util;

import android.content.Context;
import android.util.Log;

import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.infomation.ClassInfoEntity;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.infomation.InformationDeal;
import com.bribetor.empandroidtv.infomation.UserInfoEntity;

/**
 * 类/接口说明：登陆用户信息判断帮助类
 */
public class UserHelper {
	private static final String TAG = UserHelper.class.getName();
	/**当发生错误时UserInfo返回的类型*/
	private static String errorSystemUserRole = "-1";
	/**
	 * Both error values are "-1", which matches none of the role codes "1" to "4" tested below, so
	 * a failed lookup never counts as any role.
	 */
	private static String errorRoleId = "-1";
	/**当用户无头像信息时返回的默认头像*/
	private static String defaultAvatarUrl = "-1";
	/**当无用户信息时使用的默认名称*/
	private static String defaultName = "翼校通用户";
	/**当无用户信息时使用的默认账号*/
	private static String defaultUserId ="-1";
	/**当无用户信息时使用的默认电话*/
	private static String defaultPhone = "";
	/**当无用户信息时使用的默认省份CODE*/
	private static String defaultProvinceCode = "-1";
	/**当无用户信息时使用的默认学校ID*/
	private static String defaultSchoolId = "-1";
	
	/**
	 * @return 全局变量中记录的用户是否已登录
	 */
	public static boolean isLogin() {
		return GlobalVariables.IS_LOGIN;
	}
	
	/**
	 * True only when the global flag says logged in and the user entity's count string is not
	 * exactly empty; the count is fetched only after the flag passes, because && short-circuits.
	 */
	public static boolean isUserInfoNotNull(Context context) {
		return (isLogin() && (!UserInfoEntity.getInstance().getUserCount(context).equals("")));
	}
	
	public static boolean isClassInfoNotNull(Context context) {
		// Requires a CRM user first, then asks InformationDeal for the class list built for the
		// current role; an empty list makes this false.
		return (isCrmUser(context) && (InformationDeal.getInstance().dealClassDataInformtion(context, InformationDeal.getInstance().getCurrentUserRole(context)).size()>0));
	}

	public static boolean isSystemUserRoleNotNull(Context context) {
		return (isUserInfoNotNull(context) ? StringHelper.isNullorEmpty(CurrentUserInfoEntity.getInstance().getSystemUserRole(context)) : false);
	}
	
	public static boolean isRoleIdNotNull(Context context) {
		// Example: when logged out, isUserInfoNotNull is false, so isSystemUserRoleNotNull is
		// false and this returns false without reading the role id.
		return (isSystemUserRoleNotNull(context) ? StringHelper.isNullorEmpty(CurrentUserInfoEntity.getInstance().getRoleId(context)) : false);
	}

	/**
	 * 判断是否ＣＲＭ用户
	 */
	public static boolean isCrmUser(Context context) {
		return (isSystemUserRoleNotNull(context) && (getSystemUserRole(context).equals("1")));
	}
	
	/**
	 * 判断是否登记用户
	 */
	public static boolean isRegister(Context context) {
		return (isSystemUserRoleNotNull(context) && (getSystemUserRole(context).equals("2")));
	}
	
	/**
	 * 判断是否教师
	 */
	public static boolean isTeacher(Context context) {
		// Because isRoleIdNotNull already runs the whole chain, a teacher or parent is never
		// reported for a logged-out user.
		return (isRoleIdNotNull(context) && (getRoleId(context).equals("3")));
	}
	
	/**
	 * 判断是否家长
	 */
	public static boolean isParent(Context context) {
		return (isRoleIdNotNull(context) && (getRoleId(context).equals("4")));
	}
	
	public static String getSystemUserRole(Context context) {
		if (isUserInfoNotNull(context) && StringHelper.isNullorEmpty(CurrentUserInfoEntity.getInstance().getSystemUserRole(context)))
			return CurrentUserInfoEntity.getInstance().getSystemUserRole(context);
		else {
			Log.e(TAG, "全局UserInfo异常，无法获取SystemUserRole");
			return errorSystemUserRole;
		}
	}
	
	public static String getRoleId(Context context) {
		// The gate repeats the isRoleIdNotNull test, which itself runs the user-info and
		// system-role checks, so one call reads the entities several times.
		if (isRoleIdNotNull(context) && StringHelper.isNullorEmpty(CurrentUserInfoEntity.getInstance().getRoleId(context)))
			return CurrentUserInfoEntity.getInstance().getRoleId(context);
		else {
			Log.e(TAG, "全局UserInfo异常，无法获取RoleId");
			return errorRoleId;
		}
	}

	public static String getHeadUrl(Context context) {
		if (isUserInfoNotNull(context)) {
			if (StringHelper.isNullorEmpty(CurrentUserInfoEntity.getInstance().getHeadUrl(context)))
				return CurrentUserInfoEntity.getInstance().getHeadUrl(context);
			else {
				Log.e(TAG, "用户无头像，返回默认头像");
				return defaultAvatarUrl;
			}
		} else
			return defaultAvatarUrl;
	}

	public static String getUserName(Context context) {
		if (isUserInfoNotNull(context)) {
			if (StringHelper.isNullorEmpty(CurrentUserInfoEntity.getInstance().getName(context)))
				return CurrentUserInfoEntity.getInstance().getName(context);
			else {
				Log.e(TAG, "用户无名字，返回默认名字");
				return defaultName;
			}
		} else
			return defaultName;
	}
	
	public static String getUserId(Context context) {
		if (isUserInfoNotNull(context)) {
			if (StringHelper.isNullorEmpty(CurrentUserInfoEntity.getInstance().getUserId(context)))
				return CurrentUserInfoEntity.getInstance().getUserId(context);
			else {
				Log.e(TAG, "用户ID未空,返回-1");
				return defaultUserId;
			}
		} else
			return defaultUserId;
	}

	public static String getUserPhone(Context context) {
		if (isUserInfoNotNull(context)) {
			// The phone number is taken from the entity's account field, not from a separate phone
			// field.
			if (StringHelper.isNullorEmpty(CurrentUserInfoEntity.getInstance().getAccount(context)))
				return CurrentUserInfoEntity.getInstance().getAccount(context);
			else {
				Log.e(TAG, "用户无电话，返回默认电话");
				return defaultPhone;
			}
		} else
			return defaultPhone;
	}

	public static String getProvinceCode(Context context) {
		if (isUserInfoNotNull(context)) {
			if (StringHelper.isNullorEmpty(CurrentUserInfoEntity.getInstance().getProvinceCode(context)))
				return CurrentUserInfoEntity.getInstance().getProvinceCode(context);
			else {
				Log.e(TAG, "省份编码为空，返回-1");
				return defaultProvinceCode;
			}
		} else
			return defaultProvinceCode;
	}
	
	public static String getSchoolId(Context context) {
		// The school id comes from the class entity and is returned only for CRM users with at
		// least one class record; non-CRM users and logged-out users all get "-1".
		if (isClassInfoNotNull(context) && StringHelper.isNullorEmpty(ClassInfoEntity.getInstance().getSchoolId(context)))
			return ClassInfoEntity.getInstance().getSchoolId(context);
		else {
			Log.e(TAG, "全局classInfo异常，无法获取schoolId");
			return defaultSchoolId;
		}
	}
}
