/*
 * Holds a case record with the same six case fields as Case, plus an author name, a large
 * thumbnail and c_dp_id. The getters are grouped first and the setters after, each passing strings
 * through unchanged.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * Declares no serialVersionUID, unlike Case. If the base type is serializable, Java derives one
 * from the class shape, so adding a field changes it and stops older stored copies from reading
 * back.
 */
public class FavCase extends BaseBean {

	private String c_id;

	private String c_name;

	private String c_thumb;

	private String c_community_name;

	private String c_house_type;

	private String c_total_price;

	private String c_author_name;

	private String c_thumb_big;

	private String c_dp_id;
	
	
	public String getC_dp_id() {
		return c_dp_id;
	}

	public void setC_dp_id(String c_dp_id) {
		this.c_dp_id = c_dp_id;
	}

	public String getC_thumb_big() {
		return c_thumb_big;
	}

	public void setC_thumb_big(String c_thumb_big) {
		this.c_thumb_big = c_thumb_big;
	}

	public String getC_author_name() {
		return c_author_name;
	}

	public String getC_community_name() {
		return c_community_name;
	}

	public String getC_house_type() {
		return c_house_type;
	}

	public String getC_id() {
		return c_id;
	}

	public String getC_name() {
		return c_name;
	}

	public String getC_thumb() {
		return c_thumb;
	}

	public String getC_total_price() {
		return c_total_price;
	}

	public void setC_author_name(String c_author_name) {
		this.c_author_name = c_author_name;
	}

	public void setC_community_name(String c_community_name) {
		this.c_community_name = c_community_name;
	}

	public void setC_house_type(String c_house_type) {
		this.c_house_type = c_house_type;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public void setC_thumb(String c_thumb) {
		this.c_thumb = c_thumb;
	}

	public void setC_total_price(String c_total_price) {
		this.c_total_price = c_total_price;
	}

}
