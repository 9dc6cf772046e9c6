package com.jalrarix.core.http.exception;

/**
 * The server reply could not be parsed.
 */
public class HttpParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpParseException(String msg) {
		super(msg);
	}

	public HttpParseException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
