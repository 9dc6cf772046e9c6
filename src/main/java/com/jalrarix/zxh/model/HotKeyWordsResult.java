package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.List;

/**
 * The whole mall.getGoodsSearchHotKeyword reply; data holds the keywords.
 */
public class HotKeyWordsResult extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<String> data;

	public List<String> getData() {
		return data;
	}

}
