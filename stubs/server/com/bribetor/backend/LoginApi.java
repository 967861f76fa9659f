package com.bribetor.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in backend's login side (see Backend): password login, the province list, the
 * captcha picture, the QR login that a phone confirms, and the start screen's picture. The people
 * are in stubs/server/data/login.json.
 */
class LoginApi {
	/** Every accessToken a login handed out; other areas check the Access-Token header against it. */
	static final Set<String> tokens = ConcurrentHashMap.newKeySet();
	/** QR login tokens the phone has confirmed: token -> login name. */
	static final Map<String, String> bound = new ConcurrentHashMap<>();

	static void register(Backend b) {
		final JSONObject data = b.data("login");
		// CommonURL.USER_LOGIN_URL
		b.route("public/login", r -> Backend.Reply.json(login(data, r)));
		// CommonURL.GET_AREACODE_JSP
		b.route("public/areaCode", r -> Backend.Reply.json(provinces(data)));
		// the captcha picture; its text is data.captchaCode
		b.route("public/verifyCodePic", r -> Backend.Reply.bytes("image/png", Backend.file("captcha.png")));
		// the QR login poll: a login answer once the phone has bound the token
		b.route("publicV4/getBindUser", r -> Backend.Reply.json(bindUser(data, r)));
		// what the phone calls after scanning: binds the token to an account
		b.route("publicV4/bindToken", r -> Backend.Reply.json(bindToken(data, r)));
		// the start screen's picture that the splash screen downloads for its next start
		b.route("NewFileToUpload/UserPhoto/201303/ww_yxt_tv_splash_bg.png",
				r -> Backend.Reply.bytes("image/png", Backend.file("splash.png")));
	}

	/** Whether the request carries an Access-Token that a login handed out. */
	static boolean authorized(Backend.Request r) {
		String token = r.header("Access-Token");
		return token != null && tokens.contains(token);
	}

	/** The login name behind the request's Access-Token, or null when it has none that is valid. */
	static String account(Backend.Request r) {
		return authorized(r) ? r.header("Access-Token").substring("tok-".length()) : null;
	}

	static JSONObject login(JSONObject data, Backend.Request r) throws Exception {
		String name = r.param("loginName");
		if (empty(name) || r.param("password") == null) {
			return answer("-500", "登录失败，请稍候再试");
		}
		String password;
		try {
			password = password(data, r);
		} catch (Exception e) {
			return answer("-500", "登录失败，请稍候再试");
		}
		JSONObject account = data.getJSONObject("accounts").optJSONObject(name);
		if (account == null) {
			return answer("201", "用户名或密码错误");
		}
		if (account.optBoolean("needsCaptcha") && !data.getString("captchaCode").equals(r.param("checkCode"))) {
			return answer("230", "请输入正确的验证码");
		}
		if (!account.getString("password").equals(password)) {
			return answer("201", "用户名或密码错误");
		}
		if (account.optBoolean("deviceLimit")) {
			return answer("215", "亲，为安全起见，您的帐号每天最多可以在3个不同的设备上登录，如有疑问请致电客服，感谢您的支持！");
		}
		String movedUrl = data.getString("movedUrl");
		if (account.optBoolean("moved") && !new URL(movedUrl).getHost().equals(host(r))) {
			JSONObject answer = answer("229", "请到所属省份的地址登录");
			JSONObject result = new JSONObject();
			result.put("provinceCode", account.getString("provinceCode"));
			result.put("url", movedUrl);
			answer.put("result", result);
			return answer;
		}
		String province = account.optString("provinceCode");
		if (account.optBoolean("needsProvince")) {
			province = r.param("provinceCode");
			if (empty(province) || pId(data, province) == null) {
				return answer("216", "未获取到您的省份信息，请选择省份");
			}
		}
		return success(data, name, account, province);
	}

	/** The password the app sent, decrypted when isDecode is 1. */
	static String password(JSONObject data, Backend.Request r) throws Exception {
		String password = r.param("password");
		// The app URL-encodes the password before its HTTP client encodes the query once more.
		if (password.indexOf('%') >= 0) {
			password = URLDecoder.decode(password, "UTF-8");
		}
		if ("1".equals(r.param("isDecode"))) {
			password = decryptDES(password, data.getString("desKey"));
		}
		return password;
	}

