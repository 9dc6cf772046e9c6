/*
 * Favourites screen with two swipeable pages, a case/picture list and a shop goods list, kept in
 * step with a row of indicator buttons. The base class hooks split setup: preparedCreate sets the
 * layout, initView finds views and adds the buttons, and initData builds the fragments and pager.
 * initData uses the pager found in initView, so it must run after it. Buttons and pages are linked
 * by index in both directions.
 */
package com.jalrarix.zxh.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.caseinfo.FavCaseLstFragment;
import com.jalrarix.zxh.ui.shop.FavShopListFragment;
import com.jalrarix.zxh.ui.view.PagerIndicatorButtonGroup;
import com.jalrarix.zxh.ui.view.Topbar;

import java.util.ArrayList;

public class FavListActivity extends BaseCommonActivity implements
		View.OnClickListener {

	private RefreshInfo refreshInfo;
	private Topbar topbar;

	private PagerIndicatorButtonGroup mGroup;

	private ViewPager mViewPager;

	private FavCaseLstFragment fCLFragment;
	private FavShopListFragment favShopListFragment;

	private ArrayList<Fragment> mList;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fav_centre_layout);

	}

	@Override
	protected void initView() {
		topbar = (Topbar) findViewById(R.id.fav_centre_topbar);
		mGroup = (PagerIndicatorButtonGroup) findViewById(R.id.fav_centre_group);
		mViewPager = (ViewPager) findViewById(R.id.fav_centre_pager);
		topbar.setTitle("我的收藏");
		// The order of these two calls fixes the button order. It must match the fragment order in
		// mList, because onPageSelected checks the button at the page's own index.
		mGroup.setResourceDataAndListener(R.string.text_rb_text_beauty_pic,
				FavListActivity.this);
		mGroup.setResourceDataAndListener(R.string.shop_goods,
				FavListActivity.this);
	}

	@Override
	protected void initData() {
		refreshInfo = new RefreshInfo();
		refreshInfo.setHasFooter(true);
		mList = new ArrayList<Fragment>();

		fCLFragment = new FavCaseLstFragment();
		favShopListFragment = FavShopListFragment.newInstance();
		// List order defines page indices: 0 is the case list and 1 is the shop list.
		mList.add(fCLFragment);
		mList.add(favShopListFragment);

		mViewPager.setAdapter(new SectionPagerAdapter(
				getSupportFragmentManager(), mList));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// A swipe checks the group's child at the same index, which assumes the group holds
			// exactly these radio buttons in page order.
			@Override
			public void onPageSelected(int position) {
				((RadioButton) mGroup.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});
	}

	/**
	 * When this changes the page, onPageSelected then checks the matching button. A view without
	 * an Integer tag would fail on the cast or unboxing.
	 */
	@Override
	public void onClick(View v) {
		// the indicator buttons carry their page index as tag
		mViewPager.setCurrentItem((Integer) v.getTag());
	}

	/**
	 * Serves fragments straight from the list it is given and takes its count from that list's
	 * size. FragmentPagerAdapter calls getItem only when the fragment manager has no fragment yet
	 * for a position.
	 */
	class SectionPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> mList;

		public SectionPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			// Keeps the caller's list itself rather than a copy, so pages follow the activity's
			// list.
			mList = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return mList.get(position);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

	}
}
