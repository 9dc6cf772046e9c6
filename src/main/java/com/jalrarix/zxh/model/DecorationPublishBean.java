/*
 * Holds one publish request as eleven string fields covering location, community, area, budget,
 * phone, time and two ids. It is filled either by the empty constructor plus setters or by the
 * seven-argument constructor. toString renders only the location, community, area and budget
 * fields.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

public class DecorationPublishBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String r_province;
	private String r_city;
	private String r_county;

	private String r_community_id;
	private String r_community_name;
	private String r_area;
	private String r_budget;
	private String r_id;
	private String r_phone;
	private String r_time;
	private String r_find_id;

	public String getR_find_id() {
		return r_find_id;
	}

	public void setR_find_id(String r_find_id) {
		this.r_find_id = r_find_id;
	}

	public String getR_id() {
		return r_id;
	}

	public void setR_id(String r_id) {
		this.r_id = r_id;
	}

	public DecorationPublishBean() {

	}

	/**
	 * Fills the seven location, community, area and budget fields in parameter order, while r_id,
	 * r_phone, r_time and r_find_id stay null until their setters run. All parameters are strings,
	 * so passing arguments in the wrong order silently swaps values.
	 */
	public DecorationPublishBean(String r_province, String r_city,
			String r_county, String r_community_id, String r_community_name,
			String r_area, String r_budget) {
		super();
		this.r_province = r_province;
		this.r_city = r_city;
		this.r_county = r_county;
		this.r_community_id = r_community_id;
		this.r_community_name = r_community_name;
		this.r_area = r_area;
		this.r_budget = r_budget;
	}

	public String getR_province() {
		return r_province;
	}

	public void setR_province(String r_province) {
		this.r_province = r_province;
	}

	public String getR_city() {
		return r_city;
	}

	public void setR_city(String r_city) {
		this.r_city = r_city;
	}

	public String getR_county() {
		return r_county;
	}

	public void setR_county(String r_county) {
		this.r_county = r_county;
	}

	public String getR_community_id() {
		return r_community_id;
	}

	public void setR_community_id(String r_community_id) {
		this.r_community_id = r_community_id;
	}

	public String getR_community_name() {
		return r_community_name;
	}

	public void setR_community_name(String r_community_name) {
		this.r_community_name = r_community_name;
	}

	public String getR_area() {
		return r_area;
	}

	public void setR_area(String r_area) {
		this.r_area = r_area;
	}

	public String getR_budget() {
		return r_budget;
	}

	public void setR_budget(String r_budget) {
		this.r_budget = r_budget;
	}

	/**
	 * Lists seven fields in declaration order, and r_id, r_phone, r_time and r_find_id never
	 * appear, so logged output will not show them. A null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "DecorationPublishBean [r_province=" + r_province + ", r_city="
				+ r_city + ", r_county=" + r_county + ", r_community_id="
				+ r_community_id + ", r_community_name=" + r_community_name
				+ ", r_area=" + r_area + ", r_budget=" + r_budget + "]";
	}

	public String getR_time() {
		return r_time;
	}

	public void setR_time(String r_time) {
		this.r_time = r_time;
	}

	public String getR_phone() {
		return r_phone;
	}

	public void setR_phone(String r_phone) {
		this.r_phone = r_phone;
	}

}
