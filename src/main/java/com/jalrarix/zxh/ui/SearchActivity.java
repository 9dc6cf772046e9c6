/*
 * Lets the user type a search keyword, showing stored search history while the box is empty and
 * per-category result counts while it holds text, then opens SearchDetailActivity for a chosen
 * category. Each edit runs search(false), whose GetSearchResultTask refills the static adapterList
 * and the shared adapter. Emptying the box rebuilds the list from history through initHistory. A
 * keyword is saved to the application's history model only when a detail page is opened.
 * adapterList is static so that SearchDetailActivity can read each category's count by tab index.
 */
package com.jalrarix.zxh.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.SearchHistoryAdapterModel;
import com.jalrarix.zxh.model.SearchHistoryModel;
import com.jalrarix.zxh.model.SearchResultModel;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.adapter.SearchResultAdapter;
import com.jalrarix.zxh.ui.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseCommonActivity implements View.OnClickListener{
	private TextView btn_search;
	private ListView listview;
	private SearchResultAdapter adapter;
	/**
	 * Static so that SearchDetailActivity.setSerachTip can read it. After a search it holds five
	 * rows in the same order as that activity's tabs, so row i carries the count for tab i.
	 */
	public static List<SearchHistoryAdapterModel> adapterList;
	/**
	 * Taken from the application in initHistory. onClick and saveKeyWord create it when the
	 * application had none, and then store it back in the application.
	 */
	private SearchHistoryModel historyModel;
	private EditText et_search;
	private ImageView btn_clear_input;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search_layout);
	}

	@Override
	protected void initView() {
		btn_search = (TextView) findViewById(R.id.btn_search);
		listview = (ListView) findViewById(R.id.search_history_list);
		et_search = (EditText) findViewById(R.id.et_search);
		btn_clear_input = (ImageView) findViewById(R.id.btn_clear_input);

	}

	@Override
	protected void initData() {
		btn_search.setOnClickListener(this);
		btn_clear_input.setOnClickListener(this);
		findViewById(R.id.btn_clear_history).setOnClickListener(this);
		adapter = new SearchResultAdapter(this);
		listview.setFooterDividersEnabled(true);
		// Must exist before initHistory runs, because initHistory fills it.
		adapterList = new ArrayList<SearchHistoryAdapterModel>();
		initHistory();
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text, even only spaces, hides the history controls and starts a fresh
				// search. search(false) never records the keyword.
				if (s.length() > 0) {
					btn_search.setVisibility(View.VISIBLE);
					btn_clear_input.setVisibility(View.VISIBLE);
					findViewById(R.id.btn_clear_history).setVisibility(
							View.GONE);
					findViewById(R.id.no_history_tip).setVisibility(
							View.GONE);
					btn_search.setText("搜索");
					adapter.clear();
					adapter.notifyDataSetChanged();
					search(false);
				} else {
					btn_search.setVisibility(View.GONE);
					btn_clear_input.setVisibility(View.GONE);
					// Emptying the box brings back the history list.
					initHistory();
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// 历史记录项没有数量，点击后填入搜索框；结果项则打开详情
				if (adapter.getItem(pos).getCount() == null) {
					et_search.setText(adapter.getItem(pos).getTitle());
					et_search.setSelection(et_search.getText().toString()
							.length());
				} else {
					openSesrchDetail(pos);
				}

			}
		});
	}

	/**
	 * Clears the adapter and rebuilds adapterList from the application's history, giving each row
	 * a null count; item clicks use that null count to recognise history rows. With no history the
	 * adapter stays empty and the no-history tip is shown. The adapter is set on the list again on
	 * each call.
	 */
	private void initHistory() {
		adapter.clear();
		historyModel = ZXHApplication.getInstance().getHistoryModel();
		if (historyModel != null && historyModel.getHistoryList() != null
				&& historyModel.getHistoryList().size() > 0) {
			if (adapterList.size() > 0) {
				adapterList.clear();
			}
			for (int i = 0; i < historyModel.getHistoryList().size(); i++) {
				adapterList.add(new SearchHistoryAdapterModel(historyModel
						.getHistoryList().get(i), null));
			}
			adapter.addAll(adapterList);
			findViewById(R.id.btn_clear_history).setVisibility(
					View.VISIBLE);
			findViewById(R.id.no_history_tip).setVisibility(View.GONE);
		}else{
			findViewById(R.id.btn_clear_history).setVisibility(
					View.GONE);
			findViewById(R.id.no_history_tip).setVisibility(View.VISIBLE);
		}

		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_input:
			// initHistory runs here, and runs again through the text watcher once the box becomes
			// empty.
			initHistory();
			et_search.setText("");
			break;
		case R.id.btn_search:
			// Index 0 opens the first tab, the case pictures list.
			openSesrchDetail(0);
			break;
		case R.id.btn_clear_history:
			if (historyModel == null) {
				historyModel = new SearchHistoryModel();
			}
			// Clears the model in place and stores it back, so the application also sees the empty
			// history.
			historyModel.clearKeyWord();
			adapter.clear();
			adapter.notifyDataSetChanged();
			ZXHApplication.getInstance().setSearchHistoryModel(historyModel);
			findViewById(R.id.btn_clear_history).setVisibility(View.GONE);
			findViewById(R.id.no_history_tip).setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	/**
	 * Queries with the trimmed text. Input made only of whitespace is erased, which fires the
	 * watcher's empty branch and restores the history list. Only a call with isShowToast set shows
	 * the toast or saves the keyword. Empty input closes the activity.
	 */
	private void search(boolean isShowToast) {
		String keywords = et_search.getText().toString();
		if (!TextUtils.isEmpty(keywords)) {
			if (TextUtils.isEmpty(keywords.trim())) {
				if (isShowToast) {
					ToastUtils.shortToast(this, "请您输入搜索内容！");
				}
				et_search.setText("");
			} else {
				if (isShowToast) {
					saveKeyWord(keywords);
				}
				new GetSearchResultTask(keywords.trim()).execute();
			}
		} else {
			finish();
		}
	}

	/**
	 * No duplicate check is made here. The trimmed keyword goes to SearchHistoryModel.add, and the
	 * model is stored back in the application.
	 */
	private void saveKeyWord(String keywords) {
		if (historyModel == null) {
			historyModel = new SearchHistoryModel();
		}
		historyModel.add(keywords.trim());
		ZXHApplication.getInstance().setSearchHistoryModel(historyModel);
	}

	/**
	 * Fetches per-category counts for one trimmed keyword. In the result callback it replaces the
	 * list with five category rows.
	 */
	class GetSearchResultTask extends
			HasHeadAsyncTask<SearchResultModel> {
		String keywords;

		public GetSearchResultTask(String keywords) {
			super(SearchActivity.this, -1,
					new DealResultListener<SearchResultModel>() {
						@Override
						public void dealResult(
								SearchResultModel t) {
							// The box is checked again because the reply can arrive after the user
							// has cleared it. Without this check, the result rows would replace
							// the restored history.
							if (t != null
									&& !TextUtils.isEmpty(et_search.getText()
											.toString().trim())) {
								// Row order must match the tab order and titles array in
								// SearchDetailActivity: cases, designers, foremen, supervisors,
								// decoration school.
								adapterList.clear();
								adapterList.add(new SearchHistoryAdapterModel(
										"找案例美图", t.getS_neighbor_house()));

								adapterList.add(new SearchHistoryAdapterModel(
										"找设计", t.getS_designer()));
								adapterList.add(new SearchHistoryAdapterModel(
										"找工长", t.getS_pm()));
								adapterList.add(new SearchHistoryAdapterModel(
										"找监理", t.getS_supervisor()));
								adapterList
										.add(new SearchHistoryAdapterModel(
												"找装修学堂", t
														.getS_misunderstanding()));
								adapter.clear();
								adapter.addAll(adapterList);
								adapter.notifyDataSetChanged();
							}
						}
					}, new SearchResultModel());
			this.keywords = keywords;
			this.setNotShowNetError(true);
			this.setNotShowSuccessError(true);
		}

		/**
		 * Returns null when encoding the keyword throws UnsupportedEncodingException. Other
		 * failures leave as the declared exceptions.
		 */
		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			HasHeadResult result=null;
			try {
				result = ZXHApplication.getInstance().getApi()
						.getSearchResult(keywords);
			} catch (UnsupportedEncodingException e) {
			}
			return result;
		}
	}

	/**
	 * Saves the trimmed keyword to history and opens SearchDetailActivity on the tab given by
	 * index; a blank box only shows a toast. The search button passes 0, and result rows pass
	 * their list position, which equals the tab index.
	 */
	private void openSesrchDetail(int index) {
		String keywords = et_search.getText().toString().trim();
		if(TextUtils.isEmpty(keywords)){
			showToast("请输入搜索内容！");
		}else{
			findViewById(R.id.btn_clear_history).setVisibility(View.GONE);
			findViewById(R.id.no_history_tip).setVisibility(View.GONE);
			saveKeyWord(keywords);
			Intent intent = new Intent(this, SearchDetailActivity.class);
			intent.putExtra(SearchDetailActivity.ARG_KEYWORD, keywords);
			intent.putExtra(SearchDetailActivity.ARG_INDEX, index);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared here. initData creates a new list the next time the activity starts.
		adapterList = null;
	}

}
