/*
 * Holds one diary entry: its author, content, subject, reply and view counters, owner id, nickname
 * and a favourite flag. A second group of dr_-prefixed fields sits in the same object with its own
 * id, author name, avatar, time, content, level and subject. Every field is a string that is set
 * and read unchanged, and toString covers only part of them.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

public class Diary extends BaseBean {

	private static final long serialVersionUID = -4970537430497621637L;

	private String d_author_avatar;
	private String d_author_name;
	private String d_id;
	private String d_addtime;
	private String d_content;
	private String d_subject;
	/**
	 * Reply and view counts are strings, so sorting or adding them needs a parse first. An empty
	 * or non-numeric value fails at that parse, not here.
	 */
	private String d_replies;
	private String d_views;

	private String u_id;
	private String d_nickname;

	/**
	 * The favourite flag is a string rather than a boolean, so callers compare its text. No
	 * default is set, so it reads null until assigned.
	 */
	private String is_fav;

	/**
	 * The dr_ fields form a second set alongside the d_ fields, and setting one set leaves the
	 * other untouched.
	 */
	private String dr_id;
	private String dr_author_avatar;
	private String dr_author_name;
	private String dr_time;
	private String dr_content;
	private String dr_level;
	private String dr_subject;

	public String getD_nickname() {
		return d_nickname;
	}

	public void setD_nickname(String d_nickname) {
		this.d_nickname = d_nickname;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getD_content() {
		return d_content;
	}

	public void setD_content(String d_content) {
		this.d_content = d_content;
	}

	public String getD_id() {
		return d_id;
	}

	public void setD_id(String d_id) {
		this.d_id = d_id;
	}

	public String getD_author_name() {
		return d_author_name;
	}

	public void setD_author_name(String d_author_name) {
		this.d_author_name = d_author_name;
	}

	public String getD_author_avatar() {
		return d_author_avatar;
	}

	public void setD_author_avatar(String d_author_avatar) {
		this.d_author_avatar = d_author_avatar;
	}

	public String getD_subject() {
		return d_subject;
	}

	public void setD_subject(String d_subject) {
		this.d_subject = d_subject;
	}

	public String getD_replies() {
		return d_replies;
	}

	public void setD_replies(String d_replies) {
		this.d_replies = d_replies;
	}

	public String getD_views() {
		return d_views;
	}

	public void setD_views(String d_views) {
		this.d_views = d_views;
	}

	public String getD_addtime() {
		return d_addtime;
	}

	public void setD_addtime(String d_addtime) {
		this.d_addtime = d_addtime;
	}

	public String getIs_fav() {
		return is_fav;
	}

	public void setIs_fav(String is_fav) {
		this.is_fav = is_fav;
	}

	public String getDr_id() {
		return dr_id;
	}

	public void setDr_id(String dr_id) {
		this.dr_id = dr_id;
	}

	public String getDr_author_name() {
		return dr_author_name;
	}

	public void setDr_author_name(String dr_author_name) {
		this.dr_author_name = dr_author_name;
	}

	public String getDr_author_avatar() {
		return dr_author_avatar;
	}

	public void setDr_author_avatar(String dr_author_avatar) {
		this.dr_author_avatar = dr_author_avatar;
	}

	public String getDr_time() {
		return dr_time;
	}

	public void setDr_time(String dr_time) {
		this.dr_time = dr_time;
	}

	public String getDr_content() {
		return dr_content;
	}

	public void setDr_content(String dr_content) {
		this.dr_content = dr_content;
	}

	public String getDr_level() {
		return dr_level;
	}

	public void setDr_level(String dr_level) {
		this.dr_level = dr_level;
	}

	public String getDr_subject() {
		return dr_subject;
	}

	public void setDr_subject(String dr_subject) {
		this.dr_subject = dr_subject;
	}

	/**
	 * Prints d_ and dr_ fields but leaves out u_id, d_nickname, dr_level and dr_subject, so those
	 * values never show in its output.
	 */
	@Override
	public String toString() {
		return "Diary [d_id=" + d_id + ", d_author_name=" + d_author_name
				+ ", d_author_avatar=" + d_author_avatar + ", d_subject="
				+ d_subject + ", d_replies=" + d_replies + ", d_views="
				+ d_views + ", d_addtime=" + d_addtime + ", d_content="
				+ d_content + ", is_fav=" + is_fav + ", dr_id=" + dr_id
				+ ", dr_author_name=" + dr_author_name + ", dr_author_avatar="
				+ dr_author_avatar + ", dr_time=" + dr_time + ", dr_content="
				+ dr_content + "]";
	}

}
