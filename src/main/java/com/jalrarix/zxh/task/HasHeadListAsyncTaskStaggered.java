/*
 * Does the same paged list loading as the plain grid variant, but for a staggered grid view, and
 * also supplies an empty view for that grid. onPreExecute shows the loading dialog and sets the
 * RefreshInfo page. onPostExecute turns the result code into either an error hook or adapter
 * updates through onListDataComplete. Unlike the plain variant, the error branches check
 * listRefresh for null before reading its refresh flag. A refresh also clears and notifies the
 * adapter before the new items are added.
 */
package com.jalrarix.zxh.task;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.bean.common.CommonTaskInfo;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.util.TimeUtil;
import com.jalrarix.core.util.ViewUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.view.EmptyView;
import com.jalrarix.zxh.ui.view.PullToRefreshStaggeredGridView;

import java.util.List;

public abstract class HasHeadListAsyncTaskStaggered<T> extends
		HasHeadListAsyncTask<T> {

	private static final String TAG = "HasHeadListAsyncTaskStaggered";

	/**
	 * Staggered grid that gets refresh-complete signals, footer changes and the empty view; when
	 * null, the list view path through ViewUtil is used.
	 */
	private PullToRefreshStaggeredGridView pullGridView;

	/**
	 * @param context
	 */
	public HasHeadListAsyncTaskStaggered(Context context, int resID,
			PullToRefreshStaggeredGridView pullGridView,
			RefreshInfo listRefresh, BaseListAdapter<T> adapter,
			T defaultInstance) {
		// Null goes in the third slot of the parent constructor; the grid lives in this subclass's
		// own field.
		super(context, resID, null, listRefresh, adapter, defaultInstance);
		this.pullGridView = pullGridView;
	}

	/*
	 * 在加载loading框之前进行的动作，此方法在doinBackBground之前执行
	 */
	@Override
	protected void onPreExecute() {
		// 正在加载的提示
		if (loadingresid > 0) {
			getLoadingDialog().show();
		}
		// Paging state moves only when RefreshInfo exists; a task without it just shows the
		// dialog.
		if (listRefresh != null) {
			if (pullGridView != null) {
				onPreLoadingListData(listRefresh, pullGridView, adapter);
			} else {
				ViewUtil.onPreLoadingListData(listRefresh, listView,
						footerView);
			}
		}
	}

	@Override
	protected void onPostExecute(CommonTaskInfo<HasHeadResult> result) {

		if (loadingresid > 0) {
			getLoadingDialog().dismiss();
		}
		if (context instanceof Activity && ((Activity) context).isFinishing())
			// 判断当前activity是否结束 如果结束,停止执行.
			return;
		// Each of codes 1 to 3 ends the grid's refresh. The time label is used only when
		// listRefresh exists and is in refresh mode, so a task without paging still closes the
		// grid.
		if (result.getResult() == 1) { // 无网络连接
			if (listRefresh != null && listRefresh.refresh) {
				pullGridView.onRefreshComplete(TimeUtil
						.toDateAndTime(System.currentTimeMillis() / 1000));
			} else {
				pullGridView.onRefreshComplete(); // 刷新完成
			}
			onNetworkUnavailable(); // 提示没有网络
		} else if (result.getResult() == 2) { // http
											// 错误
			if (listRefresh != null && listRefresh.refresh) {
				pullGridView.onRefreshComplete(TimeUtil
						.toDateAndTime(System.currentTimeMillis() / 1000));
			} else {
				pullGridView.onRefreshComplete(); // 刷新完成
			}
			onHttpRequestError(); // 提示请求错误
		} else if (result.getResult() == 3) { // 解析错误
			if (listRefresh != null && listRefresh.refresh) {
				pullGridView.onRefreshComplete(TimeUtil
						.toDateAndTime(System.currentTimeMillis() / 1000));
			} else {
				pullGridView.onRefreshComplete(); // 刷新完成
			}
			onParseError(); // 提示
		} else {

			List<T> list = null;
			try {
				// On a conversion exception list stays null, and onListDataComplete's null branch
				// then shows the load error toast.
				list = getWithList(result.getData().getData(), instance); // json转换具体数据
			} catch (Exception e1) {
				// json转换错误
				try {
					throw new Exception("list json data parse error:");
				} catch (Exception e) {
				}
			}
			if (1 == result.getData().getResult()) { // 后台返回成功
				if (listRefresh == null) { // 没有下拉刷新的list
					// 处理数据
					onAfterNoRefresh(list);
				} else {
					// 业务处理
					if (pullGridView != null) {
						onListDataComplete(context, list, listRefresh, adapter,
								pullGridView);
					} else {
						ViewUtil.onListDataComplete(context, list, listRefresh,
								adapter, listView, footerView);
					}
					// Only a pull-to-refresh triggers onAfterRefresh and the empty view setup with
					// message 0.
					if (listRefresh.isRefresh()) {
						// 处理数据
						onAfterRefresh(list);
						setEmptyView(0);
					}
				}
			} else {// 后台返回失败
				// A non-1 server result ends the refresh and, when isShowResultError is set,
				// toasts the server message.
				if (pullGridView != null) {
					pullGridView.onRefreshComplete(); // 刷新完成
				}
				if (isShowResultError) {
					ActivityUtil.showToast(context,
							"" + result.getData().getMsg());
				}
			}
		}
	}

	@Override
	protected void setEmptyView(int messageResID) {
		// An EmptyView is attached only once. If the wrapped view already has one, nothing
		// happens, so a later messageResID is ignored.
		if (pullGridView != null) {
			if (pullGridView.getActureListView().getEmptyView() == null) {
				pullGridView.setEmptyView(new EmptyView(context, messageResID));
			}
		}
	}

	/**
	 * 准备加载gridview数据
	 * 
	 * @param refreshInfo
	 * @param gridview
	 * @param adapter
	 */
	public void onPreLoadingListData(RefreshInfo refreshInfo,
			PullToRefreshStaggeredGridView gridview, BaseListAdapter adapter) {

		// Refresh resets to page 1 and shows the refresh header; load-more increments, e.g. 2
		// becomes 3.
		if (refreshInfo.refresh) {
			refreshInfo.page = 1;
			gridview.showRefreshView();
		} else {
			refreshInfo.page++;
		}
	}

	/**
	 * 加载gridview数据完成的处理动作
	 * 
	 * @param context
	 * @param data
	 * @param refreshInfo
	 * @param adapter
	 * @param gridview
	 */
	public void onListDataComplete(Context context, List data,
			RefreshInfo refreshInfo, BaseListAdapter adapter,
			PullToRefreshStaggeredGridView gridview) {
		// Default path shows the load error text on null data and never clears the adapter.
		onListDataComplete(context, data, refreshInfo, adapter, gridview,
				R.string.msg_load_error, false);
	}

	/**
	 * @param context
	 * @param data
	 * @param refreshInfo
	 * @param adapter
	 * @param gridview
	 * @param messageResID
	 *            提示信息，如果为0则不提示
	 */
	public static void onListDataComplete(Context context, List data,
			RefreshInfo refreshInfo, BaseListAdapter adapter,
			PullToRefreshStaggeredGridView gridview, int messageResID,
			boolean isdeleteClear) {

		if (isdeleteClear || (data != null && data.size() == 0)) {
		}
		// Null data hides the footer and ends the refresh. The adapter is cleared only on refresh
		// with isdeleteClear set, and the toast appears unless messageResID is 0.
		if (data == null) {
			if (refreshInfo.hasFooter) {
				gridview.setFooterViewVisible(View.GONE);
				refreshInfo.hasFooter = false;
			}

			if (refreshInfo.refresh) {
				if (isdeleteClear) {
					adapter.clear();
				}
				adapter.notifyDataSetChanged();
				if (messageResID != 0) {
					Toast.makeText(context, messageResID, Toast.LENGTH_SHORT)
							.show();
				}
				gridview.onRefreshComplete(TimeUtil
						.toDateAndTime(System.currentTimeMillis() / 1000));
			} else {
				gridview.onRefreshComplete();
				if (messageResID != 0) {
					Toast.makeText(context, messageResID, Toast.LENGTH_SHORT)
							.show();
				}
			}

		} else if (data != null) {

			// A page of at least getAvgpage items shows the footer and a shorter page hides it.
			// For example, with 20 per page, 20 items show it and 7 hide it. hasFooter prevents
			// repeated calls.
			if (data.size() >= refreshInfo.getAvgpage() && !refreshInfo.hasFooter) {
				gridview.setFooterViewVisible(View.VISIBLE);
				refreshInfo.hasFooter = true;
			} else if (refreshInfo.hasFooter
					&& data.size() < refreshInfo.getAvgpage()) {
				gridview.setFooterViewVisible(View.GONE);
				refreshInfo.hasFooter = false;
			}

			// Refresh clears and notifies first, then notifies again after adding; load-more only
			// appends.
			if (refreshInfo.refresh) {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}

			adapter.addAll(data);
			adapter.notifyDataSetChanged();
			if (refreshInfo.refresh) {
				gridview.onRefreshComplete(TimeUtil
						.toDateAndTime(System.currentTimeMillis() / 1000));
			} else {
				gridview.onRefreshComplete();
			}
		}

	}
}
