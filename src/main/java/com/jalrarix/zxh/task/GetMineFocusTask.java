/*
 * Fetches one page of the current user's attention list. The page comes from listRefresh and the
 * list kind from type. The list view, refresh state, adapter and prototype bean are all handed to
 * the list base class.
 */
package com.jalrarix.zxh.task;

import android.content.Context;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.ExpertBean;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;

public class GetMineFocusTask  extends HasHeadListAsyncTask<ExpertBean> {
	
	private final static String TAG = "GetMineFocusTask";
	/**
	 * Forwarded unchanged to getMyAttentionList on every request.
	 */
	private String type;
	public GetMineFocusTask(Context context, PullToRefreshListView listView,
			RefreshInfo listRefresh, BaseListAdapter<ExpertBean> adapter,ExpertBean expertBean, String type) {
		super(context, listView, listRefresh, adapter, expertBean);
		this.type = type;
	}

	@Override
	public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException,
			HtppApiException, HttpParseException {
		// Uses the application singleton rather than the context, so any Context type works here.
		return ZXHApplication.getInstance().getApi().getMyAttentionList(listRefresh,type);
	}

}
