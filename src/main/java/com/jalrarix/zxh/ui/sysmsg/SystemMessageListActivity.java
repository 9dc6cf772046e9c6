/*
 * Lists system messages in a pull-to-refresh list. Pulling at the header or the footer sets the
 * refresh flag in the shared RefreshInfo and starts GetSystemListBeanTask. That task hands the
 * list view, RefreshInfo and adapter to HasHeadListAsyncTask and requests the page stored in
 * RefreshInfo. onResume redraws the list so that read dots recorded by the detail screen take
 * effect on return.
 */
package com.jalrarix.zxh.ui.sysmsg;

import android.content.Context;
import android.os.Bundle;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.UnsupportedEncodingException;

public class SystemMessageListActivity extends BaseCommonActivity {
	private ZXHApplication app;
	private PullToRefreshListView mListView;
	private SystemListAdapter mSystemListAdapter;
	private RefreshInfo mRefreshInfo;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_sys_msg_list);
		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		app = (ZXHApplication) mApplication;
	}
	
	@Override
	protected void onResume() {
		// Assumes initView has already created the adapter; the redraw picks up read flags stored
		// while the detail screen was open.
		mSystemListAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void initView() {

		((Topbar) findViewById(R.id.topbar))
		.setTitle("系统消息");
		
		mSystemListAdapter = new SystemListAdapter(this);
		mListView.setAdapter(mSystemListAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener () {

			@Override
			public void onHeaderRefresh() {
				headRefresh();
			}

			@Override
			public void onFooterRefresh() {
				footRefresh();
			}
			
		});
		
	}
	
	
	/**
	 * Clears the refresh flag but leaves the page number unchanged.
	 */
	private void footRefresh() {
		mRefreshInfo.refresh = false;
		new GetSystemListBeanTask(this).execute();
		
	}
	private void headRefresh() {
		mRefreshInfo.refresh = true;
		new GetSystemListBeanTask(this).execute();
	}

	@Override
	protected void initData() {
		// Must be created before headRefresh, because the task constructor and onDoInBackgroup
		// both read it.
		mRefreshInfo = new RefreshInfo();
		headRefresh();
	}
	
	class GetSystemListBeanTask extends
			HasHeadListAsyncTask<SystemListBean> {
		public GetSystemListBeanTask(Context context) {
			
			// Passes the list view, refresh state, adapter and an empty SystemListBean to the base
			// list task.
			super(context,mListView,mRefreshInfo,mSystemListAdapter,new SystemListBean());
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			HasHeadResult result = null;
			try {
				// Requests the page currently in mRefreshInfo; an UnsupportedEncodingException
				// leaves the result null.
				result = app.getApi()
						.getSystemMsgList(mRefreshInfo.page);
			} catch (UnsupportedEncodingException e) {
			}
			return result;
		}
	}
	
}
