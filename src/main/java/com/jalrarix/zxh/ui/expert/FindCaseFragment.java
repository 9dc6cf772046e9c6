/*
 * Shows a pull-to-refresh list of one expert's case albums. The expert id, and optionally whether
 * the viewer is that expert, arrive as fragment arguments. Header and footer pulls both run
 * GetFindCaseListTask against one shared RefreshInfo, which tells the task whether to reload or
 * append. The task also supplies the page number sent to the API.
 */
package com.jalrarix.zxh.ui.expert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.FindCaseModel;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.adapter.FindCaseListAdapter;
import com.jalrarix.zxh.ui.fragment.RefreshListFragment;

import java.io.UnsupportedEncodingException;

public class FindCaseFragment extends RefreshListFragment<FindCaseModel>{

	public static final int TYPE_DESIGNER = 1;
	public static final int TYPE_WORKLEADER = 2;
	public static final int TYPE_SUPERVISOR = 3;

	private FindCaseListAdapter mAdapter;
	private RefreshInfo mRefreshInfo;
	private String dp_id;
	
	public static FindCaseFragment newInstance(String dp_id) {
		FindCaseFragment frag = new FindCaseFragment();
		Bundle bundle = new Bundle();
		bundle.putString("dp_id", dp_id);
		frag.setArguments(bundle);
		return frag;
	}
	
	/**
	 * Adds the "isself" flag. Instances made by the one-argument factory read it back as false,
	 * because Bundle.getBoolean defaults to false.
	 */
	public static FindCaseFragment newInstance(String dp_id, boolean isSelf) {
		FindCaseFragment frag = new FindCaseFragment();
		Bundle bundle = new Bundle();
		bundle.putString("dp_id", dp_id);
		bundle.putBoolean("isself", isSelf);
		frag.setArguments(bundle);
		return frag;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The RefreshInfo and adapter are created here, not in onActivityCreated, so they exist
		// before the base class builds the list and before any task reads them.
		mRefreshInfo = new RefreshInfo();
		mRefreshInfo.setHasFooter(true);
		dp_id = getArguments().getString("dp_id");
		mAdapter = new FindCaseListAdapter(getActivity(), dp_id);
		if (getArguments() != null) {
			mAdapter.setIsSelf(getArguments().getBoolean("isself"));
		}
		setDontNeedDivider(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pads the inner list by 10 pixels on each side; setPadding takes raw pixels, not
		// density-independent units.
		getRefreshListview().getActureListView().setPadding(10, 10, 10, 10);
		getRefreshListview().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener(){

			@Override
			public void onHeaderRefresh() {
				headRefresh();
			}

			@Override
			public void onFooterRefresh() {
				footRefresh();
			}
			
		});
		getRefreshListview().setAdapter(mAdapter);
		// Loads the first page as soon as the adapter is attached.
		headRefresh();
	}
	
	private void headRefresh() {
		// refresh=true marks a header reload and refresh=false marks a load-more. The
		// HasHeadListAsyncTask base reads this flag through the shared mRefreshInfo.
		mRefreshInfo.setRefresh(true);
		new GetFindCaseListTask().execute();
	}
	
	private void footRefresh() {
		mRefreshInfo.setRefresh(false);
		new GetFindCaseListTask().execute();
	}
	
	class GetFindCaseListTask extends HasHeadListAsyncTask<FindCaseModel> {

		public GetFindCaseListTask() {
			super(getActivity(), R.string.loading,
					getRefreshListview(), mRefreshInfo, mAdapter, new FindCaseModel());
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException,
				HtppApiException, HttpParseException {
			HasHeadResult result = null;
			try {
				// mRefreshInfo.page selects which page of albums is requested; when the API call
				// throws UnsupportedEncodingException, this method returns null.
				result = ZXHApplication.getInstance().getApi().getCaseAlbumById(mRefreshInfo.page, dp_id);
			} catch (UnsupportedEncodingException e) {
			}
			return result;
		}
		
	}
	
}
