package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * A filter or skill option {id, name}.
 */
public class BaseStyle extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
