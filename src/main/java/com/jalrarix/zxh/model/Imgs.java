/*
 * Holds two String fields, counts and img_s, behind plain getters and setters that do no parsing
 * or checking.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

public class Imgs extends BaseBean {

	private String counts;
	private String img_s;
	public String getCounts() {
		return counts;
	}
	public void setCounts(String counts) {
		this.counts = counts;
	}
	public String getImg_s() {
		return img_s;
	}
	public void setImg_s(String img_s) {
		this.img_s = img_s;
	}
	
	
}
