package com.bribetor.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the teacher video lessons' resource server (名师微课, the fixed address's ecp/ paths),
 * answering from stubs/server/data/videolesson.json:
 * - ecp/sign?Source=YXT-TV hands out a Sign: {"code":"200","result":{"Sign":"..."}}.
 * - ecp/gradeCourseList: the grades with their courses that the asked sources hold,
 *   {"Result":[{gradeId,gradeName,courseList:[{courseId,courseName}]}]}.
 * - ecp/resource_species: the species tree of a topic, {"<id>":[{"<id>*<name>": "" | [{...}]}]}.
 * - ecp/resources_share: one page of the videos that pass the filters, as a bare array; it takes
 *   only a Sign that ecp/sign handed out.
 * The last three read the form field JsonInfo and check AppId, Source, StreamingNo and TimeStamp.
 * A refused call answers {"code":"4xx","message":"..."}.
 */
class VideoLessonApi {
	/** Signs handed out by ecp/sign. */
	static final Set<String> signs = Collections.synchronizedSet(new HashSet<String>());

	/** Fields of a video in the data that only the filters use; they are not sent. */
	private static final String[] FILTER_FIELDS = {"Res_source", "GradeId", "CoursesId"};

	static void register(Backend b) {
		final JSONObject data = b.data("videolesson");
		b.route("ecp/sign", req -> sign(data, req));
		b.route("ecp/gradeCourseList", req -> gradeCourseList(data, req));
		b.route("ecp/resource_species", req -> species(data, req));
		b.route("ecp/resources_share", req -> share(data, req));
	}

	private static Backend.Reply sign(JSONObject data, Backend.Request req) throws Exception {
		if (!"POST".equals(req.method)) {
			return Backend.Reply.status(405, "POST only");
		}
		if (!data.getString("source").equals(req.param("Source"))) {
			return error("400", "Source无效");
		}
		String sign = UUID.randomUUID().toString().replace("-", "");
		signs.add(sign);
		JSONObject result = new JSONObject().put("Sign", sign);
		return Backend.Reply.json(new JSONObject().put("code", "200").put("message", "成功").put("result", result));
	}

	private static Backend.Reply gradeCourseList(JSONObject data, Backend.Request req) throws Exception {
		if (!"POST".equals(req.method)) {
			return Backend.Reply.status(405, "POST only");
		}
		JSONObject info = jsonInfo(data, req);
		if (info == null) {
			return error("400", "JsonInfo无效");
		}
		String resSource = info.optString("res_source");
		if (resSource.isEmpty() && info.optJSONObject("Params") != null) {
			resSource = info.getJSONObject("Params").optString("res_source");
		}
		List<JSONObject> sources = new ArrayList<JSONObject>();
		for (String name : sourceNames(resSource)) {
			JSONObject source = data.getJSONObject("sources").optJSONObject(name);
			if (source != null) {
				sources.add(source);
			}
		}
		JSONObject grades = data.getJSONObject("grades");
		JSONObject courses = data.getJSONObject("courses");
		JSONArray result = new JSONArray();
		for (Iterator<String> g = grades.keys(); g.hasNext();) {
			String gradeId = g.next();
			Set<String> held = new HashSet<String>();
			for (JSONObject source : sources) {
				JSONArray ids = source.getJSONObject("grades").optJSONArray(gradeId);
				for (int i = 0; ids != null && i < ids.length(); i++) {
					held.add(ids.getString(i));
				}
			}
			if (held.isEmpty()) {
				continue;
			}
			JSONArray courseList = new JSONArray();
			for (Iterator<String> c = courses.keys(); c.hasNext();) {
				String courseId = c.next();
				if (held.contains(courseId)) {
					courseList.put(new JSONObject().put("courseId", courseId).put("courseName", courses.getString(courseId)));
				}
			}
			result.put(new JSONObject().put("gradeId", gradeId).put("gradeName", grades.getString(gradeId))
					.put("courseList", courseList));
		}
		return Backend.Reply.json(new JSONObject().put("Result", result));
	}

