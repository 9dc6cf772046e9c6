/*
 * Holds five option lists, each a List of ID_Name_Beam entries, for level, experience, charging
 * standard, style and space, with plain accessors that store and return the lists by reference.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.List;

public class PersonalDetailsInfoBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	/**等级*/
	private List<ID_Name_Beam> level;
	/**工作经验*/
	private List<ID_Name_Beam>  experience;
	/**收费标准*/
	private List<ID_Name_Beam> charging_standard;
	/**擅长风格*/
	private List<ID_Name_Beam> style;
	/**擅长空间*/
	private List<ID_Name_Beam> space;

	
	/**
	 * Lists are not copied, so changes made through a returned list are seen by every holder of
	 * this bean; a list never set reads as null.
	 */
	public List<ID_Name_Beam> getLevel() {
		return level;
	}
	public void setLevel(List<ID_Name_Beam> level) {
		this.level = level;
	}
	public List<ID_Name_Beam> getExperience() {
		return experience;
	}
	public void setExperience(List<ID_Name_Beam> experience) {
		this.experience = experience;
	}
	public List<ID_Name_Beam> getCharging_standard() {
		return charging_standard;
	}
	public void setCharging_standard(List<ID_Name_Beam> charging_standard) {
		this.charging_standard = charging_standard;
	}
	public List<ID_Name_Beam> getStyle() {
		return style;
	}
	public void setStyle(List<ID_Name_Beam> style) {
		this.style = style;
	}
	public List<ID_Name_Beam> getSpace() {
		return space;
	}
	public void setSpace(List<ID_Name_Beam> space) {
		this.space = space;
	}
	
	
}
