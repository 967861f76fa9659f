/*
 * Stand-in for the safety calls of the app's hosts (api.example for the open classroom,
 * jk.service.example and attendance.example for the video attendance): the open-class cameras
 * a user may watch, whether a camera is live and its stream, the video attendance records of a
 * student for a day, the students of a class and the video of one attendance record.
 * Data: stubs/server/data/safety.json. Attendance records are given as days before today
 * ("daysAgo"), so that the app, which opens on today's date, finds some. Media URLs point at
 * stubs/server/files/safety.
 *
 * Codes: 200 ok; 218 Access-Token missing or not handed out by the login; 219 a parameter is
 * missing or malformed; 228 an id is unknown or not related to the user or class sent; 509
 * nothing to show (no camera, or a camera that is not live).
 */
package com.bribetor.backend;

import com.bribetor.backend.Backend.Reply;
import com.bribetor.backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class SafetyApi {
	/** CommonURL.GET_OPENCLASS_LIST_URL */
	static final String OPENCLASS_LIST = "openclass/getCameraList";
	/** CommonURL.GET_OPEN_CLASS_VIDEO_ISPLAY_URL */
	static final String OPENCLASS_IS_PLAY = "openclass/isPlay";
	/** CommonURL.GET_CLASS_VIDEO_URL */
	static final String OPENCLASS_VIDEO = "openclass/getVideoUrl";
	/** CommonURL.GET_PARENT_VIDEO_ATTENDANCE_LIST_URL */
	static final String ATTENDANCE_LIST = "attendance/getParentList";
	/** CommonURL.GET_STUDENT_ATTENDANCE_LIST_URL */
	static final String STUDENT_LIST = "attendance/getStudentList";
	/** CommonURL.GET_ATTENDANCE_VIDEO_URL */
	static final String ATTENDANCE_VIDEO = "attendance/getVideoUrl";

	static void register(Backend b) {
		b.route(OPENCLASS_LIST, req -> cameraList(b.data("safety"), req));
		b.route(OPENCLASS_IS_PLAY, req -> isPlay(b.data("safety"), req));
		b.route(OPENCLASS_VIDEO, req -> cameraVideo(b.data("safety"), req));
		b.route(ATTENDANCE_LIST, req -> attendanceList(b.data("safety"), req));
		b.route(STUDENT_LIST, req -> studentList(b.data("safety"), req));
		b.route(ATTENDANCE_VIDEO, req -> attendanceVideo(b.data("safety"), req));
	}

	/**
	 * The cameras of the classes a user may watch: a teacher's classes (RoleID 3 and the
	 * teacher's id), a student's class (RoleID 4 and the student's id) or the classes of a
	 * parent's children (RoleID 4 and the parent's id).
	 * Query: UserID, RoleID, AreaCode. Result: [{type,cameraName,deviceId,sourceType,classId}].
	 */
	static Reply cameraList(JSONObject data, Request req) throws JSONException {
		if (!LoginApi.authorized(req)) {
			return error("218", "登录已失效，请重新登录");
		}
		if (!data.getString("areaCode").equals(req.param("AreaCode"))) {
			return error("219", "地区编码错误");
		}
		Set<String> classes = classesOf(data, req.param("UserID"), req.param("RoleID"));
		if (classes == null) {
			return error("228", "用户信息有误");
		}
		JSONArray result = new JSONArray();
		JSONArray cameras = data.getJSONArray("cameras");
		for (int i = 0; i < cameras.length(); i++) {
			JSONObject c = cameras.getJSONObject(i);
			if (classes.contains(c.getString("classId"))) {
				JSONObject item = new JSONObject();
				item.put("type", c.getString("type"));
				item.put("cameraName", c.getString("cameraName"));
				item.put("deviceId", c.getString("deviceId"));
				item.put("sourceType", c.getString("sourceType"));
				item.put("classId", c.getString("classId"));
				result.put(item);
			}
		}
		if (result.length() == 0) {
			return error("509", "暂无开放课堂");
		}
		return ok(result);
	}

	/**
	 * Whether the camera of a class is live now. Query: userId, roleId (as in the list),
	 * areaCode, schoolId (checked when sent), classId, sourceType.
	 * Result: {isPlay:"true"|"false", message}.
	 */
	static Reply isPlay(JSONObject data, Request req) throws JSONException {
		if (!LoginApi.authorized(req)) {
			return error("218", "登录已失效，请重新登录");
		}
		if (!data.getString("areaCode").equals(req.param("areaCode"))) {
			return error("219", "地区编码错误");
		}
		String classId = req.param("classId");
		if (empty(classId) || empty(req.param("sourceType"))) {
			return error("219", "参数不完整");
		}
		Set<String> classes = classesOf(data, req.param("userId"), req.param("roleId"));
		if (classes == null || !classes.contains(classId)) {
			return error("228", "您无权查看该班级的视频");
		}
		String schoolId = req.param("schoolId");
		if (!empty(schoolId) && !schoolId.equals(data.getJSONObject("classes").getJSONObject(classId).getString("schoolId"))) {
			return error("228", "班级不属于该学校");
		}
		JSONObject result = new JSONObject();
		JSONObject camera = null;
		JSONArray cameras = data.getJSONArray("cameras");
		for (int i = 0; i < cameras.length(); i++) {
			JSONObject c = cameras.getJSONObject(i);
			if (classId.equals(c.getString("classId")) && req.param("sourceType").equals(c.getString("sourceType"))) {
				camera = c;
			}
		}
		if (camera == null) {
			result.put("isPlay", "false");
			result.put("message", "该班级暂无摄像头");
		} else if (camera.getBoolean("playing")) {
			result.put("isPlay", "true");
			result.put("message", "");
		} else {
			result.put("isPlay", "false");
			result.put("message", camera.getString("message"));
		}
		return ok(result);
	}

	/**
	 * The stream of a live camera. Query: provinceCode, cameraId (deviceId), type.
	 * Result: [{videoUrl, playType:"0"}].
	 */
	static Reply cameraVideo(JSONObject data, Request req) throws JSONException {
		if (!LoginApi.authorized(req)) {
			return error("218", "登录已失效，请重新登录");
		}
		if (!data.getString("areaCode").equals(req.param("provinceCode"))) {
			return error("219", "地区编码错误");
		}
		JSONArray cameras = data.getJSONArray("cameras");
		for (int i = 0; i < cameras.length(); i++) {
			JSONObject c = cameras.getJSONObject(i);
			if (c.getString("deviceId").equals(req.param("cameraId"))) {
				if (!c.getString("type").equals(req.param("type"))) {
					return error("219", "视频类型错误");
				}
				if (!c.getBoolean("playing")) {
					return error("509", c.getString("message"));
				}
				JSONObject item = new JSONObject();
				item.put("videoUrl", data.getString("fileBase") + c.getString("videoUrl"));
				item.put("playType", "0");
				return ok(new JSONArray().put(item));
			}
		}
		return error("509", "摄像头不存在");
	}

	/**
	 * The video attendance records of one student on one day, by time.
	 * Query: ClassID, UserID (the student), RoleID (3 or 4), OSType, OSVersion, PageSize, PageNum,
	 * SearchTime (yyyy-MM-dd), AreaCode.
	 * Result: [{type,pkId,schoolId,videoAttdevId,userId,realName,punchCardType,loginTime,loginName}].
	 */
	static Reply attendanceList(JSONObject data, Request req) throws JSONException {
		if (!LoginApi.authorized(req)) {
			return error("218", "登录已失效，请重新登录");
		}
		if (!data.getString("areaCode").equals(req.param("AreaCode"))) {
			return error("219", "地区编码错误");
		}
		String role = req.param("RoleID");
		if (!"3".equals(role) && !"4".equals(role)) {
			return error("219", "角色错误");
		}
		String day = date(req.param("SearchTime"));
		int[] paging = paging(req.param("PageNum"), req.param("PageSize"));
		if (day == null || paging == null) {
			return error("219", "参数错误");
		}
		String studentId = req.param("UserID");
		JSONObject students = data.getJSONObject("students");
		if (empty(studentId) || !students.has(studentId)) {
			return error("228", "学生不存在");
		}
		JSONObject student = students.getJSONObject(studentId);
		if (!student.getString("classId").equals(req.param("ClassID"))) {
			return error("228", "学生不在该班级");
		}
		String schoolId = data.getJSONObject("classes").getJSONObject(student.getString("classId")).getString("schoolId");
		JSONArray all = new JSONArray();
		for (JSONObject r : recordsOf(data, studentId, day)) {
			JSONObject device = data.getJSONObject("attendanceDevices").getJSONObject(r.getString("device"));
			JSONObject item = new JSONObject();
			item.put("type", device.getString("type"));
			item.put("pkId", r.getString("pkId"));
			item.put("schoolId", schoolId);
			item.put("videoAttdevId", r.getString("device"));
			item.put("userId", studentId);
			item.put("realName", student.getString("name"));
			item.put("punchCardType", r.getString("punchCardType"));
			item.put("loginTime", day + " " + r.getString("time"));
			item.put("loginName", r.getString("loginName"));
			all.put(item);
		}
		return ok(Backend.page(all, paging[0], paging[1]));
	}

	/**
	 * The students of a class. Query: userId (the class id), userRole (3), pageNum, pageSize,
	 * areaCode, startTime (yyyy-MM-dd). Result: [{headUrl,name,userId}].
	 */
	static Reply studentList(JSONObject data, Request req) throws JSONException {
		if (!LoginApi.authorized(req)) {
			return error("218", "登录已失效，请重新登录");
		}
		if (!data.getString("areaCode").equals(req.param("areaCode"))) {
			return error("219", "地区编码错误");
		}
		if (!"3".equals(req.param("userRole"))) {
			return error("228", "只有老师可以查看班级考勤");
		}
		int[] paging = paging(req.param("pageNum"), req.param("pageSize"));
		if (date(req.param("startTime")) == null || paging == null) {
			return error("219", "参数错误");
		}
		String classId = req.param("userId");
		if (empty(classId) || !data.getJSONObject("classes").has(classId)) {
			return error("228", "班级不存在");
		}
		JSONArray all = new JSONArray();
		JSONObject students = data.getJSONObject("students");
		for (String id : sortedKeys(students)) {
			JSONObject s = students.getJSONObject(id);
			if (classId.equals(s.getString("classId"))) {
				JSONObject item = new JSONObject();
				String head = s.getString("headUrl");
				item.put("headUrl", empty(head) ? "" : data.getString("fileBase") + head);
				item.put("name", s.getString("name"));
				item.put("userId", id);
				all.put(item);
			}
		}
		return ok(Backend.page(all, paging[0], paging[1]));
	}

	/**
	 * The video of one attendance record. Query: cameraId (videoAttdevId), reqTime
	 * ("yyyy-MM-dd+HH:mm:ss", the loginTime of the record), type, provinceCode.
	 * Result: [{videoUrl: the record's videos joined by "|", playType:"0"}].
	 */
	static Reply attendanceVideo(JSONObject data, Request req) throws JSONException {
		if (!LoginApi.authorized(req)) {
			return error("218", "登录已失效，请重新登录");
		}
		if (!data.getString("areaCode").equals(req.param("provinceCode"))) {
			return error("219", "地区编码错误");
		}
		String reqTime = req.param("reqTime");
		String device = req.param("cameraId");
		JSONObject devices = data.getJSONObject("attendanceDevices");
		if (empty(reqTime) || reqTime.length() != 19 || date(reqTime.substring(0, 10)) == null || empty(device)) {
			return error("219", "参数错误");
		}
		if (!devices.has(device)) {
			return error("228", "考勤设备不存在");
		}
		if (!devices.getJSONObject(device).getString("type").equals(req.param("type"))) {
			return error("219", "视频类型错误");
		}
		String day = reqTime.substring(0, 10);
		String time = reqTime.substring(11);
		JSONArray records = data.getJSONArray("attendance");
		for (int i = 0; i < records.length(); i++) {
			JSONObject r = records.getJSONObject(i);
			if (device.equals(r.getString("device")) && time.equals(r.getString("time"))
					&& day.equals(dayOf(r))) {
				StringBuilder url = new StringBuilder();
				JSONArray videos = r.getJSONArray("videos");
				for (int j = 0; j < videos.length(); j++) {
					url.append(j == 0 ? "" : "|").append(data.getString("fileBase")).append(videos.getString(j));
				}
				JSONObject item = new JSONObject();
				item.put("videoUrl", url.toString());
				item.put("playType", "0");
				return ok(new JSONArray().put(item));
			}
		}
		return error("228", "未找到该时间的考勤视频");
	}

	/**
	 * The classes an id stands for under a role: a teacher's classes for role 3; for role 4 a
	 * student's class, or a parent's children's classes. Null when the id is unknown.
	 */
	static Set<String> classesOf(JSONObject data, String userId, String role) throws JSONException {
		if (empty(userId)) {
			return null;
		}
		Set<String> classes = new LinkedHashSet<>();
		if ("3".equals(role)) {
			JSONObject teachers = data.getJSONObject("teachers");
			if (!teachers.has(userId)) {
				return null;
			}
			JSONArray list = teachers.getJSONArray(userId);
			for (int i = 0; i < list.length(); i++) {
				classes.add(list.getString(i));
			}
		} else if ("4".equals(role)) {
			JSONObject students = data.getJSONObject("students");
			JSONObject parents = data.getJSONObject("parents");
			if (students.has(userId)) {
				classes.add(students.getJSONObject(userId).getString("classId"));
			} else if (parents.has(userId)) {
				JSONArray children = parents.getJSONArray(userId);
				for (int i = 0; i < children.length(); i++) {
					classes.add(students.getJSONObject(children.getString(i)).getString("classId"));
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
		return classes;
	}

	/** The records of a student on a day (yyyy-MM-dd), in the order of the data file. */
	private static List<JSONObject> recordsOf(JSONObject data, String studentId, String day) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray records = data.getJSONArray("attendance");
		for (int i = 0; i < records.length(); i++) {
			JSONObject r = records.getJSONObject(i);
			if (studentId.equals(r.getString("studentId")) && day.equals(dayOf(r))) {
				out.add(r);
			}
		}
		return out;
	}

	/** The date of a record: today minus its daysAgo, as yyyy-MM-dd. */
	private static String dayOf(JSONObject record) throws JSONException {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -record.getInt("daysAgo"));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The date itself when it is a valid yyyy-MM-dd, else null. */
	private static String date(String s) {
		if (s == null || !s.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return null;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			Date d = f.parse(s);
			return f.format(d);
		} catch (ParseException e) {
			return null;
		}
	}

	/** {pageNum, pageSize}, or null when either is missing or not a positive number. */
	private static int[] paging(String num, String size) {
		try {
			int n = Integer.parseInt(num);
			int s = Integer.parseInt(size);
			return n > 0 && s > 0 ? new int[] {n, s} : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static List<String> sortedKeys(JSONObject o) {
		List<String> keys = new ArrayList<>();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			keys.add(it.next());
		}
		Collections.sort(keys);
		return keys;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static Reply ok(Object result) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("code", "200");
		o.put("msg", "成功");
		o.put("result", result);
		return Reply.json(o);
	}

	private static Reply error(String code, String msg) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("code", code);
		o.put("msg", msg);
		return Reply.json(o);
	}
}
