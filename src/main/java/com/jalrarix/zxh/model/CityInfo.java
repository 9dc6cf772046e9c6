/*
 * Mutable city bean with a getter and setter for each of its four string fields; nothing derives
 * any value, so firstLetter stays null until the client sets it.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * A city from home.getCityList. firstLetter is set on the client for the sorted city list.
 */
public class CityInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String c_id;
	private String c_key;
	private String c_name;
	private String firstLetter;

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_key() {
		return c_key;
	}

	public void setC_key(String c_key) {
		this.c_key = c_key;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

}
