/*
 * Abstract base for the screens that list experts of one kind (designer, foreman or supervisor,
 * picked by the intent's "type" extra). Subclasses supply the tab labels with their sort values
 * and the actual backend query. A tab change, a pull, or a filter result from SelectActivity sets
 * sort or util and then calls refreshData or getMoreData. Those methods run FindExpertTask, which
 * calls the subclass's initDoInBackgroup with the shared refreshInfo. Two broadcast receivers
 * replace a changed ExpertBean in the list, so follow and consult counts stay current.
 */
package com.jalrarix.zxh.ui.expert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Category;
import com.jalrarix.zxh.model.ExpertBean;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.tool.SelectListUtil;
import com.jalrarix.zxh.ui.SearchActivity;
import com.jalrarix.zxh.ui.adapter.FindExpertAdapter;
import com.jalrarix.zxh.ui.select.SelectActivity;
import com.jalrarix.zxh.ui.view.RoundRectPagerSlidingTabStrip;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class FindExpertActivity extends BaseCommonActivity implements
		View.OnClickListener {

	private static final String TAG = "FindExpertActivity";
	/** topbar **/
	protected ImageView back;
	protected TextView tvTitle;
	protected ImageView tvRight;
	protected ImageView imgRight;

	/** content **/
	protected PullToRefreshListView listView;
	protected RoundRectPagerSlidingTabStrip topRadioGroup;
	/**
	 * Maps each tab label to the sort value sent to the server; insertion order defines tab order.
	 */
	protected LinkedHashMap<String, String> map;

	protected String sort;

	/** data **/
	protected int type;
	protected FindExpertAdapter adapter;
	protected RefreshInfo refreshInfo;
	protected SelectListUtil<String, Category> util;
	/**
	 * Values of the "type" extra; they choose the detail activity opened on item click and are
	 * sent as the type parameter.
	 */
	public final static int DESIGNER = 1, WORKLEADER = 2, SUPERVISIOR = 3;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.find_expert);
		// -1 when the extra is absent, which matches none of DESIGNER, WORKLEADER or SUPERVISIOR.
		type = getIntent().getIntExtra("type", -1);
	}

	@Override
	protected void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.find_expert_list);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		topRadioGroup = (RoundRectPagerSlidingTabStrip) findViewById(R.id.find_expert_group);
		tvRight = (ImageView) findViewById(R.id.righ_text_button);
		imgRight = (ImageView) findViewById(R.id.right_button);
		tvTitle = (TextView) findViewById(R.id.title);
		initTopBar();
	}

	@Override
	protected void initData() {
		util = new SelectListUtil<String, Category>();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				getMoreData();
			}
		});
		adapter = new FindExpertAdapter(this);
		listView.setAdapter(adapter);
		initRefreshListener(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The detail activity receives only the expert's id under "dp_id" and loads the
				// rest itself.
				intent.putExtra("dp_id", adapter.getItem(position).getDp_id());
				switch (type) {
				case DESIGNER:
					intent.setClass(FindExpertActivity.this,
							DesignerDetailActivity.class);
					break;
				case WORKLEADER:
					intent.setClass(FindExpertActivity.this,
							WorkLeaderDetailActivity.class);
					break;
				case SUPERVISIOR:
					intent.setClass(FindExpertActivity.this,
							SuperviorDetailActivity.class);
					break;
				default:
					break;
				}
				startActivityForResult(intent, REQUESTCODE_DETAIL);
			}
		});
		initTopRadioGroup();
		// Created before performDefaultAction, because refreshData writes to refreshInfo.
		refreshInfo = new RefreshInfo();
		refreshInfo.setHasFooter(true);
		performDefaultAction();
		attentionReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.jalrarix.zxh.ATTENTION")) {
					ExpertBean bean = (ExpertBean) intent.getSerializableExtra("bean");
					// indexOf matches through ExpertBean.equals, so the broadcast bean replaces
					// whichever list entry that method treats as equal; an expert not shown here
					// is ignored.
					int i = adapter.getList().indexOf(bean);
					if (i != -1) {
						adapter.getList().set(i, bean);
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		consultReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.jalrarix.zxh.CONSULT")) {
					ExpertBean bean = (ExpertBean) intent.getSerializableExtra("bean");
					int i = adapter.getList().indexOf(bean);
					if (i != -1) {
						adapter.getList().set(i, bean);
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		// Registered here and unregistered in onDestroy, so the receivers live exactly as long as
		// this activity.
		registerReceiver(attentionReceiver, new IntentFilter("com.jalrarix.zxh.ATTENTION"));
		registerReceiver(consultReceiver, new IntentFilter("com.jalrarix.zxh.CONSULT"));
	}

	private BroadcastReceiver attentionReceiver;
	private BroadcastReceiver consultReceiver;
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(attentionReceiver);
		unregisterReceiver(consultReceiver);
		super.onDestroy();
	}

	protected void getMoreData() {
		refreshInfo.setRefresh(false);
		new FindExpertTask(this, listView, refreshInfo, adapter,
				new ExpertBean()).execute();
	}

	protected void refreshData() {
		refreshInfo.setRefresh(true);
		new FindExpertTask(this, listView, refreshInfo, adapter,
				new ExpertBean()).execute();
	}

	protected void performDefaultAction() {
		topRadioGroup.setCurrentTab(0);
		refreshData();
	}

	/**
	 * Empty hook for subclasses that need extra setup on the adapter.
	 */
	protected void initRefreshListener(FindExpertAdapter adapter) {

	}

	/**
	 * The keys and values are copied into lists in the same LinkedHashMap order, so tab position i
	 * lines up with sort value i. For {"A"->"x","B"->"y"}, selecting tab 1 sets sort to "y" and
	 * reloads. inittTabs must return at least one entry, because values.get(0) sets the initial
	 * sort.
	 */
	protected void initTopRadioGroup() {
		map = inittTabs();
		List<String> keys = Arrays.asList(map.keySet()
				.toArray(new String[] {}));
		final List<String> values = Arrays.asList(map.values().toArray(
				new String[] {}));
		sort = values.get(0);

		topRadioGroup.setTitles(keys);
		topRadioGroup
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						sort = values.get(position);
						refreshData();
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
	}

	protected void initTopBar() {
		back.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		imgRight.setImageResource(R.drawable.search_white);
		imgRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.righ_text_button:
			Intent intent = new Intent(this, SelectActivity.class);
			// Sends the current filter state; the edited copy comes back in onActivityResult under
			// the same key.
			intent.putExtra("select_util", util);
			intent.putExtra("type", type);
			intent.putExtra("selectType", 1);
			startActivityForResult(intent, REQUESTCODE_SELECT);
			break;
		case R.id.right_button:
			Intent intent02 = new Intent(this, SearchActivity.class);
			startActivity(intent02);
			break;
		default:
			break;
		}

	}

	class FindExpertTask extends HasHeadListAsyncTask<ExpertBean> {

		public FindExpertTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter<ExpertBean> adapter, ExpertBean instance) {
			super(context, listView, listRefresh, adapter, instance);
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// Reads the outer refreshInfo, type and sort at run time, so a task sees the tab and
			// filter that were current when it started; type 2 is sent as "2".
			return initDoInBackgroup(refreshInfo, type + "", sort);
		}
	}

	protected abstract LinkedHashMap<String, String> inittTabs();

	protected abstract HasHeadResult initDoInBackgroup(RefreshInfo info,
			String type, String sort) throws HtppApiException,
			NetworkUnavailableException, HttpParseException;

	protected abstract int initRawResource();

	private static final int REQUESTCODE_DETAIL = 1;
	private static final int REQUESTCODE_SELECT = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the filter screen is acted on: its SelectListUtil replaces util and
		// the list reloads from the top. Results from the detail screens are ignored.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUESTCODE_SELECT:
				util = (SelectListUtil<String, Category>) data
						.getSerializableExtra("select_util");
				refreshData();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

}
