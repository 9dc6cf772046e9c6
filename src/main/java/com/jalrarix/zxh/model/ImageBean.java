package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * One uploaded image; img_s is the URL of its small version.
 */
public class ImageBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String img_s;

	public String getImg_s() {
		return img_s;
	}

}
