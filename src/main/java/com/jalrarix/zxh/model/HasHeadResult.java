package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * The reply envelope {"result":1,"msg":"…","data":…}. result 1 means success. data keeps the raw
 * JSON text of the payload (object, array or scalar); tasks parse it into T themselves, so T only
 * documents what data holds.
 */
public class HasHeadResult<T> extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int result;
	private String msg;
	private String data;

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}

}
