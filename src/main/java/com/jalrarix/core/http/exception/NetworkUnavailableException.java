/*
 * Thrown by HttpAPIAdapter.execute, before any request, when DeviceUtil.isNetConnect reports no
 * connection.
 */
package com.jalrarix.core.http.exception;

/**
 * No network connection.
 */
public class NetworkUnavailableException extends Exception {
	private static final long serialVersionUID = 1L;

	public NetworkUnavailableException(String msg) {
		super(msg);
	}

	public NetworkUnavailableException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
