package com.jalrarix.zxh.tool;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chosen filter values, one per request parameter name. It travels between the list screens
 * and the filter screen as the Intent extra "select_util".
 */
public class SelectListUtil<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final LinkedHashMap<K, V> selectMap = new LinkedHashMap<K, V>();

	public Map<K, V> getSelectMap() {
		return selectMap;
	}

	/**
	 * A later value for the same key replaces the earlier one.
	 */
	public void addItem(K key, V value) {
		selectMap.put(key, value);
	}

	public boolean containsValue(V value) {
		return selectMap.containsValue(value);
	}

	public void clear() {
		selectMap.clear();
	}

}
