/*
 * Holds one customer as four string fields (name, id, avatar and type) with plain accessors.
 * Because the type is text, any check against it is a string comparison.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

public class Customer extends BaseBean {
	private static final String TAG = "Avatar";

	/**
	 * Serialization version stamp; keep it stable so stored instances stay readable.
	 */
	private static final long serialVersionUID = -3401268012818080435L;

	private String cu_name;
	private String cu_id;
	private String cu_avatar;
	private String cu_type;

	public String getCu_type() {
		return cu_type;
	}

	public void setCu_type(String cu_type) {
		this.cu_type = cu_type;
	}

	public String getCu_name() {
		return cu_name;
	}

	public void setCu_name(String cu_name) {
		this.cu_name = cu_name;
	}

	public String getCu_avatar() {
		return cu_avatar;
	}

	public void setCu_avatar(String cu_avatar) {
		this.cu_avatar = cu_avatar;
	}

	public String getCu_id() {
		return cu_id;
	}

	public void setCu_id(String cu_id) {
		this.cu_id = cu_id;
	}

}
