/*
 * Loads grouped data for a pull-to-refresh expandable list as an AsyncTask. onPreExecute shows the
 * loading dialog when it is enabled and lets ViewUtil prepare the list. doInBackground calls the
 * subclass's onDoInBackgroup and wraps the groups in a CommonTaskInfo with a status code: 0
 * success, 1 no network, 2 API error, 3 parse error. onPostExecute, on the UI thread, dismisses
 * the dialog and stops if the Activity is finishing. It then either completes the pull-to-refresh
 * and calls an error hook, or passes the groups to ViewUtil.onExpandableListDataComplete and, for
 * a refresh, to onAfterRefresh.
 */
package com.jalrarix.zxh.task.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.jalrarix.core.adapter.BaseExpandableListAdapter;
import com.jalrarix.core.application.BaseApplication;
import com.jalrarix.core.bean.Group;
import com.jalrarix.core.bean.common.CommonTaskInfo;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.util.TimeUtil;
import com.jalrarix.core.util.ViewUtil;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshExpandableListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.task.dialog.LoadingDialog;

import java.util.List;

public abstract class ZXHBaseExpandableListAsyncTask<T,E> extends
		AsyncTask<Object, Object, Object> {
	protected Context context;
	/**
	 * A value above 0 turns on the loading dialog; the constructor without loadingResId leaves it
	 * 0, so no dialog shows.
	 */
	protected int loadingresid;
	protected LoadingDialog loadingDialog;
	protected BaseApplication mApplication;
	private PullToRefreshExpandableListView listView;
	protected RefreshInfo listRefresh;
	private BaseExpandableListAdapter adapter;

	public ZXHBaseExpandableListAsyncTask(Context context, int loadingResId,
			PullToRefreshExpandableListView listView, RefreshInfo listRefresh,
			BaseExpandableListAdapter adapter) {
		this.context = context;
		this.loadingresid = loadingResId;
		this.listView = listView;
		this.listRefresh = listRefresh;
		this.adapter = adapter;
		// The context must be an Activity whose application is a BaseApplication, otherwise these
		// casts throw ClassCastException.
		this.mApplication = (BaseApplication) ((Activity) context)
				.getApplication();
	}

	public ZXHBaseExpandableListAsyncTask(Context context,
			PullToRefreshExpandableListView listView, RefreshInfo listRefresh,

			BaseExpandableListAdapter adapter) {
		this.context = context;
		this.listRefresh = listRefresh;
		this.adapter = adapter;
		this.listView = listView;
		this.mApplication = (BaseApplication) ((Activity) context)
				.getApplication();
	}

	public LoadingDialog getLoadingDialog() {
		// Built on first use with the loadingresid current at that moment, then reused, so
		// onPostExecute dismisses the same dialog that onPreExecute showed.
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
		if (listRefresh != null) {
			ViewUtil.onPreLoadingExpandableListData(listRefresh, listView);
		}
	}

	@Override
	protected CommonTaskInfo<List<Group<T,E>>> doInBackground(Object... params) {
		CommonTaskInfo<List<Group<T,E>>> commonTaskInfo = new CommonTaskInfo<List<Group<T,E>>>();
		// Starts as success (0) and each catch overwrites it. On failure v stays null. Exceptions
		// other than the three declared ones are not caught here.
		commonTaskInfo.setResult(0);
		List<Group<T,E>> v = null;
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
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		CommonTaskInfo<List<Group<T,E>>> commonTaskInfo = (CommonTaskInfo<List<Group<T,E>>>) result;
		// The error branches read listRefresh.refresh and call listView without null checks, so
		// they require both to be set. A refresh completes with the current time in seconds as its
		// label; a load-more completes without one.
		if (commonTaskInfo.getResult() == 1) {
			if (listRefresh.refresh) {
				listView.onRefreshComplete(TimeUtil.toDateAndTime(System
						.currentTimeMillis() / 1000L));
			} else {
				listView.onRefreshComplete();
			}
			this.onNetworkUnavailable();
		} else if (commonTaskInfo.getResult() == 2) {
			if (listRefresh.refresh) {
				listView.onRefreshComplete(TimeUtil.toDateAndTime(System
						.currentTimeMillis() / 1000L));
			} else {
				listView.onRefreshComplete();
			}
			this.onHttpRequestError();
		} else if (commonTaskInfo.getResult() == 3) {
			if (listRefresh.refresh) {
				listView.onRefreshComplete(TimeUtil.toDateAndTime(System
						.currentTimeMillis() / 1000L));
			} else {
				listView.onRefreshComplete();
			}
			this.onParseError();
		} else {
			// v is whatever onDoInBackgroup returned, possibly null. With no RefreshInfo the data
			// is not applied anywhere.
			List<Group<T,E>> v = commonTaskInfo.getData();
			if (listRefresh != null) {
				if (listView != null) {
					ViewUtil.onExpandableListDataComplete(context, v,
							listRefresh, adapter, listView);
				} else {
					ViewUtil.onExpandableListDataComplete(context, v,
							listRefresh, adapter, listView);
				}
				// onAfterRefresh runs only for a refresh, after ViewUtil has updated the adapter,
				// and never for load-more pages.
				if (listRefresh.isRefresh()) {
					onAfterRefresh(v);
				}
			}
		}
	}

	protected void onAfterRefresh(List<Group<T,E>> v) {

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
	 * Runs on the background thread. NetworkUnavailableException, HtppApiException and
	 * HttpParseException map to codes 1, 2 and 3 in doInBackground.
	 */
	public abstract List<Group<T,E>> onDoInBackgroup()
			throws NetworkUnavailableException, HtppApiException,
			HttpParseException;
}
