/*
 * Shows in a pull-to-refresh grid the customers who follow the current user, and opens a chat with
 * one when tapped. refresh and getMore share one RefreshInfo, setting its refresh flag before
 * starting a new GetFocusMeListTask that fetches through the application API. initData wires the
 * adapter and listeners, then runs the first load itself.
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
import com.jalrarix.core.view.pulltorefresh.PullToRefreshGridView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.Customer;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.task.HasHeadListAsyncTaskExtended;
import com.jalrarix.zxh.ui.adapter.FocusMineAdapter;
import com.jalrarix.zxh.ui.im.IMActivity;
import com.jalrarix.zxh.ui.im.IMConstant;
import com.jalrarix.zxh.ui.view.Topbar;

/**
 * 关注我的界面
 * 
 * @package com.jalrarix.zxh.ui.mine
 */
public class FocusMineActivity extends BaseCommonActivity {

	private static final String TAG = "FocusMineFragment";
	private PullToRefreshGridView gridView;
	private FocusMineAdapter adapter;
	/**
	 * Shared paging state: true for a header pull, false for a footer load-more, read by the API
	 * call.
	 */
	private RefreshInfo refreshInfo;
	private Topbar topbar;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.focus_mine_fragment);
	}

	@Override
	protected void initView() {
		gridView = (PullToRefreshGridView) findViewById(R.id.focus_me_pull_gridview);
		topbar = (Topbar) findViewById(R.id.focus_mine_topbar);
	}

	@Override
	protected void initData() {
		topbar.setTitle("关注我的");
		adapter = new FocusMineAdapter(this);
		gridView.setAdapter(adapter);
		// Footer loading is enabled so the footer pull can ask for more.
		refreshInfo = new RefreshInfo();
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

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tapped item is cast to Customer and its id, type, avatar and name are copied
				// into a User for the chat screen.
				Customer customer = (Customer) adapter.getItem(position);

				User to_user = new User();
				to_user.setIm_id(customer.getCu_id());
				to_user.setU_type(customer.getCu_type());
				to_user.setIm_avatar(customer.getCu_avatar());
				to_user.setIm_nickname(customer.getCu_name());

				Intent intent = new Intent(thisInstance, IMActivity.class);
				// "YOU" carries the identity built from the user's type and id; the User itself
				// goes as "intent_to_user", so User must be storable in an intent.
				intent.putExtra("YOU",
						IMConstant.getUserIdentity(to_user.getU_type(),
								to_user.getIm_id()));
				intent.putExtra("intent_to_user", to_user);
				startActivity(intent);

			}
		});
		// Initial load, run as a header refresh.
		refresh();
	}

	private void getMore() {
		// Each call starts a new task; the flag set first tells the shared request which kind of
		// load this is.
		refreshInfo.setRefresh(false);
		new GetFocusMeListTask(this, -1, gridView, refreshInfo, adapter,
				new Customer()).execute();
	}

	private void refresh() {
		refreshInfo.setRefresh(true);
		new GetFocusMeListTask(this, -1, gridView, refreshInfo, adapter,
				new Customer()).execute();
	}

	/**
	 * As an inner class it reads the activity's refreshInfo field rather than the listRefresh
	 * argument; the calls here pass that same object.
	 */
	class GetFocusMeListTask extends HasHeadListAsyncTaskExtended<Customer> {
		public GetFocusMeListTask(Context context, int loadingResId,
				PullToRefreshGridView gridView, RefreshInfo listRefresh,
				BaseListAdapter<Customer> adapter, Customer instance) {
			super(context, loadingResId, gridView, listRefresh, adapter,
					instance);
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// The request gets the same RefreshInfo, so its paging follows the most recent refresh
			// or getMore.
			return ZXHApplication.getInstance().getApi()
					.getFocusMeList(refreshInfo);
		}

	}
}
