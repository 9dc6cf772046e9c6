/*
 * Hosts a pull-to-refresh list in a fragment that the owner configures through setters. The flags
 * for removing dividers, adding the header view and skipping the first refresh are read in
 * onCreateView, so they must be set before the view is created. Mode, pull enabling and background
 * colour are applied in onActivityCreated. The empty view, divider height and refresh listener are
 * stored and, once isActivityCreated is true, also pushed straight to the list. Item clicks and
 * header refreshes go to the registered listeners, and item data is read back from the
 * BaseListAdapter's list.
 */
package com.jalrarix.zxh.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.interfaces.OnListFragmentItemClickListener;
import com.jalrarix.zxh.ui.view.BaseRefreshListFragment;

import java.util.List;

/**
 * 融合PulltorefresListview
 */

public class RefreshListFragment<T> extends BaseRefreshListFragment<T> {

	/**
	 * Refresh callback stored until onCreateView, where it is attached to the list and, by
	 * default, also called for the first load.
	 */
	PullToRefreshBase.OnRefreshListener onRefreshListener;
	OnListFragmentItemClickListener onItemClickListener;
	View emptyView;
	int diliverWidth;
	boolean isHeadviewShow;// 是否显示列表头
	boolean dontNeedDivider;// 是否不需要分割线
	PullToRefreshListView lv_listview;
	/**
	 * Becomes true in onActivityCreated; setters check it to decide whether lv_listview exists to
	 * receive their value at once.
	 */
	boolean isActivityCreated = false;
	boolean dontNeedFirstRefresh;// 是否不需要首次刷新
	boolean pullEnable = true;
	private int color;
	private View mainView;
	/**
	 * Zero keeps the list's own mode; any other value is passed to setmMode in onActivityCreated.
	 */
	int mode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fr_list, null, false);
		lv_listview = (PullToRefreshListView) mainView
				.findViewById(R.id.pull_list);
		if (dontNeedDivider) {
			lv_listview.getRefreshableView().setDivider(
					new ColorDrawable(0x00000000));
		}

		if (isHeadviewShow) {
			View view_head = inflater.inflate(R.layout.list_head_view, null);
			lv_listview.getActureListView()
					.addHeaderView(view_head, null, false);
		}

		lv_listview.getRefreshableView().setSelector(
				new ColorDrawable(0x00000000));
		// The initial load runs here, during view creation, unless dontNeedFirstRefresh was set
		// beforehand; with no listener, no refresh happens at all.
		if (null != onRefreshListener) {
			lv_listview.setOnRefreshListener(onRefreshListener);
			if (!dontNeedFirstRefresh) {
				onRefreshListener.onHeaderRefresh();
			}
		}

		if (null != emptyView) {
			lv_listview.setEmptyView(emptyView);
		}
		// Zero keeps the list's default divider height.
		if (diliverWidth != 0) {

			lv_listview.getActureListView().setDividerHeight(diliverWidth);

		}
		return mainView;

	}

	public boolean isHeadviewShow() {
		return isHeadviewShow;
	}

	/**
	 * 设置下拉刷新是否可用
	 * 
	 * @param pullEnable
	 */
	public void setPullRefreshEnable(boolean pullEnable) {
		// Only read in onActivityCreated, so a call made after that does not change the list.
		this.pullEnable = pullEnable;
	}

	public void setHeadviewShow(boolean isHeadviewShow) {
		this.isHeadviewShow = isHeadviewShow;
	}

	public void setDontNeedFirstRefresh(boolean dontNeedFirstRefresh) {
		this.dontNeedFirstRefresh = dontNeedFirstRefresh;
	}

	public boolean isDontNeedFirstRefresh() {
		return dontNeedFirstRefresh;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (null != onItemClickListener) {
			onItemClickListener.onItemClickListener(this, v, position, id);
		}
	}

	public void setAdapter(BaseListAdapter<T> adapter) {

		setListAdapter(adapter);

	}

	/**
	 * Out-of-range positions return null instead of throwing: with three items, positions -1 and 3
	 * both give null, and 2 gives the last item.
	 */
	public T getItemData(int position) {
		List<T> list = getListAdapter().getList();
		if (position < 0 || list == null || position >= list.size()) {
			return null;
		} else
			return list.get(position);

	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		if (isActivityCreated) {
			lv_listview.setEmptyView(emptyView);
		}
	}

	public void setDiliverHeight(int width) {
		this.diliverWidth = width;
		if (isActivityCreated) {
			lv_listview.getActureListView().setDividerHeight(width);
		}
	}

	/**
	 * Like the pull flag, this is only applied in onActivityCreated.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public View getEmptyView() {

		return getRefreshListview().getActureListView().getEmptyView();

	}

	public PullToRefreshListView getRefreshListview() {

		return lv_listview;

	}

	public void setOnItemClickListener(
			OnListFragmentItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public PullToRefreshBase.OnRefreshListener getOnRefreshListener() {
		return onRefreshListener;
	}

	public void setDontNeedDivider(boolean dontNeedDivider) {
		this.dontNeedDivider = dontNeedDivider;
	}

	public void setBackground(int color) {
		this.color = color;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isActivityCreated = true;
		// Mode 3 additionally calls setFooterViewVisible on the list.
		if (mode != 0) {
			lv_listview.setmMode(mode);
			if (mode == 3) {
				lv_listview
						.setFooterViewVisible(0);
			}
		}
		lv_listview.setPullToRefreshEnabled(pullEnable);
		// color holds a colour resource id that getResources resolves; 0 keeps the layout's own
		// background.
		if (color != 0) {
			this.mainView.setBackgroundColor(RefreshListFragment.this
					.getResources().getColor(color));
		}
	}

	/**
	 * Lets the owner run the same header refresh that a pull would, without touching the list
	 * view; it does nothing when no listener is set.
	 */
	public void onHeadRefresh() {
		if (null != onRefreshListener) {
			onRefreshListener.onHeaderRefresh();
		}

	}

	/**
	 * Empties the adapter and redraws the list; the list's refresh state is left as it is.
	 */
	public void clearContent() {

		getListAdapter().clear();
		getListAdapter().notifyDataSetChanged();

	}

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
		if (isActivityCreated) {
			lv_listview.setOnRefreshListener(onRefreshListener);
		}
	}

}
