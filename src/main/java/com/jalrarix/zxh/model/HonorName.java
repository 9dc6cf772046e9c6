package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * A certificate of the user; h_id is the id sent back by deleteHonor.
 */
public class HonorName extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int h_id;
	private String h_name;

	public int getH_id() {
		return h_id;
	}

	public String getH_name() {
		return h_name;
	}

}
