/*
 * Lists the user's construction sites inside a RefreshListFragment added to the layout container.
 * initData creates the adapter, the fragment and the static RefreshInfo and maps pulls to a new
 * GetListTask. onResume attaches the adapter and starts a head refresh whenever the fragment's
 * list view exists, so returning to the screen reloads the list.
 */
package com.jalrarix.zxh.ui.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.ConstructionSite;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.adapter.MineCSListAdapter;
import com.jalrarix.zxh.ui.fragment.RefreshListFragment;
import com.jalrarix.zxh.ui.view.Topbar;

/**
 * 个人工地
 * 
 * @package com.jalrarix.zxh.ui.mine
 */
public class MineConstructionSiteActivity extends BaseCommonActivity {

	private static final String TAG = "MineConstructionSiteActivity";

	private RefreshListFragment<ConstructionSite> cf;

	private MineCSListAdapter csListAdapter;

	/**
	 * Public and static, so it is shared by every instance of this activity and visible to other
	 * classes.
	 */
	public static RefreshInfo mRefreshInfo;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {

		setContentView(R.layout.common_list_activity_layout);
	}

	@Override
	protected void initView() {
		((Topbar) findViewById(R.id.topbar)).setTitle("我的工地");
	}

	@Override
	protected void initData() {
		csListAdapter = new MineCSListAdapter(this);
		cf = new RefreshListFragment<ConstructionSite>();
		mRefreshInfo = new RefreshInfo();
		mRefreshInfo.setHasFooter(true);
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		// commit only schedules the add, so the fragment's list view may not exist yet when
		// onResume first runs.
		trans.add(R.id.layout_container, cf).commit();
		cf.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				// The refresh flag is set before the task is built, so the request sees the right
				// kind of load.
				mRefreshInfo.refresh = true;
				new GetListTask().execute();
			}

			@Override
			public void onFooterRefresh() {
				mRefreshInfo.refresh = false;
				new GetListTask().execute();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		cf.setAdapter(csListAdapter);
		cf.setBackground(R.color.white);
		// When the list view is still null, no load happens on this resume.
		if (cf.getRefreshListview() != null)
			cf.onHeadRefresh();

	}

	class GetListTask extends HasHeadListAsyncTask<ConstructionSite> {

		public GetListTask() {
			// The list view is read when the task is built, so tasks are created only from the
			// refresh listener, after the view exists.
			super(MineConstructionSiteActivity.this, cf.getRefreshListview(),
					mRefreshInfo, csListAdapter, new ConstructionSite());
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// Sends the shared static RefreshInfo, so paging follows the last header or footer
			// pull.
			return ZXHApplication.getInstance().getApi()
					.getConstructionList(mRefreshInfo);
		}

	}
}
