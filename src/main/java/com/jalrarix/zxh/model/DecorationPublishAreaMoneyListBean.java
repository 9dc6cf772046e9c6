/*
 * Bundles three Category lists, for the county, area and budget choices the inline notes name.
 * Each list is exposed by reference through its getter and setter, with no copy and no empty-list
 * default, so a list that is never set reads as null.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.List;

public class DecorationPublishAreaMoneyListBean extends BaseBean{

	private static final long serialVersionUID = 1L;
	
	private List<Category> county_list;//区域列表
	private List<Category> area_list;//面积列表
	private List<Category> money_list;//预算列表
	
	public List<Category> getCounty_list() {
		return county_list;
	}
	public void setCounty_list(List<Category> county_list) {
		this.county_list = county_list;
	}
	public List<Category> getArea_list() {
		return area_list;
	}
	public void setArea_list(List<Category> area_list) {
		this.area_list = area_list;
	}
	public List<Category> getMoney_list() {
		return money_list;
	}
	public void setMoney_list(List<Category> money_list) {
		this.money_list = money_list;
	}
	
	
	
	

}
