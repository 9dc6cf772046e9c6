package com.jalrarix.core.bean;

/**
 * Reply of the version check: the newest build and where to get it.
 */
public class VersionInfo extends BaseBean {
	private static final long serialVersionUID = 1L;
	private int versionCode;
	private String versionName;
	private String url;
	private String desc;
	/** 1: the update cannot be skipped */
	private int force;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
	}
}
