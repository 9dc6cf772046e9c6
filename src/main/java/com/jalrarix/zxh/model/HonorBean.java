package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * An honor shown on an expert's introduction.
 */
public class HonorBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String h_name;

	public String getH_name() {
		return h_name;
	}

}
