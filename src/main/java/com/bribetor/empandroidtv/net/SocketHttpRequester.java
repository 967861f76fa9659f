/*
 * Sends form fields as a URL-encoded POST body and returns the raw response bytes. The body is
 * built in full before connecting, so its byte length is known up front. The response is drained
 * by CommonReadProperties.readBytes, which closes the stream.
 */
package com.bribetor.empandroidtv.net;

import com.bribetor.empandroidtv.util.CommonReadProperties;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单方式的 HTTP POST 请求
 */
public class SocketHttpRequester {

	/**
	 * 阻塞式 POST(application/x-www-form-urlencoded)，参数值按 encoding 编码，params 可为null；
	 * 须在子线程调用。响应码为200时返回响应内容，否则返回null。
	 */
	public static byte[] post(String path, Map<String, String> params, String encoding) throws Exception {
		// Pairs follow the map's iteration order and a null value becomes empty, e.g. {name: "张
		// 三"} in UTF-8 gives name=%E5%BC%A0+%E4%B8%89.
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encoding));
			}
		}
		byte[] data = body.toString().getBytes(encoding);
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
		// The declared length must match the bytes written exactly; a null or empty map sends a
		// zero-length body.
		conn.setFixedLengthStreamingMode(data.length);
		try {
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();
			out.close();
			// Any status other than 200, including other 2xx codes, yields null rather than an
			// exception.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return CommonReadProperties.readBytes(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
