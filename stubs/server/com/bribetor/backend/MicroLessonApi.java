/*
 * Stand-in for the school micro-lesson calls of the resource platform at the fixed address
 * (ecp/client/...): the grades and courses of the user's school, and the school's lessons by
 * grade and course, a page at a time. Every call is a POST with one form field JsonInfo
 * holding {ExtensionName, AppId, Source, StreamingNo, TimeStamp, Params:{...}}.
 * Data: stubs/server/data/microlesson.json.
 */
package com.bribetor.backend;

import com.bribetor.backend.Backend.Reply;
import com.bribetor.backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class MicroLessonApi {
	static final String GRADES = "ecp/client/getSchoolResGC";
	static final String LESSONS = "ecp/client/quyuRes";

	static void register(Backend b) {
		b.route(GRADES, req -> grades(b.data("microlesson"), req));
		b.route(LESSONS, req -> lessons(b.data("microlesson"), req));
	}

	/**
	 * The grades of the user's school, each with the courses that have lessons the request may
	 * see: {Result:[{gradeId,gradeName,courseList:[{courseId,courseName}]}]}. A grade without such
	 * lessons comes with an empty courseList.
	 */
	static Reply grades(JSONObject data, Request req) throws JSONException {
		JSONObject params = params(data, req);
		if (params == null) {
			return error("1", "JsonInfo is missing or not valid");
		}
		String school = school(data, params);
		if (school == null) {
			return error("2", "unknown userAccount " + params.optString("userAccount"));
		}
		List<JSONObject> visible = visible(data, params, school);
		JSONArray courses = data.getJSONArray("courses");
		JSONArray result = new JSONArray();
		JSONArray grades = data.getJSONObject("schools").getJSONArray(school);
		for (int i = 0; i < grades.length(); i++) {
			JSONObject grade = grades.getJSONObject(i);
			JSONArray courseList = new JSONArray();
			for (int c = 0; c < courses.length(); c++) {
				JSONObject course = courses.getJSONObject(c);
				for (JSONObject r : visible) {
					if (r.getString("gradeId").equals(grade.getString("gradeId"))
							&& r.getString("courseId").equals(course.getString("courseId"))) {
						courseList.put(new JSONObject().put("courseId", course.getString("courseId"))
								.put("courseName", course.getString("courseName")));
						break;
					}
				}
			}
			result.put(new JSONObject().put("gradeId", grade.getString("gradeId"))
					.put("gradeName", grade.getString("gradeName")).put("courseList", courseList));
		}
		return ok(result, -1);
	}

	/**
	 * Lessons, newest first, limit a page: with flag "myschool" those of the user's school,
	 * otherwise those of every school; narrowed by gradeId and courseId when they are sent.
	 * isCountSize "1" adds the count of all matches as TotalCount.
	 */
	static Reply lessons(JSONObject data, Request req) throws JSONException {
		JSONObject params = params(data, req);
		if (params == null) {
			return error("1", "JsonInfo is missing or not valid");
		}
		String school = school(data, params);
		if (school == null) {
			return error("2", "unknown userAccount " + params.optString("userAccount"));
		}
		int limit;
		int pageNum;
		try {
			limit = Integer.parseInt(params.getString("limit"));
			pageNum = Integer.parseInt(params.getString("pageNum"));
		} catch (JSONException | NumberFormatException e) {
			return error("1", "limit and pageNum must be numbers");
		}
		if (limit <= 0 || pageNum <= 0) {
			return error("1", "limit and pageNum must be positive");
		}
		String gradeId = params.optString("gradeId", "");
		String courseId = params.optString("courseId", "");
		List<JSONObject> chosen = new ArrayList<>();
		for (JSONObject r : visible(data, params, "myschool".equals(params.optString("flag")) ? school : null)) {
			if ((gradeId.isEmpty() || gradeId.equals(r.getString("gradeId")))
					&& (courseId.isEmpty() || courseId.equals(r.getString("courseId")))) {
				chosen.add(r);
			}
		}
		chosen.sort((x, y) -> y.optString("CreateTime").compareTo(x.optString("CreateTime")));
		JSONArray page = Backend.page(new JSONArray(chosen), pageNum, limit);
		JSONArray result = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject r = page.getJSONObject(i);
			JSONObject item = new JSONObject();
			for (String key : new String[] {"ResId", "ResName", "CreateTime", "IconUrl", "FileUrl", "ExtName",
					"ResSize", "ResourceType"}) {
				item.put(key, r.getString(key));
			}
			result.put(item);
		}
		return ok(result, "1".equals(params.optString("isCountSize")) ? chosen.size() : -1);
	}

	/**
	 * The Params of the JsonInfo field, or null when the envelope is missing, is not JSON, or
	 * lacks the app id, the source, a 32-character StreamingNo or the time stamp.
	 */
	private static JSONObject params(JSONObject data, Request req) throws JSONException {
		String text = req.param("JsonInfo");
		if (text == null || !"POST".equals(req.method)) {
			return null;
		}
		try {
			JSONObject info = new JSONObject(text);
			if (!data.getString("appId").equals(info.optString("AppId")) || info.optString("Source").isEmpty()
					|| info.optString("StreamingNo").length() != 32 || info.optString("TimeStamp").isEmpty()) {
				return null;
			}
			return info.getJSONObject("Params");
		} catch (JSONException e) {
			return null;
		}
	}

	/** The school of Params.userAccount, or null for an unknown account. */
	private static String school(JSONObject data, JSONObject params) throws JSONException {
		JSONObject accounts = data.getJSONObject("accounts");
		String account = params.optString("userAccount");
		return accounts.has(account) ? accounts.getString(account) : null;
	}

	/**
	 * The lessons of school (of every school when null) that are checked (checkState) and on the
	 * shelf (changeState) as the request asks, in one of its study sections: specialIds is
	 * "T01,T011;|T01,T017;", one section a "|" part.
	 */
	private static List<JSONObject> visible(JSONObject data, JSONObject params, String school) throws JSONException {
		Set<String> sections = new HashSet<>();
		for (String part : params.optString("specialIds").split("\\|")) {
			String section = part.replace(";", "").trim();
			if (!section.isEmpty()) {
				sections.add(section);
			}
		}
		List<JSONObject> out = new ArrayList<>();
		JSONArray all = data.getJSONArray("resources");
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			if ((school == null || school.equals(r.getString("schoolId")))
					&& sections.contains(r.getString("specialId"))
					&& r.getString("checkState").equals(params.optString("checkState"))
					&& r.getString("changeState").equals(params.optString("changeState"))) {
				out.add(r);
			}
		}
		return out;
	}

	private static Reply ok(JSONArray result, int total) throws JSONException {
		JSONObject reply = new JSONObject().put("ResultCode", "0").put("ResultMsg", "success").put("Result", result);
		if (total >= 0) {
			reply.put("TotalCount", total);
		}
		return Reply.json(reply);
	}

	private static Reply error(String code, String msg) throws JSONException {
		return Reply.json(new JSONObject().put("ResultCode", code).put("ResultMsg", msg));
	}
}
