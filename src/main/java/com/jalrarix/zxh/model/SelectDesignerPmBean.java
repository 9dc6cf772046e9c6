/*
 * Holds four BaseStyle lists keyed skilled_space, skilled_style, experience and charging_standard,
 * with accessors that store and return each list by reference without copying.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.List;

public class SelectDesignerPmBean extends BaseBean{
	
	private final static String TAG = "SelectDesignerPmBean"; 

	private static final long serialVersionUID = 5989296886320636870L;

	/**
	 * The same four keys appear in SelectListBean with Category elements, so a list from one class
	 * cannot be assigned to the other's fields.
	 */
	private List<BaseStyle> skilled_space;
	
	private List<BaseStyle> skilled_style;
	
	private List<BaseStyle> experience;
	
	private List<BaseStyle> charging_standard;

	public List<BaseStyle> getSkilled_space() {
		return skilled_space;
	}

	public void setSkilled_space(List<BaseStyle> skilled_space) {
		this.skilled_space = skilled_space;
	}

	public List<BaseStyle> getSkilled_style() {
		return skilled_style;
	}

	public void setSkilled_style(List<BaseStyle> skilled_style) {
		this.skilled_style = skilled_style;
	}

	public List<BaseStyle> getExperience() {
		return experience;
	}

	public void setExperience(List<BaseStyle> experience) {
		this.experience = experience;
	}

	public List<BaseStyle> getCharging_standard() {
		return charging_standard;
	}

	public void setCharging_standard(List<BaseStyle> charging_standard) {
		this.charging_standard = charging_standard;
	}

	
}
