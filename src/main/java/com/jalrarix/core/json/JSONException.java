package com.jalrarix.core.json;

/**
 * Malformed JSON or a missing / mistyped value.
 */
public class JSONException extends Exception {
	private static final long serialVersionUID = 1L;

	public JSONException(String msg) {
		super(msg);
	}

	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
