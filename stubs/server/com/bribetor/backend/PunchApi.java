package com.bribetor.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Arrival and leave punches (CommonURL.GET_SAGE_POINT_URL and GET_SAGE_POINT_TEACHER_URL) from
 * stubs/server/data/punch.json; the people are those of stubs/server/data/login.json.
 *
 * A record belongs to a child or a teacher ("id") and a day ("date": yyyy-MM-dd, or "today" /
 * "today-N" counted from the server's today). Both calls take the Access-Token header,
 * pageSize, pageNum, areaCode and an optional date; they list the person's records up to today,
 * newest first, only that date's when one is given, a page of them. A child is asked for by
 * usersId with the roleId of the asking role: a parent of that child ("4") or a teacher of its
 * class ("3"). A teacher asks for the own records by teacherId. Each record is answered with
 * currDate and attendanceDate (its day), name, and the in and out times and states
 * (0 not punched, 1 punched, 2 late, 3 early) of morning, afternoon and night.
 */
class PunchApi {
	static void register(Backend b) {
		// CommonURL.GET_SAGE_POINT_URL
		b.route("punch/getSafePoint", req -> Backend.Reply.json(child(b.data("login"), b.data("punch"), req)));
		// CommonURL.GET_SAGE_POINT_TEACHER_URL
		b.route("punch/getSafePointTeacher", req -> Backend.Reply.json(teacher(b.data("login"), b.data("punch"), req)));
	}

	static JSONObject child(JSONObject login, JSONObject data, Backend.Request req) throws Exception {
		String account = LoginApi.account(req);
		if (account == null) {
			return NoticeApi.error("401", "登录已失效，请重新登录");
		}
		String student = req.param("usersId");
		String roleId = req.param("roleId");
		if (NoticeApi.empty(student) || NoticeApi.empty(roleId)) {
			return NoticeApi.error("400", "缺少参数");
		}
		JSONObject acc = login.getJSONObject("accounts").getJSONObject(account);
		if (!NoticeApi.areaMatches(acc, req.param("areaCode"))) {
			return NoticeApi.error("400", "地区编码错误");
		}
		JSONObject child = login.getJSONObject("students").optJSONObject(student);
		if (child == null) {
			return NoticeApi.error("400", "学生不存在");
		}
		if (!mayAsk(acc, roleId, student, child.getString("classId"))) {
			return NoticeApi.error("400", "无权查看该学生的点到信息");
		}
		return answer(data, req, student, child.getString("name"));
	}

	static JSONObject teacher(JSONObject login, JSONObject data, Backend.Request req) throws Exception {
		String account = LoginApi.account(req);
		if (account == null) {
			return NoticeApi.error("401", "登录已失效，请重新登录");
		}
		String teacherId = req.param("teacherId");
		if (NoticeApi.empty(teacherId)) {
			return NoticeApi.error("400", "缺少参数");
		}
		JSONObject acc = login.getJSONObject("accounts").getJSONObject(account);
		if (!NoticeApi.areaMatches(acc, req.param("areaCode"))) {
			return NoticeApi.error("400", "地区编码错误");
		}
		JSONObject role = NoticeApi.role(acc, teacherId, "3");
		if (role == null) {
			return NoticeApi.error("400", "用户与角色不匹配");
		}
		return answer(data, req, teacherId, role.getString("userName"));
	}

	/** A parent of the child, or a teacher of its class. */
	static boolean mayAsk(JSONObject account, String roleId, String student, String classId) throws Exception {
		JSONArray roles = account.getJSONArray("roles");
		for (int i = 0; i < roles.length(); i++) {
			JSONObject r = roles.getJSONObject(i);
			if (!r.getString("roleId").equals(roleId)) {
				continue;
			}
			if ("4".equals(roleId) && NoticeApi.contains(r.optJSONArray("children"), student)) {
				return true;
			}
			if ("3".equals(roleId) && NoticeApi.contains(r.optJSONArray("classes"), classId)) {
				return true;
			}
		}
		return false;
	}

	static JSONObject answer(JSONObject data, Backend.Request req, String id, String name) throws Exception {
		int pageSize;
		int pageNum;
		try {
			pageSize = Integer.parseInt(req.param("pageSize"));
			pageNum = Integer.parseInt(req.param("pageNum"));
		} catch (NumberFormatException e) {
			return NoticeApi.error("400", "分页参数错误");
		}
		if (pageSize < 1 || pageNum < 1) {
			return NoticeApi.error("400", "分页参数错误");
		}
		LocalDate today = LocalDate.now();
		LocalDate only = null;
		String date = req.param("date");
		if (!NoticeApi.empty(date)) {
			try {
				only = LocalDate.parse(date);
			} catch (DateTimeParseException e) {
				return NoticeApi.error("400", "日期格式错误");
			}
		}
		List<JSONObject> found = new ArrayList<>();
		JSONArray records = data.getJSONArray("records");
		for (int i = 0; i < records.length(); i++) {
			JSONObject r = records.getJSONObject(i);
			if (!id.equals(r.getString("id"))) {
				continue;
			}
			LocalDate day = day(r.getString("date"), today);
			if (day.isAfter(today) || (only != null && !only.equals(day))) {
				continue;
			}
			JSONObject out = new JSONObject(r.toString());
			out.remove("id");
			out.remove("date");
			out.put("currDate", day.toString());
			out.put("attendanceDate", day.toString());
			out.put("name", name);
			found.add(out);
		}
		Collections.sort(found, (x, y) -> y.optString("currDate").compareTo(x.optString("currDate")));
		JSONArray result = Backend.page(new JSONArray(found), pageNum, pageSize);
		return new JSONObject().put("code", "200").put("msg", "成功").put("result", result);
	}

	/** "today", "today-N" or a yyyy-MM-dd date. */
	static LocalDate day(String date, LocalDate today) {
		if (date.equals("today")) {
			return today;
		}
		if (date.startsWith("today-")) {
			return today.minusDays(Integer.parseInt(date.substring(6)));
		}
		return LocalDate.parse(date);
	}
}
