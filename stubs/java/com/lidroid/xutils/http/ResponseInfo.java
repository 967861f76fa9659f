// Stand-in for xUtils 2 (com.lidroid.xutils) ResponseInfo: the result of a request.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public T result;
	public final boolean resultFormCache;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode, boolean resultFormCache) {
		this.result = result;
		this.statusCode = statusCode;
		this.resultFormCache = resultFormCache;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
