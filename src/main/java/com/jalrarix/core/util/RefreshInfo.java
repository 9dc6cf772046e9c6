package com.jalrarix.core.util;

/**
 * Paging state of a refreshable list. A new one starts as a refresh of page 1.
 */
public class RefreshInfo {
	public int page = 1;
	public boolean refresh = true;
	public boolean hasFooter;
	/** page size: a full page means more may follow */
	private int avgpage = 20;

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public void setHasFooter(boolean hasFooter) {
		this.hasFooter = hasFooter;
	}

	public int getAvgpage() {
		return avgpage;
	}

	public void setAvgpage(int avgpage) {
		this.avgpage = avgpage;
	}
}
