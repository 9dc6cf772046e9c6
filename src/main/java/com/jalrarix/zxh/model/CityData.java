package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * The whole home.getCityList reply; only data is read.
 */
public class CityData extends BaseBean {

	private static final long serialVersionUID = 1L;

	private CityAnalysis data;

	public CityAnalysis getData() {
		return data;
	}

}
