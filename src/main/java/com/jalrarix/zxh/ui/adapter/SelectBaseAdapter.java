/*
 * Base adapter for selection lists that keeps its own item list and leaves getView to subclasses.
 * Subclasses share a SelectListUtil holding chosen values by key, a listener told about
 * selections, and the parent and child items of the current choice.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.jalrarix.zxh.interfaces.SelectListListener;
import com.jalrarix.zxh.tool.SelectListUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectBaseAdapter<T, K, V> extends BaseAdapter {
	private final static String TAG = "SelectBaseAdapter";
	protected Context context;

	protected SelectListListener<T> listener;
	protected List<T> list;
	protected SelectListUtil<K, V> util;
	protected T parent;
	protected T child;

	public void setParentItem(T parent) {
		this.parent = parent;
	}

	public T getParentItem() {
		return parent;
	}

	public void setChildItem(T child) {
		this.child = child;
	}

	public T getChildItem() {
		return child;
	}

	public SelectBaseAdapter(Context context) {
		super();
		this.context = context;
		this.list = new ArrayList<T>();
	}

	public SelectBaseAdapter(Context context, SelectListUtil<K, V> util,
			SelectListListener<T> listener) {
		this(context);
		this.util = util;
		this.listener = listener;
	}

	/**
	 * None of the list mutators call notifyDataSetChanged, so callers must do that themselves
	 * after changing the data.
	 */
	public boolean addAll(List<? extends T> list) {
		return this.list.addAll(list);
	}

	public void clear() {
		this.list.clear();
	}

	public T remove(int i) {
		return this.list.remove(i);
	}

	public void addItem(T t) {
		this.list.add(t);
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public T getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when items are added or removed.
		return position;
	}
}
