/*
 * Fragment that shows a followers grid with an adapter and task typed for Good items, while
 * fetching through the same getFocusMeList request. onCreateView inflates the layout and finds the
 * grid; onActivityCreated then creates the adapter and RefreshInfo and maps header and footer
 * pulls to refresh and getMore. It starts no load itself, so data arrives only after a pull.
 */
package com.jalrarix.zxh.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshGridView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.HasHeadListAsyncTaskExtended;
import com.jalrarix.zxh.ui.adapter.ShopListAdapter;

public class FocusMineFragment extends Fragment {
	private static final String TAG = "FocusMineFragment";
	private PullToRefreshGridView gridView;
	private ShopListAdapter adapter;
	private RefreshInfo refreshInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.focus_mine_fragment, null);
		gridView = (PullToRefreshGridView) view.findViewById(R.id.focus_me_pull_gridview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs after onCreateView, so gridView already exists when the adapter is attached.
		adapter = new ShopListAdapter(getActivity());
		gridView.setAdapter(adapter);
	
	    refreshInfo = new RefreshInfo();
	    // Enables footer loading so the footer pull can fetch more.
	    refreshInfo.setHasFooter(true);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refresh();
			}
			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
			
    }

	private void getMore() {
		// false marks a load-more; the task below reads this same object.
		refreshInfo.setRefresh(false);
		new GetFocusMeListTask(getActivity(), -1, gridView, refreshInfo,adapter, new Good()).execute();
	}

	private void refresh() {
		// true marks a reload from the header pull.
		refreshInfo.setRefresh(true);
		new GetFocusMeListTask(getActivity(), -1, gridView, refreshInfo,adapter, new Good()).execute();
	}
	
	/**
	 * Inner class, so onDoInBackgroup uses the fragment's refreshInfo field, the same object
	 * passed in.
	 */
	class GetFocusMeListTask extends HasHeadListAsyncTaskExtended<Good> {
		public GetFocusMeListTask(Context context, int loadingResId,
				PullToRefreshGridView gridView, RefreshInfo listRefresh,
				BaseListAdapter<Good> adapter, Good instance) {
			super(context, loadingResId, gridView, listRefresh, adapter,
					instance);
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			return ZXHApplication.getInstance().getApi().getFocusMeList(refreshInfo);
		}

	}
}
