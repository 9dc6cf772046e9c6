package com.jalrarix.core.util.store;

import java.io.Serializable;

/**
 * An object kept in preferences; isSame tells whether two entries stand for the same thing.
 */
public abstract class SharedPreferencesDTO<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	public SharedPreferencesDTO() {
	}

	public abstract boolean isSame(T other);
}
