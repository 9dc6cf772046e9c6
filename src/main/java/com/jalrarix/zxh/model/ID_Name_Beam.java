package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * A dictionary entry {id, name}. choose is local selection state and never comes from the server.
 */
public class ID_Name_Beam extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private boolean choose;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

}
