/*
 * Shows a paged, pull-to-refresh list of house cases, fetched either with the filter map that
 * CommonSelectActivity keeps in its static selectedMap or with a keyword search. newInstance packs
 * the list type and keywords into the arguments, and onAttach reads them back and sets paging to 8
 * items per page. onCreateView builds the list and its adapter. Every header pull, footer pull and
 * onResume starts a GetHouseCaseLstTask, which shares the list, adapter and RefreshInfo with the
 * fragment. After each load the task reports the item count to the search listener and shows an
 * empty view, whose text comes from setEmptyView or defaults to load_error.
 */
package com.jalrarix.zxh.ui.caseinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.jalrarix.zxh.interfaces.HomeSearchFinishListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.NeighborHouse;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.util.CommonUtils;
import com.jalrarix.zxh.ui.view.EmptyView;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class CaseLstFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "CaseLstFragment";

	/**
	 * Only TYPE_KEYWORD_SEARCH has its own branch in the task; TYPE_DEFAULT, TYPE_FIND and any
	 * other value all load through the filter map.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_KEYWORD_SEARCH = 1;
	public static final int TYPE_FIND = 2;

	private HomeSearchFinishListener searchEndListener;

	private int type;
	private String keywords;

	private PullToRefreshListView mListView;
	private BeautifulHouseAdapter houseAdapter;
	private RefreshInfo mRefreshInfo;
	private Context context;
	private TextView text_footer_location;
	private EmptyView emptyView;
	/**
	 * String resource for the no-data text; 0 means none was set, and load_error is shown instead.
	 */
	private int resid;
	/**
	 * Horizontal padding in dp for the empty view text; 0 keeps the base task's own empty view.
	 */
	private int evPadding;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created here because onAttach runs before onResume, and the task started from onResume
		// hands this object to its base class.
		mRefreshInfo = new RefreshInfo();
		mRefreshInfo.setHasFooter(true);
		mRefreshInfo.setAvgpage(8);
		context = getActivity();
		if (getArguments() != null) {
			type = getArguments().getInt("type");
			// This is null when newInstance was given an empty or null keyword, because that key
			// is then never stored.
			keywords = getArguments().getString("keywords");
		}
	}

	public static CaseLstFragment newInstance(int type, String keywrods) {
		CaseLstFragment frag = new CaseLstFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		if (!TextUtils.isEmpty(keywrods)) {
			bundle.putString("keywords", keywrods);
		}
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.house_listview, null);
		emptyView = new EmptyView(context,R.string.load_error);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listview);

		mListView.setFooterViewVisible(View.VISIBLE);

		houseAdapter = new BeautifulHouseAdapter<NeighborHouse>(context);

		mListView.setAdapter(houseAdapter);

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

		if (null != houseAdapter)
			houseAdapter.clear();

		return view;
	}

	private void footRefresh() {
		// Marks this as a footer load rather than a header one; the task gets the flag through the
		// shared mRefreshInfo, which is also where the request reads its page number.
		mRefreshInfo.refresh = false;
		new GetHouseCaseLstTask(context).execute();
	}

	private void headRefresh() {
		mRefreshInfo.refresh = true;
		new GetHouseCaseLstTask(context).execute();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		default:
			break;
		}
	}

	public void setEmptyView(int id) {
		resid = id;
	}

	public void setEmptyViewPadding(int padding){
		evPadding = padding;
	}

	/**
	 * Returns 0 before onCreateView has created the adapter.
	 */
	public int getCount() {
		return houseAdapter != null ? houseAdapter.getCount() : 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the header each time the fragment resumes, so the request uses whatever
		// selectedMap holds at that moment.
		headRefresh();
	}

	public void setOnSearchEndListener(HomeSearchFinishListener searchEndListener) {
		this.searchEndListener = searchEndListener;
	}

	class GetHouseCaseLstTask extends HasHeadListAsyncTask<NeighborHouse> {

		public GetHouseCaseLstTask(Context context) {
			super(context, mListView,mRefreshInfo, houseAdapter, new NeighborHouse());
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException,
		HtppApiException, HttpParseException {

			HasHeadResult result = null;
			try {
				// For TYPE_DEFAULT and TYPE_FIND the request uses the shared static selectedMap,
				// so the result depends on what the filter screen last stored there.
				switch (type) {
				default:
					result = ZXHApplication.getInstance().getApi().getHouseCaseList(
							CommonSelectActivity.selectedMap, mRefreshInfo.page);
					break;
				case TYPE_KEYWORD_SEARCH:
					result = ZXHApplication.getInstance().getApi()
							.getNeiResultList(keywords, mRefreshInfo.page);
					break;
				}
			} catch (UnsupportedEncodingException e) {
			}

			return result;
		}

		@Override
		protected void setEmptyView(int message) {
			// With no padding set, the base class decides the empty view. Otherwise a padded one
			// is installed only if the list has none yet. Example: with evPadding 16, the text
			// gets dp2px(16) on the left and right and no padding on the top or bottom.
			if(evPadding==0){
				super.setEmptyView(message);
			}else{
		            if (mListView != null && mListView.getActureListView().getEmptyView() == null) {
		                EmptyView ev = new EmptyView(context, message);
		                TextView text = (TextView) ev.findViewById(R.id.tv_nodata);
		                text.setPadding(CommonUtils.dp2px(getActivity(),evPadding),0,CommonUtils.dp2px(getActivity(),evPadding),0);
		                mListView.setEmptyView(ev);
		                
		            }
			}
		}

		@Override
		protected void onAfterRefresh(List<NeighborHouse> v) {
			// The count is the size of the loaded list, or 0 when it is null.
			if(searchEndListener!=null){
				if(v!=null){
					searchEndListener.onHomeSearchEnd(TAG, v.size());
				}else{
					searchEndListener.onHomeSearchEnd(TAG, 0);
				}
			}

			// The shared emptyView is attached only the first time, when no other empty view is
			// set yet.
			if (mListView.getActureListView().getEmptyView() == null) {
				mListView.setEmptyView(emptyView);
			}
			// The text changes only when this load returned nothing; resid 0 falls back to
			// load_error.
			if (v == null || v.size() == 0) {
				((TextView)emptyView.findViewById(R.id.tv_nodata)).setText(resid==0?R.string.load_error:resid);
			}
		}

	}
}
