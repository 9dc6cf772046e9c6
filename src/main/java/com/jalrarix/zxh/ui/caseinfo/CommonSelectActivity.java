/*
 * Filter screen for house cases, built as a two-level menu: one list shows the categories and the
 * other shows their options. The options come from the SelectedBean cached in the application or,
 * if none is cached yet, from GetSelectedLstTask. dealSelectResultForHouse caches them and turns
 * them into four categories for SelectAdapter. The choices are held in a static SearchAttrsBean
 * whose map is also exposed as the static selectedMap, which CaseLstFragment reads when it loads
 * cases. Query finishes with RESULT_OK once that map exists, clear drops the bean so it is rebuilt
 * empty, and release wipes both statics.
 */
package com.jalrarix.zxh.ui.caseinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.interfaces.SearchListener;
import com.jalrarix.zxh.model.BaseStyle;
import com.jalrarix.zxh.model.Category;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.SearchAttrsBean;
import com.jalrarix.zxh.model.SelectDesignerPmBean;
import com.jalrarix.zxh.model.SelectedBean;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonSelectActivity extends BaseCommonActivity implements View.OnClickListener, SearchListener{

	public static final String TAG = "SelectFragment";

	/**
	 * Static, so it outlives this activity. It points at searchBean's map, is set only in
	 * getSearchBean and is cleared only in release.
	 */
	public static Map<String, String> selectedMap;

	private static SearchAttrsBean searchBean;

	private ListView mListView;

	private Button clearBtn;
	private Button queryBtn;

	private ListView mSubListview;

	private SelectAdapter selectAdapter;

	private List<Category> categoryData;

	/**
	 * Makes initData load the options at most once per activity instance.
	 */
	private boolean isFirst = true;

	public static final int REQUEST_NEED_REFRESH = 0x10;

	private String type;

	/**
	 * Index-matched with filterSelectedIds and with the order in which dealSelectResultForHouse
	 * adds the four categories.
	 */
	private int[] filterUnselectedIds = {R.drawable.icon_type_unselected,
			R.drawable.icon_style_unselected,
			R.drawable.icon_layout_unselected,
			R.drawable.icon_price_unselected};
	private int[] filterSelectedIds = {R.drawable.icon_type_selected,
			R.drawable.icon_style_selected,
			R.drawable.icon_layout_selected,
			R.drawable.icon_price_selected};

	public void dealSelectResultForHouse(SelectedBean selected) {
		// Caching the bean lets later openings of this screen skip the network request in
		// initData.
		ZXHApplication.getInstance().setSelectedBean(selected);
		categoryData = new ArrayList<Category>();
		// The string array needs at least four entries, one name per category.
		String[] connection = getResources().getStringArray(R.array.slected_con);
		List<BaseStyle> typeLst = selected.getHouse_type();
		List<BaseStyle> styleLst = selected.getStyle();
		List<BaseStyle> priceLst = selected.getTotal_price();
		List<BaseStyle> areaLst = selected.getArea();

		// Area goes third and price fourth, the same order as the keys in getSearchBean's
		// positionKey: house_type_id, style_id, area_id, total_price_id.
		setFirstItem(connection[0], typeLst, true);
		setFirstItem(connection[1], styleLst, true);
		setFirstItem(connection[2], areaLst, true);
		setFirstItem(connection[3], priceLst, true);

		selectAdapter = new SelectAdapter(this, this, filterUnselectedIds, filterSelectedIds, mSubListview,
				categoryData);
		// The flag is set before binding, as the clear button also does, so the adapter redraws
		// from the new data.
		selectAdapter.isRefresh = true;
		mListView.setAdapter(selectAdapter);
		selectAdapter.notifyDataSetChanged();
	}

	private void setFirstItem(String connection, List<BaseStyle> spaceLst,
			boolean isAllEnable) {
		List<Category> subCategory = new ArrayList<Category>();
		Category subData = new Category();

		// The leading entry has an empty id, the same value getSearchBean stores for each key, so
		// picking it matches the unfiltered state.
		subData.setId("");
		subData.setName("全部");
		if (isAllEnable) {
			subCategory.add(subData);
		}

		// spaceLst must not be null because it is iterated directly. Example: three styles give
		// four children, the leading entry plus one per style, each keeping that style's id and
		// name.
		for (BaseStyle bean : spaceLst) {
			Category subData1 = new Category();
			subData1.setId(bean.getId());
			subData1.setName(bean.getName());
			subCategory.add(subData1);
		}
		Category category = new Category();
		category.setName(connection);
		category.setChildren(subCategory);
		categoryData.add(category);
	}

	class GetSelectedLstTask extends HasHeadAsyncTask<SelectedBean> {

		public GetSelectedLstTask(Context context) {
			super(context, R.string.loading, new DealResultListener<SelectedBean>() {
				@Override
				public void dealResult(SelectedBean selected) {
					dealSelectResultForHouse(selected);
				}
			}, new SelectedBean());
			// Turns off both error flags of the base task for this request; the result still goes
			// to dealSelectResultForHouse.
			this.setNotShowNetError(true);
			this.setNotShowSuccessError(true);
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {

			HasHeadResult result = null;
			try {
				result = ZXHApplication.getInstance().getApi()
						.getConditionList();
			} catch (UnsupportedEncodingException e) {
			}

			return result;
		}

	}

	class GetSelectedTaskForDesignerPm extends HasHeadAsyncTask<SelectDesignerPmBean>{

		public GetSelectedTaskForDesignerPm(Context context,final String type) {
			super(context, R.string.loading, new DealResultListener<SelectDesignerPmBean>() {
				@Override
				public void dealResult(SelectDesignerPmBean selected) {}
			}, new SelectDesignerPmBean());
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException, HttpParseException {
			return null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.clearBtn:
				// This only drops searchBean. selectedMap keeps its old map until the next
				// getSearchBean call replaces it with a new one holding empty values.
				initSearchBean();
				if(selectAdapter!=null){
					selectAdapter.isRefresh = true;
					selectAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.queryBtn:
				// selectedMap is null only if getSearchBean has not run since release or since the
				// class was loaded; in that case the caller gets RESULT_CANCELED.
				if(selectedMap==null){
					setResult(Activity.RESULT_CANCELED);
				}else{
					setResult(Activity.RESULT_OK);
				}
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public SearchAttrsBean getSearchBean() {
		// Built lazily: each of the four keys starts as an empty string, and positionKey records
		// them in category order.
		if (searchBean == null) {
			searchBean = new SearchAttrsBean();
			selectedMap = searchBean.getSelectedMap();
			selectedMap.put("house_type_id", "");
			selectedMap.put("style_id", "");
			selectedMap.put("area_id", "");
			selectedMap.put("total_price_id", "");
			List<String> positionKey = searchBean.getPositionKey();
			positionKey.add("house_type_id");
			positionKey.add("style_id");
			positionKey.add("area_id");
			positionKey.add("total_price_id");
		}
		return searchBean;
	}

	@Override
	public void initSearchBean() {
		searchBean = null;
	}

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.frag_select);
	}

	@Override
	protected void initView() {
		mListView = (ListView) findViewById(R.id.menu_first);
		mSubListview = (ListView) findViewById(R.id.menu_second);
		clearBtn = (Button) findViewById(R.id.clearBtn);
		queryBtn = (Button) findViewById(R.id.queryBtn);
	}

	@Override
	protected void initData() {
		((TextView)findViewById(R.id.title)).setText("筛选");
		queryBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		// A non-empty type extra takes the designer/pm path instead of loading the house options.
		type = getIntent().getStringExtra("type");
		if (isFirst) {
			if(!TextUtils.isEmpty(type)){
				new GetSelectedTaskForDesignerPm(this,type).execute();
			}else{
				SelectedBean bean = ZXHApplication.getInstance().getSelectedBean();
				if(bean!=null){
					dealSelectResultForHouse(bean);
				}else{
					new GetSelectedLstTask(this).execute();
				}
			}
            isFirst = false;
        }
	}

	/**
	 * Clears both statics, so the next getSearchBean starts from an empty selection, and
	 * selectedMap stays null until then.
	 */
	public static void release(){
		searchBean = null;
		selectedMap = null;
	}
}
