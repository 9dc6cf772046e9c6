/*
 * Shows the results for one keyword in five swipeable tabs: cases, designers, foremen, supervisors
 * and decoration school. Each tab is a list fragment built with the keyword from the intent. A tip
 * line above the pager shows the hit count for the current tab. setSerachTip takes that count from
 * SearchActivity.adapterList on each page change, and each fragment's search-end callback
 * overwrites it while that fragment's tab is showing. The intent's index selects the starting tab.
 */
package com.jalrarix.zxh.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.interfaces.HomeSearchFinishListener;
import com.jalrarix.zxh.ui.adapter.MyFragmentPagerAdapter;
import com.jalrarix.zxh.ui.caseinfo.CaseLstFragment;
import com.jalrarix.zxh.ui.decorationschool.DecoSchoolListFragment;
import com.jalrarix.zxh.ui.expert.DesignerListFragment;
import com.jalrarix.zxh.ui.view.RoundRectPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailActivity extends BaseCommonActivity {

    private RoundRectPagerSlidingTabStrip topRadioGroup;
    private ViewPager mViewPager;
    private TextView searchTip;
    public static final String ARG_KEYWORD = "keyword";
    public static final String ARG_INDEX = "index";
    private DesignerListFragment designerFrag;
    private DesignerListFragment workLeaderFarg;
    private DesignerListFragment supervisorFrag;
    private DecoSchoolListFragment decoListFrag;
    private CaseLstFragment caseLstFrag;
    private MyFragmentPagerAdapter adapter;
    private List<Fragment> mPageList;
    private String keyword;
    private boolean isClick;
    private static final String TAG = SearchDetailActivity.class.getSimpleName();

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.search_detail_layout);
    }

    @Override
    protected void initView() {
        topRadioGroup = (RoundRectPagerSlidingTabStrip) findViewById(R.id.search_centre_group);
        mViewPager = (ViewPager) findViewById(R.id.search_centre_pager);
        searchTip = (TextView) findViewById(R.id.search_tip);
    }

    @Override
    protected void initData() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to tab 0 when the extra is missing. keyword is null if ARG_KEYWORD was not
        // sent.
        int index = getIntent().getIntExtra(ARG_INDEX, 0);
        keyword = getIntent().getStringExtra(ARG_KEYWORD);
        // Types 1, 2 and 3 go to the fragments placed on tabs 1, 2 and 3 below.
        designerFrag = DesignerListFragment.newInstance(1, keyword);
        designerFrag.setEmptyView(R.string.no_such_data);
        workLeaderFarg = DesignerListFragment.newInstance(2, keyword);
        workLeaderFarg.setEmptyView(R.string.no_such_data);
        supervisorFrag = DesignerListFragment.newInstance(3, keyword);
        supervisorFrag.setEmptyView(R.string.no_such_data);
        decoListFrag = DecoSchoolListFragment.newInstance(keyword);
        caseLstFrag = CaseLstFragment.newInstance(1, keyword);
        caseLstFrag.setEmptyViewPadding(15);
        decoListFrag.setEmptyView(R.string.no_such_data);
        caseLstFrag.setEmptyView(R.string.no_such_data);
        ((TextView) findViewById(R.id.title)).setText("\"" + keyword);

        // This order fixes each tab's position. The titles array, setSerachTip and the
        // getCurrentItem checks in the listeners all assume it.
        mPageList = new ArrayList<Fragment>();
        mPageList.add(caseLstFrag);
        mPageList.add(designerFrag);
        mPageList.add(workLeaderFarg);
        mPageList.add(supervisorFrag);
        mPageList.add(decoListFrag);

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mPageList);
        mViewPager.setAdapter(adapter);
        // The limit equals the page count (5), so every page stays alive. Each fragment therefore
        // loads and reports its count even if the user never visits its tab.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        adapter.setTitles(new String[]{"找案例美图", "找设计", "找工长", "找监理", "找装修学堂"});
        topRadioGroup.setViewPager(mViewPager);
        topRadioGroup.setShouldAutoFit(true);
        // The tab is selected before the page listener is attached, so setSerachTip(index) below
        // has to set the first tip itself.
        mViewPager.setCurrentItem(index);
        topRadioGroup.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setSerachTip(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setSerachTip(index);
        // Each list reports its total when its search ends. The tip changes only while that list's
        // tab is showing; otherwise setSerachTip picks the count up on a later page change.
        designerFrag.setOnSearchEndListener(new HomeSearchFinishListener() {
            @Override
            public void onHomeSearchEnd(String classAlias, int count) {
                if (mViewPager.getCurrentItem() == 1) {
                    searchTip.setText(getString(R.string.search_designer_tip,
                            count + ""));
                }

            }
        });
        workLeaderFarg.setOnSearchEndListener(new HomeSearchFinishListener() {
            @Override
            public void onHomeSearchEnd(String classAlias, int count) {
                if (mViewPager.getCurrentItem() == 2) {
                    searchTip.setText(getString(R.string.search_cs_tip,
                            count + ""));
                }

            }
        });
        supervisorFrag.setOnSearchEndListener(new HomeSearchFinishListener() {
            @Override
            public void onHomeSearchEnd(String classAlias, int count) {
                if (mViewPager.getCurrentItem() == 3) {
                    searchTip.setText(getString(R.string.search_supervisor,
                            count + ""));
                }

            }
        });
        caseLstFrag.setOnSearchEndListener(endListener);
        decoListFrag.setOnSearchEndListener(endListener);

    }

    /**
     * Builds the tip for a tab from row index of SearchActivity.adapterList. If that count is
     * missing, empty or "0", it falls back to the fragment's own getCount. For example, row 1
     * holding null becomes "0", and if designerFrag.getCount() returns 7 the designer tip shows 7.
     * An index past the end of the list keeps "0", and an index above 4 sets no text.
     */
    private void setSerachTip(int index) {
        String tip = "0";
        // Reads the static list, so SearchActivity must have created it in initData and not yet
        // set it to null in onDestroy.
        if (SearchActivity.adapterList.size() == 0) {
            tip = "0";
        } else if (index < SearchActivity.adapterList.size()) {
            tip = SearchActivity.adapterList.get(index).getCount();
        }
        if (TextUtils.isEmpty(tip)) {
            tip = "0";
        }
        if (index == 0) {
            if ("0".equals(tip) && caseLstFrag.getCount() != 0) {
                tip = caseLstFrag.getCount() + "";
            }
            searchTip.setText(getString(R.string.search_beautiful_tip, tip));
        } else if (index == 1) {
            if ("0".equals(tip) && designerFrag.getCount() != 0) {
                tip = designerFrag.getCount() + "";
            }
            searchTip.setText(getString(R.string.search_designer_tip, tip));
        } else if (index == 2) {
            if ("0".equals(tip) && workLeaderFarg.getCount() != 0) {
                tip = workLeaderFarg.getCount() + "";
            }
            searchTip
                    .setText(getString(R.string.search_cs_tip, tip));
        } else if (index == 3) {
            if ("0".equals(tip) && supervisorFrag.getCount() != 0) {
                tip = supervisorFrag.getCount() + "";
            }
            searchTip.setText(getString(R.string.search_supervisor, tip));
        } else if (index == 4) {
            if ("0".equals(tip) && decoListFrag.getCount() != 0) {
                tip = decoListFrag.getCount() + "";
            }
            searchTip.setText(getString(R.string.search_deco_school, tip));
        }
    }

    /**
     * 找案例美图，找装修学堂的搜索结束回调
     */
    private HomeSearchFinishListener endListener = new HomeSearchFinishListener() {
        // Shared by the case and school fragments, which are told apart by classAlias. Any other
        // alias changes nothing, and classAlias must not be null because equals is called on it.
        @Override
        public void onHomeSearchEnd(String classAlias, int count) {

            if (classAlias.equals("CaseLstFragment")) {

                if (mViewPager.getCurrentItem() == 0
                        ) {
                    searchTip.setText(getString(R.string.search_beautiful_tip,
                            count + ""));
                }

            } else if (classAlias.equals("DecoSchoolListFragment")) {

                if (mViewPager.getCurrentItem() == 4
                        ) {
                    searchTip.setText(getString(R.string.search_deco_school,
                            count + ""));
                }
            }
        }
    };

}
