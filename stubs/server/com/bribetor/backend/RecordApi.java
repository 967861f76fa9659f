package com.bribetor.backend;

import org.json.JSONObject;

/**
 * The stand-in backend's records (see Backend): the click records and the page-stay records the
 * app sends. Backend keeps every request, so b.received(path) lists what was recorded.
 */
class RecordApi {
	static void register(Backend b) {
		// CommonURL.SAVE_CLICK_RECORD_URL: one click on a function, named by modelCode
		b.route("record/saveClick", r -> Backend.Reply.json(save(r, "modelCode")));
		// CommonURL.SAVE_BROWSE_RECORD_URL: time spent on a page or a video, named by pageId
		b.route("record/saveBrowse", r -> Backend.Reply.json(save(r, "pageId")));
	}

	private static JSONObject save(Backend.Request r, String key) throws Exception {
		String value = r.param(key);
		if (value == null || value.isEmpty()) {
			return new JSONObject().put("code", "-500").put("msg", "缺少" + key);
		}
		return new JSONObject().put("code", "200").put("msg", "保存成功");
	}
}
