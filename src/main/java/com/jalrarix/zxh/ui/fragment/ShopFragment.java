/*
 * Inflates the shop layout and passes it to initview, which leaves it unchanged; isViewCreate
 * records that onViewCreated has run.
 */
package com.jalrarix.zxh.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarix.zxh.R;

public class ShopFragment extends Fragment{
	
	private boolean isViewCreate;
	
	/**
	 * Returns a plain instance with no arguments bundle.
	 */
	public static ShopFragment getInstance(){
		ShopFragment fragment = new ShopFragment();
		return fragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		isViewCreate = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_fragment_shop, null);
		initview(view);
		return view;
	}
	
	private void initview(View view){
		
	}
	
}
