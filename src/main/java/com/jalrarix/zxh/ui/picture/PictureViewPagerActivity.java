/*
 * Pages through the pictures from "picture_list", one fragment page each, opening at the "postion"
 * index or at the first page. Nothing is returned to the caller.
 */
package com.jalrarix.zxh.ui.picture;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.adapter.PictureViewPagerAdapter;

import java.util.List;

/**
 * Pages through a list of local pictures, starting at "postion". View only.
 */
public class PictureViewPagerActivity extends BaseCommonActivity {

	private List<ImageItem> pictures;

	@Override
	@SuppressWarnings("unchecked")
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_picture_viewpager);
		pictures = (List<ImageItem>) getIntent().getSerializableExtra("picture_list");
	}

	@Override
	protected void initView() {
		ViewPager pager = (ViewPager) findViewById(R.id.vp_pager);
		// The adapter is set before setCurrentItem, because without pages the pager has nothing to
		// move to.
		pager.setAdapter(new PictureViewPagerAdapter(getSupportFragmentManager(), pictures));
		pager.setCurrentItem(getIntent().getIntExtra("postion", 0));
	}

	@Override
	protected void initData() {
	}
}
