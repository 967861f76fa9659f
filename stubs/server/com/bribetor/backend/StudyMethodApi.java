package com.bribetor.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The study-method articles (public/studyMethod, which BasicUtils.getNetPath builds) from
 * stubs/server/data/studymethod.json. A public call: no token.
 *
 * GET public/studyMethod?pageNum=N&pageSize=S&totalpage=T&sortType=1|2 (1 education methods,
 * 2 study methods); totalpage is the count the previous answer gave, or empty. The answer's
 * result holds totalpage (pages of pageSize, as a string) and lists, that page of the sort's
 * articles newest first ("null" past the last page). An article has pkId, content, date, title,
 * articleType and, when it has any, attachments [{filename, suffix, url}].
 */
class StudyMethodApi {
	static void register(Backend b) {
		b.route("public/studyMethod", req -> Backend.Reply.json(articles(b.data("studymethod"), req)));
	}

	static JSONObject articles(JSONObject data, Backend.Request req) throws Exception {
		String sortType = req.param("sortType");
		if (!"1".equals(sortType) && !"2".equals(sortType)) {
			return NoticeApi.error("400", "sortType错误");
		}
		int pageNum;
		int pageSize;
		try {
			pageNum = Integer.parseInt(req.param("pageNum"));
			pageSize = Integer.parseInt(req.param("pageSize"));
			String total = req.param("totalpage");
			if (total != null && !total.isEmpty()) {
				Integer.parseInt(total);
			}
		} catch (NumberFormatException e) {
			return NoticeApi.error("400", "分页参数错误");
		}
		if (pageNum < 1 || pageSize < 1) {
			return NoticeApi.error("400", "分页参数错误");
		}
		JSONArray sorted = new JSONArray();
		JSONArray all = data.getJSONArray("articles");
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (sortType.equals(a.getString("sortType"))) {
				JSONObject out = new JSONObject(a.toString());
				out.remove("sortType");
				sorted.put(out);
			}
		}
		JSONArray page = Backend.page(sorted, pageNum, pageSize);
		JSONObject result = new JSONObject();
		result.put("totalpage", String.valueOf((sorted.length() + pageSize - 1) / pageSize));
		result.put("lists", page.length() == 0 ? (Object) "null" : page);
		return new JSONObject().put("code", "200").put("msg", "成功").put("result", result);
	}
}
