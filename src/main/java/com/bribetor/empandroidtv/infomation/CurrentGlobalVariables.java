/*
 * Reads the current session's selected values from the currentUserInformation preferences file
 * through InformationDeal.getCurrentUserInformation. Nothing is cached. Each getter does a fresh
 * lookup under its constant key and returns "" when that key was never saved through
 * saveCurrentUserInformation or after deleteAllUserData cleared the file. The singleton holds no
 * state of its own, so any instance gives the same answers.
 */
package com.bribetor.empandroidtv.infomation;

import android.content.Context;

public class CurrentGlobalVariables {

	private static CurrentGlobalVariables intance;

	/**
	 * Keys are case-sensitive and must equal the exact strings used when saving, for example
	 * ROLE_TYPE.
	 */
	public String getROLE_TYPE(Context context){
		return InformationDeal.getInstance().getCurrentUserInformation(context, "ROLE_TYPE") ; 
	}

	/**
	 * 获取当前角色id
	 */

	public String getUSER_ROLE(Context context) {

		return InformationDeal.getInstance().getCurrentUserInformation(context, "USER_ROLE");

	}
	/**
	 * 获取当前用户id
	 
	 */
	public  String getUSER_ID(Context context){
		
	return InformationDeal.getInstance().getCurrentUserInformation(context, "USER_ID");

	}
	/**
	 * 获取当前登录帐号
	 */
	public String getUSER_ACCOUNT(Context context){
		
		return InformationDeal.getInstance().getCurrentUserInformation(context, "USER_ACCOUNT");
		
	}
	
	/**
	 * 获取当前登录密码Pswd
	 */
	public String getPWD(Context context){
		
		return InformationDeal.getInstance().getCurrentUserInformation(context, "PWD");
	}
	
	
	/**
	 * 获取当前登录行政编码
	 
	 */
	public String getPROVINCE_CODE(Context context) {

		return InformationDeal.getInstance().getCurrentUserInformation(context, "PROVINCE_CODE");

	}
	
	/**
	 * 获取当前班级code
	 */
	public  String getCLASS_CODE(Context context){
		
		return InformationDeal.getInstance().getCurrentUserInformation(context, "CLASS_CODE");

	}
	
	/**
	 * 获取当前孩子code
	 */
	public  String getSTUDENT_CODE(Context context){
		
		return InformationDeal.getInstance().getCurrentUserInformation(context, "STUDENT_CODE");

	}
	
	/**
	 * 获取当前YXT用户id
	 */
	public String getYXT_USER_ID(Context context){
		
		return InformationDeal.getInstance().getCurrentUserInformation(context, "YXT_USER_ID");

	}
	/**
	 * 获取当前班级名称
	 */
	public String getCLASS_NAME(Context context){
		
		return InformationDeal.getInstance().getCurrentUserInformation(context, "CLASS_NAME");

	}
	/**
	 * 获取当前孩子名称
	 */
	public String getSTUDENT_NAME(Context context){
		
		return InformationDeal.getInstance().getCurrentUserInformation(context, "STUDENT_NAME");

	}
	
	/**
	 * 获取当前角色Version
	 */
	public String getLeverVersion(Context context){
		
		// Unlike the other keys this one is mixed-case, leverVersion, so a value saved under any
		// other spelling is not found and "" comes back.
		return InformationDeal.getInstance().getCurrentUserInformation(context, "leverVersion");
	}
	
	/**
	 * 获取当前孩子普通账号
	 */
	public String getCHILD_ACCOUNT(Context context){
		
		return InformationDeal.getInstance().getCurrentUserInformation(context, "CHILD_ACCOUNT");

	}
	
	public String getJIAOXUEYUN_SCHOOL_ID(Context context){
		return InformationDeal.getInstance().getCurrentUserInformation(context, "JIAOXUEYUN_SCHOOL_ID");
	}
	
	/**
	 * @param intance
	 *            the intance to set
	 */
	public static void setIntance(CurrentGlobalVariables intance) {
		// Replaces the shared instance; passing null makes the next getIntance call build a fresh
		// one.
		CurrentGlobalVariables.intance = intance;
	}

	private CurrentGlobalVariables() {

	}

	/**
	 * Synchronized, so two threads' first calls cannot both create an instance here.
	 */
	public static synchronized CurrentGlobalVariables getIntance() {

		if (intance == null) {

			intance = new CurrentGlobalVariables();
		}
		return intance;
	}

}