	private static Backend.Reply species(JSONObject data, Backend.Request req) throws Exception {
		if (!"POST".equals(req.method)) {
			return Backend.Reply.status(405, "POST only");
		}
		JSONObject info = jsonInfo(data, req);
		if (info == null) {
			return error("400", "JsonInfo无效");
		}
		String id = info.optString("Resource_species_id");
		if (id.isEmpty()) {
			return error("400", "Resource_species_id不能为空");
		}
		JSONArray tree = data.getJSONObject("species").optJSONArray(id);
		return Backend.Reply.json(new JSONObject().put(id, tree == null ? new JSONArray() : tree));
	}

	private static Backend.Reply share(JSONObject data, Backend.Request req) throws Exception {
		if (!"POST".equals(req.method)) {
			return Backend.Reply.status(405, "POST only");
		}
		JSONObject info = jsonInfo(data, req);
		if (info == null) {
			return error("400", "JsonInfo无效");
		}
		if (!signs.contains(info.optString("Sign"))) {
			return error("401", "Sign无效");
		}
		int page;
		int limit;
		try {
			page = Integer.parseInt(info.optString("Page_num"));
			limit = Integer.parseInt(info.optString("Limit"));
		} catch (NumberFormatException e) {
			return error("400", "Page_num或Limit无效");
		}
		if (page < 1 || limit < 1) {
			return error("400", "Page_num或Limit无效");
		}
		String gradeId = info.optString("GradeId");
		String courseId = info.optString("CoursesId");
		String speciesId = info.optString("ResourceSpeciesId");
		List<String> sources = sourceNames(info.optString("Res_source"));
		String name = info.optString("ResourceName");
		String extension = info.optString("ExtensionName");
		JSONArray videos = data.getJSONArray("videos");
		JSONArray found = new JSONArray();
		for (int i = 0; i < videos.length(); i++) {
			JSONObject v = videos.getJSONObject(i);
			// a species also takes the videos of its sub-species, whose ids extend its own
			if ((gradeId.isEmpty() || gradeId.equals(v.getString("GradeId")))
					&& (courseId.isEmpty() || courseId.equals(v.getString("CoursesId")))
					&& (speciesId.isEmpty() || v.getString("ResourceSpeciesId").startsWith(speciesId))
					&& (sources.isEmpty() || sources.contains(v.getString("Res_source")))
					&& (name.isEmpty() || v.getString("ResourceName").contains(name))
					&& (extension.isEmpty() || extension.equalsIgnoreCase(v.getString("ExtensionName")))) {
				JSONObject item = new JSONObject(v.toString());
				for (String f : FILTER_FIELDS) {
					item.remove(f);
				}
				found.put(item);
			}
		}
		return Backend.Reply.json(Backend.page(found, page, limit));
	}

	/** JsonInfo when it is JSON and carries the app's AppId and Source, a StreamingNo and a TimeStamp. */
	private static JSONObject jsonInfo(JSONObject data, Backend.Request req) throws Exception {
		String text = req.param("JsonInfo");
		if (text == null) {
			return null;
		}
		JSONObject info;
		try {
			info = new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
		if (!data.getString("appId").equals(info.optString("AppId"))
				|| !data.getString("source").equals(info.optString("Source"))
				|| info.optString("StreamingNo").isEmpty() || info.optString("TimeStamp").isEmpty()) {
			return null;
		}
		return info;
	}

	/** The names in an SQL-IN-style list such as xuekewang','xindongfang','beijingsizhong. */
	private static List<String> sourceNames(String list) {
		List<String> names = new ArrayList<String>();
		for (String s : list.split(",")) {
			s = s.replace("'", "").trim();
			if (!s.isEmpty()) {
				names.add(s);
			}
		}
		return names;
	}

	private static Backend.Reply error(String code, String message) throws Exception {
		return Backend.Reply.json(new JSONObject().put("code", code).put("message", message));
	}
}
