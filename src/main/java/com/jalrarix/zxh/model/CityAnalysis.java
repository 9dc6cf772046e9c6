/*
 * Carries two lists of CityInfo entries, a hot list and a full list. Each list is returned and
 * replaced as the same reference, with no copy and no null check.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.List;

public class CityAnalysis extends BaseBean {
	private List<CityInfo> hot_city;
	private List<CityInfo> all_city;

	public List<CityInfo> getHot_city() {
		return hot_city;
	}

	public void setHot_city(List<CityInfo> hot_city) {
		this.hot_city = hot_city;
	}

	public List<CityInfo> getAll_city() {
		return all_city;
	}

	public void setAll_city(List<CityInfo> all_city) {
		this.all_city = all_city;
	}

}
