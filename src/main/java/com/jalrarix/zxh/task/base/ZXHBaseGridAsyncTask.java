/*
 * Loads a list of T items into a pull-to-refresh grid as an AsyncTask. onPreExecute optionally
 * shows a lazily built loading dialog and prepares the grid through ViewUtil. doInBackground runs
 * onDoInBackgroup and returns its items in a CommonTaskInfo tagged 0 for success, or 1, 2 or 3 for
 * no network, API error and parse error. onPostExecute dismisses the dialog and returns early for
 * a finishing Activity. It then either completes the grid and calls an error hook, or hands the
 * items to ViewUtil.onGridDataComplete. Every use of the grid and the RefreshInfo is null-checked,
 * so the context-only constructor runs a plain background call that toasts on failure.
 */
package com.jalrarix.zxh.task.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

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
import com.jalrarix.core.view.pulltorefresh.PullToRefreshGridView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.task.dialog.LoadingDialog;

import java.util.List;

public abstract class ZXHBaseGridAsyncTask<T> extends
		AsyncTask<Object, Object, Object> {
	protected Context context;
	protected int loadingresid;
	protected LoadingDialog loadingDialog;
	protected BaseApplication mApplication;
	private ListFooterView footerView;
	private PullToRefreshGridView pullListView;
	protected RefreshInfo listRefresh;
	private BaseListAdapter adapter;

	public ZXHBaseGridAsyncTask(Context context, int loadingResId,
			PullToRefreshGridView listView, RefreshInfo listRefresh,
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

	public ZXHBaseGridAsyncTask(Context context,
			PullToRefreshGridView listView, RefreshInfo listRefresh,

			BaseListAdapter adapter) {
		this.context = context;
		this.listRefresh = listRefresh;
		this.adapter = adapter;
		this.pullListView = listView;
		this.mApplication = (BaseApplication) ((Activity) context)
				.getApplication();
	}

	/**
	 * No view, RefreshInfo or loading id is set here. onPreExecute then does nothing, and a
	 * failure result only runs its error hook.
	 */
	public ZXHBaseGridAsyncTask(Context context) {
		this.context = context;
		this.mApplication = (BaseApplication) ((Activity) context)
				.getApplication();
	}

	public LoadingDialog getLoadingDialog() {
		// Built on first use with the loadingresid current at that moment, then reused, so show
		// and dismiss act on one dialog.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, R.style.dialog,
					this.loadingresid);
			loadingDialog.setCancelable(true);
		}
		return loadingDialog;
	}

	@Override
	protected void onPreExecute() {
		// Only a loadingresid above 0 shows the dialog; the constructors without an id leave it 0,
		// so they run without one.
		if (loadingresid > 0) {
			this.getLoadingDialog().show();
		}
		// Preparing the grid needs both the RefreshInfo and the grid; if either is missing, the
		// view is left alone.
		if (listRefresh != null && pullListView != null) {
			ViewUtil.onPreLoadingGridData(listRefresh, pullListView, adapter);

		}

	}

	@Override
	protected CommonTaskInfo<List<T>> doInBackground(Object... params) {
		CommonTaskInfo<List<T>> commonTaskInfo = new CommonTaskInfo<List<T>>();
		// Starts as success (0) and each catch overwrites it. On failure v stays null. Exceptions
		// other than the three declared ones are not caught here.
		commonTaskInfo.setResult(0);
		List<T> v = null;
		try {
			v = onDoInBackgroup();
		} catch (NetworkUnavailableException e) {
			CorePreferences.ERROR(e);
			commonTaskInfo.setResult(1);
		} catch (HtppApiException e) {
			CorePreferences.ERROR(e);
			commonTaskInfo.setResult(2);
		} catch (HttpParseException e) {
			CorePreferences.ERROR(e);
			commonTaskInfo.setResult(3);
		}
		commonTaskInfo.setData(v);
		return commonTaskInfo;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The dialog is dismissed before the finishing check, so it closes even when no result
		// callback runs.
		if (loadingresid > 0) {
			this.getLoadingDialog().dismiss();
		}
		// A finishing Activity skips every result callback, including the error hooks and
		// onAfterRefresh.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		CommonTaskInfo<List<T>> commonTaskInfo = (CommonTaskInfo<List<T>>) result;
		if (commonTaskInfo.getResult() == 1) {
			// The error branches complete the grid only when it is set. A refresh completes
			// with the current time in seconds as its label. A load-more completes without a
			// label.
			if (listRefresh != null && pullListView != null && listRefresh.refresh) {
				pullListView.onRefreshComplete(TimeUtil.toDateAndTime(System
						.currentTimeMillis() / 1000L));
			} else if (pullListView != null) {
				pullListView.onRefreshComplete();
			}
			// The hook runs after onRefreshComplete, so an override finds the pull-to-refresh
			// already completed.
			this.onNetworkUnavailable();
		} else if (commonTaskInfo.getResult() == 2) {
			if (listRefresh != null && pullListView != null && listRefresh.refresh) {
				pullListView.onRefreshComplete(TimeUtil.toDateAndTime(System
						.currentTimeMillis() / 1000L));
			} else if (pullListView != null) {
				pullListView.onRefreshComplete();
			}
			this.onHttpRequestError();
		} else if (commonTaskInfo.getResult() == 3) {
			if (listRefresh != null && pullListView != null && listRefresh.refresh) {
				pullListView.onRefreshComplete(TimeUtil.toDateAndTime(System
						.currentTimeMillis() / 1000L));
			} else if (pullListView != null) {
				pullListView.onRefreshComplete();
			}
			this.onParseError();
		} else {
			List<T> v = commonTaskInfo.getData();
			// With a RefreshInfo but no grid the data is not applied, yet a refresh still passes
			// it to onAfterRefresh.
			if (listRefresh != null) {
				if (pullListView != null) {
					ViewUtil.onGridDataComplete(context, v, listRefresh,
							adapter, pullListView);
				}
				if (listRefresh.isRefresh()) {
					onAfterRefresh(v);
				}

			}
		}
	}

	/**
	 * Empty by default; an override receives the same list that was given to ViewUtil, possibly
	 * null.
	 */
	protected void onAfterRefresh(List<T> v) {

	};

	protected void onDialogCancel() {

	}

	/**
	 * The default error hooks only show a toast; an override replaces the toast rather than adding
	 * to it.
	 */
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
