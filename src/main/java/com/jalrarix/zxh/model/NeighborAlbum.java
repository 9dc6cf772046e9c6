package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One sub-album (room) of a case, with its image URLs. images is never null: an album built on
 * the client starts empty.
 */
public class NeighborAlbum extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String c_id;
	private String c_name;
	private List<String> images = new ArrayList<String>();

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public List<String> getImages() {
		return images;
	}

}
