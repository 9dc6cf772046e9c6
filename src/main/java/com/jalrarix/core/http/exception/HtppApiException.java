package com.jalrarix.core.http.exception;

/**
 * HTTP request failed: connection error or a status other than 200.
 */
public class HtppApiException extends Exception {
	private static final long serialVersionUID = 1L;

	public HtppApiException(String msg) {
		super(msg);
	}

	public HtppApiException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
