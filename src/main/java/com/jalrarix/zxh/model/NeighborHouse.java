/*
 * Holds one record's display data as eleven String fields grouped by prefix: dp_id, the case_
 * fields for id, house type, thumb, author name, community name and price, and the n_ fields for
 * big thumb, author avatar, distance and doorplate. Accessors store and return values as is, with
 * no parsing, defaults or checks, so each field reads null until its setter runs.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

public class NeighborHouse extends BaseBean {

    private String dp_id;
    private String case_id;
    private String n_thumb_big;

    private String case_house_type;
    private String case_thumb;

    private String case_author_name;
    private String case_community_name;
    /**
     * Price is text, so any sorting or arithmetic on it needs parsing and must handle empty or
     * non-numeric values.
     */
    private String case_price;
    
    
    private String n_author_avatar;
    /**
     * Distance is also text; comparing records by distance requires parsing it first.
     */
    private String n_distance;
	private String n_doorplate;

    
    
    /**
     * Accessors are not in field order; each getter and setter pair still touches only its own
     * field.
     */
    public String getN_distance() {
		return n_distance;
	}

	public void setN_distance(String n_distance) {
		this.n_distance = n_distance;
	}

	public String getN_author_avatar() {
		return n_author_avatar;
	}

	
	public String getN_doorplate() {
		return n_doorplate;
	}

	public String getCase_thumb() {
		return case_thumb;
	}

	public void setCase_thumb(String case_thumb) {
		this.case_thumb = case_thumb;
	}

	public void setN_author_avatar(String n_author_avatar) {
		this.n_author_avatar = n_author_avatar;
	}

	public String getCase_author_name() {
		return case_author_name;
	}

	public void setCase_author_name(String case_author_name) {
		this.case_author_name = case_author_name;
	}

	public String getCase_community_name() {
		return case_community_name;
	}

	public void setCase_community_name(String case_community_name) {
		this.case_community_name = case_community_name;
	}

	public void setN_doorplate(String n_doorplate) {
		this.n_doorplate = n_doorplate;
	}

	public String getCase_house_type() {
        return case_house_type;
    }

    public void setCase_house_type(String case_house_type) {
        this.case_house_type = case_house_type;
    }

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public String getCase_price() {
        return case_price;
    }

    public void setCase_price(String case_price) {
        this.case_price = case_price;
    }

    public String getN_thumb_big() {
        return n_thumb_big;
    }

    public void setN_thumb_big(String n_thumb_big) {
        this.n_thumb_big = n_thumb_big;
    }

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

}
