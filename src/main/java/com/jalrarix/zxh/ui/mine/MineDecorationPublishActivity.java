/*
 * Shows the user's own decoration posts in a RefreshListFragment and lets a long press delete one
 * after confirmation. Header and footer pulls set mRefreshInfo.refresh and start a GetListTask
 * that requests only the page number held in mRefreshInfo. onResume attaches the adapter, starts a
 * head refresh and installs the long-press handler. A confirmed delete runs DeleteTask, whose
 * completion calls the fragment's stored listener for a header refresh, so the list reloads the
 * same way as after a pull.
 */
package com.jalrarix.zxh.ui.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.inter.ConfirmDialogListener;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.OnListFragmentItemClickListener;
import com.jalrarix.zxh.model.DecorationPublishBean;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.adapter.MineDecoPublishAdapter;
import com.jalrarix.zxh.ui.fragment.RefreshListFragment;
import com.jalrarix.zxh.ui.util.CustomDialogUtil;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.UnsupportedEncodingException;

/**
 * 个人装修发布
 * 
 * @package com.jalrarix.zxh.ui.mine
 */
public class MineDecorationPublishActivity extends BaseCommonActivity {

	private RefreshListFragment<DecorationPublishBean> decoPublishFragment;

	private MineDecoPublishAdapter mdAdapter;

	private RefreshInfo mRefreshInfo;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {

		setContentView(R.layout.common_list_activity_layout);

	}

	@Override
	protected void initView() {

		((Topbar) findViewById(R.id.topbar)).setTitle("我的装修发布");

	}

	@Override
	protected void initData() {
		mdAdapter = new MineDecoPublishAdapter(this);
		decoPublishFragment = new RefreshListFragment<DecorationPublishBean>();
		// The background is set before the fragment is added to the container.
		decoPublishFragment.setBackground(R.color.white);
		mRefreshInfo = new RefreshInfo();
		// Footer loading is enabled so the footer pull can ask for the next page.
		mRefreshInfo.setHasFooter(true);
				
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.add(R.id.layout_container, decoPublishFragment).commit();
		decoPublishFragment
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onHeaderRefresh() {
						// true marks a reload and false a next-page load; the flag is set before
						// the task reads mRefreshInfo.
						mRefreshInfo.refresh = true;
						new GetListTask().execute();
					}

					@Override
					public void onFooterRefresh() {
						mRefreshInfo.refresh = false;
						new GetListTask().execute();
					}
				});

		// 列表点击事件
		decoPublishFragment
				.setOnItemClickListener(new OnListFragmentItemClickListener() {

					@Override
					public void onItemClickListener(Fragment listFragment,
							View view, int position, long id) {

					}
				});

	}

	class GetListTask extends HasHeadListAsyncTask<DecorationPublishBean> {
		public GetListTask() {
			// The list view is read here, so the task must be built after the fragment's view
			// exists.
			super(MineDecorationPublishActivity.this, R.string.loading,
					decoPublishFragment.getRefreshListview(), mRefreshInfo,
					mdAdapter, new DecorationPublishBean());
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// An encoding failure is swallowed and the method returns null instead of a result.
			HasHeadResult result = null;
			try {
				// Only the page number is sent, not the whole RefreshInfo.
				result = ZXHApplication.getInstance().getApi()
						.getMyPublishList(mRefreshInfo.page);
			} catch (UnsupportedEncodingException e) {
			}
			return result;
		}

	}

	class DeleteTask extends HasHeadAsyncTask<HasHeadResult> {

		/**
		 * Id of the post to delete, taken from the long-pressed item.
		 */
		private String r_id;

		public DeleteTask(String r_id) {
			super(MineDecorationPublishActivity.this, new HasHeadResult());
			this.r_id = r_id;
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// As in GetListTask, an encoding failure leaves the result null.
			HasHeadResult result = null;

			try {
				result = ZXHApplication.getInstance().getApi()
						.deleteMyPublish(r_id);
			} catch (UnsupportedEncodingException e) {

			}

			return result;
		}

		@Override
		public void onAfterDoInBackgroup(HasHeadResult result) {
			super.onAfterDoInBackgroup(result);

			// This goes through the same listener as a pull, so refresh is set true and a new
			// GetListTask loads from the start.
			decoPublishFragment.getOnRefreshListener().onHeaderRefresh();

		}

	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so the list is reloaded and the long-press handler
		// is installed again.
		super.onResume();

		decoPublishFragment.setAdapter(mdAdapter);
		decoPublishFragment.onHeadRefresh();

		// Setting the handler replaces the one from an earlier resume, so only one is active.
		decoPublishFragment.getRefreshListview().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {

						CustomDialogUtil.showCustomerDialog(
								MineDecorationPublishActivity.this, "",
								"是否删除？", "确定", "取消",
								new ConfirmDialogListener() {

									@Override
									public void onPositive(DialogInterface dialog) {
										// The item is looked up by position when the user
										// confirms, not when the long press happened.
										new DeleteTask(((DecorationPublishBean) mdAdapter.getItem(
												position)).getR_id()).execute();
									}

									@Override
									public void onNegative(DialogInterface dialog) {
									}
								});

						// false reports the long press as not consumed.
						return false;
					}
				});

	}

}
