/*
 * Holds five String fields, s_designer, s_pm, s_neighbor_house, s_supervisor and
 * s_misunderstanding, each set and read as is through plain accessors with no parsing or defaults.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

public class SearchResultModel extends BaseBean {

	private final static String TAG = "SearchResultModel";
	private String s_designer;
	private String s_pm;
	private String s_neighbor_house;
	private String s_supervisor;
	

	/**
	 * Like the other four fields it starts null and stays null until its setter is called, so
	 * readers must handle null.
	 */
	private String s_misunderstanding;

	public String getS_supervisor() {
		return s_supervisor;
	}

	public void setS_supervisor(String s_supervisor) {
		this.s_supervisor = s_supervisor;
	}

	public String getS_neighbor_house() {
		return s_neighbor_house;
	}

	public void setS_neighbor_house(String s_neighbor_house) {
		this.s_neighbor_house = s_neighbor_house;
	}

	public String getS_designer() {
		return s_designer;
	}

	public void setS_designer(String s_designer) {
		this.s_designer = s_designer;
	}

	public String getS_pm() {
		return s_pm;
	}

	public void setS_pm(String s_pm) {
		this.s_pm = s_pm;
	}

	public String getS_misunderstanding() {
		return s_misunderstanding;
	}

	public void setS_misunderstanding(String s_misunderstanding) {
		this.s_misunderstanding = s_misunderstanding;
	}

}