	/** The reverse of the app's util.DES3.encryptDES: triple DES with the key string, Base64. */
	static String decryptDES(String text, String key) throws Exception {
		byte[] k = new byte[24];
		byte[] given = key.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(given, 0, k, 0, Math.min(given.length, k.length));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
		byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(text.trim()));
		return new String(plain, StandardCharsets.UTF_8);
	}

	static JSONObject provinces(JSONObject data) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray all = data.getJSONArray("provinces");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			list.put(new JSONObject().put("areaCode", p.getString("areaCode")).put("areaName", p.getString("areaName")));
		}
		return new JSONObject().put("data", list);
	}

	static JSONObject bindUser(JSONObject data, Backend.Request r) throws Exception {
		String token = r.param("token");
		String name = token == null ? null : bound.get(token);
		if (name == null) {
			return answer("201", "尚未扫码确认");
		}
		JSONObject account = data.getJSONObject("accounts").getJSONObject(name);
		return success(data, name, account, account.optString("provinceCode"));
	}

	static JSONObject bindToken(JSONObject data, Backend.Request r) throws Exception {
		String token = r.param("token");
		String name = r.param("loginName");
		if (empty(token) || empty(name)) {
			return answer("-500", "缺少参数");
		}
		JSONObject account = data.getJSONObject("accounts").optJSONObject(name);
		if (account == null || !account.getString("password").equals(r.param("password"))) {
			return answer("201", "用户名或密码错误");
		}
		bound.put(token, name);
		return answer("200", "扫码登录已确认");
	}

	/** A login answer for the account, in the shape InformationDeal.savaUserInfoJson reads. */
	static JSONObject success(JSONObject data, String name, JSONObject account, String province) throws Exception {
		String token = "tok-" + name;
		tokens.add(token);
		String pId = pId(data, province);
		JSONObject result = new JSONObject();
		result.put("provinceCode", province);
		result.put("url", "");
		result.put("securityLevel", "0");
		result.put("isPay", account.optString("isPay", "0"));
		result.put("firstLogin", "0");
		result.put("phone", account.optString("phone"));
		result.put("accessToken", token);
		JSONArray roles = new JSONArray();
		JSONArray given = account.getJSONArray("roles");
		for (int i = 0; i < given.length(); i++) {
			JSONObject g = given.getJSONObject(i);
			JSONObject role = new JSONObject();
			role.put("roleId", g.getString("roleId"));
			role.put("userId", g.getString("userId"));
			// "JS" users are known by their orderId; the fixture keeps it equal to the userId
			role.put("orderId", g.getString("userId"));
			// pId is left out for a province the list does not name
			if (pId != null) {
				role.put("pId", pId);
			}
			role.put("headUrl", g.optString("headUrl"));
			role.put("isClearCache", "0");
			role.put("userName", g.getString("userName"));
			role.put("provinceCode", province);
			role.put("systemUserRole", g.getString("systemUserRole"));
			role.put("isTest", "0");
			role.put("isPay", account.optString("isPay", "0"));
			JSONArray classes = new JSONArray();
			JSONArray ids = g.optJSONArray("classes");
			for (int j = 0; ids != null && j < ids.length(); j++) {
				String classId = ids.getString(j);
				JSONObject c = classEntry(data, classId, g.getString("userId") + "_" + classId, g.getString("userName"));
				// the account a QR login (which sends no name) is known by
				c.put("account1", name);
				classes.put(c);
			}
			JSONArray children = g.optJSONArray("children");
			for (int j = 0; children != null && j < children.length(); j++) {
				String kid = children.getString(j);
				JSONObject student = data.getJSONObject("students").getJSONObject(kid);
				JSONObject c = classEntry(data, student.getString("classId"), kid, student.getString("name"));
				c.put("account1", kid);
				c.put("account2", name);
				classes.put(c);
			}
			role.put("classes", classes);
			roles.put(role);
		}
		result.put("roles", roles);
		JSONObject answer = answer("200", "登录成功");
		answer.put("result", result);
		return answer;
	}

	private static JSONObject classEntry(JSONObject data, String classId, String classRoleId, String name) throws Exception {
		JSONObject cls = data.getJSONObject("classes").getJSONObject(classId);
		JSONObject school = data.getJSONObject("schools").getJSONObject(cls.getString("schoolId"));
		JSONObject c = new JSONObject();
		c.put("classId", classId);
		c.put("className", cls.getString("className"));
		c.put("classRoleId", classRoleId);
		c.put("schoolId", cls.getString("schoolId"));
		c.put("schoolName", school.getString("schoolName"));
		c.put("name", name);
		c.put("version", cls.getString("version"));
		c.put("jiaoxueyunSchoolID", school.getString("jiaoxueyunSchoolID"));
		return c;
	}

	/** The province's short id (pId) from the province list, or null for an unknown code. */
	private static String pId(JSONObject data, String province) throws Exception {
		JSONArray all = data.getJSONArray("provinces");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("areaCode").equals(province)) {
				return all.getJSONObject(i).getString("pId");
			}
		}
		return null;
	}

	/** The host the request was sent to, without the port. */
	private static String host(Backend.Request r) {
		String host = r.header("Host");
		if (host == null) {
			return "";
		}
		int colon = host.indexOf(':');
		return colon < 0 ? host : host.substring(0, colon);
	}

	static JSONObject answer(String code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
