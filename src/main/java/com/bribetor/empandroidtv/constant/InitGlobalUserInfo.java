/*
 * Copies one login role into the current-user stores. Account fields go to currentUser, ids and
 * credentials go to currentUserInformation, and the chosen class or child goes to both
 * currentUserInformation and currentClassInformation. initRoleData writes the user fields first,
 * then asks InformationDeal for the role's classes, picks one, and passes it to initData and
 * currentClassData. Those two public methods take the role from the saved ROLE_TYPE rather than
 * from a parameter, so ROLE_TYPE must be stored before either one runs.
 */
package com.bribetor.empandroidtv.constant;

import android.content.Context;

import com.bribetor.empandroidtv.entity.ClassInfo;
import com.bribetor.empandroidtv.infomation.InformationDeal;
import com.bribetor.empandroidtv.infomation.UserInfoEntity;
import com.bribetor.empandroidtv.util.V2SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 初始化当前用户：把登录返回的某个角色(及其当前班级/孩子)复制到
 * "currentUser"(CurrentUserInfoEntity 读取)、"currentUserInformation"(CurrentGlobalVariables 读取)
 * 和 "currentClassInformation"(ClassInfoEntity 读取)。
 */
public class InitGlobalUserInfo {

	/** 家长角色 */
	private static final String ROLE_PARENT = "4";

	/**
	 * 以第 position 个角色为当前用户，当前班级为该角色的第一个班级
	 */
	public static void initRoleData(Context context, int position) {
		initRoleData(context, position, "");
	}

	/**
	 * 以第 position 个角色为当前用户；当前班级为 classId(老师)或 classRoleId(家长，即孩子)
	 * 等于 lastRoleSubclass 的那个，没有时为第一个班级
	 */
	public static void initRoleData(Context context, int position, String lastRoleSubclass) {
		InformationDeal deal = InformationDeal.getInstance();
		UserInfoEntity user = UserInfoEntity.getInstance();
		// The role id is read once and reused, because both stores and the class lookup below need
		// the same value.
		String roleId = user.getRoleId(context, position);

		// 当前用户(currentUser)
		deal.saveCurrentUseInfo(context, "pId", user.getpId(context, position));
		deal.saveCurrentUseInfo(context, "account", user.getAccount(context, position));
		deal.saveCurrentUseInfo(context, "passwd", user.getPasswd(context, position));
		deal.saveCurrentUseInfo(context, "name", user.getName(context, position));
		deal.saveCurrentUseInfo(context, "headUrl", user.getHeadUrl(context, position));
		deal.saveCurrentUseInfo(context, "provinceCode", user.getProvinceCode(context, position));
		deal.saveCurrentUseInfo(context, "roleId", roleId);
		deal.saveCurrentUseInfo(context, "userId", user.getUserId(context, position));
		deal.saveCurrentUseInfo(context, "isClearCache", user.getIsClearCache(context, position));
		deal.saveCurrentUseInfo(context, "systemUserRole", user.getSystemUserRole(context, position));
		deal.saveCurrentUseInfo(context, "isTest", user.getIsTest(context, position));
		deal.saveCurrentUseInfo(context, "orderId", user.getOrderId(context, position));

		// 当前用户全局信息(currentUserInformation)
		deal.saveCurrentUserInformation(context, "ROLE_TYPE", roleId);
		deal.saveCurrentUserInformation(context, "USER_ROLE", roleId);
		deal.saveCurrentUserInformation(context, "USER_ID", user.getUserId(context, position));
		deal.saveCurrentUserInformation(context, "YXT_USER_ID", user.getUserId(context, position));
		deal.saveCurrentUserInformation(context, "USER_ACCOUNT", user.getAccount(context, position));
		deal.saveCurrentUserInformation(context, "PWD", user.getPasswd(context, position));
		deal.saveCurrentUserInformation(context, "PROVINCE_CODE", user.getProvinceCode(context, position));

		// 当前班级/孩子
		List<ClassInfo> classInfos = deal.dealClassDataInformtion(context, roleId);
		// When this role has no classes, nothing class-related is written. CLASS_CODE,
		// STUDENT_CODE and the currentClassInformation keys then keep whatever an earlier role
		// stored.
		if (classInfos.isEmpty()) {
			return;
		}
		// The first class is the default; the loop below replaces it with the first entry whose
		// code matches lastRoleSubclass.
		ClassInfo current = classInfos.get(0);
		for (ClassInfo classInfo : classInfos) {
			// A parent's entries are matched on classRoleId, which is the child, and anyone else's
			// on classId. For example, a teacher role with classes A and B and lastRoleSubclass B
			// ends with B as current.
			String code = ROLE_PARENT.equals(roleId) ? classInfo.getClassRoleId() : classInfo.getClassId();
			// A null code never matches. A null lastRoleSubclass matches nothing either, because
			// equals(null) returns false.
			if (code != null && code.equals(lastRoleSubclass)) {
				current = classInfo;
				break;
			}
		}
		// This must come after the ROLE_TYPE write above. initData reads that value to choose
		// between parent and teacher fields, and currentClassData reads it to pick the saved class
		// list.
		initData(deal, context, current);
		currentClassData(deal, context, current);
	}

