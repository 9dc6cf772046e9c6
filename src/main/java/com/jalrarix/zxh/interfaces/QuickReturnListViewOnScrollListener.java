/*
 * Scroll listener that hides a footer view while the list scrolls down and shows it again when the
 * list scrolls up. It compares each scroll offset with the one saved from the previous callback.
 */
package com.jalrarix.zxh.interfaces;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.jalrarix.zxh.ui.util.CommonUtils;

public class QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {
	private int mPrevScrollY = 0;
	private View mFooter;

	public QuickReturnListViewOnScrollListener(Context context, View footer) {
		mFooter = footer;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView listview, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int scrollY = CommonUtils.getScrollY(listview);
		// Positive when the offset shrank. For example, a previous offset of 300 and a new one of
		// 250 give 50, which shows the footer; a difference of zero leaves the footer as it is.
		int diff = mPrevScrollY - scrollY;
		if (diff > 0) {
			// scrolling upwards
			if (mFooter.getVisibility() == View.GONE) {
				mFooter.setVisibility(View.VISIBLE);
			}
		} else if (diff < 0) {
			// scrolling downwards
			if (mFooter.getVisibility() == View.VISIBLE) {
				mFooter.setVisibility(View.GONE);
			}
		}
		// Saved on every call so the next callback compares against this offset.
		mPrevScrollY = scrollY;
	}
}
