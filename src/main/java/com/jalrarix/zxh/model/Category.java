package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.List;

/**
 * A filter node (shop category, expert condition, district, area or budget) with its sub-items.
 * Two categories are equal when id and name match: the chosen ones travel in a SelectListUtil
 * through an Intent, and must still be found among freshly loaded items afterwards.
 */
public class Category extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private List<Category> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Category> getChildren() {
		return children;
	}

	public void setChildren(List<Category> children) {
		this.children = children;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Category))
			return false;
		Category other = (Category) o;
		return (id == null ? other.id == null : id.equals(other.id))
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		return (id == null ? 0 : id.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
	}

}
