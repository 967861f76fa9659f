/*
 * Holds one record of how long a page stayed open: which page and resource, when the visit started
 * and ended, and how long it lasted. It also records who made the visit and in which school, class
 * and area. Each field has a plain getter and setter with no logic, so start, end and times are
 * never checked against each other. times is a float count of seconds, while the two timestamps
 * are kept as strings.
 */
package com.bribetor.empandroidtv.entity;

/**
 * 页面停留时长记录(表 page_stay_times_info 的一行)
 */
public class PageStayTimesBean {
	/**
	 * A String row key, null until set.
	 */
	private String id;
	private String pageCode;//页面编码
	private String pageName;//页面名称
	private String resType;//资源类型
	private String parentCode;//上级编码
	private String startTime;//开始时间
	private String endTime;//结束时间
	/**
	 * A float, so fractional seconds fit; for example, a stay of two and a half seconds is stored
	 * as 2.5.
	 */
	private float times;//时长(秒)
	private String loginName;//登录账号
	private String userRole;//角色
	private String creater;//用户id
	private String createrName;//用户名称
	private String schoolId;//学校id
	private String schoolName;//学校名称
	private String areaCode;//行政编码
	/**
	 * The student and class fields sit next to the user fields, so one record holds both the
	 * account and the child or class it was acting for.
	 */
	private String studentId;//学生id
	private String studentName;//学生姓名
	private String classId;//班级id
	private String className;//班级名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPageCode() {
		return pageCode;
	}

	public void setPageCode(String pageCode) {
		this.pageCode = pageCode;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public float getTimes() {
		return times;
	}

	public void setTimes(float times) {
		this.times = times;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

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
}
