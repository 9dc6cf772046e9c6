/*
 * Groups a list of NeighborAlbum objects with the String fields is_fav, c_thumb_big, dp_id and
 * dp_type, each stored and returned by reference without checks.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.List;

public class Nalbums extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<NeighborAlbum> c_albums;

	private String is_fav;
	
	
	
	private String c_thumb_big;
	
	private String dp_id;
	private String dp_type;

	/**
	 * The list lives in field c_albums but its accessors are named N_albums, so anything mapping
	 * by accessor name sees a different key than anything mapping by field name.
	 */
	public List<NeighborAlbum> getN_albums() {
		return c_albums;
	}

	public void setN_albums(List<NeighborAlbum> n_albums) {
		this.c_albums = n_albums;
	}

	public String getIs_fav() {
		return is_fav;
	}

	public void setIs_fav(String is_fav) {
		this.is_fav = is_fav;
	}

	public String getC_thumb_big() {
		return c_thumb_big;
	}

	public void setC_thumb_big(String c_thumb_big) {
		this.c_thumb_big = c_thumb_big;
	}

	public String getDp_id() {
		return dp_id;
	}

	public void setDp_id(String dp_id) {
		this.dp_id = dp_id;
	}

	public String getDp_type() {
		return dp_type;
	}

	public void setDp_type(String dp_type) {
		this.dp_type = dp_type;
	}

	
	

	
}
