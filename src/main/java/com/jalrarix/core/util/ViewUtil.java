package com.jalrarix.core.util;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrarix.core.adapter.BaseExpandableListAdapter;
import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.view.ListFooterView;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshAdapterViewBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshExpandableListView;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshGridView;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;

import java.util.List;

/**
 * Paging steps shared by the list tasks: before a load (page number, refresh header) and after it
 * (footer, adapter contents, end of refresh). A null data list means the load failed.
 */
public class ViewUtil {

	/** Footer and completion of one kind of pull view. */
	private interface Pull {
		void footer(int visibility);

		/** label null: a load-more completed */
		void complete(CharSequence label);
	}

	public static void onPreLoadingListData(RefreshInfo info, PullToRefreshListView view, BaseListAdapter adapter) {
		if (nextPage(info)) {
			view.showRefreshView();
		}
	}

	public static void onPreLoadingListData(RefreshInfo info, ListView listView, ListFooterView footer) {
		nextPage(info);
	}

	public static void onPreLoadingGridData(RefreshInfo info, PullToRefreshGridView view, BaseListAdapter adapter) {
		if (nextPage(info)) {
			view.showRefreshView();
		}
	}

	public static void onPreLoadingExpandableListData(RefreshInfo info, PullToRefreshExpandableListView view) {
		nextPage(info);
	}

	// a refresh restarts at page 1, a load-more asks for the next page; true on refresh
	private static boolean nextPage(RefreshInfo info) {
		if (info.refresh) {
			info.page = 1;
		} else {
			info.page++;
		}
		return info.refresh;
	}

	// the footer and the end of the pull of a pull-to-refresh list or grid
	private static Pull pull(final PullToRefreshAdapterViewBase<?> view) {
		return new Pull() {
			public void footer(int visibility) {
				view.setFooterViewVisible(visibility);
			}

			public void complete(CharSequence label) {
				if (label == null) {
					view.onRefreshComplete();
				} else {
					view.onRefreshComplete(label);
				}
			}
		};
	}

	public static void onListDataComplete(Context context, List data, RefreshInfo info, BaseListAdapter adapter,
			PullToRefreshListView view) {
		complete(context, data, info, adapter, pull(view));
	}

	public static void onListDataComplete(Context context, List data, RefreshInfo info, BaseListAdapter adapter,
			final ListView listView, final ListFooterView footer) {
		complete(context, data, info, adapter, new Pull() {
			public void footer(int visibility) {
				if (footer == null) {
					return;
				}
				if (visibility == View.VISIBLE) {
					listView.addFooterView(footer);
				} else {
					listView.removeFooterView(footer);
				}
			}

			public void complete(CharSequence label) {
			}
		});
	}

	public static void onGridDataComplete(Context context, List data, RefreshInfo info, BaseListAdapter adapter,
			PullToRefreshGridView view) {
		complete(context, data, info, adapter, pull(view));
	}

	/** The groups live in the adapter's own data; this refreshes it and ends the pull. */
	public static void onExpandableListDataComplete(Context context, List data, RefreshInfo info,
			BaseExpandableListAdapter adapter, PullToRefreshExpandableListView view) {
		adapter.notifyDataSetChanged();
		if (data == null) {
			Toast.makeText(context, R.string.msg_load_error, Toast.LENGTH_SHORT).show();
		}
		if (info.refresh) {
			view.onRefreshComplete(TimeUtil.toDateAndTime(System.currentTimeMillis() / 1000));
		} else {
			view.onRefreshComplete();
		}
	}

	@SuppressWarnings("unchecked")
	private static void complete(Context context, List data, RefreshInfo info, BaseListAdapter adapter, Pull pull) {
		if (data == null) {
			if (info.hasFooter) {
				pull.footer(View.GONE);
				info.hasFooter = false;
			}
			if (info.refresh) {
				adapter.notifyDataSetChanged();
			} else {
				// the failed page is asked for again on the next load-more
				info.page--;
			}
			Toast.makeText(context, R.string.msg_load_error, Toast.LENGTH_SHORT).show();
		} else {
			// a full page may have more behind it
			if (data.size() >= info.getAvgpage() && !info.hasFooter) {
				pull.footer(View.VISIBLE);
				info.hasFooter = true;
			} else if (info.hasFooter && data.size() < info.getAvgpage()) {
				pull.footer(View.GONE);
				info.hasFooter = false;
			}
			if (info.refresh) {
				adapter.clear();
			}
			adapter.addAll(data);
			adapter.notifyDataSetChanged();
		}
		pull.complete(info.refresh ? TimeUtil.toDateAndTime(System.currentTimeMillis() / 1000) : null);
	}
}
