package com.jalrarix.zxh.model;

import com.jalrarix.core.util.store.SharedPreferencesDTO;

/**
 * A stored search keyword; two entries are the same keyword when their text matches.
 */
public class KeyItemArray extends SharedPreferencesDTO<KeyItemArray> {

	private static final long serialVersionUID = 1L;

	private String keyword;

	@Override
	public boolean isSame(KeyItemArray other) {
		return keyword != null && keyword.equals(other.getKeyword());
	}

	public String getKeyword() {
		return keyword;
	}

}
