package com.jalrarix.core.util.store;

/**
 * A stored object could not be read back.
 */
public class SharedPreferenceException extends Exception {
	private static final long serialVersionUID = 1L;

	public SharedPreferenceException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
