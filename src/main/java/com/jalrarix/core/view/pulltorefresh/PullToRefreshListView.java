/*
 * A pull-to-refresh wrapper whose inner view is a ListView. The adapter, click and long-click
 * listeners are set directly on that inner list, and getActureListView exposes the list itself.
 */
package com.jalrarix.core.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends
		PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context,
			AttributeSet attrs) {
		// The attrs given here go to the ListView constructor, so any ListView attributes among
		// them apply to the inner list.
		ListView lv = new ListView(context, attrs);
		// The inner list carries @android:id/list, so a ListFragment finds it.
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * Returns the same inner list that the forwarding methods below act on.
	 */
	public ListView getActureListView() {
		return getRefreshableView();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener listener) {
		getRefreshableView().setOnItemLongClickListener(listener);
	}
}
