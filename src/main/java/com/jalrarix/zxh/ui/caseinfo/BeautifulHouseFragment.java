/*
 * Hosts the case gallery tab. It sets up a Topbar with a filter button and a search button. The
 * first time the fragment becomes visible to the user, it adds a CaseLstFragment into the
 * R.id.content container through the child fragment manager. As the SearchListener it builds a
 * SearchAttrsBean on first use, whose selected map starts with four empty filter keys in a fixed
 * order. The filter button opens CommonSelectActivity, and onDestroy calls
 * CommonSelectActivity.release().
 */
package com.jalrarix.zxh.ui.caseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.interfaces.SearchListener;
import com.jalrarix.zxh.model.Category;
import com.jalrarix.zxh.model.SearchAttrsBean;
import com.jalrarix.zxh.ui.SearchActivity;
import com.jalrarix.zxh.ui.view.Topbar;

import java.util.List;
import java.util.Map;

public class BeautifulHouseFragment extends Fragment implements
        SearchListener,View.OnClickListener{
	
    public Map<String, String> selectedMap;
    public List<Category> selectLst;

	public Topbar topbar;
	/**
	 * isNeedRefresh lets setUserVisibleHint call initData once, and isFirst lets initData add the
	 * child fragment once.
	 */
	private boolean isFirst=true;
	private boolean isNeedRefresh = true;

	private CaseLstFragment caseLstFrag;

	private SearchAttrsBean searchBean;
	private View mainView;
	
	private boolean isCanBack;
	
	public static BeautifulHouseFragment getInstance(){
		return new  BeautifulHouseFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// initView must run here before initData can run, since moveToCaseLstFrag uses topbar.
		mainView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_beautiful_house, null);
		initView(mainView);
		return mainView;
	}
	
	protected void initView(View view){
		topbar = (Topbar) view.findViewById(R.id.house_topbar);
        topbar.getLeftButton().setOnClickListener(this);
        topbar.getExtraBtn().setVisibility(View.VISIBLE);
        topbar.getLeftButton().setVisibility(View.GONE);
        topbar.setTitle("案例美图");
        topbar.setRightButton("筛选");
        
        topbar.setRightListener(this);
        topbar.setExtraBtnListener(this);
        caseLstFrag = new CaseLstFragment();
        // The search bean is built at view setup so selectedMap is filled from the start.
        getSearchBean();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // The title and right button are set again on every resume.
	    topbar.setTitle("案例美图");
        topbar.setRightButton("筛选");
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    // Both conditions must hold, visible and not yet refreshed, and the flag is then cleared
	    // so later visibility changes do nothing.
	    if(isVisibleToUser&&isNeedRefresh){
            initData();
            isNeedRefresh = false;
        }
	    
	}
 
	public void initData() {
		if (isFirst) {
			moveToCaseLstFrag();
			isFirst = !isFirst;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.right_button:
			intent = new Intent(getActivity(), CommonSelectActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_extra:
			intent = new Intent(getActivity(), SearchActivity.class);
			// Search is started for a result with request code 16.
			startActivityForResult(intent, 16);
			break;
		default:
			break;
		}
	}



	@Override
	public SearchAttrsBean getSearchBean() {
		if (searchBean == null) {
			searchBean = new SearchAttrsBean();
			selectedMap = searchBean.getSelectedMap();
			selectedMap.put("house_type_id", "");
			selectedMap.put("style_id", "");
			selectedMap.put("area_id", "");
			selectedMap.put("total_price_id", "");
			List<String> positionKey = searchBean.getPositionKey();
			// positionKey holds the same four keys in order, so index 0 is house_type_id and index
			// 3 is total_price_id.
			positionKey.add("house_type_id");
			positionKey.add("style_id");
			positionKey.add("area_id");
			positionKey.add("total_price_id");

		}
		return searchBean;
	}

	@Override
	public void initSearchBean() {
		// The next getSearchBean call rebuilds the bean with empty filters and replaces
		// selectedMap.
		searchBean = null;
	}
	

	public void moveToCaseLstFrag() {
		topbar.setTitle("案例美图");
        topbar.setRightButton("筛选");
        topbar.getExtraBtn().setVisibility(View.VISIBLE);
        topbar.getLeftButton().setVisibility(View.GONE);
        topbar.setRightListener(this);
		FragmentTransaction trans = getChildFragmentManager().beginTransaction();
		// The child is added, not replaced, under the tag "CaseLstFragment"; a second call would
		// add another copy, which the isFirst check in initData prevents.
		trans.add(R.id.content, caseLstFrag, "CaseLstFragment").commit();
	}
	
	

	public boolean isCanBack() {
		return isCanBack;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CommonSelectActivity.release();
	}
	
	
}
