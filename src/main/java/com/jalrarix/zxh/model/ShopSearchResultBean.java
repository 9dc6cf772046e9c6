package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.List;

/**
 * A page of goods search results; total is the overall count as text.
 */
public class ShopSearchResultBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String total;
	private List<Good> list;

	public String getTotal() {
		return total;
	}

	public List<Good> getList() {
		return list;
	}

}
