/*
 * Holds one person entry with a string id, avatar and name plus an int type, which reads as 0
 * until it is set. It extends no base class, so it carries none of BaseBean's members.
 */
package com.jalrarix.zxh.model;

public class DesignerBean {
	private String dp_id;
	private int dp_type;
	private String dp_avatar;
	private String dp_name;

	public String getDp_id() {
		return dp_id;
	}

	public void setDp_id(String dp_id) {
		this.dp_id = dp_id;
	}

	public int getDp_type() {
		return dp_type;
	}

	public void setDp_type(int dp_type) {
		this.dp_type = dp_type;
	}

	public String getDp_avatar() {
		return dp_avatar;
	}

	public void setDp_avatar(String dp_avatar) {
		this.dp_avatar = dp_avatar;
	}

	public String getDp_name() {
		return dp_name;
	}

	public void setDp_name(String dp_name) {
		this.dp_name = dp_name;
	}

}
