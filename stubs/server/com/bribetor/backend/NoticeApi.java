package com.bribetor.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message centre (CommonURL.GET_MESSAGE_CENTER_URL) from stubs/server/data/notice.json; the
 * people, their roles, children and classes are those of stubs/server/data/login.json.
 *
 * GET message/getMessageCenter with the Access-Token header and userId, attachID, proviceCode,
 * userRole, messageType (1 homework, 2 notice, 3 leave, 4 school, 5 performance, 6 achievement),
 * receiveType ("0", received) and pageStr. attachID is the id of one of the token's roles, with
 * roleId = userRole. A parent ("4") asks with one of that role's children as userId, a teacher
 * ("3") with the own id. A message reaches the ids its "to" names; a class id reaches that
 * class's children and teachers. Messages come newest first, pageSize a page; pageStr is the id
 * of the last message already sent ("" for the first page) and the reply's pageStr is the cursor
 * for the next one. An empty page has lists "null".
 * The files the messages name are under stubs/server/files/notice, but for voice3.amr (M4003), a
 * clip gone from the server, so its download fails.
 */
class NoticeApi {
	static void register(Backend b) {
		// CommonURL.GET_MESSAGE_CENTER_URL
		b.route("message/getMessageCenter", req -> Backend.Reply.json(messages(b.data("login"), b.data("notice"), req)));
	}

	static JSONObject error(String code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	static JSONObject messages(JSONObject login, JSONObject data, Backend.Request req) throws Exception {
		String account = LoginApi.account(req);
		if (account == null) {
			return error("401", "登录已失效，请重新登录");
		}
		String userId = req.param("userId");
		String attachId = req.param("attachID");
		String area = req.param("proviceCode");
		String role = req.param("userRole");
		String type = req.param("messageType");
		String pageStr = req.param("pageStr");
		if (empty(userId) || empty(attachId) || empty(role) || type == null || pageStr == null) {
			return error("400", "缺少参数");
		}
		if (!type.matches("[1-6]")) {
			return error("400", "messageType错误");
		}
		if (!"0".equals(req.param("receiveType"))) {
			return error("400", "receiveType错误");
		}
		JSONObject acc = login.getJSONObject("accounts").getJSONObject(account);
		if (!areaMatches(acc, area)) {
			return error("400", "地区编码错误");
		}
		JSONObject r = role(acc, attachId, role);
		if (r == null) {
			return error("400", "用户与角色不匹配");
		}
		// The ids and classes whose messages this user receives.
		List<String> to = new ArrayList<>();
		to.add(userId);
		if ("4".equals(role)) {
			if (!contains(r.optJSONArray("children"), userId)) {
				return error("400", "用户与学生不匹配");
			}
			to.add(login.getJSONObject("students").getJSONObject(userId).getString("classId"));
		} else if ("3".equals(role)) {
			if (!userId.equals(attachId)) {
				return error("400", "用户与角色不匹配");
			}
			JSONArray classes = r.getJSONArray("classes");
			for (int i = 0; i < classes.length(); i++) {
				to.add(classes.getString(i));
			}
		} else {
			return error("400", "userRole错误");
		}

		List<JSONObject> mine = new ArrayList<>();
		JSONArray all = data.getJSONArray("messages");
		for (int i = 0; i < all.length(); i++) {
			JSONObject msg = all.getJSONObject(i);
			if (!type.equals(msg.getString("messageType"))) {
				continue;
			}
			for (String id : to) {
				if (contains(msg.getJSONArray("to"), id)) {
					mine.add(msg);
					break;
				}
			}
		}
		// Newest first; equal times by id, so the cursor order is fixed.
		Collections.sort(mine, (x, y) -> {
			int c = y.optString("createTime").compareTo(x.optString("createTime"));
			return c != 0 ? c : y.optString("messageId").compareTo(x.optString("messageId"));
		});

		int start = 0;
		if (!pageStr.isEmpty()) {
			start = -1;
			for (int i = 0; i < mine.size(); i++) {
				if (mine.get(i).getString("messageId").equals(pageStr)) {
					start = i + 1;
				}
			}
			if (start < 0) {
				return error("400", "pageStr错误");
			}
		}
		int size = data.getInt("pageSize");
		JSONArray lists = new JSONArray();
		String next = pageStr;
		for (int i = start; i < mine.size() && lists.length() < size; i++) {
			JSONObject msg = new JSONObject(mine.get(i).toString());
			msg.remove("to");
			msg.remove("messageType");
			lists.put(msg);
			next = msg.getString("messageId");
		}
		JSONObject result = new JSONObject();
		result.put("pageStr", next);
		result.put("lists", lists.length() == 0 ? (Object) "null" : lists);
		return new JSONObject().put("code", "200").put("msg", "成功").put("result", result);
	}

	/** The account's role with this user id and role id, or null. */
	static JSONObject role(JSONObject account, String userId, String roleId) throws Exception {
		JSONArray roles = account.getJSONArray("roles");
		for (int i = 0; i < roles.length(); i++) {
			JSONObject r = roles.getJSONObject(i);
			if (r.getString("userId").equals(userId) && r.getString("roleId").equals(roleId)) {
				return r;
			}
		}
		return null;
	}

	/** The area code must be the account's province; an account with none takes the one chosen at login. */
	static boolean areaMatches(JSONObject account, String area) {
		if (empty(area)) {
			return false;
		}
		String own = account.optString("provinceCode");
		return own.isEmpty() || own.equals(area);
	}

	static boolean contains(JSONArray arr, String value) {
		if (arr == null) {
			return false;
		}
		for (int i = 0; i < arr.length(); i++) {
			if (value.equals(arr.optString(i))) {
				return true;
			}
		}
		return false;
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
