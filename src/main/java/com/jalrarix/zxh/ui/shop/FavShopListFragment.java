/*
 * Shows the signed-in user's collected goods in a pull-to-refresh grid, loaded page by page.
 * refresh() and getMore() set the shared refreshInfo page and mode, then start a GetFavShopList
 * task that fetches that page and, in onAfterNoRefresh, either replaces or extends the adapter
 * contents. A broadcast with the action "com.jalrarix.zxh.FAV", which ShopItemDetailFragment sends
 * after toggling a good's collected state, also calls refresh(). The receiver is registered in
 * onActivityCreated and removed in onDestroy, so both lifecycle calls must stay paired.
 */
package com.jalrarix.zxh.ui.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.adapter.FavShopListAdapter;
import com.jalrarix.zxh.ui.view.EmptyView;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class FavShopListFragment extends Fragment {
	private PullToRefreshGridView gridview;
	private FavShopListAdapter mAdapter;
	/**
	 * Shared by the UI thread and the task: page picks which page the task asks for, and refresh
	 * tells onAfterNoRefresh whether to replace the list or append to it.
	 */
	private RefreshInfo refreshInfo;
	
	/**
	 * Reloads from page 0 whenever another screen reports a collect change.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.jalrarix.zxh.FAV")) {
				refresh();
			}
		}
		
	};

	public static FavShopListFragment newInstance() {
		FavShopListFragment frag = new FavShopListFragment();

		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the views and the adapter are created here; the adapter is attached to the grid in
		// onActivityCreated.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fav_shop_list_layout, null);

		refreshInfo = new RefreshInfo();
		refreshInfo.setHasFooter(true);
		gridview = (PullToRefreshGridView) view.findViewById(R.id.grid);
		mAdapter=new FavShopListAdapter(getActivity());

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridview.setAdapter(mAdapter);
		gridview.setFooterViewVisible(View.VISIBLE);
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refresh();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}

		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ShopItemDetailActivity.class);
				// The "id" extra is the key ShopItemDetailActivity reads to know which good to
				// fetch.
				intent.putExtra("id", ((Good)mAdapter.getItem(position)).getG_id());
				startActivity(intent);
			}

		});
		// The first load starts before the receiver is registered, so broadcasts sent before this
		// point are not seen.
		refresh();
		getActivity().registerReceiver(receiver, new IntentFilter("com.jalrarix.zxh.FAV"));
	}

	/**
	 * Page 0 with refresh set to true makes the task's result replace whatever the adapter holds.
	 */
	protected void refresh() {
		refreshInfo.refresh = true;
		refreshInfo.page = 0;
		gridview.showRefreshView();
		new GetFavShopList().execute();
	}

	/**
	 * The page is advanced before the task starts, so the task reads the new value. For example,
	 * after the first load page goes from 0 to 1.
	 */
	protected void getMore() {
		refreshInfo.refresh = false;
		refreshInfo.page++;
		new GetFavShopList().execute();
	}
	
	@Override
	public void onDestroy() {
		// Removes the receiver registered in onActivityCreated, so a later broadcast can no longer
		// reach this fragment.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	class GetFavShopList extends HasHeadListAsyncTask<Good> {

		public GetFavShopList() {
			super(getActivity(), new Good());
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException,
				HtppApiException, HttpParseException {
			// If getCollectedGoodsList throws UnsupportedEncodingException, the exception is
			// swallowed and null is returned.
			HasHeadResult result = null;
			try {
				result = ZXHApplication.getInstance().getApi()
						.getCollectedGoodsList(refreshInfo.page);
			} catch (UnsupportedEncodingException e) {
			}
			return result;
		}

		@Override
		protected void onAfterNoRefresh(List<Good> v) {
			super.onAfterNoRefresh(v);
			gridview.onRefreshComplete();
			// Passes only when v is non-null and non-empty. An empty page from getMore hides the
			// footer; otherwise a null or empty page clears the list and shows the load-error view.
			if (null != v && (null == v || v.size() != 0)) {
				if (v != null) {
					// A page with fewer than 20 items is taken as the last one. For example, 13
					// items hide the footer, while exactly 20 items switch the grid to MODE_BOTH
					// so a footer pull loads page+1.
					if (v.size() < 20) {
						refreshInfo.setHasFooter(false);
						gridview.setFooterViewVisible(View.GONE);
					} else {
						refreshInfo.setHasFooter(true);
						gridview.setmMode(PullToRefreshBase.MODE_BOTH);
					}
				}
				// On a pull-down refresh the old rows are cleared first, so page 0 is not appended
				// after stale data.
				if (refreshInfo.refresh) {
					mAdapter.clear();
				}
				mAdapter.addAll(v);
				mAdapter.notifyDataSetChanged();
			}else if (!refreshInfo.refresh && v != null) {
				refreshInfo.setHasFooter(false);
				gridview.setFooterViewVisible(View.GONE);
			}else{
				// Reached on null, or when a refresh returns an empty list. The grid is emptied
				// and shows the load-error view.
				mAdapter.clear();
				mAdapter.notifyDataSetChanged();
				gridview.setEmptyView(new EmptyView(context,R.string.load_error));
			}
		}

	}
}
