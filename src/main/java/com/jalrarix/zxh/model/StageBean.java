package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * One construction stage. Times are unix seconds; 0 or less means not set.
 */
public class StageBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private long starttime;
	private long endtime;

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

}
