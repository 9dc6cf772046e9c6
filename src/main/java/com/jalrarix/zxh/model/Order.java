package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

/**
 * An order of the mall. Every value is display text, the quantity included.
 */
public class Order extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String o_id;
	private String o_number;
	private String o_status;
	private String o_total_amount;
	private String o_invoice_title;
	private String o_g_cover;
	private String o_g_title;
	private String o_g_desc;
	private String o_g_quantity;
	private String o_progress;
	private String g_id;

	public String getO_id() {
		return o_id;
	}

	public String getO_number() {
		return o_number;
	}

	public String getO_status() {
		return o_status;
	}

	public String getO_total_amount() {
		return o_total_amount;
	}

	public String getO_invoice_title() {
		return o_invoice_title;
	}

	public String getO_g_cover() {
		return o_g_cover;
	}

	public String getO_g_title() {
		return o_g_title;
	}

	public String getO_g_desc() {
		return o_g_desc;
	}

	public String getO_g_quantity() {
		return o_g_quantity;
	}

	public String getO_progress() {
		return o_progress;
	}

	public String getG_id() {
		return g_id;
	}

}
