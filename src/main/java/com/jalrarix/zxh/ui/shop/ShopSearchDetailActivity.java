/*
 * Shows the goods matching a search keyword, taken from the launching intent, in a pull-to-refresh
 * staggered grid that loads one page at a time. refresh() and getMore() set the page number and
 * refresh flag in the shared RefreshInfo and then start GetShopListTask. The task fetches that
 * page in the background, and its callback either clears and refills the adapter or appends to it.
 * The callback also decides whether the footer for loading more stays visible. Each failure path
 * goes through setEmptyView with its own message. initData calls refresh(), so it relies on the
 * grid, adapter and RefreshInfo that initView creates.
 */
package com.jalrarix.zxh.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.ShopSearchResultBean;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.tool.SelectListUtil;
import com.jalrarix.zxh.ui.adapter.ShopListAdapter;
import com.jalrarix.zxh.ui.view.EmptyView;
import com.jalrarix.zxh.ui.view.PullToRefreshStaggeredGridView;

/**
 * 搜索详情界面
 */
public class ShopSearchDetailActivity extends BaseCommonActivity implements
		View.OnClickListener {
	/**
	 * Holds every Good loaded so far; it is emptied only when a callback runs with the refresh
	 * flag set.
	 */
	protected ShopListAdapter mAdapter;
	protected PullToRefreshStaggeredGridView grid;
	/**
	 * Shared between the two trigger methods and the task: page selects what onDoInBackgroup
	 * requests, and refresh tells the callback whether to clear the adapter first.
	 */
	protected RefreshInfo refreshInfo;
	private EmptyView emptyview;
	/**
	 * Sent with every page request; stays null if the intent carried no "keywords" extra.
	 */
	private String keywords;

	/**
	 * Advances the page by one, for example from 1 to 2, and clears the refresh flag so the
	 * callback appends the new items after the existing ones.
	 */
	protected void getMore() {
		refreshInfo.page = refreshInfo.page + 1;
		refreshInfo.setRefresh(false);
		new GetShopListTask().execute();
	}

	/**
	 * Returns to page 1 and sets the refresh flag, so the callback clears the adapter before
	 * adding the first page.
	 */
	protected void refresh() {
		refreshInfo.page = 1;
		refreshInfo.setRefresh(true);
		grid.showRefreshView();
		new GetShopListTask().execute();
	}

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shop_search_detail_layout);
	}

	@Override
	protected void initView() {
		// Built once here but attached to the grid only when setEmptyView first runs.
		emptyview = new EmptyView(this, R.string.load_error);
		grid = (PullToRefreshStaggeredGridView) findViewById(R.id.staggered_grid);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShopSearchDetailActivity.this,
						ShopItemDetailActivity.class);
				// Assumes each grid item is a Good and passes its g_id to the item detail screen
				// as the "id" extra.
				intent.putExtra("id", ((Good) parent.getItemAtPosition(position)).getG_id());
				startActivity(intent);
			}
		});

		mAdapter = new ShopListAdapter(this);
		grid.setAdapter(mAdapter);
		grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refresh();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		// The footer starts enabled; the callback then turns it on or off based on the size of
		// each page.
		refreshInfo = new RefreshInfo();
		refreshInfo.setHasFooter(true);
	}

	/**
	 * Reads the keyword and shows it in the title after a leading double quote. It then hides the
	 * topbar for hot search words and loads the first page.
	 */
	@Override
	protected void initData() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 获取搜索关键词
		keywords = getIntent().getStringExtra("keywords");
		// 隐藏热门搜索词topbar
		findViewById(R.id.shop_list_topbar).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title)).setText("\"" + keywords);
		// 获取筛选列表
		new SelectListUtil<String, Good>();
		// 加载第一页数据
		refresh();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Attaches the empty view only if the list has none yet, so repeated failures do not replace
	 * it. It then turns off loading more, updates the message and ends the refresh indicator.
	 */
	protected void setEmptyView(int failTitle) {
		if (grid.getActureListView().getEmptyView() == null) {
			grid.setEmptyView(emptyview);
		}
		refreshInfo.setHasFooter(false);
		grid.setFooterViewVisible(View.GONE);
		emptyview.setFailTitle(failTitle);
		grid.onRefreshComplete();
	}

	/*
	 * Passes null to the superclass, so no instance state is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(null);
	}

	/**
	 * 加载数据
	 */
	class GetShopListTask extends
			HasHeadAsyncTask<ShopSearchResultBean> {

		/**
		 * Passes the activity, -1, the result callback and an empty ShopSearchResultBean to the
		 * base task.
		 */
		public GetShopListTask() {
			super(ShopSearchDetailActivity.this, -1,
					new DealResultListener<ShopSearchResultBean>() {

						@Override
						public void dealResult(
								ShopSearchResultBean result) {
							// A null result is treated as a load error.
							if (result != null) {
								// A total of "0" shows the empty view, but the list below is still
								// processed.
								if ("0".equals(result.getTotal())) {
									setEmptyView(R.string.load_error);
									grid.onRefreshComplete();
								}
								if (result.getList() != null) {
									// A page with fewer than 20 items is taken as the last one.
									// For example, 15 items hide the footer, while 20 items keep
									// it visible and allow pulling from both ends.
									if (result.getList().size() < 20) {
										refreshInfo.setHasFooter(false);
										grid.setFooterViewVisible(View.GONE);
									} else {
										refreshInfo.setHasFooter(true);
										grid.setFooterViewVisible(View.VISIBLE);
										grid.setmMode(PullToRefreshBase.MODE_BOTH);
									}
									((TextView) findViewById(R.id.goods_count_tip)).setText("共找到" + result.getTotal() + "件相关商品");
								}
								// 刷新列表，先清空再添加数据
								if (refreshInfo.refresh)
									mAdapter.clear();
								// Appends after the clear done on refresh, so a new search page
								// replaces the old items and a later page adds to them.
								mAdapter.addAll(result
										.getList());
								mAdapter.notifyDataSetChanged();
								grid.onRefreshComplete();
							} else {
								setEmptyView(R.string.load_error);
							}
						}
					}, new ShopSearchResultBean());
			// Errors are shown instead through the setEmptyView calls in the overrides below.
			setNotShowNetError(true);
			setNotShowSuccessError(true);
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// Fetches the page in refreshInfo.page for the current keywords.
			return ZXHApplication.getInstance()
					.getApi().getGoodsSearchResultList(keywords, refreshInfo.page);
		}

		@Override
		protected void onNetworkUnavailable() {
			// Each error hook runs the base handling first and then shows its own message in the
			// empty view.
			super.onNetworkUnavailable();
			setEmptyView(R.string.text_network_unavailable);
		}

		@Override
		protected void onHttpRequestError() {
			super.onHttpRequestError();
			setEmptyView(R.string.text_http_request_error);
		}

		@Override
		protected void onParseError() {
			super.onParseError();
			setEmptyView(R.string.text_http_parse_error);
		}

	}
}
