/*
 * Carries one item's detail data as plain fields with getters and setters: an id, title, price,
 * pictures, cover image and its size, contact and store text, a collected flag and count,
 * parameters, rich-text detail, a url, and a list of further Good objects. Every setter stores the
 * given reference as is and every getter returns it unchanged, so no field is checked, copied or
 * defaulted; a field read before it is set is null.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.List;

public class Good extends BaseBean {

	private static final long serialVersionUID = -8046063192018002493L;


	private String g_id;
	private List<String> g_pics;
	private String g_title;
	/**
	 * Price is kept as a String, as are the collected count and cover size fields below, so any
	 * arithmetic or layout use must parse it and handle null, empty or non-numeric text first.
	 */
	private String g_price;
	private String g_freeshipping;
	private String g_exp_store;
	private String g_tel;
	/**
	 * A String rather than a boolean, so callers compare its text to decide the collected state.
	 */
	private String is_collected;
	private String g_parameters;
	private String g_cover;
	
	private String g_collected_count;
	private String g_cover_width;
	private String g_cover_height;
	private String g_rich_text_detail;
    private String url;
	
	
	/**
	 * Items of the same type nested inside this one; each nested Good may hold its own list, so
	 * code that walks them recursively must allow for null at any level.
	 */
	private List<Good> g_recommend;

	public String getG_rich_text_detail() {
		return g_rich_text_detail;
	}

	public void setG_rich_text_detail(String g_rich_text_detail) {
		this.g_rich_text_detail = g_rich_text_detail;
	}

	public String getG_cover_width() {
		return g_cover_width;
	}

	public void setG_cover_width(String g_cover_width) {
		this.g_cover_width = g_cover_width;
	}

	public String getG_cover_height() {
		return g_cover_height;
	}

	public void setG_cover_height(String g_cover_height) {
		this.g_cover_height = g_cover_height;
	}

	public String getG_collected_count() {
		return g_collected_count;
	}

	public void setG_collected_count(String g_collected_count) {
		this.g_collected_count = g_collected_count;
	}

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public List<String> getG_pics() {
		return g_pics;
	}

	public void setG_pics(List<String> g_pics) {
		this.g_pics = g_pics;
	}

	public String getG_title() {
		return g_title;
	}

	public void setG_title(String g_title) {
		this.g_title = g_title;
	}

	public String getG_price() {
		return g_price;
	}

	public void setG_price(String g_price) {
		this.g_price = g_price;
	}

	public String getG_freeshipping() {
		return g_freeshipping;
	}

	public void setG_freeshipping(String g_freeshipping) {
		this.g_freeshipping = g_freeshipping;
	}

	public String getG_exp_store() {
		return g_exp_store;
	}

	public void setG_exp_store(String g_exp_store) {
		this.g_exp_store = g_exp_store;
	}

	public String getG_tel() {
		return g_tel;
	}

	public void setG_tel(String g_tel) {
		this.g_tel = g_tel;
	}

	public String getIs_collected() {
		return is_collected;
	}

	public void setIs_collected(String is_collected) {
		this.is_collected = is_collected;
	}

	public String getG_parameters() {
		return g_parameters;
	}

	public void setG_parameters(String g_parameters) {
		this.g_parameters = g_parameters;
	}

	public String getG_cover() {
		return g_cover;
	}

	public void setG_cover(String g_cover) {
		this.g_cover = g_cover;
	}

	public List<Good> getG_recommend() {
		return g_recommend;
	}

	public void setG_recommend(List<Good> g_recommend) {
		this.g_recommend = g_recommend;
	}

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
