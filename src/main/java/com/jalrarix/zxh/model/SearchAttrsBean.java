/*
 * Keeps a search selection state: a selected position, an array of sub-positions, a map of
 * selected key-value pairs and an ordered list of keys, all mutable and shared by reference
 * through the accessors.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAttrsBean extends BaseBean {

	private final static String TAG = "SearchAttrsBean";

	private int mSelectedPosition = 0;
	/**
	 * Six slots, each starting at -1, a value no array or list index can take; the setter may
	 * replace it with an array of any length, or with null.
	 */
	private int[] mSubPosition = new int[] { -1, -1, -1, -1, -1, -1 };
	private Map<String, String> selectedMap = new HashMap<String, String>();
	private List<String> positionKey = new ArrayList<String>();

	private static final long serialVersionUID = 1424027566099556032L;

	public int getmSelectedPosition() {
		return mSelectedPosition;
	}

	public void setmSelectedPosition(int mSelectedPosition) {
		this.mSelectedPosition = mSelectedPosition;
	}

	public int[] getmSubPosition() {
		return mSubPosition;
	}

	public void setmSubPosition(int[] mSubPosition) {
		this.mSubPosition = mSubPosition;
	}

	public Map<String, String> getSelectedMap() {
		return selectedMap;
	}

	public void setSelectedMap(Map<String, String> selectedMap) {
		this.selectedMap = selectedMap;
	}

	public List<String> getPositionKey() {
		return positionKey;
	}

	public void setPositionKey(List<String> positionKey) {
		this.positionKey = positionKey;
	}

}
