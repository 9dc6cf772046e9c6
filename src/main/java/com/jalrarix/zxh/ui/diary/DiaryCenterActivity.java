/*
 * Shows two pull-to-refresh diary lists in a pager, with the user's own diaries on page 0 and
 * everyone's diaries on page 1, and keeps a tab bar in step with the pager. Each list fragment
 * gets a DiaryCentreRefreshListener carrying its type. Header and footer pulls go through
 * headRefresh or footRefresh, which set the matching RefreshInfo's refresh flag and start a
 * background task that calls getDiaryList with that info's page. The own-diary page needs a login:
 * swiping is off while logged out, and the left tab opens LoginActivity, whose result turns
 * swiping on and refreshes that list.
 */
package com.jalrarix.zxh.ui.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.OnListFragmentItemClickListener;
import com.jalrarix.zxh.model.Diary;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.adapter.DiaryCentreListAdapter;
import com.jalrarix.zxh.ui.caseinfo.MyViewPager;
import com.jalrarix.zxh.ui.fragment.RefreshListFragment;
import com.jalrarix.zxh.ui.user.LoginActivity;
import com.jalrarix.zxh.ui.view.TabTopbar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DiaryCenterActivity extends BaseCommonActivity implements View.OnClickListener {
	/**
	 * Type codes passed to the adapters, refresh listeners and tasks; they do not match page
	 * positions, since TYPE_MYDIARY is 1 but its list sits at page 0.
	 */
	private static final int TYPE_ALLDIARY = 0;
	private static final int TYPE_MYDIARY = 1;

	private MyViewPager mViewPager;
	private ArrayList<Fragment> mList;
	private TabTopbar topbar;

	private RefreshListFragment<Diary> mMyDiaryListFragment;
	private RefreshListFragment<Diary> mAllDiaryListFragment;

	/**
	 * Paging state per list, MD for the own-diary list and AD for all diaries; the tasks read its
	 * page, and the refresh flag is true for header pulls and false for footer pulls.
	 */
	private RefreshInfo refreshInfoMD;
	private RefreshInfo refreshInfoAD;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diary_center_layout);
	}

	@Override
	protected void initView() {
		mViewPager = (MyViewPager) findViewById(R.id.diary_centre_pager);
		topbar = (TabTopbar) findViewById(R.id.tab_topbar);

	}

	@Override
	protected void initData() {
		topbar.setTab("我的日记", "网友日记", null);
		topbar.setTabsListener(this);
		topbar.setLeftButtonAsCurrent();
		refreshInfoAD = new RefreshInfo();
		refreshInfoAD.setHasFooter(true);
		refreshInfoMD = new RefreshInfo();
		refreshInfoMD.setHasFooter(true);
		mList = new ArrayList<Fragment>();
		mMyDiaryListFragment = new RefreshListFragment<Diary>();
		mAllDiaryListFragment = new RefreshListFragment<Diary>();
		//将分割线去掉
		mMyDiaryListFragment.setDontNeedDivider(true);
		mAllDiaryListFragment.setDontNeedDivider(true);
		
		mMyDiaryListFragment.setAdapter(new DiaryCentreListAdapter(this, TYPE_MYDIARY));
		mAllDiaryListFragment.setAdapter(new DiaryCentreListAdapter(this, TYPE_ALLDIARY));
		mMyDiaryListFragment.setOnRefreshListener(new DiaryCentreRefreshListener(TYPE_MYDIARY));
		mAllDiaryListFragment.setOnRefreshListener(new DiaryCentreRefreshListener(TYPE_ALLDIARY));
		mMyDiaryListFragment.setMode(3);
		mAllDiaryListFragment.setMode(3);
		// Insertion order fixes the page positions, own diaries at 0 and all diaries at 1;
		// onPageSelected and onClick rely on these indexes.
		mList.add(mMyDiaryListFragment);
		mList.add(mAllDiaryListFragment);
		mViewPager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager(), mList));
		// Opens on the all-diaries page, which needs no login, and marks the right tab, replacing
		// the left-tab mark set earlier.
		mViewPager.setCurrentItem(1);
		topbar.setRightButtonAsCurrent();
		// While logged out swiping is off, so the own-diary page can be reached only through the
		// left tab, which checks login first.
		if (ZXHApplication.getInstance().isLogin()) {
			mViewPager.setCanScroll(true);
		} else {
			mViewPager.setCanScroll(false);
		}
		// Keeps the tab highlight in step with swipes: page 0 lights the left tab and any other
		// page lights the right tab.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					topbar.setLeftButtonAsCurrent();
				} else {
					topbar.setRightButtonAsCurrent();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		setListener();
	}
	
	/**
	 * Each handler reads the tapped Diary from its own fragment's adapter and passes its d_id
	 * under the key "d_id", which DiaryDetailActivity reads back with the same key.
	 */
	private void setListener(){
		mAllDiaryListFragment.setOnItemClickListener(new OnListFragmentItemClickListener() {

			@Override
			public void onItemClickListener(Fragment listFragment, View view, int position, long id) {
				Intent intent = new Intent(DiaryCenterActivity.this, DiaryDetailActivity.class);
				intent.putExtra("d_id", ((Diary) mAllDiaryListFragment.getListAdapter().getItem(position)).getD_id());
				 startActivity(intent);
			}
		});
		mMyDiaryListFragment.setOnItemClickListener(new OnListFragmentItemClickListener() {
			
			@Override
			public void onItemClickListener(Fragment listFragment, View view, int position, long id) {
				Intent intent = new Intent(DiaryCenterActivity.this, DiaryDetailActivity.class);
				intent.putExtra("d_id", ((Diary) mMyDiaryListFragment.getListAdapter().getItem(position)).getD_id());
				startActivity(intent);
			}
		});
	}

	/**
	 * Footer pull sets refresh to false, then starts the list's task: GetDiaryMineListTask for the
	 * own-diary list and GetDiaryCentreDataListTask for all diaries.
	 */
	private void footRefresh(int type) {
		switch (type) {
		case TYPE_ALLDIARY:
			refreshInfoAD.refresh = false;
			new GetDiaryCentreDataListTask(this, mAllDiaryListFragment, refreshInfoAD, TYPE_ALLDIARY).execute();
			break;
		case TYPE_MYDIARY:
			refreshInfoMD.refresh = false;
			new GetDiaryMineListTask(this).execute();
			break;
		}
	}

	/**
	 * Same as footRefresh but sets refresh to true; the literal cases 0 and 1 equal TYPE_ALLDIARY
	 * and TYPE_MYDIARY.
	 */
	private void headRefresh(int type) {
		switch (type) {
		case 0:
			refreshInfoAD.refresh = true;
			new GetDiaryCentreDataListTask(this, mAllDiaryListFragment, refreshInfoAD, TYPE_ALLDIARY).execute();
			break;
		case 1:
			refreshInfoMD.refresh = true;
			new GetDiaryMineListTask(this).execute();
			break;
		}
	}

	/**
	 * 刷新任务
	 * 
	 */
	class DiaryCentreRefreshListener implements PullToRefreshBase.OnRefreshListener {
		private int type;

		public DiaryCentreRefreshListener(int type) {
			this.type = type;
		}

		@Override
		public void onHeaderRefresh() {
			headRefresh(type);
		}

		@Override
		public void onFooterRefresh() {
			footRefresh(type);
		}
	}

	/**
	 * 获取日记列表任务
	 * 
	 */
	class GetDiaryCentreDataListTask extends HasHeadListAsyncTask<Diary> {

		private int type;

		public GetDiaryCentreDataListTask(Context context, RefreshListFragment<Diary> fragment,
				RefreshInfo refreshInfo, int type) {
			// Hands the fragment's list view and adapter, the shared RefreshInfo and an empty
			// Diary to the base list task.
			super(context, fragment.getRefreshListview(), refreshInfo, fragment.getListAdapter(), new Diary());
			this.type = type;
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// The second getDiaryList argument selects the list, "0" for all diaries and "1" for
			// the user's own; the page number is sent as a string.
			switch (type) {
			case TYPE_ALLDIARY:
				try {
					return ZXHApplication.getInstance().getApi()
							.getDiaryList(refreshInfoAD.page + "", "0");
				} catch (UnsupportedEncodingException e) {
					// An encoding failure is printed, and control falls through to return null.
					e.printStackTrace();
				}
				break;
			case TYPE_MYDIARY:
				try {
					return ZXHApplication.getInstance().getApi()
							.getDiaryList(refreshInfoMD.page + "", "1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			}
			return null;
		}

	}

	/**
	 * 获取我的日记列表任务
	 * 
	 */
	class GetDiaryMineListTask extends HasHeadListAsyncTask<Diary> {

		public GetDiaryMineListTask(Context context) {
			// Bound to mMyDiaryListFragment and refreshInfoMD, so it can be built only after
			// initData has created them.
			super(context, mMyDiaryListFragment.getRefreshListview(), refreshInfoMD, mMyDiaryListFragment
					.getListAdapter(), new Diary());
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws HtppApiException, NetworkUnavailableException,
				HttpParseException {
			try {
				return ZXHApplication.getInstance().getApi()
						.getDiaryList(refreshInfoMD.page + "", "1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When logged out, the left tab does not switch pages; it launches LoginActivity with
		// request code 10, which onActivityResult matches.
		case R.id.topbar_left_tab:
			if (ZXHApplication.getInstance().isLogin()) {
				topbar.setLeftButtonAsCurrent();
				mViewPager.setCurrentItem(0);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10);
			}
			break;
		case R.id.topbar_right_tab:
			topbar.setRightButtonAsCurrent();
			// Picks the last page: index 0 if the pager holds one fragment, otherwise 1.
			if (mList.size() == 1) {
				mViewPager.setCurrentItem(0);
			} else
				mViewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a successful return from request 10. If the user is now logged in, swiping
		// is turned on, the pager moves to the own-diary page and that list reloads from the
		// header.
		if (resultCode == RESULT_OK && requestCode == 10) {
			if (ZXHApplication.getInstance().isLogin()) {
				mViewPager.setCanScroll(true);
				mViewPager.setCurrentItem(0);
				mMyDiaryListFragment.onHeadRefresh();
			} else {
				mViewPager.setCanScroll(false);
			}
		}
	}

	/**
	 * Serves fragments straight from the list it was given, so the page count and page order
	 * follow that list.
	 */
	class SectionPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> mList;

		public SectionPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.mList = fragments;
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
