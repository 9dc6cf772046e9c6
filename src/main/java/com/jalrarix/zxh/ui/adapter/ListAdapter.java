package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list it shares with its caller: setList keeps the very list given, so
 * changes made to it elsewhere show after notifyDataSetChanged.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public ListAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
