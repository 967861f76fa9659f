/*
 * Stand-in for the address book calls of the app's Java interface host (CommonURL.javaInterfaceUrl,
 * the fixed address): the teachers and the parents of the classes a user belongs to. The app
 * posts a form (userId, pageNum, pageSize, areaCode, userRole) without an Access-Token and reads
 * only result[] {userId,name,phone,sex,miaoshu,headUrl,sUserId}; an answer without result leaves
 * its list as it was. Data: stubs/server/data/addressbook.json; the head pictures are under
 * stubs/server/files/addressbook.
 *
 * userId may be a class id, a student id, a teacher id or a parent id; it stands for the class,
 * the student's class, the teacher's classes or the children's classes.
 */
package com.bribetor.backend;

import com.bribetor.backend.Backend.Reply;
import com.bribetor.backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

class AddressBookApi {
	/** CommonURL.GET_CONTACT_TEACHER_URL */
	static final String TEACHERS = "contact/getTeachers";
	/** CommonURL.GET_CONTACT_PARENT_URL */
	static final String PARENTS = "contact/getParents";

	static void register(Backend b) {
		b.route(TEACHERS, req -> contacts(b.data("addressbook"), req, "teachers"));
		b.route(PARENTS, req -> contacts(b.data("addressbook"), req, "parents"));
	}

	/** The teachers (list "teachers") or parents (list "parents") of the classes userId stands for. */
	static Reply contacts(JSONObject data, Request req, String list) throws Exception {
		if (!data.getString("areaCode").equals(req.param("areaCode"))) {
			return error("219", "地区编码错误");
		}
		String role = req.param("userRole");
		if (!"3".equals(role) && !"4".equals(role)) {
			return error("219", "角色错误");
		}
		int num;
		int size;
		try {
			num = Integer.parseInt(req.param("pageNum"));
			size = Integer.parseInt(req.param("pageSize"));
		} catch (NumberFormatException e) {
			return error("219", "分页参数错误");
		}
		if (num < 1 || size < 1) {
			return error("219", "分页参数错误");
		}
		String userId = req.param("userId");
		Set<String> classes = classesOf(data, userId);
		if (classes.isEmpty()) {
			return error("228", "用户信息有误");
		}
		JSONObject students = data.getJSONObject("students");
		JSONArray people = data.getJSONArray(list);
		JSONArray all = new JSONArray();
		for (int i = 0; i < people.length(); i++) {
			JSONObject p = people.getJSONObject(i);
			boolean member = false;
			if ("teachers".equals(list)) {
				// a teacher's own list leaves the teacher out
				member = !p.getString("userId").equals(userId) && intersects(p.getJSONArray("classes"), classes);
			} else {
				member = classes.contains(students.getString(p.getString("sUserId")));
			}
			if (member) {
				JSONObject item = new JSONObject();
				item.put("userId", p.getString("userId"));
				item.put("name", p.getString("name"));
				item.put("phone", p.getString("phone"));
				item.put("sex", p.getString("sex"));
				item.put("miaoshu", p.getString("miaoshu"));
				String head = p.getString("headUrl");
				item.put("headUrl", head.isEmpty() ? "" : data.getString("fileBase") + head);
				item.put("sUserId", p.getString("sUserId"));
				all.put(item);
			}
		}
		JSONObject o = new JSONObject();
		o.put("code", "200");
		o.put("msg", "成功");
		o.put("result", Backend.page(all, num, size));
		return Reply.json(o);
	}

	/** The classes a class, student, teacher or parent id stands for; empty when it is unknown. */
	static Set<String> classesOf(JSONObject data, String userId) throws JSONException {
		Set<String> classes = new LinkedHashSet<>();
		if (userId == null || userId.isEmpty()) {
			return classes;
		}
		JSONObject students = data.getJSONObject("students");
		if (students.has(userId)) {
			classes.add(students.getString(userId));
			return classes;
		}
		JSONArray teachers = data.getJSONArray("teachers");
		for (int i = 0; i < teachers.length(); i++) {
			JSONObject t = teachers.getJSONObject(i);
			JSONArray c = t.getJSONArray("classes");
			for (int j = 0; j < c.length(); j++) {
				if (userId.equals(c.getString(j))) {
					// a class id
					classes.add(userId);
					return classes;
				}
			}
			if (userId.equals(t.getString("userId"))) {
				// a teacher's classes
				for (int j = 0; j < c.length(); j++) {
					classes.add(c.getString(j));
				}
			}
		}
		for (int i = 0; i < students.names().length(); i++) {
			if (userId.equals(students.getString(students.names().getString(i)))) {
				classes.clear();
				classes.add(userId);
				return classes;
			}
		}
		if (!classes.isEmpty()) {
			return classes;
		}
		JSONArray parents = data.getJSONArray("parents");
		for (int i = 0; i < parents.length(); i++) {
			JSONObject p = parents.getJSONObject(i);
			if (userId.equals(p.getString("userId"))) {
				classes.add(students.getString(p.getString("sUserId")));
			}
		}
		return classes;
	}

	private static boolean intersects(JSONArray list, Set<String> set) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (set.contains(list.getString(i))) {
				return true;
			}
		}
		return false;
	}

	private static Reply error(String code, String msg) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("code", code);
		o.put("msg", msg);
		return Reply.json(o);
	}
}
