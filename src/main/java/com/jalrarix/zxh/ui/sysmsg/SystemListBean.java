/*
 * Read-only holder for one system message: its id, title and add time are reached through getters,
 * and no setters exist.
 */
package com.jalrarix.zxh.ui.sysmsg;

import com.jalrarix.core.bean.BaseBean;

/**
 * A system message row; m_addtime is unix seconds.
 */
public class SystemListBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String m_id;
	private String m_title;
	private long m_addtime;

	public String getM_id() {
		return m_id;
	}

	public String getM_title() {
		return m_title;
	}

	public long getM_addtime() {
		return m_addtime;
	}

}
