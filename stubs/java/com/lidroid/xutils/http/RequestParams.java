// Stand-in for xUtils 2 (com.lidroid.xutils) RequestParams: query string, form body and headers of a request.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<String[]> headers = new ArrayList<String[]>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public List<String[]> getQueryStringParams() {
		return queryParams;
	}

	public List<String[]> getBodyParams() {
		return bodyParams;
	}

	public List<String[]> getHeaders() {
		return headers;
	}
}
