package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * A row of the search screen: a saved keyword (count null) or a result category with its count.
 */
public class SearchHistoryAdapterModel extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String title;
	private String count;

	public SearchHistoryAdapterModel(String title, String count) {
		this.title = title;
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public String getCount() {
		return count;
	}

}
