/*
 * Runs a paged list request whose result carries a header code and feeds the items into a
 * pull-to-refresh grid. Before the background work, onPreExecute shows the loading dialog and
 * moves the page counter in the shared RefreshInfo. Afterwards, onPostExecute branches on the task
 * result code, ends the grid's refresh state, and hands parsed items to onListDataComplete, which
 * updates the adapter and footer. Both phases read and write RefreshInfo, so onPreExecute must run
 * before onPostExecute for the page number to match the data. When no grid is given, the parent's
 * list view and footer are driven through ViewUtil instead.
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
import com.jalrarix.core.view.pulltorefresh.PullToRefreshGridView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;

import java.util.List;

public abstract class HasHeadListAsyncTaskExtended<T> extends HasHeadListAsyncTask<T> {

	/**
	 * Grid that receives refresh-complete signals and footer changes; when null, the list view
	 * path through ViewUtil is used instead.
	 */
	private PullToRefreshGridView pullGridView;

	/**
	 * @param context
	 */
	public HasHeadListAsyncTaskExtended(Context context, int resID,
			PullToRefreshGridView pullGridView, RefreshInfo listRefresh,
			BaseListAdapter<T> adapter, T defaultInstance) {
		// Null goes in the third slot of the parent constructor; the grid is kept in this
		// subclass's own field.
		super(context, resID, null, listRefresh, adapter, defaultInstance);
		this.pullGridView = pullGridView;
	}

	/*
	 * 在加载loading框之前进行的动作，此方法在doinBackBground之前执行
	 */
	@Override
	protected void onPreExecute() {
		// 正在加载的提示框
		if (loadingresid > 0) {
			getLoadingDialog().show();
		}
		// Without RefreshInfo there is no paging, so neither the page counter nor the refresh view
		// is touched.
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
		// 正在加载的提示框
		if (loadingresid > 0) {
			getLoadingDialog().dismiss();
		}
		// The dialog is dismissed before this check, so a null result still closes it.
		if (result == null)
			return;
		if (context instanceof Activity && ((Activity) context).isFinishing())
			// 判断当前activity是否结束 如果结束,停止执行.
			return;
		// Codes 1, 2 and 3 each end the grid's refresh state and then call the matching error
		// hook. The current time in seconds is passed as a label only when this was a
		// pull-to-refresh. Any other code means a response body came back.
		if (result.getResult() == 1) { // 无网络连接
			if (listRefresh.refresh) {
				pullGridView.onRefreshComplete(TimeUtil
						.toDateAndTime(System.currentTimeMillis() / 1000));
			} else {
				pullGridView.onRefreshComplete(); // 刷新完成
			}
			onNetworkUnavailable(); // 提示没有网络
		} else if (result.getResult() == 2) { // http
			// 错误
			if (listRefresh.refresh) {
				pullGridView.onRefreshComplete(TimeUtil
						.toDateAndTime(System.currentTimeMillis() / 1000));
			} else {
				pullGridView.onRefreshComplete(); // 刷新完成
			}
			onHttpRequestError(); // 提示请求错误
		} else if (result.getResult() == 3) { // 解析错误
			if (listRefresh.refresh) {
				pullGridView.onRefreshComplete(TimeUtil
						.toDateAndTime(System.currentTimeMillis() / 1000));
			} else {
				pullGridView.onRefreshComplete(); // 刷新完成
			}
			onParseError(); // 提示
		} else {
			if (result.getData() == null)
				return;
			List<T> list = null;

			try {
				// If conversion throws, list stays null and the null is still passed on below;
				// onListDataComplete then takes its failed-load branch and shows the load error
				// toast.
				list = getWithList(result.getData().getData(), instance); // json转换具体数据
			} catch (Exception e1) {
				// json转换错误
				try {
					throw new Exception("list json data parse error:");
				} catch (Exception e) {
				}
			}
			if (1 == result.getData().getResult()) {// 后台标识成功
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
					// Only after a pull-to-refresh does onAfterRefresh get the new list and
					// setEmptyView get called with 0.
					if (listRefresh.isRefresh()) {
						// 处理数据
						onAfterRefresh(list);
						setEmptyView(0);
					}
				}
			} else {// 后台返回失败
				// A server result other than 1 ends the refresh and, when isShowResultError is
				// set, toasts the server's message.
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

	/**
	 * 准备加载gridview数据
	 * 
	 * @param refreshInfo
	 * @param gridview
	 * @param adapter
	 */
	public void onPreLoadingListData(RefreshInfo refreshInfo,
			PullToRefreshGridView gridview, BaseListAdapter adapter) {

		// Refresh restarts at page 1 and shows the refresh header; any other load advances the
		// page, e.g. page 3 becomes 4.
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
			PullToRefreshGridView gridview) {
		// Uses the generic load error text and passes false, so the adapter is never cleared when
		// data is null.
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
			PullToRefreshGridView gridview, int messageResID,
			boolean isdeleteClear) {
		if (isdeleteClear || (data != null && data.size() == 0)) {

		}
		// Null data means nothing can be shown. The footer is hidden, and on refresh the adapter
		// is cleared only if isdeleteClear is set. In both modes the toast appears unless
		// messageResID is 0.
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
				if(messageResID != 0){
					Toast.makeText(context, messageResID, Toast.LENGTH_SHORT)
					.show();
				}
				gridview.onRefreshComplete(TimeUtil
						.toDateAndTime(System.currentTimeMillis() / 1000));
			} else {
				gridview.onRefreshComplete();
				if(messageResID != 0){
					Toast.makeText(context, messageResID, Toast.LENGTH_SHORT)
					.show();
				}
			}

		} else if (data != null) {

			// The footer shows when a full page arrived and hides when a short one did, marking
			// whether more pages may exist. For example, with getAvgpage 10, 10 items show it and
			// a later 4 hide it. hasFooter keeps these calls from repeating.
			if (data.size() >= refreshInfo.getAvgpage() && !refreshInfo.hasFooter) {
				gridview.setFooterViewVisible(View.VISIBLE);
				refreshInfo.hasFooter = true;
			} else if (refreshInfo.hasFooter
					&& data.size() < refreshInfo.getAvgpage()) {
				gridview.setFooterViewVisible(View.GONE);
				refreshInfo.hasFooter = false;
			}

			// Refresh replaces the adapter contents while load-more appends after them, so an
			// empty list on refresh leaves the adapter empty.
			if (refreshInfo.refresh) {
				adapter.clear();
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
