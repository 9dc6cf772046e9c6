/*
 * Holds four BaseStyle lists named area, house_type, total_price and style, with plain accessors
 * that keep and return the caller's lists.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.List;

public class SelectedBean extends BaseBean{

	private static final long serialVersionUID = 6733996769052831919L;
	private List<BaseStyle> area;
	private List<BaseStyle> house_type;
	private List<BaseStyle> total_price;
	private List<BaseStyle> style;

	public List<BaseStyle> getHouse_type() {
		return house_type;
	}

	public List<BaseStyle> getArea() {
		return area;
	}

	public void setArea(List<BaseStyle> area) {
		this.area = area;
	}

	/**
	 * Static, so it reads the class constant rather than any instance state and returns the same
	 * value for every object.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<BaseStyle> getStyle() {
		return style;
	}

	public List<BaseStyle> getTotal_price() {
		return total_price;
	}

	public void setHouse_type(List<BaseStyle> house_type) {
		this.house_type = house_type;
	}

	public void setStyle(List<BaseStyle> style) {
		this.style = style;
	}

	public void setTotal_price(List<BaseStyle> total_price) {
		this.total_price = total_price;
	}

}
