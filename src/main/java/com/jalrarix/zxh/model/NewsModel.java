package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * A news item. n_addtime is a unix-seconds string; n_content (HTML) comes with the detail only.
 */
public class NewsModel extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String n_id;
	private String n_title;
	private String n_abstract;
	private String n_addtime;
	private String n_content;

	public String getN_id() {
		return n_id;
	}

	public String getN_title() {
		return n_title;
	}

	public String getN_abstract() {
		return n_abstract;
	}

	public String getN_addtime() {
		return n_addtime;
	}

	public String getN_content() {
		return n_content;
	}

}
