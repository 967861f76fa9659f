/*
 * Stand-in for the class album calls of the app's photo service (api.example and
 * service.example): my albums, the photos of one album, the album square lists and the
 * photos of one post. Data: stubs/server/data/album.json; the photos are the PNGs under
 * stubs/server/files/album.
 */
package com.bribetor.backend;

import com.bribetor.backend.Backend.Reply;
import com.bribetor.backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AlbumApi {
	static final String GROUP_LIST = "photo/getPhotoGroupListV5";
	static final String POST_LIST = "photo/getPhotoInfoV5";
	static final String POST_DETAIL = "photo/getPhotodeatilInfoV5";
	/** CommonURL.GET_PHOTO_BY_GROUPID_URL */
	static final String GROUP_PHOTOS = "photo/getPhotoByGroupId";

	static void register(Backend b) {
		b.route(GROUP_LIST, req -> groupList(b.data("album"), req));
		b.route(POST_LIST, req -> postList(b.data("album"), req));
		b.route(POST_DETAIL, req -> postDetail(b.data("album"), req));
		b.route(GROUP_PHOTOS, req -> groupPhotos(b.data("album"), req));
	}

	/** My albums: the groups of type groupType that userId owns. */
	static Reply groupList(JSONObject data, Request req) throws JSONException {
		Reply denied = check(data, req);
		if (denied != null) {
			return denied;
		}
		String userId = req.param("userId");
		String groupType = req.param("groupType");
		if (empty(groupType)) {
			return error("400", "groupType is missing");
		}
		JSONArray result = new JSONArray();
		JSONArray groups = data.getJSONArray("groups");
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			if (!userId.equals(g.getString("owner")) || !groupType.equals(g.getString("groupType"))) {
				continue;
			}
			JSONArray photos = g.getJSONArray("photos");
			JSONObject item = new JSONObject();
			item.put("pkId", g.getString("pkId"));
			item.put("groupName", g.getString("groupName"));
			item.put("thumbPath", photos.length() > 0 ? photos.getJSONObject(0).getString("file") : g.optString("cover", ""));
			item.put("picNum", String.valueOf(photos.length()));
			result.put(item);
		}
		return ok(result);
	}

	/**
	 * The photos of one of my albums, pageSize a page, sorted by time, in one object per upload
	 * day: [{createTime, photos:[{pId,pkId,title,createTime,filePath,upNum,commentCount}]}].
	 * A page that holds a photo without a file (its upload never finished) answers code 500.
	 */
	static Reply groupPhotos(JSONObject data, Request req) throws JSONException {
		Reply denied = check(data, req);
		if (denied != null) {
			return denied;
		}
		int[] paging = paging(req);
		if (paging == null) {
			return error("400", "pageNum and pageSize must be positive numbers");
		}
		String userId = req.param("userId");
		JSONObject person = data.getJSONObject("people").getJSONObject(userId);
		if (!empty(req.param("schoolId")) && !req.param("schoolId").equals(person.getString("schoolId"))) {
			return error("403", "the user is not in this school");
		}
		JSONObject group = find(data.getJSONArray("groups"), req.param("groupId"));
		if (group == null) {
			return error("404", "no such album");
		}
		if (!userId.equals(group.getString("owner"))) {
			return error("403", "this album belongs to another user");
		}
		if (!group.getString("groupType").equals(req.param("type"))) {
			return error("400", "the album is not of type " + req.param("type"));
		}
		JSONArray page = Backend.page(group.getJSONArray("photos"), paging[0], paging[1]);
		Map<String, JSONArray> byDay = new LinkedHashMap<>();
		for (int i = 0; i < page.length(); i++) {
			JSONObject p = page.getJSONObject(i);
			if (!p.has("file")) {
				return error("500", "photo " + p.getString("pkId") + " has no file");
			}
			JSONObject photo = new JSONObject();
			photo.put("pId", group.getString("pkId"));
			photo.put("pkId", p.getString("pkId"));
			photo.put("title", p.getString("title"));
			photo.put("createTime", p.getString("createTime"));
			photo.put("filePath", p.getString("file"));
			photo.put("upNum", p.getString("upNum"));
			photo.put("commentCount", p.getString("commentCount"));
			byDay.computeIfAbsent(p.getString("createTime").substring(0, 10), k -> new JSONArray()).put(photo);
		}
		JSONArray result = new JSONArray();
		for (Map.Entry<String, JSONArray> day : byDay.entrySet()) {
			result.put(new JSONObject().put("createTime", day.getKey()).put("photos", day.getValue()));
		}
		return ok(result);
	}

	/**
	 * The album square lists, newest first, pageSize a page. type 0: the posts shared to the
	 * square of the province; 2: the posts of the class classId; 3: the posts of the school
	 * schoolId. The user must belong to the class or school asked for.
	 */
	static Reply postList(JSONObject data, Request req) throws JSONException {
		Reply denied = check(data, req);
		if (denied != null) {
			return denied;
		}
		int[] paging = paging(req);
		if (paging == null) {
			return error("400", "pageNum and pageSize must be positive numbers");
		}
		if (!"0".equals(req.param("listType"))) {
			return error("400", "unknown listType");
		}
		JSONObject person = data.getJSONObject("people").getJSONObject(req.param("userId"));
		String type = String.valueOf(req.param("type"));
		String classId = req.param("classId");
		String schoolId = req.param("schoolId");
		if (!"0".equals(type) && !"2".equals(type) && !"3".equals(type)) {
			return error("400", "unknown type " + type);
		}
		if ("2".equals(type) && !contains(person.getJSONArray("classes"), classId)) {
			return error("403", "the user is not in class " + classId);
		}
		if ("3".equals(type) && !person.getString("schoolId").equals(schoolId)) {
			return error("403", "the user is not in school " + schoolId);
		}
		List<JSONObject> chosen = new ArrayList<>();
		JSONArray posts = data.getJSONArray("posts");
		for (int i = 0; i < posts.length(); i++) {
			JSONObject p = posts.getJSONObject(i);
			boolean take;
			if ("0".equals(type)) {
				take = p.getBoolean("square") && p.getString("areaCode").equals(req.param("areaCode"));
			} else if ("2".equals(type)) {
				take = p.getString("classId").equals(classId);
			} else {
				take = p.getString("schoolId").equals(schoolId);
			}
			if (take) {
				chosen.add(p);
			}
		}
		chosen.sort((x, y) -> y.optString("createTime").compareTo(x.optString("createTime")));
		JSONArray page = Backend.page(new JSONArray(chosen), paging[0], paging[1]);
		JSONArray result = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject p = page.getJSONObject(i);
			JSONArray photos = p.getJSONArray("photos");
			JSONObject item = new JSONObject();
			item.put("pkId", p.getString("pkId"));
			item.put("createTime", p.getString("createTime").substring(0, 10));
			item.put("filePath", photos.getString(0));
			item.put("picNum", String.valueOf(photos.length()));
			item.put("realName", p.getString("realName"));
			result.put(item);
		}
		return ok(result);
	}

	/** One post: its cover and the rest of its photos. */
	static Reply postDetail(JSONObject data, Request req) throws JSONException {
		if (!LoginApi.authorized(req)) {
			return error("401", "Access-Token is invalid");
		}
		JSONObject post = find(data.getJSONArray("posts"), req.param("pkId"));
		if (post == null || !post.getString("areaCode").equals(req.param("areaCode"))) {
			return error("404", "no such post in this area");
		}
		JSONArray photos = post.getJSONArray("photos");
		JSONArray details = new JSONArray();
		for (int i = 1; i < photos.length(); i++) {
			details.put(new JSONObject().put("subFilePath", photos.getString(i)));
		}
		return ok(new JSONObject().put("filePath", photos.getString(0)).put("photoDetails", details));
	}

	/** The token, a known userId and the user's area; null when all are right. */
	private static Reply check(JSONObject data, Request req) throws JSONException {
		if (!LoginApi.authorized(req)) {
			return error("401", "Access-Token is invalid");
		}
		String userId = req.param("userId");
		if (empty(userId) || !data.getJSONObject("people").has(userId)) {
			return error("400", "unknown userId " + userId);
		}
		if (!data.getString("areaCode").equals(req.param("areaCode"))) {
			return error("400", "unknown areaCode " + req.param("areaCode"));
		}
		return null;
	}

	/** {pageNum, pageSize}, or null when either is missing or not a positive number. */
	private static int[] paging(Request req) {
		try {
			int num = Integer.parseInt(req.param("pageNum"));
			int size = Integer.parseInt(req.param("pageSize"));
			return num > 0 && size > 0 ? new int[] {num, size} : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static JSONObject find(JSONArray list, String pkId) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("pkId").equals(pkId)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean contains(JSONArray list, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static Reply ok(Object result) throws JSONException {
		return Reply.json(new JSONObject().put("code", "200").put("msg", "success").put("result", result));
	}

	private static Reply error(String code, String msg) throws JSONException {
		return Reply.json(new JSONObject().put("code", code).put("msg", msg));
	}
}
