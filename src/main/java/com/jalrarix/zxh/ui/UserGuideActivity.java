/*
 * Presents five guide pages in a ViewPager with a dot indicator. Each page is a GuideFragment
 * built from a text resource, a label and an image. All setup happens in initView, and initData
 * does nothing.
 */
package com.jalrarix.zxh.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.view.viewpager.CirclePageIndicator;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.adapter.MyFragmentPagerAdapter;
import com.jalrarix.zxh.ui.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户引导页
 */
public class UserGuideActivity extends BaseCommonActivity {
	private ViewPager vp_home;
	private List<Fragment> pagerFragments;
	private MyFragmentPagerAdapter pagerAdapter;
	private CirclePageIndicator indicator;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_guide);
	}

	@Override
	protected void initView() {
		vp_home = (ViewPager) findViewById(R.id.vp_home);
		pagerFragments = new ArrayList<Fragment>();

		pagerFragments.add(GuideFragment.getInstance(
				getString(R.string.text_guide1), "案例美图", R.drawable.guide1));
		pagerFragments.add(GuideFragment.getInstance(
				getString(R.string.text_guide2), "建材商城", R.drawable.guide2));
		pagerFragments.add(GuideFragment.getInstance(
				getString(R.string.text_guide3), "金牌装修团队", R.drawable.guide3));
		pagerFragments.add(GuideFragment.getInstance(
				getString(R.string.text_guide4), "装修服务", R.drawable.guide4));
		// Only the last page gets an empty label and the extra text_begin_exper string argument.
		pagerFragments.add(GuideFragment.getInstance(
				getString(R.string.text_guide5), "", R.drawable.guide5,
				getString(R.string.text_begin_exper)));

		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				pagerFragments);
		vp_home.setAdapter(pagerAdapter);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(vp_home);

		// The listener registered on the indicator has empty callbacks, so page changes trigger no
		// extra work here.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	protected void initData() {
	}

}
