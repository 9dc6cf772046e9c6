package com.jalrarix.core.adapter;

import android.content.Context;

/**
 * List adapter for rows that keep cached views; same data handling as BaseListAdapter.
 */
public abstract class BaseCacheListAdapter<T> extends BaseListAdapter<T> {

	public BaseCacheListAdapter(Context context) {
		super(context);
	}
}
