/*
 * Fragment that inflates the beauty-picture layout as a static view; initview has an empty body,
 * and isViewCreate turns true once the view exists.
 */
package com.jalrarix.zxh.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarix.zxh.R;

public class BeautyPicFragment extends Fragment {

	private boolean isViewCreate;

	public static BeautyPicFragment getInstance(){
		BeautyPicFragment fragment = new BeautyPicFragment();
		return fragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onViewCreated runs right after onCreateView returns, so the flag is set only after
		// inflation.
		isViewCreate = true;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_fragment_beauty_pic, null);
		initview(view);
		return view;
	}

	private void initview(View view) {
		
	}
}
