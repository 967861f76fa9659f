/*
 * Persists the single sign-on login response into several SharedPreferences files and reads them
 * back for the entity classes. savaUserInfoJson first wipes old data with deleteAllUserData. It
 * then writes the top-level fields to loginInfo, the role count and an index-to-roleId map to
 * roleNumber, each role's profile to a file named by its roleId, and each role's class list as
 * JSON to calssArray plus roleId. dealClassDataInformtion later turns that stored JSON into
 * ClassInfo objects. The current selections live in applicationRole, currentUserInformation,
 * currentClassInformation and currentUser; the save methods fill them and deleteAllUserData clears
 * them.
 */
package com.bribetor.empandroidtv.infomation;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribetor.empandroidtv.entity.ClassInfo;
import com.bribetor.empandroidtv.entity.Shenfen;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.util.V2SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单点登录信息处理实体类对象
 *
 */
public class InformationDeal {

	private static InformationDeal informationDeal = null;

	/**
	 * LoginInfoEntity reads this same file name, so both must change together.
	 */
	private String loginInfo = "loginInfo";  //单点登录返回信息

	private String roleNumber = "roleNumber";  //角色个数

	private InformationDeal() {

	}

	public static InformationDeal getInstance() {
		if (informationDeal == null) {
			informationDeal = new InformationDeal();
		}
		return informationDeal;
	}

