/*
 * Keeps rows in a list that callers change through these methods or getList and then notify;
 * subclasses supply getView.
 */
package com.jalrarix.core.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a live ArrayList; subclasses only build the views.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids shift when rows are inserted or removed.
		return position;
	}

	public List<T> getList() {
		return list;
	}

	/** Callers notify the change themselves. */
	public void addAll(List<T> data) {
		if (data != null) {
			list.addAll(data);
		}
	}

	public void addItem(T item) {
		// Unlike addAll, a null item is added as a row.
		list.add(item);
	}

	public void clear() {
		list.clear();
	}
}
