/*
 * Holds page items in a list that callers change through getList, addAll and clear and then
 * notify. Each page view comes from getAdapterView, is added to the container and serves as the
 * page key itself.
 */
package com.jalrarix.core.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a live ArrayList; each page view comes from getAdapterView.
 */
public abstract class BaseCacheListPagerAdapter<T> extends PagerAdapter {
	protected Context context;
	protected List<T> list = new ArrayList<T>();

	public BaseCacheListPagerAdapter(Context context) {
		this.context = context;
	}

	public abstract View getAdapterView(PagerAdapter adapter, View container, int position);

	@Override
	public int getCount() {
		return list.size();
	}

	public T getItem(int position) {
		return list.get(position);
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * A null list is ignored; nothing is notified here, so callers call notifyDataSetChanged.
	 */
	public void addAll(List<T> data) {
		if (data != null) {
			list.addAll(data);
		}
	}

	public void clear() {
		list.clear();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The returned view is the key the pager keeps, which is why isViewFromObject compares
		// identity and destroyItem casts it back to View.
		View view = getAdapterView(this, container, position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Pages are rebuilt on every notifyDataSetChanged. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
