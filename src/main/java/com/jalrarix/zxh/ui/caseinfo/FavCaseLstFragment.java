/*
 * Shows the user's favorited cases in a paged, pull-to-refresh list laid out by FavCaseAdapter.
 * onAttach sets up the RefreshInfo, and onCreateView builds the list and adapter. Each onResume,
 * header pull or footer pull starts a GetFavCaseLstTask, which shares the list, adapter and
 * RefreshInfo with the fragment. After each load the task attaches the empty view once and sets
 * its no-data text when the load returned nothing.
 */
package com.jalrarix.zxh.ui.caseinfo;

import android.app.Activity;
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
import com.jalrarix.zxh.model.FavCase;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.view.EmptyView;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class FavCaseLstFragment extends Fragment {
 
 
	
	private PullToRefreshListView mListView;
	private FavCaseAdapter  favCaseAdapter;
	private RefreshInfo mRefreshInfo;
	
	private EmptyView emptyView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mRefreshInfo = new RefreshInfo();
		mRefreshInfo.setHasFooter(true);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the header every time the fragment resumes, which also makes the first
		// load.
		headRefresh();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.house_listview, null);
		emptyView = new EmptyView(getActivity(),R.string.text_no_data);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
	    // The host activity must be a FavListActivity, because the adapter casts its context to
	    // that type.
	    favCaseAdapter = new FavCaseAdapter(getActivity());
		mListView.setAdapter(favCaseAdapter);
		mListView.setFooterViewVisible(View.VISIBLE);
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
		return view;
	}

	private void footRefresh() {
		// Marks this as a footer load; the task gets the flag through the shared mRefreshInfo,
		// which is also where the request reads its page number.
		mRefreshInfo.refresh = false;
		new GetFavCaseLstTask(getActivity()).execute();
	}

	private void headRefresh() {
		mRefreshInfo.refresh = true;
		new GetFavCaseLstTask(getActivity()).execute();
	}
 
	class GetFavCaseLstTask extends HasHeadListAsyncTask<FavCase> {

		public GetFavCaseLstTask(Context context) {
			super(context, mListView,mRefreshInfo, favCaseAdapter, new FavCase());
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException,
		HtppApiException, HttpParseException {

			HasHeadResult result = null;
			try {
					// Only the page number is sent; unlike the case list, there is no filter or
					// keyword.
					result = ZXHApplication.getInstance().getApi().getFavCaseList(mRefreshInfo.page);
			} catch (UnsupportedEncodingException e) {
			}

			return result;
		}

		@Override
		protected void onAfterRefresh(List<FavCase> v) {
			// Attached only the first time, when no empty view is set yet.
			if (mListView.getActureListView().getEmptyView() == null) {
				mListView.setEmptyView(emptyView);
			}
			// The text is reset only when this load returned nothing.
			if (v == null || v.size() == 0) {
				((TextView)emptyView.findViewById(R.id.tv_nodata)).setText(R.string.text_no_data);
			}
		}

	}
}