	/**
	 * 把班级(家长时还有孩子)写入当前用户全局信息(currentUserInformation)；
	 * 角色取已保存的 ROLE_TYPE
	 */
	public static void initData(InformationDeal deal, Context context, ClassInfo classInfo) {
		deal.saveCurrentUserInformation(context, "CLASS_CODE", classInfo.getClassId());
		deal.saveCurrentUserInformation(context, "CLASS_NAME", classInfo.getClassName());
		deal.saveCurrentUserInformation(context, "leverVersion", classInfo.getVersion());
		deal.saveCurrentUserInformation(context, "CHILD_ACCOUNT", classInfo.getChildAccount());
		deal.saveCurrentUserInformation(context, "JIAOXUEYUN_SCHOOL_ID", classInfo.getJiaoxueyunSchoolID());
		// For a non-parent role the student fields are blanked, so a child chosen under an earlier
		// parent role does not linger.
		if (ROLE_PARENT.equals(deal.getCurrentUserInformation(context, "ROLE_TYPE"))) {
			deal.saveCurrentUserInformation(context, "STUDENT_CODE", classInfo.getClassRoleId());
			deal.saveCurrentUserInformation(context, "STUDENT_NAME", classInfo.getName());
		} else {
			deal.saveCurrentUserInformation(context, "STUDENT_CODE", "");
			deal.saveCurrentUserInformation(context, "STUDENT_NAME", "");
		}
	}

	/**
	 * 把班级写入当前班级信息(currentClassInformation)。
	 * schoolName 不在 ClassInfo 中，取自该角色保存的原始班级 JSON(有此字段时)。
	 */
	public static void currentClassData(InformationDeal deal, Context context, ClassInfo classInfo) {
		deal.saveCurrentClassInformation(context, "classId", classInfo.getClassId());
		deal.saveCurrentClassInformation(context, "className", classInfo.getClassName());
		deal.saveCurrentClassInformation(context, "classRoleId", classInfo.getClassRoleId());
		deal.saveCurrentClassInformation(context, "schoolId", classInfo.getSchoolId());
		deal.saveCurrentClassInformation(context, "name", classInfo.getName());
		deal.saveCurrentClassInformation(context, "version", classInfo.getVersion());
		deal.saveCurrentClassInformation(context, "bindingAccount", classInfo.getBindingAccount());
		deal.saveCurrentClassInformation(context, "childAccount", classInfo.getChildAccount());
		deal.saveCurrentClassInformation(context, "jiaoxueyunSchoolID", classInfo.getJiaoxueyunSchoolID());
		deal.saveCurrentClassInformation(context, "schoolName",
				findSchoolName(context, deal.getCurrentUserInformation(context, "ROLE_TYPE"), classInfo));
	}

	private static String findSchoolName(Context context, String roleId, ClassInfo classInfo) {
		// The raw class JSON is stored per role under this key. When nothing is stored or the text
		// is not a JSON array, parsing throws, the trace is printed, and the method returns an
		// empty string.
		String arr = V2SharedPreferences.getShp(context, "calssArray" + roleId).getString("arr", "");
		try {
			JSONArray classes = new JSONArray(arr);
			for (int i = 0; i < classes.length(); i++) {
				JSONObject classJson = classes.getJSONObject(i);
				// Both ids must match, so entries that share a classId but differ in classRoleId,
				// such as two children in one class, are told apart. optString gives an empty
				// string for a missing key.
				if (classJson.optString("classId").equals(classInfo.getClassId())
						&& classJson.optString("classRoleId").equals(classInfo.getClassRoleId())) {
					return classJson.optString("schoolName");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
