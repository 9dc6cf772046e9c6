/*
 * Hosts the two-level filter menu. It reads the icon arrays and an optional type from its
 * arguments, gets the filter options, turns each option group into a Category whose children are
 * the options, and hands that list to a SelectAdapter bound to the two list views. Without a type,
 * it reuses the SelectedBean cached on the application or loads one with GetSelectedLstTask;
 * either way the data goes to dealSelectResultForHouse. The reset button clears the search bean
 * through the SearchListener. The query button sets an isRefresh flag in the arguments and asks
 * the parent BeautifulHouseFragment to show the case list.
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
import android.widget.Button;
import android.widget.ListView;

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
import com.jalrarix.zxh.model.SelectDesignerPmBean;
import com.jalrarix.zxh.model.SelectedBean;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SelectFragment extends Fragment implements View.OnClickListener{
	public static final String TAG = "SelectFragment";
	private ListView mListView;
	private ListView mSubListview;
	private Button queryBtn,clearBtn;
	private SelectAdapter selectAdapter;
	private SearchListener searchListener;
	private List<Category> categoryData;
	private int[] normal;
	private int[] select;
	private ZXHApplication app;
	private double longitude; //经度
	private double latitude; // 纬度
	private String type; // 设计师或项目经理1 设计师  ，2是施工班组项目经理 ,3是其它装修服务项目经理
	/**
	 * Makes the initial load run once per created view; onDestroyView sets it back, so a recreated
	 * view loads again.
	 */
	private boolean isFirst=true;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener is the parent BeautifulHouseFragment when the fragment is nested in one;
		// otherwise it is the host activity, and the cast throws ClassCastException if that
		// activity does not implement SearchListener.
		if (getParentFragment() != null && getParentFragment() instanceof BeautifulHouseFragment) {
			searchListener = (BeautifulHouseFragment) getParentFragment();
		} else {
			searchListener = (SearchListener) activity;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.frag_select, null);
		
		app = (ZXHApplication) getActivity().getApplication();
		
		mListView = (ListView)v.findViewById(R.id.menu_first);
		mSubListview = (ListView)v.findViewById(R.id.menu_second);
		clearBtn = (Button)v.findViewById(R.id.clearBtn);
		queryBtn = (Button)v.findViewById(R.id.queryBtn);
		queryBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		// getArguments must not be null here. normal and select hold one icon id per first-level
		// group.
		normal = (int[])getArguments().get("normal");
		select = (int[])getArguments().get("select");
		type = getArguments().getString("type");
		//首次初始化数据
		if(isFirst){
			// A non-empty type starts the designer or manager task; otherwise the cached house
			// options are used, or fetched when none are cached yet.
			if(!TextUtils.isEmpty(type)){
				new GetSelectedTaskForDesignerPm(getActivity(),type).execute();
				
			}else{
				SelectedBean bean = app.getSelectedBean();
				if(bean != null){// 使用配置时已经有数据 了就使用
					dealSelectResultForHouse(bean);
					
				}else{
					new GetSelectedLstTask(getActivity()).execute();
				}
			}
			isFirst = false;
		}
		return v;
	}
	
	/**
	 * 处理设计师或者项目经理的筛选条件
	 * @param selected
	 */
	private void dealSelectResultForDesignerPm(SelectDesignerPmBean selected) {
		//设计师
		if(type.equals("1")){
			categoryData = new ArrayList<Category>();
			String[] connection = {"擅长空间","擅长风格","从业经验","收费标准"};
			
			setFirstItem(connection[0], selected.getSkilled_space(),true); // 第一个要加"全部"
			setFirstItem(connection[1], selected.getSkilled_style(),true); 
			setFirstItem(connection[2], selected.getExperience(),true);
			setFirstItem(connection[3], selected.getCharging_standard(),true);
			// The activity is cast to SearchListener here, so the host activity must implement it.
			selectAdapter = new SelectAdapter(getActivity(), (SearchListener)getActivity(), normal, select, mSubListview, categoryData);
			// isRefresh makes the first row drawn rebuild the second list.
			selectAdapter.isRefresh = true;
			mListView.setAdapter(selectAdapter);
			selectAdapter.notifyDataSetChanged();
			
			//施工班组或者项目经理
		}else if(type.equals("2")){
			categoryData = new ArrayList<Category>();
			String[] connection = {"擅长空间","擅长风格","从业经验"};
			
			setFirstItem(connection[0], selected.getSkilled_space(),true); // 第一个要加"全部"
			setFirstItem(connection[1], selected.getSkilled_style(),true); 
			setFirstItem(connection[2], selected.getExperience(),true);
			selectAdapter = new SelectAdapter(getActivity(), (SearchListener)getActivity(), normal, select, mSubListview, categoryData);
			selectAdapter.isRefresh = true;
			mListView.setAdapter(selectAdapter);
			selectAdapter.notifyDataSetChanged();
		}
		
		//其它装修服务项目经理
		else if(type.equals("3")){
			categoryData = new ArrayList<Category>();
			String[] connection = {"擅长空间","擅长风格","行业经验"};
			
			setFirstItem(connection[0], selected.getSkilled_space(),true); // 第一个要加"全部"
			setFirstItem(connection[1], selected.getSkilled_style(),true); 
			setFirstItem(connection[2], selected.getExperience(),true);
			selectAdapter = new SelectAdapter(getActivity(), (SearchListener)getActivity(), normal, select, mSubListview, categoryData);
			selectAdapter.isRefresh = true;
			mListView.setAdapter(selectAdapter);
			selectAdapter.notifyDataSetChanged();
		}
		
	}

	public void dealSelectResultForHouse(SelectedBean selected) {
		categoryData = new ArrayList<Category>();
		// slected_con needs at least four entries; the groups are added in the order type, style,
		// area, price.
		String[] connection = getResources().getStringArray(R.array.slected_con);
		
		List<BaseStyle> typeLst = selected.getHouse_type();
		List<BaseStyle> styleLst = selected.getStyle();
		List<BaseStyle> priceLst = selected.getTotal_price();
		List<BaseStyle> areaLst  = selected.getArea();
		
		setFirstItem(connection[0], typeLst,true); // 第一个要加"全部"
		setFirstItem(connection[1], styleLst,true); 
		setFirstItem(connection[2], areaLst,true);
		setFirstItem(connection[3], priceLst,true);

		// The parent fragment is cast to BeautifulHouseFragment here, so this path needs the
		// fragment to be nested in one.
		selectAdapter = new SelectAdapter(getActivity(), (BeautifulHouseFragment)getParentFragment(), normal, select, mSubListview, categoryData);
		selectAdapter.isRefresh = true;
		mListView.setAdapter(selectAdapter);
		selectAdapter.notifyDataSetChanged();
	}

	/*
	 * 设置第一级数据
	 */
	private void setFirstItem(String connection, List<BaseStyle> spaceLst, boolean isAllEnable) {
		// Builds one group: an optional leading 全部 option, then one Category per BaseStyle with
		// its id and name copied. For example, three styles give four children. spaceLst must not
		// be null, because the loop iterates it.
		List<Category> subCategory = new ArrayList<Category>();
		Category subData = new Category();
		subData.setId("");
		subData.setName("全部");
		if (isAllEnable) {//第一个要加"全部"
			subCategory.add(subData);
		}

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
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isFirst = true;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().setResult(Activity.RESULT_CANCELED);
			break;
		case R.id.clearBtn:// 重置
			// After the bean is reset, isRefresh makes the next redraw rebuild the second list.
			// selectAdapter exists only after the filter data has been handled.
			searchListener.initSearchBean();
			selectAdapter.isRefresh = true;
			selectAdapter.notifyDataSetChanged();
			break;
		case R.id.queryBtn://以上为选择完毕后
			// The flag goes into this fragment's arguments bundle, which is created and attached
			// if absent, before switching to the case list.
			Bundle bundle = getArguments();
			if(bundle!=null){
				bundle.putBoolean("isRefresh",  true);
			} else {
				bundle = new Bundle();
				bundle.putBoolean("isRefresh",  true);
				setArguments(bundle);
			}
			((BeautifulHouseFragment)getParentFragment()).moveToCaseLstFrag();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取筛选条件配置
	 */
	class GetSelectedLstTask extends HasHeadAsyncTask<SelectedBean>{
		
		public GetSelectedLstTask(Context context){
			// The result is passed to dealSelectResultForHouse, which builds the menu from it.
			super(context,R.string.loading,new DealResultListener<SelectedBean>(){
				@Override
				public void dealResult(SelectedBean result) {
					dealSelectResultForHouse(result);
				}
			},new SelectedBean());
			setNotShowNetError(true);
			setNotShowSuccessError(true);
		}
		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
			try {
				// An UnsupportedEncodingException from the request makes this method return null.
				return ZXHApplication.getInstance().getApi().getConditionList();
			} catch (UnsupportedEncodingException e) {
			}
			return null;
		}
		
	}
	
	class GetSelectedTaskForDesignerPm extends HasHeadAsyncTask<SelectDesignerPmBean>{
		
		public GetSelectedTaskForDesignerPm(Context context,String type){
			super(context,R.string.loading,new DealResultListener<SelectDesignerPmBean>(){
				@Override
				public void dealResult(SelectDesignerPmBean result) {
				}
			},new SelectDesignerPmBean());
		}
		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
			
			return null;
		}
		
	}

	

	
}
