/*
 * Exposes the currently selected class as stored in the currentClassInformation preferences file,
 * which InformationDeal.saveCurrentClassInformation writes. One lazily created instance is shared.
 * Each getter rereads its key through InformationDeal.getString, caches the value in the matching
 * field and returns it, so results follow storage and are "" for keys never saved or after
 * deleteAllUserData clears the file. The only setter, setSchoolName, changes just the in-memory
 * field.
 */
package com.bribetor.empandroidtv.infomation;

import android.content.Context;

public class ClassInfoEntity {

	/**
	 * Preferences file name; it must match the name used by saveCurrentClassInformation and
	 * deleteAllUserData.
	 */
	private String  currentClassInformation = "currentClassInformation";

	private String schoolName;//学校名称

	private String childAccount;//孩子的普通账号

	private String bindingAccount;//孩子的绑定账号
	private String schoolId;//班级所属学校id
	private String classId;//班级id
	private String className;//班级名称
	private String classRoleId;//班级角色id
	private String name;//名称
	private String version;//版本

	private String jiaoxueyunSchoolID ;//教学云单位id
	
	private static ClassInfoEntity instance = null ; 
	
	private ClassInfoEntity(){
		
	}
	
	public String getSchoolName(Context context){
		// Replaces any value given to setSchoolName with the stored one, or with "" if nothing was
		// saved.
		this.schoolName = InformationDeal.getInstance().getString(context, currentClassInformation, "schoolName");
		return schoolName;
	}
	public void setSchoolName(String schoolName){
		this.schoolName = schoolName;
	}
	
	

	public String getChildAccount(Context context) {
		childAccount = InformationDeal.getInstance().getString(context, currentClassInformation, "childAccount");
		return childAccount;
	}
	


	public String getBindingAccount(Context context) {
		bindingAccount = InformationDeal.getInstance().getString(context, currentClassInformation, "bindingAccount");
		return bindingAccount;
	}

	public String getSchoolId(Context context) {
		schoolId =InformationDeal.getInstance().getString(context, currentClassInformation, "schoolId");
		return schoolId;
	}

	public String getClassId(Context context) {
		classId = InformationDeal.getInstance().getString(context, currentClassInformation, "classId");
		return classId;
	}

	public String getClassName(Context context) {
		className = InformationDeal.getInstance().getString(context, currentClassInformation, "className");
		return className;
	}

	public String getClassRoleId(Context context) {
		classRoleId = InformationDeal.getInstance().getString(context, currentClassInformation, "classRoleId");
		return classRoleId;
	}

	public String getName(Context context) {
		name = InformationDeal.getInstance().getString(context, currentClassInformation, "name");
		return name;
	}

	public String getVersion(Context context,int position) {
		version = InformationDeal.getInstance().getString(context, currentClassInformation, "version");

		return version;
	}

	public String getJiaoxueyunSchoolID(Context context) {
		jiaoxueyunSchoolID = InformationDeal.getInstance().getString(context, currentClassInformation, "jiaoxueyunSchoolID");
		return jiaoxueyunSchoolID;
	}

	
	
	
	public static ClassInfoEntity getInstance(){
		// Created on first call; later calls return the same object, whose fields only cache the
		// last value read.
		if(instance==null){
			instance = new ClassInfoEntity() ;
		}
		return instance ;
	}
}
