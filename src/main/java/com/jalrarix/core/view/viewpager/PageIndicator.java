package com.jalrarix.core.view.viewpager;

import android.support.v4.view.ViewPager;

/**
 * An indicator for a ViewPager. It becomes the pager's page-change listener and forwards every
 * event to the listener set through {@link #setOnPageChangeListener}.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
