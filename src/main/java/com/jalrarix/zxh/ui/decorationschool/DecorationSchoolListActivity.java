/*
 * Lists the lessons of one subject in a pull-to-refresh list. The SubjectBean comes from the
 * intent, its title fills the header, and its id is used for each page request. Header and footer
 * pulls each start a new GetDecorationListTask that shares this activity's RefreshInfo, list view
 * and adapter. A tap on a row opens DecorationLessionDetailActivity with that lesson's id and
 * title.
 */
package com.jalrarix.zxh.ui.decorationschool;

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
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.DecorationSchoolModel;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.SubjectBean;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.adapter.NewsListAdapter;

import java.io.UnsupportedEncodingException;

public class DecorationSchoolListActivity extends BaseCommonActivity {
	private ZXHApplication app;
	private RefreshInfo refreshInfo;
	private PullToRefreshListView schoolListview;
	private NewsListAdapter<DecorationSchoolModel> schoolAdapter;
	/**
	 * Set in preparedCreate from the AEG_BEAN extra. It is used in initView for the title and in
	 * every request for the subject id, so a missing extra fails at the title line.
	 */
	private SubjectBean bean;

	public static final String AEG_BEAN = "bean";

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// The bean is read here so that initView can already use its title.
		setContentView(R.layout.industry_news_layout);
		bean = (SubjectBean) getIntent().getSerializableExtra(
				DecorationSchoolListActivity.AEG_BEAN);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title)).setText(bean.getTitle());
		schoolListview = (PullToRefreshListView) findViewById(R.id.industry_news_list);

	}

	@Override
	protected void initData() {
		// The API is taken from this application reference on each background request.
		app = (ZXHApplication) mApplication;
		refreshInfo = new RefreshInfo();
		// The footer flag is set before the first load, and the list shows its footer view.
		refreshInfo.setHasFooter(true);
		schoolAdapter = new NewsListAdapter<DecorationSchoolModel>(this);
		schoolListview.setmMode(PullToRefreshBase.MODE_BOTH);
		schoolListview.setFooterViewVisible(View.VISIBLE);
		schoolListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				headerRefresh();
			}

			@Override
			public void onFooterRefresh() {
				footerRefresh();
			}
		});
		schoolListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(
						DecorationSchoolListActivity.this,
						DecorationLessionDetailActivity.class);
				intent.putExtra(
						DecorationLessionDetailActivity.ARG_ID,
						((DecorationSchoolModel) schoolAdapter.getItem(position)).getL_id());
				intent.putExtra(DecorationLessionDetailActivity.ARG_TITLE,
						((DecorationSchoolModel) schoolAdapter.getItem(position)).getL_title());
				startActivity(intent);
			}
		});
		schoolListview.setAdapter(schoolAdapter);
		// The first load runs as a header refresh, only after the adapter is attached.
		headerRefresh();
	}

	/**
	 * Sets refresh to true so the task, which holds this same RefreshInfo, can tell a header pull
	 * from a footer pull.
	 */
	private void headerRefresh() {
		refreshInfo.refresh = true;
		new GetDecorationListTask().execute();
	}

	private void footerRefresh() {
		refreshInfo.refresh = false;
		new GetDecorationListTask().execute();
	}

	/**
	 * Connects this activity's list, adapter and RefreshInfo to the shared list task, and only
	 * supplies the request for one page.
	 */
	class GetDecorationListTask extends
			HasHeadListAsyncTask<DecorationSchoolModel> {

		public GetDecorationListTask() {
			super(DecorationSchoolListActivity.this, schoolListview,
					refreshInfo, schoolAdapter, new DecorationSchoolModel());
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			HasHeadResult result = null;
			try {
				// Asks for the subject's lessons at the current page. If an
				// UnsupportedEncodingException occurs, the stack trace is printed and null is
				// returned.
				result = app.getApi().getLessonListDetial(
						bean.getId(), refreshInfo.page);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
