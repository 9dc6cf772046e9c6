/*
 * Read-only bean for one lesson row, exposing its id, title and short abstract through getters
 * only.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * A lesson row of the decoration school lists.
 */
public class DecorationSchoolModel extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String l_id;
	private String l_title;
	private String l_abstract;

	public String getL_id() {
		return l_id;
	}

	public String getL_title() {
		return l_title;
	}

	public String getL_abstract() {
		return l_abstract;
	}

}
