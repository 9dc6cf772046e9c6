/*
 * Shows a pull-to-refresh list of school lessons that match a search keyword, and opens a lesson's
 * detail screen when a row is tapped. newInstance stores the keyword in the arguments, and
 * onAttach reads it back. onCreateView builds the views and then starts the first load. Pulling
 * from the header or the footer starts a new GetDecorationListTask, and each task gets the shared
 * RefreshInfo, list view and adapter. After each load the task reports the row count to an
 * optional search listener and sets up the empty view, whose text can be chosen through
 * setEmptyView.
 */
package com.jalrarix.zxh.ui.decorationschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.HomeSearchFinishListener;
import com.jalrarix.zxh.model.DecorationSchoolModel;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.adapter.NewsListAdapter;
import com.jalrarix.zxh.ui.util.CommonUtils;
import com.jalrarix.zxh.ui.view.EmptyView;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DecoSchoolListFragment extends Fragment {

	private RefreshInfo refreshInfo;
	private PullToRefreshListView mListView;
	private NewsListAdapter<DecorationSchoolModel> schoolAdapter;
	private EmptyView emptyView;
	public static final String TAG = "DecoSchoolListFragment";

	/**
	 * Not read anywhere in this class.
	 */
	public static final String AEG_BEAN = "bean";

	private View mainView;
	private String keywords;

	/**
	 * Text resource shown when a load returns no rows, and 0 means load_error is used instead.
	 */
	private int resid;

	private HomeSearchFinishListener searchEndListener;

	/**
	 * Hides the top bar of the shared list layout, so only the list is shown inside the host. The
	 * EmptyView made here is the one onAfterRefresh installs.
	 */
	protected void initView() {
		emptyView = new EmptyView(getActivity(), R.string.load_error);
		mainView.findViewById(R.id.topbar).setVisibility(View.GONE);
		mListView = (PullToRefreshListView) mainView
				.findViewById(R.id.industry_news_list);
	}

	/**
	 * Use this to create the fragment, because onAttach reads "keyword" from the arguments and has
	 * nothing to read without them.
	 */
	public static DecoSchoolListFragment newInstance(String keywords) {
		DecoSchoolListFragment frag = new DecoSchoolListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("keyword", keywords);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		keywords = getArguments().getString("keyword");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = LayoutInflater.from(getActivity()).inflate(
				R.layout.industry_news_layout, null);
		// initView must run first, because initData uses mListView and loads at once.
		initView();
		initData();
		return mainView;
	}

	protected void initData() {
		refreshInfo = new RefreshInfo();
		schoolAdapter = new NewsListAdapter<DecorationSchoolModel>(
				getActivity());
		// Both header and footer pulls are enabled, and each pull goes through the listener below.
		mListView.setmMode(PullToRefreshBase.MODE_BOTH);
		refreshInfo.setHasFooter(true);
		mListView.setFooterViewVisible(View.VISIBLE);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				headerRefresh();
			}

			@Override
			public void onFooterRefresh() {
				footerRefresh();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						DecorationLessionDetailActivity.class);
				intent.putExtra(
						DecorationLessionDetailActivity.ARG_ID,
						((DecorationSchoolModel) schoolAdapter.getItem(position)).getL_id());
				intent.putExtra(DecorationLessionDetailActivity.ARG_TITLE,
						((DecorationSchoolModel) schoolAdapter.getItem(position)).getL_title());
				startActivity(intent);
			}
		});
		mListView.setAdapter(schoolAdapter);
		headerRefresh();
	}

	/**
	 * Sets refresh to true before the load. Because the task holds this same RefreshInfo, it sees
	 * the flag and the page.
	 */
	private void headerRefresh() {
		refreshInfo.refresh = true;
		new GetDecorationListTask().execute();
	}

	private void footerRefresh() {
		refreshInfo.refresh = false;
		new GetDecorationListTask().execute();
	}

	/**
	 * Connects the fragment's list, adapter and RefreshInfo to the shared list task, and adds
	 * keyword search and empty-view handling.
	 */
	class GetDecorationListTask extends
			HasHeadListAsyncTask<DecorationSchoolModel> {

		public GetDecorationListTask() {
			super(getActivity(), mListView, refreshInfo, schoolAdapter,
					new DecorationSchoolModel());
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			HasHeadResult result = null;
			try {
				// Sends the keyword and the current page. If an UnsupportedEncodingException
				// occurs, the stack trace is printed and null is returned to the base task.
				result = ZXHApplication.getInstance().getApi()
						.getLessionListByKeyWords(keywords, refreshInfo.page);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Overrides the task's own empty-view hook, which is separate from the fragment's
		 * setEmptyView(int). It only adds a view when the list has none, so an earlier empty view
		 * stays in place.
		 */
		@Override
		protected void setEmptyView(int message) {
			if (mListView != null
					&& mListView.getActureListView().getEmptyView() == null) {
				EmptyView ev = new EmptyView(context, message);
				TextView text = (TextView) ev.findViewById(R.id.tv_nodata);
				text.setPadding(CommonUtils.dp2px(getActivity(), 15), 0,
						CommonUtils.dp2px(getActivity(), 15), 0);
				mListView.setEmptyView(ev);
			}
		}

		@Override
		protected void onAfterRefresh(List<DecorationSchoolModel> list) {
			// A null list is reported as 0 rows. For example, 12 loaded items give
			// onHomeSearchEnd(TAG, 12).
			if (null != searchEndListener) {
				if (null != list) {
					searchEndListener.onHomeSearchEnd(
							DecoSchoolListFragment.TAG, list.size());
				} else {
					searchEndListener.onHomeSearchEnd(
							DecoSchoolListFragment.TAG, 0);
				}
			}
			if (mListView.getActureListView().getEmptyView() == null) {
				mListView.setEmptyView(emptyView);
			}
			// Only an empty or missing result changes the text. With resid still 0 it shows
			// load_error, and after setEmptyView(someId) it shows that resource.
			if ((list == null || list.size() == 0)) {
				TextView text = (TextView) emptyView
						.findViewById(R.id.tv_nodata);
				text.setPadding(CommonUtils.dp2px(getActivity(), 10), 0,
						CommonUtils.dp2px(getActivity(), 0), 0);
				text.setText(resid == 0 ? R.string.load_error : resid);
			}
		}
	}

	/**
	 * Only stores the resource id. The text changes after the next load that comes back empty.
	 */
	public void setEmptyView(int resid) {
		this.resid = resid;
	}

	/**
	 * Returns 0 before onCreateView has created the adapter.
	 */
	public int getCount() {
		return null != schoolAdapter ? schoolAdapter.getCount() : 0;
	}

	public void setOnSearchEndListener(HomeSearchFinishListener searchEndListener) {
		this.searchEndListener = searchEndListener;
	}
}
