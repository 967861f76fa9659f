// Stand-in for xUtils 2 (com.lidroid.xutils) HttpException: a failed request (HTTP status or I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	/** The HTTP status, or 0 when the request failed before a status came. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
