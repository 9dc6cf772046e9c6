package com.jalrarix.core.bean;

import java.io.Serializable;

/**
 * Base of the serializable data beans.
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
