/*
 * Sends a form POST with one field, "JsonInfo", to a fixed host and port using Commons HttpClient,
 * and returns the response body as a string. The two methods have identical bodies. Each returns
 * null when the status is not 200 or when any exception occurs; exceptions are printed, not
 * thrown. The connection is released in finally on every path once the method object exists.
 */
package com.bribetor.empandroidtv.net;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

@SuppressWarnings("deprecation")
public class DoucumentResHttpCliet {
	public static String getPostMethod(String urlmethod, String JsonInfo,
			String Encoding) {
		HttpClient httpclient = new HttpClient();
		HttpMethod httpmethod = null;
		String response = null;
		try {
			// Host, port and scheme come from this host configuration, so urlmethod is expected to
			// be a path on this server.
			httpclient.getHostConfiguration().setHost("203.0.113.10", 8081, "http");
			PostMethod postmethod = new PostMethod(urlmethod);
			NameValuePair jsonInfoPair = new NameValuePair("JsonInfo", JsonInfo);
			postmethod.setRequestBody(new NameValuePair[] { jsonInfoPair });
			// Encoding sets the charset used to encode the form body, so the server must decode
			// JsonInfo with the same charset.
			postmethod.getParams().setParameter("http.protocol.content-charset",
					Encoding);
			httpmethod = postmethod;
			// The connect timeout is 5000 ms, which is 5 seconds.
			httpclient.setConnectionTimeout(5000);
			int returnCode = httpclient
					.executeMethod(httpmethod);
			// Only status 200 yields a body; any other code leaves response null, the same result
			// a caller sees after an exception.
			if (returnCode == HttpStatus.SC_OK)
				response = httpmethod.getResponseBodyAsString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// httpmethod is still null only if an exception happened before it was assigned, so
			// there is nothing to release in that case.
			if (httpmethod != null)
				httpmethod.releaseConnection();
		}
		return response;

	}

	/**
	 * 班班通请求
	 */
	public static String getPostMethodBanbantong(String urlmethod,
			String JsonInfo, String Encoding) {
		HttpClient httpclient = new HttpClient();
		HttpMethod httpmethod = null;
		String response = null;
		try {
			httpclient.getHostConfiguration().setHost("203.0.113.10", 8081, "http");
			PostMethod postmethod = new PostMethod(urlmethod);
			NameValuePair jsonInfoPair = new NameValuePair("JsonInfo", JsonInfo);
			postmethod.setRequestBody(new NameValuePair[] { jsonInfoPair });
			postmethod.getParams().setParameter("http.protocol.content-charset",
					Encoding);
			httpmethod = postmethod;
			httpclient.setConnectionTimeout(5000);
			int returnCode = httpclient
					.executeMethod(httpmethod);
			if (returnCode == HttpStatus.SC_OK)
				response = httpmethod.getResponseBodyAsString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpmethod != null)
				httpmethod.releaseConnection();
		}
		return response;

	}

}
