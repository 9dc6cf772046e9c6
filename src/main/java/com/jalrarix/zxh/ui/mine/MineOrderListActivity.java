/*
 * Lists the current user's orders with pull-to-refresh and paging, and opens OrderDetailActivity
 * for a tapped order. initData wires the list listeners and adapter, then starts the first load.
 * refresh and getMore both run GetMineOrderListTask and differ only in RefreshInfo's refresh flag.
 * The task asks the application's API for the orders of the logged-in user's id, passing the same
 * RefreshInfo.
 */
package com.jalrarix.zxh.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.Order;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.adapter.MineOrderListAdapter;
import com.jalrarix.zxh.ui.view.Topbar;

public class MineOrderListActivity extends BaseCommonActivity {
	private static final String TAG = "MineOrderListActivity";
	private Topbar topbar;
	private PullToRefreshListView listView;
	private RefreshInfo refreshInfo;
	private MineOrderListAdapter adapter;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mine_order_list);
	}

	@Override
	protected void initView() {
		topbar = (Topbar) findViewById(R.id.mine_order_topbar);
		topbar.setTitle("我的订单");
		listView = (PullToRefreshListView) findViewById(R.id.mine_order_list);
	}

	@Override
	protected void initData() {
		refreshInfo = new RefreshInfo();
		refreshInfo.setHasFooter(true);
		// A header pull reloads from the start, and a footer pull asks for more through getMore.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refresh();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		adapter = new MineOrderListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail screen is given both the order's id and its number as separate
				// extras.
				Order o = (Order) adapter.getItem(position);
				Intent intent = new Intent(MineOrderListActivity.this,
						OrderDetailActivity.class);
				intent.putExtra("order_id", o.getO_id());
				intent.putExtra("order_number", o.getO_number());
				startActivity(intent);
			}
		});
		// The first load runs only after the adapter is attached, because the task is handed this
		// same adapter.
		refresh();
	}

	/**
	 * The refresh flag set to false marks this load as a continuation; everything else matches
	 * refresh().
	 */
	private void getMore() {
		refreshInfo.setRefresh(false);
		GetMineOrderListTask task = new GetMineOrderListTask(this, listView,
				refreshInfo, adapter, new Order());
		task.execute();
	}

	private void refresh() {
		refreshInfo.setRefresh(true);
		GetMineOrderListTask task = new GetMineOrderListTask(this, listView,
				refreshInfo, adapter, new Order());
		task.execute();
	}

	/**
	 * Defines only the network call. The constructor passes the list view, RefreshInfo, adapter
	 * and an empty Order instance on to HasHeadListAsyncTask unchanged.
	 */
	class GetMineOrderListTask extends HasHeadListAsyncTask<Order> {
		public GetMineOrderListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter<Order> adapter, Order instance) {
			super(context, listView, listRefresh, adapter, instance);
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// listRefresh is the RefreshInfo handed to the constructor, so the API call sees the
			// flag that refresh or getMore set just before. The user id comes from the
			// application's getUser_2().
			return ZXHApplication.getInstance().getApi()
					.getMineOrderList(ZXHApplication.getInstance().getUser_2().getU_id(), listRefresh);
		}
	}
}
