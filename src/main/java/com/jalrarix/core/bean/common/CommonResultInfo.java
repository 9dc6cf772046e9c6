package com.jalrarix.core.bean.common;

import com.jalrarix.core.bean.BaseBean;

/**
 * Plain server reply: result 1 means success, msg is shown to the user.
 */
public class CommonResultInfo extends BaseBean {
	private static final long serialVersionUID = 1L;
	private int result;
	private String msg;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
