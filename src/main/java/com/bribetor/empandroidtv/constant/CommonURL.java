package com.bribetor.empandroidtv.constant;

/**
 * Paths of the backend's calls. The hosts stay where the callers write them;
 * javaInterfaceUrl and updateUrl are whole addresses.
 */
public class CommonURL {
	/**
	 * Ends with a slash, and the paths below have none in front, so joining them gives a single
	 * slash.
	 */
	public static String javaInterfaceUrl = "http://203.0.113.10:8081/";
	/**
	 * None of these fields is final, so any code may reassign them while the app runs.
	 */
	public static String updateUrl = "http://api.example:8080/public/update";

	// login and provinces
	public static String USER_LOGIN_URL = "public/login";
	public static String GET_AREACODE_JSP = "public/areaCode";

	// records
	public static String SAVE_CLICK_RECORD_URL = "record/saveClick";
	public static String SAVE_BROWSE_RECORD_URL = "record/saveBrowse";
	public static String UPLOAD_PUSH_MESSAGE_OPERATION_URL = "record/pushOperation";

	// notices, punches, albums
	public static String GET_MESSAGE_CENTER_URL = "message/getMessageCenter";
	/**
	 * These two end with a question mark, so the caller appends the query parameters directly.
	 */
	public static String GET_SAGE_POINT_URL = "punch/getSafePoint?";
	public static String GET_SAGE_POINT_TEACHER_URL = "punch/getSafePointTeacher?";
	public static String GET_PHOTO_BY_GROUPID_URL = "photo/getPhotoByGroupId";

	// teacher video lessons
	public static String VIDEO_CENTER_SIGN_KEY = "ecp/sign";

	// address book
	public static String GET_CONTACT_TEACHER_URL = "contact/getTeachers";
	public static String GET_CONTACT_PARENT_URL = "contact/getParents";
	public static String GET_CONTACT_STUDENT_URL = "contact/getStudents";

	// open class and video attendance
	public static String GET_OPENCLASS_LIST_URL = "openclass/getCameraList";
	public static String GET_OPEN_CLASS_VIDEO_ISPLAY_URL = "openclass/isPlay";
	public static String GET_CLASS_VIDEO_URL = "openclass/getVideoUrl";
	public static String GET_PARENT_VIDEO_ATTENDANCE_LIST_URL = "attendance/getParentList";
	public static String GET_STUDENT_ATTENDANCE_LIST_URL = "attendance/getStudentList";
	public static String GET_ATTENDANCE_VIDEO_URL = "attendance/getVideoUrl";
}
