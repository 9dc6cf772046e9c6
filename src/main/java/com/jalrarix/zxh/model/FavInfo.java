package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * The reply of caseAlbum.collect; result 1 means success.
 */
public class FavInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int result;
	private String msg;

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

}
