package com.jalrarix.core.reflect;

/**
 * A bean could not be created or filled.
 */
public class ReflectException extends Exception {
	private static final long serialVersionUID = 1L;

	public ReflectException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
