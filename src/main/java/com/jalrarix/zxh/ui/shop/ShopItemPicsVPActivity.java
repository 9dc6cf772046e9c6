/*
 * Full-screen pager of a good's pictures. The launching intent supplies the list of paths and the
 * start index, each page is a ShopItemPicsViewPagerFragment, and a PageIndicator drives the
 * ViewPager. The moveon view is visible only on the last page. Dragging past the last page closes
 * the activity with result -1, and tapping a picture goes back through onItemClick. initData uses
 * the indicator found in initView, so it must run after initView.
 */
package com.jalrarix.zxh.ui.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.VelocityTracker;
import android.view.View;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.view.viewpager.PageIndicator;
import com.jalrarix.zxh.R;

import java.util.List;

public class ShopItemPicsVPActivity extends BaseCommonActivity {
    private static final String TAG = "ShopItemPicsViewPager";
    private ShopItemPicsFragmentPagerAdapter adapter;
    private android.support.v4.view.ViewPager vp;
    private int initPosition = 0;
    private PageIndicator indicator;
    private View moveon;
    private int pointerId;
    private int preState;
    private int curPage;

    VelocityTracker tracker;
    private float start = 0;
    private float end = 0;
    private boolean isDraging = false;

    @Override
    protected void preparedCreate(Bundle arg0) {
        setContentView(R.layout.shop_item_pics_vp_layout);
        // Falls back to the first page when the intent has no start index.
        initPosition = getIntent().getIntExtra("initPosition", 0);
    }

    @Override
    protected void initView() {
        moveon = findViewById(R.id.moveon);
        vp = (ViewPager) findViewById(R.id.pager);
        indicator = (PageIndicator) findViewById(R.id.indicator);

        // The intent must carry the "paths" list, because the adapter's getCount reads its size.
        adapter = new ShopItemPicsFragmentPagerAdapter(
                getSupportFragmentManager(), getIntent()
                        .getStringArrayListExtra("paths"));
        vp.setAdapter(adapter);

        // With one picture, the first page is already the last one, so moveon is shown immediately
        // instead of waiting for a page selection.
        if (adapter.getCount() == 1)
            moveon.setVisibility(View.VISIBLE);
        else
            moveon.setVisibility(View.GONE);

        indicator.setViewPager(vp);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == vp.getAdapter().getCount() - 1)
                    moveon.setVisibility(View.VISIBLE);
                else
                    moveon.setVisibility(View.GONE);

            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                // Stores the page index reported while scrolling, so the scroll-state callback
                // knows which page the drag started from.
                curPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // A drag that ends in IDLE without passing through SETTLING moved no page. With 5
                // pictures, pulling further left on page 4 gives DRAGGING then IDLE with curPage
                // 4, and the activity closes. A normal swipe between pages goes through SETTLING
                // and never matches.
                if (preState == ViewPager.SCROLL_STATE_DRAGGING
                        && arg0 == ViewPager.SCROLL_STATE_IDLE
                        && curPage == vp.getAdapter().getCount() - 1) {
                    // -1 is the value of Activity.RESULT_OK.
                    setResult(-1);
                    finish();
                }
                // Updated after the check, so the next call compares against this state.
                preState = arg0;
            }
        });
    }

    @Override
    protected void initData() {
        // Sets the start page through the indicator, so the indicator and the pager agree on the
        // current item.
        indicator.setCurrentItem(initPosition);
    }

    public void onItemClick() {
        onBackPressed();
    }

    /**
     * Creates one picture fragment per path, and the page count equals the size of the path list.
     */
    class ShopItemPicsFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<String> paths;

        public ShopItemPicsFragmentPagerAdapter(FragmentManager fm,
                List<String> paths) {
            super(fm);
            this.paths = paths;
        }

        @Override
        public Fragment getItem(int index) {
            return ShopItemPicsViewPagerFragment.create(paths.get(index));
        }

        @Override
        public int getCount() {
            return paths.size();
        }

    }

}
