/*
 * Loads a page of T items into a list as an AsyncTask. The target is either a
 * PullToRefreshListView or a plain ListView with a ListFooterView. onPreExecute shows the optional
 * loading dialog and prepares whichever view the constructor set. doInBackground runs
 * onDoInBackgroup and records a status code (0 success, 1 no network, 2 API error, 3 parse error);
 * when a load-more fails, it also steps listRefresh.page back by one. onPostExecute then completes
 * the pull view and calls an error hook, or passes the data to ViewUtil. The page counter lives in
 * the RefreshInfo passed in, so the rollback is visible to the next request built from it.
 */
package com.jalrarix.zxh.task.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.application.BaseApplication;
import com.jalrarix.core.bean.common.CommonTaskInfo;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.util.TimeUtil;
import com.jalrarix.core.util.ViewUtil;
import com.jalrarix.core.view.ListFooterView;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.task.dialog.LoadingDialog;

import java.util.List;

public abstract class ZXHBaseListAsyncTask<T> extends
		AsyncTask<Object, Object, Object> {
	protected Context context;
	protected int loadingresid;
	protected LoadingDialog loadingDialog;
	protected BaseApplication mApplication;
	/**
	 * Set only by the ListView constructor, and used together with listView whenever pullListView
	 * is null.
	 */
	private ListFooterView footerView;
	private PullToRefreshListView pullListView;
	protected RefreshInfo listRefresh;
	private BaseListAdapter adapter;
	private ListView listView;

	public ZXHBaseListAsyncTask(Context context, int loadingResId,
			PullToRefreshListView listView, RefreshInfo listRefresh,
			BaseListAdapter adapter) {
		this.context = context;
		this.loadingresid = loadingResId;
		this.pullListView = listView;
		this.listRefresh = listRefresh;
		this.adapter = adapter;
		// The context must be an Activity whose application is a BaseApplication, otherwise these
		// casts throw ClassCastException.
		this.mApplication = (BaseApplication) ((Activity) context)
				.getApplication();
	}

	public ZXHBaseListAsyncTask(Context context,
			PullToRefreshListView listView, RefreshInfo listRefresh,

			BaseListAdapter adapter) {
		this.context = context;
		this.listRefresh = listRefresh;
		this.adapter = adapter;
		this.pullListView = listView;
		this.mApplication = (BaseApplication) ((Activity) context)
				.getApplication();
	}

	/**
	 * Targets a plain ListView with a footer. No loading id is taken, so no dialog shows.
	 */
	public ZXHBaseListAsyncTask(Context context, ListView listView,
			ListFooterView footerView, RefreshInfo listRefresh,
                                BaseListAdapter adapter) {
		this.context = context;
		this.listRefresh = listRefresh;
		this.footerView = footerView;
		this.adapter = adapter;
		this.listView = listView;
		this.mApplication = (BaseApplication) ((Activity) context)
				.getApplication();
	}

	/**
	 * Sets no view or RefreshInfo, so onPreExecute does nothing, error results only toast and a
	 * success result is not applied anywhere.
	 */
	public ZXHBaseListAsyncTask(Context context) {
		this.context = context;
		this.mApplication = (BaseApplication) ((Activity) context)
				.getApplication();
	}

	public LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, R.style.dialog,
					this.loadingresid);
			loadingDialog.setCancelable(true);
		}
		return loadingDialog;
	}

	@Override
	protected void onPreExecute() {
		if (loadingresid > 0) {
			this.getLoadingDialog().show();
		}
		// The pull view is prepared when it is set; otherwise the ListView and footer are.
		if (listRefresh != null) {
			if (pullListView != null) {
				ViewUtil.onPreLoadingListData(listRefresh, pullListView,
						adapter);
			} else {
				ViewUtil.onPreLoadingListData(listRefresh, listView, footerView);
			}

		}

	}

	@Override
	protected CommonTaskInfo<List<T>> doInBackground(Object... params) {
		CommonTaskInfo<List<T>> commonTaskInfo = new CommonTaskInfo<List<T>>();
		commonTaskInfo.setResult(0);
		List<T> v = null;
		// Records whether any declared exception occurred, so the page rollback runs only on
		// failure.
		boolean catchE = false;
		try {
			v = onDoInBackgroup();
		} catch (NetworkUnavailableException e) {
			CorePreferences.ERROR(e);
			catchE = true;
			commonTaskInfo.setResult(1);
		} catch (HtppApiException e) {
			CorePreferences.ERROR(e);
			catchE = true;
			commonTaskInfo.setResult(2);
		} catch (HttpParseException e) {
			CorePreferences.ERROR(e);
			catchE = true;
			commonTaskInfo.setResult(3);
		}
		// Runs on the background thread before onPostExecute reads listRefresh. For example, a
		// failed load-more with page 3 leaves page 2, while a failed refresh keeps its page.
		pageDecrement(catchE);
		commonTaskInfo.setData(v);
		return commonTaskInfo;
	}

	/**
	 * 加载更多失败时回退页码
	 * 
	 * @param catchE
	 */
	private void pageDecrement(boolean catchE) {

		// Needs a RefreshInfo with refresh false; a successful call never changes the page.
		if (catchE && listRefresh != null && !listRefresh.refresh) {
			listRefresh.page--;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (loadingresid > 0) {
			// The dialog is dismissed before the finishing check, so it closes even when no result
			// callback runs.
			this.getLoadingDialog().dismiss();
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		CommonTaskInfo<List<T>> commonTaskInfo = (CommonTaskInfo<List<T>>) result;
		// With a pull view set, listRefresh must be non-null here, because .refresh is read
		// without a check. The plain ListView path gets only the error hook.
		if (commonTaskInfo.getResult() == 1) {
			// The error branches complete pullListView only when a constructor set it. A refresh
			// completes with the current time in seconds as its label.
			if (pullListView != null && listRefresh.refresh) {
				pullListView.onRefreshComplete(TimeUtil.toDateAndTime(System
						.currentTimeMillis() / 1000L));
			} else if (pullListView != null) {
				pullListView.onRefreshComplete();
			}
			this.onNetworkUnavailable();
		} else if (commonTaskInfo.getResult() == 2) {
			if (pullListView != null && listRefresh.refresh) {
				pullListView.onRefreshComplete(TimeUtil.toDateAndTime(System
						.currentTimeMillis() / 1000L));
			} else if (pullListView != null) {
				pullListView.onRefreshComplete();
			}
			this.onHttpRequestError();
		} else if (commonTaskInfo.getResult() == 3) {
			if (pullListView != null && listRefresh.refresh) {
				pullListView.onRefreshComplete(TimeUtil.toDateAndTime(System
						.currentTimeMillis() / 1000L));
			} else if (pullListView != null) {
				pullListView.onRefreshComplete();
			}
			this.onParseError();
		} else {
			List<T> v = commonTaskInfo.getData();
			if (listRefresh != null) {
				if (pullListView != null) {
					ViewUtil.onListDataComplete(context, v, listRefresh,
							adapter, pullListView);
				} else {
					ViewUtil.onListDataComplete(context, v, listRefresh,
							adapter, listView, footerView);
				}
				// onAfterRefresh runs only for a refresh, after ViewUtil has updated the adapter,
				// and never for load-more pages.
				if (listRefresh.isRefresh()) {
					onAfterRefresh(v);
				}

			}
		}
	}

	/**
	 * Null for the ListView and context-only constructors.
	 */
	public PullToRefreshListView getPullListView() {
		return pullListView;
	}

	protected void onAfterRefresh(List<T> v) {

	};

	protected void onDialogCancel() {

	}

	protected void onNetworkUnavailable() {
		ActivityUtil.showToast(context, R.string.text_network_unavailable);
	}

	protected void onHttpRequestError() {
		ActivityUtil.showToast(context, R.string.text_http_request_error);
	}

	protected void onParseError() {
		ActivityUtil.showToast(context, R.string.text_http_parse_error);
	}

	/**
	 * Runs on the background thread. The three declared exceptions map to codes 1, 2 and 3 in
	 * doInBackground; any other exception is not caught.
	 */
	public abstract List<T> onDoInBackgroup()
			throws NetworkUnavailableException, HtppApiException,
			HttpParseException;
}
