/*
 * Holds four Category lists keyed skilled_space, skilled_style, experience and charging_standard;
 * each setter keeps the caller's list and each getter hands back that same list.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.List;

public class SelectListBean extends BaseBean{
	
	private final static String TAG = "SelectListBean"; 

	private static final long serialVersionUID = -3943233754292016884L;

	/**
	 * Each list is null until set, so code iterating it must check first; the keys match
	 * SelectDesignerPmBean but the element type is Category.
	 */
	private List<Category> skilled_space;
	
	private List<Category> skilled_style;
	
	private List<Category> experience;
	
	private List<Category> charging_standard;

	public List<Category> getSkilled_space() {
		return skilled_space;
	}

	public void setSkilled_space(List<Category> skilled_space) {
		this.skilled_space = skilled_space;
	}

	public List<Category> getSkilled_style() {
		return skilled_style;
	}

	public void setSkilled_style(List<Category> skilled_style) {
		this.skilled_style = skilled_style;
	}

	public List<Category> getExperience() {
		return experience;
	}

	public void setExperience(List<Category> experience) {
		this.experience = experience;
	}

	public List<Category> getCharging_standard() {
		return charging_standard;
	}

	public void setCharging_standard(List<Category> charging_standard) {
		this.charging_standard = charging_standard;
	}

	
}
