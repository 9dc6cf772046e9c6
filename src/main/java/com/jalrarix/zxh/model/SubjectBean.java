package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * A decoration school subject: its category id, title and icon resource.
 */
public class SubjectBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private int imgid;

	public SubjectBean(String id, String title, int imgid) {
		this.id = id;
		this.title = title;
		this.imgid = imgid;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getImgid() {
		return imgid;
	}

}
