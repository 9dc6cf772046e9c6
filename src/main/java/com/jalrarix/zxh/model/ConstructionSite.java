/*
 * Holds one construction site as five string fields: an id, a name, a current stage, a status and
 * an add time. Each getter and setter passes its value through unchanged.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

public class ConstructionSite extends BaseBean {
	private static final String TAG = "ConstructionSite";

	private static final long serialVersionUID = -1641390347480974854L;

	private String con_id;

	private String con_name;

	private String con_curr_stage;

	private String con_status;

	/**
	 * The add time is kept as text with no parsing or format check here, so callers must interpret
	 * it themselves.
	 */
	private String con_addtime;

	public String getCon_id() {
		return con_id;
	}

	public void setCon_id(String con_id) {
		this.con_id = con_id;
	}

	public String getCon_name() {
		return con_name;
	}

	public void setCon_name(String con_name) {
		this.con_name = con_name;
	}

	public String getCon_curr_stage() {
		return con_curr_stage;
	}

	public void setCon_curr_stage(String con_curr_stage) {
		this.con_curr_stage = con_curr_stage;
	}

	public String getCon_status() {
		return con_status;
	}

	public void setCon_status(String con_status) {
		this.con_status = con_status;
	}

	public String getCon_addtime() {
		return con_addtime;
	}

	public void setCon_addtime(String con_addtime) {
		this.con_addtime = con_addtime;
	}

}