	/**
	 * 保存登录成功返回的用户相关信息
	 *
	 * @param context
	 * @param strJson
	 * @param userAccount
	 * @param userPwd
	 */
	public void savaUserInfoJson(Context context, String strJson, String userAccount, String userPwd) {

		// Any exception, such as a missing code, msg, roleId or classes entry, skips the rest of
		// the save. Files already written stay as they are, and the old data has already been
		// deleted.
		try {
			// 删除数据
			deleteAllUserData(context);

			// 保存单点登录返回的数据
			V2SharedPreferences.putData(context, "requestinfo", "requestXml", strJson);

			// Reads the JSON back from storage; an empty response stops here, leaving only the
			// cleared files and requestinfo.
			String requestXml = V2SharedPreferences.getShp(context, "requestinfo").getString("requestXml", "");

			if (!requestXml.equals("")) {
				JSONObject jobj = new JSONObject(requestXml);
				// getString throws JSONException when code or msg is absent, which aborts the
				// whole save.
				V2SharedPreferences.putData(context, loginInfo, "code", jobj.getString("code"));
				V2SharedPreferences.putData(context, loginInfo, "msg", jobj.getString("msg"));


				if (jobj.has("result")) {

					JSONObject jObject = jobj.getJSONObject("result");
					// provinceCode and url are always written, as "" when absent; the other result
					// fields below are written only when present.
					if (jObject.has("provinceCode")) {
						V2SharedPreferences.putData(context, loginInfo, "provinceCode", jObject.getString("provinceCode"));
					} else {
						V2SharedPreferences.putData(context, loginInfo, "provinceCode", "");
					}
					if (jObject.has("url")) {
						V2SharedPreferences.putData(context, loginInfo, "url", jObject.getString("url"));
					} else {
						V2SharedPreferences.putData(context, loginInfo, "url", "");
					}

					if (jObject.has("securityLevel")) {

						V2SharedPreferences.putData(context, loginInfo, "securityLevel", jObject.getString("securityLevel"));
					}

					if (jObject.has("isPay")) {

						V2SharedPreferences.putData(context, loginInfo, "isPay", jObject.getString("isPay"));
					}

					if (jObject.has("firstLogin")) {

						V2SharedPreferences.putData(context, loginInfo, "firstLogin", jObject.getString("firstLogin"));
					}

					if (jObject.has("phone")) {

						V2SharedPreferences.putData(context, loginInfo, "phone", jObject.getString("phone"));
					}

					if (jObject.has("accessToken")) {

						// Stored under token, not accessToken; LoginInfoEntity.getTokenCode reads
						// that key.
						V2SharedPreferences.putData(context, loginInfo, "token", jObject.getString("accessToken"));
					}

					//遍历返回角色
					if (jObject.has("roles")) {

						JSONArray jArr = jObject.getJSONArray("roles");

						// The count is stored as a string, e.g. "2"; deleteAllUserData later acts
						// on "1" and "2" only.
						V2SharedPreferences.putData(context, roleNumber, "userCount", String.valueOf(jArr.length()));

						for (int i = 0; i < jArr.length(); i++) {

							JSONObject obj = jArr.getJSONObject(i);
							//当当前角色只有一个的时候，保存应用角色信息
							if (jArr.length() == 1) {

								saveApplicationRole(context, obj.getString("roleId"), String.valueOf(i));
							}

							// Profile keys go to the role's file only when userId exists, but the
							// class list and roleNumber entries below are saved for every role.
							if (obj.has("userId")) {
								if (obj.has("headUrl")) {
									V2SharedPreferences.putData(context, obj.getString("roleId"), "headUrl", obj.getString("headUrl"));
								}
								if (obj.has("isClearCache")) {
									V2SharedPreferences.putData(context, obj.getString("roleId"), "isClearCache", obj.getString("isClearCache"));
								}
								if (obj.has("userName")) {
									V2SharedPreferences.putData(context, obj.getString("roleId"), "userName", obj.getString("userName"));
								}
								if (obj.has("provinceCode")) {
									V2SharedPreferences.putData(context, obj.getString("roleId"), "provinceCode", obj.getString("provinceCode"));
								}
								if (obj.has("roleId")) {
									V2SharedPreferences.putData(context, obj.getString("roleId"), "roleId", obj.getString("roleId"));
								}
								if (obj.has("pId")) {
									V2SharedPreferences.putData(context, obj.getString("roleId"), "pId", obj.getString("pId"));
								}

								// For a JS role that has an orderId, userId takes the orderId
								// value. Example: pId "JS", orderId "77", userId "5" stores userId
								// "77"; pId "GS" with the same data stores "5".
								if(Shenfen.JS.toString().equals(obj.optString("pId")) && obj.has("orderId")){
									V2SharedPreferences.putData(context, obj.getString("roleId"), "userId", obj.getString("orderId"));
								} else {
									V2SharedPreferences.putData(context, obj.getString("roleId"), "userId", obj.getString("userId"));
								}

								if (obj.has("orderId")) {
									V2SharedPreferences.putData(context, obj.getString("roleId"),
											"orderId", obj.getString("orderId"));
								}
								if (obj.has("systemUserRole")) {
									V2SharedPreferences.putData(context, obj.getString("roleId"), "systemUserRole", obj.getString("systemUserRole"));
								}
								if (obj.has("isTest")) {
									V2SharedPreferences.putData(context, obj.getString("roleId"), "isTest", obj.getString("isTest"));
								}
								if (obj.has("isPay")) {

									// Overwrites the top-level isPay in loginInfo, so with several
									// roles the last one carrying isPay wins.
									V2SharedPreferences.putData(context, loginInfo, "isPay", obj.getString("isPay"));
								}

							}
							// 保存班级信息
							JSONArray jsonArr = obj.getJSONArray("classes");
							// The calssArray prefix must keep this spelling, because
							// dealClassDataInformtion and deleteAllUserData build the same name.
							// The classes lookup just above throws if the key is missing, which
							// ends the save.
							V2SharedPreferences.putData(context, "calssArray" + obj.getString("roleId"), "arr", jsonArr.toString());
							V2SharedPreferences.putData(context, "calssArray" + obj.getString("roleId"), "role", obj.getString("roleId"));
							//如果保存的账号为空，则设置第一个班级中的孩子普通账号为用户名
							try {
								// userAccount is reassigned, so once it is filled from the first
								// class's account1 of the first role with classes, later roles
								// reuse that value. A missing account1 is only logged and leaves
								// the account empty.
								if (StringUtils.isEmpty(userAccount) && jsonArr.length() > 0) {
									userAccount = jsonArr.getJSONObject(0).getString("account1");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Index-to-roleId map; getUserInfoKey reads it with the same 0-based
							// index.
							V2SharedPreferences.putData(context, roleNumber, String.valueOf(i), obj.getString("roleId"));
							V2SharedPreferences.putData(context, obj.getString("roleId"), "userAccount", userAccount);
							// Every role file gets the same account and password, either passed in
							// or derived above.
							V2SharedPreferences.putData(context, obj.getString("roleId"), "userPwd", userPwd);

						}
					}
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 获取值
	 */
	public String getString(Context context, String fileName, String key) {
		// Missing keys yield "" rather than null.
		return V2SharedPreferences.getShp(context, fileName).getString(key, "");
	}


	/**
	 * 保存当前用户的应用角色
	 *
	 * @param context
	 * @param role
	 * @param position 当前角色所在返回角色列表中的位置
	 */
	public void saveApplicationRole(Context context, String role, String position) {
		try {

			// Position is kept as a string index into the saved role list; failures are only
			// logged.
			V2SharedPreferences.putData(context, "applicationRole", "role", role);
			V2SharedPreferences.putData(context, "applicationRole", "position", position);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 获得当前用户的应用App角色
	 *
	 * @param context
	 * @return
	 */
	public String getCurrentUserRole(Context context) {
		return V2SharedPreferences.getShp(context, "applicationRole").getString("role", "");
	}

	/**
	 * 处理关于班级的数据
	 *
	 * @param context
	 * @param role
	 * @return
	 */
	public List<ClassInfo> dealClassDataInformtion(Context context, String role) {

		List<ClassInfo> mList = new ArrayList<ClassInfo>();

		// A role that was never saved gives "", which new JSONArray rejects; the catch then
		// returns an empty list.
		String arr = V2SharedPreferences.getShp(context, "calssArray" + role).getString("arr", "");

		try {

			JSONArray jarrClass = new JSONArray(arr);

			for (int j = 0; j < jarrClass.length(); j++) {

				ClassInfo classInfo = new ClassInfo();

				JSONObject jobjInfo = jarrClass.getJSONObject(j);

				// classId, className, classRoleId, schoolId, name, version and jiaoxueyunSchoolID
				// are required. A missing one throws, and the returned list holds only the classes
				// parsed before it. account1 and account2 are optional.
				classInfo.setClassId(jobjInfo.getString("classId"));
				classInfo.setClassName(jobjInfo.getString("className"));
				classInfo.setClassRoleId(jobjInfo.getString("classRoleId"));
				classInfo.setSchoolId(jobjInfo.getString("schoolId"));
				classInfo.setName(jobjInfo.getString("name"));
				classInfo.setVersion(jobjInfo.getString("version"));
				if (jobjInfo.has("account2")) {
					classInfo.setBindingAccount(jobjInfo.getString("account2"));
				}
				if (jobjInfo.has("account1")) {
					classInfo.setChildAccount(jobjInfo.getString("account1"));
				}
				classInfo.setJiaoxueyunSchoolID(jobjInfo.getString("jiaoxueyunSchoolID"));
				mList.add(classInfo);
			}
			return mList;
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return mList;
	}

	/**
	 * 保存当前用户信息到本地
	 *
	 * @param context
	 */
	public void saveCurrentUserInformation(Context context, String key, String value) {
		try {

			// The key is written as given; CurrentGlobalVariables reads the same keys, e.g.
			// USER_ID.
			V2SharedPreferences.putData(context, "currentUserInformation", key, value);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 从本地获取当前用户信息
	 *
	 * @param context
	 * @return
	 */
	public String getCurrentUserInformation(Context context, String key) {
		return V2SharedPreferences.getShp(context, "currentUserInformation").getString(key, "");
	}

	/**
	 * 保存当前班级信息到本地
	 *
	 * @param context
	 */
	public void saveCurrentClassInformation(Context context, String key, String value) {
		try {

			// ClassInfoEntity reads this file with keys such as classId and schoolName.
			V2SharedPreferences.putData(context, "currentClassInformation", key, value);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	/**
	 * 保存当前用户信息到本地
	 * @param context
	 */

	public void saveCurrentUseInfo(Context context,String key,String value) {

		try {

			// CurrentUserInfoEntity reads this file with keys such as pId and userId.
			V2SharedPreferences.putData(context, "currentUser", key, value);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 删除所有关于用户信息及班级信息
	 *
	 * @param context
	 */
	public void deleteAllUserData(Context context) {

		deleteSharedPreferences(context, loginInfo);

		// Role files are found through UserInfoEntity's count and keys. Only the counts "1" and
		// "2" are handled, so with any other count the role and calssArray files are kept.
		if (UserInfoEntity.getInstance().getUserCount(context).equals("2")) {

			deleteSharedPreferences(context, UserInfoEntity.getInstance().getUserInfoKey(context, 0));
			deleteSharedPreferences(context, UserInfoEntity.getInstance().getUserInfoKey(context, 1));
			deleteSharedPreferences(context, "calssArray" + UserInfoEntity.getInstance().getUserInfoKey(context, 0));
			deleteSharedPreferences(context, "calssArray" + UserInfoEntity.getInstance().getUserInfoKey(context, 1));
		} else if (UserInfoEntity.getInstance().getUserCount(context).equals("1")) {
			deleteSharedPreferences(context, UserInfoEntity.getInstance().getUserInfoKey(context, 0));
			deleteSharedPreferences(context, "calssArray" + UserInfoEntity.getInstance().getUserInfoKey(context, 0));
		}

		// Emptied only after the role files above have been located and cleared.
		deleteSharedPreferences(context, roleNumber);
		deleteSharedPreferences(context, "currentClassInformation");
		deleteSharedPreferences(context, "currentUser");
		deleteSharedPreferences(context, "currentUserInformation");
		deleteSharedPreferences(context, "applicationRole");
	}

	/**
	 * 删除某个文件中的所有内容
	 *
	 * @param context
	 * @param cacheFileName
	 */
	private void deleteSharedPreferences(Context context, String cacheFileName) {
		SharedPreferences prefer = V2SharedPreferences.getShp(context, cacheFileName);
		// commit writes synchronously, so the cleared state is on disk before later writes; its
		// boolean result is ignored.
		prefer.edit().clear().commit();
	}
}
