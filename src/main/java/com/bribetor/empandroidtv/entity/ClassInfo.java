/*
 * Carries one class entry for a role, taken from the list that InformationDeal returns for that
 * role. InitGlobalUserInfo matches entries on classId or classRoleId and copies every field into
 * the current-user and current-class stores. Every field is a nullable String with a plain getter
 * and setter.
 */
package com.bribetor.empandroidtv.entity;

/**
 * 班级信息(登录返回的 classes 中的一项)
 */
public class ClassInfo {
	private String classId;//班级id
	private String className;//班级名称
	/**
	 * Parent roles are matched on this value when choosing the current class; all other roles are
	 * matched on classId.
	 */
	private String classRoleId;//班级角色id(家长为孩子的id)
	private String schoolId;//班级所属学校id
	private String name;//名称(家长为孩子姓名)
	private String version;//版本
	private String bindingAccount;//孩子的绑定账号
	private String childAccount;//孩子的普通账号
	/**
	 * findSchoolName looks up the school name in the stored JSON using classId together with this
	 * classRoleId.
	 */
	private String jiaoxueyunSchoolID;//教学云单位id

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassRoleId() {
		return classRoleId;
	}

	public void setClassRoleId(String classRoleId) {
		this.classRoleId = classRoleId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBindingAccount() {
		return bindingAccount;
	}

	public void setBindingAccount(String bindingAccount) {
		this.bindingAccount = bindingAccount;
	}

	public String getChildAccount() {
		return childAccount;
	}

	public void setChildAccount(String childAccount) {
		this.childAccount = childAccount;
	}

	public String getJiaoxueyunSchoolID() {
		return jiaoxueyunSchoolID;
	}

	public void setJiaoxueyunSchoolID(String jiaoxueyunSchoolID) {
		this.jiaoxueyunSchoolID = jiaoxueyunSchoolID;
	}
}
