package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * A lesson detail; l_content is HTML.
 */
public class DecorationSchoolDetailModel extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String l_content;

	public String getL_content() {
		return l_content;
	}

}
