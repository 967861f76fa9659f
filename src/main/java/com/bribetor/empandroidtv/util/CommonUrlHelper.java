/*
 * Builds a query string by percent-encoding every key and value one character at a time. ASCII
 * letters, digits and the KEEP set pass through; everything else is written as UTF-8 %XX bytes.
 */
package com.bribetor.empandroidtv.util;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 拼接 GET 请求参数
 */
public class CommonUrlHelper {

	/** 参数值中原样保留的字符：字母数字、已编码的 %XX、URLEncoder 的 "+" 及查询串中合法的符号 */
	private static final String KEEP = "-_.~!$'()*+,;:@/?%";

	/**
	 * 由参数表得到 "?k1=v1&k2=v2…"。
	 * 调用方已自行编码的值(如 URLEncoder 编码过的密码)不会被再次编码；
	 * 其余不能直接出现在 URL 中的字符(中文、空格、&、=、# 等)按 UTF-8 转成 %XX。
	 * null 值作为空串。
	 */
	public static String getUrlByMap(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// The first pair gets '?' and the rest '&'; an empty map gives "" with no '?'.
			sb.append(sb.length() == 0 ? '?' : '&');
			sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Since '%' and '+' are kept, a literal one in a raw value also passes through, while
			// '=', '&', '#' and space are encoded, e.g. "a b&c" becomes "a%20b%26c".
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || KEEP.indexOf(c) >= 0) {
				sb.append(c);
			} else {
				// 代理对(如 emoji)两个 char 一起编码
				int end = Character.isHighSurrogate(c) && i + 1 < value.length() ? i + 2 : i + 1;
				try {
					for (byte b : value.substring(i, end).getBytes("UTF-8")) {
						// Masking the nibbles keeps negative bytes as two upper-case hex digits,
						// so "中" becomes %E4%B8%AD.
						sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0x0f, 16)))
								.append(Character.toUpperCase(Character.forDigit(b & 0x0f, 16)));
					}
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
				// Setting i to end - 1 lets the loop's increment land just past a surrogate pair.
				i = end - 1;
			}
		}
		return sb.toString();
	}
}
