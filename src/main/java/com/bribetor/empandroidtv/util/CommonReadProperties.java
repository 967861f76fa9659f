/*
 * Performs blocking HTTP GETs and reads whole response bodies into memory. readBytes(url) opens a
 * connection with fixed timeouts and hands the stream to readBytes(InputStream), which drains and
 * closes it. ReadProperties decodes that result as UTF-8.
 */
package com.bribetor.empandroidtv.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取网络上的配置/数据文件
 */
public class CommonReadProperties {

	/**
	 * 阻塞式 GET 请求，返回响应内容(UTF-8)；须在子线程调用
	 */
	public static String ReadProperties(String url) throws Exception {
		// The bytes are decoded as UTF-8 whatever charset the server declares.
		return new String(readBytes(url), "UTF-8");
	}

	/**
	 * 阻塞式 GET 请求，返回响应内容；须在子线程调用
	 */
	public static byte[] readBytes(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		try {
			// For a 4xx or 5xx status, getInputStream throws IOException, so error responses
			// surface as exceptions.
			return readBytes(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 读完输入流的全部内容并关闭它
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// An empty stream gives a zero-length array.
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
