/*
 * Hosts the followed-experts screen as three MineFocusFragment pages, one per expert category, in
 * a ViewPager linked to a sliding tab strip. preparedCreate sets the layout, initView finds the
 * views, and initData builds the pages, relying on the views initView found.
 */
package com.jalrarix.zxh.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.adapter.MyFragmentPagerAdapter;
import com.jalrarix.zxh.ui.view.RoundRectPagerSlidingTabStrip;
import com.jalrarix.zxh.ui.view.Topbar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MineFocusListActivity extends BaseCommonActivity {
	private static final String TAG = "MineFocusListActivity";
	/**
	 * These values are the type passed to each fragment. Pages are added as 1, 2, 3, so the
	 * designer, workleader and supervisor order must match the titles array.
	 */
	public static final int MINE_FOCUS_DESIGNER = 1;
	public static final int MINE_FOCUS_WORKLEADER = 2;
	public static final int MINE_FOCUS_SUPERVISIOR = 3;
	private Topbar topbar;
	private ViewPager vp;
	private RoundRectPagerSlidingTabStrip group;
	private List<Fragment> fragments;
	private LinkedHashMap<String, String> map;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mine_focus_list);
	}

	@Override
	protected void initView() {
		topbar = (Topbar) findViewById(R.id.mine_focus_topbar);
		vp = (ViewPager) findViewById(R.id.mine_focus_vp);
		group = (RoundRectPagerSlidingTabStrip) findViewById(R.id.mine_focus_group);
	}

	@Override
	protected void initData() {
		topbar.setTitle("我的关注");
		fragments = new ArrayList<Fragment>();
		fragments.add(MineFocusFragment.newInstance(MINE_FOCUS_DESIGNER));
		fragments.add(MineFocusFragment.newInstance(MINE_FOCUS_WORKLEADER));
		fragments.add(MineFocusFragment.newInstance(MINE_FOCUS_SUPERVISIOR));
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		// Titles are matched to fragments by position, so this array's order must follow the
		// fragments list.
		adapter.setTitles(new String[] { "设计师", "工长", "监理师" });
		vp.setAdapter(adapter);
		group.setShouldExpand(true);
		group.setViewPager(vp);
		// Selecting a tab moves the pager to the same position.
		group.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				vp.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		// With three pages, a limit of two keeps every page's fragment alive from any position, so
		// switching tabs doesn't recreate a fragment and repeat its first load.
		vp.setOffscreenPageLimit(2);
		vp.setCurrentItem(0);
	}
}
