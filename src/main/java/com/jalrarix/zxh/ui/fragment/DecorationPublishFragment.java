/*
 * Shows the user's own publish list in a pull-to-refresh list. onCreateView builds the views,
 * creates the shared RefreshInfo and starts a header load at once; later header or footer pulls
 * set RefreshInfo.refresh and start a fresh GetDecorationPublishListBeanTask. Each task is handed
 * the list view, RefreshInfo and adapter, fetches mRefreshInfo.page from getMyPublishList in the
 * background, and on completion installs the empty view.
 */
package com.jalrarix.zxh.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.DecorationPublishBean;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.adapter.DecorationPublishListNewAdapter;
import com.jalrarix.zxh.ui.view.EmptyView;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DecorationPublishFragment extends Fragment {
	private static final String TAG = "DecorationPublishFragment";
	private PullToRefreshListView mListView;
	private RefreshInfo mRefreshInfo;
	private Topbar topbar;
	private EmptyView emptyView;
	private DecorationPublishListNewAdapter mDecorationPublishListAdapter;

	public static DecorationPublishFragment newInstance() {
		DecorationPublishFragment f = new DecorationPublishFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.mistakes_list, null);
		mListView = (PullToRefreshListView) v.findViewById(R.id.list_view);
		// Must exist before initView and headRefresh, because the task constructor captures
		// mRefreshInfo.
		mRefreshInfo = new RefreshInfo();
		initView(v);
		headRefresh();
		return v;
	}

	protected void initView(View v) {
		topbar = (Topbar) v.findViewById(R.id.topbar);
		// The mistakes_list layout brings its own top bar, which this fragment hides.
		topbar.setVisibility(View.GONE);
		emptyView = new EmptyView(getActivity(), R.string.publish_no_data);
		// The adapter is created before the first task runs, since each task receives it through
		// its constructor.
		mDecorationPublishListAdapter = new DecorationPublishListNewAdapter(getActivity());
		mListView.setAdapter(mDecorationPublishListAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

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

	private void footRefresh() {
		// The task reads this flag through the shared RefreshInfo: false marks a footer load, true
		// a header load.
		mRefreshInfo.refresh = false;
		new GetDecorationPublishListBeanTask(getActivity()).execute();
	}

	private void headRefresh() {
		mRefreshInfo.refresh = true;
		new GetDecorationPublishListBeanTask(getActivity()).execute();
	}

	class GetDecorationPublishListBeanTask extends HasHeadListAsyncTask<DecorationPublishBean> {

		public GetDecorationPublishListBeanTask(Context context) {
			super(context, mListView, mRefreshInfo, mDecorationPublishListAdapter, new DecorationPublishBean());
		}

		/**
		 * 后台执行的任务
		 */
		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			HasHeadResult result = null;
			try {
				// If an UnsupportedEncodingException is caught, result stays null and null is
				// handed back to the base task.
				result = ZXHApplication.getInstance().getApi().getMyPublishList(mRefreshInfo.page);
			} catch (UnsupportedEncodingException e) {
			}
			return result;
		}

		@Override
		protected void onAfterRefresh(List<DecorationPublishBean> problemList) {
			// The empty view is attached here only when the list has none set yet, so later runs
			// leave it as is.
			if (mListView.getActureListView().getEmptyView() == null) {
				mListView.setEmptyView(emptyView);
			}
			// A null or empty page switches the empty view's tv_nodata text to text_no_data.
			if (problemList == null || problemList.size() == 0) {
				TextView tvNoData = (TextView) emptyView.findViewById(R.id.tv_nodata);
				tvNoData.setText(R.string.text_no_data);
			}
		}

	}
}
