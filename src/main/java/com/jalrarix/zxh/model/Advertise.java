/*
 * Read-only banner bean: ad_type decides what a tap opens, and the other fields hold the link,
 * title, related id and image.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * A home banner. ad_type decides what a tap opens (see AdvertiseAdapter).
 */
public class Advertise extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String ad_type;
	private String ad_url;
	private String ad_title;
	private String ad_aboutid;
	private String ad_img;

	public String getAd_type() {
		return ad_type;
	}

	public String getAd_url() {
		return ad_url;
	}

	public String getAd_title() {
		return ad_title;
	}

	public String getAd_aboutid() {
		return ad_aboutid;
	}

	public String getAd_img() {
		return ad_img;
	}

}
