package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved search keywords, newest first, without duplicates and at most MAX of them.
 */
public class SearchHistoryModel extends BaseBean {

	private static final long serialVersionUID = 1L;
	private static final int MAX = 10;

	private List<String> historyList;

	public List<String> getHistoryList() {
		return historyList;
	}

	public void add(String keyword) {
		if (historyList == null) {
			historyList = new ArrayList<String>();
		}
		historyList.remove(keyword);
		historyList.add(0, keyword);
		while (historyList.size() > MAX) {
			historyList.remove(historyList.size() - 1);
		}
	}

	public void clearKeyWord() {
		if (historyList != null) {
			historyList.clear();
		}
	}

}
