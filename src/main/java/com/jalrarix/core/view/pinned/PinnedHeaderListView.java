/*
 * A ListView that measures and lays out one extra view itself and draws it over its rows in
 * dispatchDraw, without adding it as a child. On each layout, and from the adapter's onScroll,
 * configureHeaderView asks the section adapter for the header state of the first visible item. The
 * adapter then fills the view, and the list places it at the top or slides it up. Header rows
 * added to the list are subtracted from positions before the adapter sees them.
 */
package com.jalrarix.core.view.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws a section header pinned at its top. The header is configured by a
 * {@link BaseSectionListAdapter} as the list scrolls.
 */
public class PinnedHeaderListView extends ListView {

	private View mHeaderView;
	private boolean mHeaderVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (view != null) {
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(),
					mHeaderView.getMeasuredHeight());
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** Shows, pushes up or hides the pinned header for this first visible list position. */
	public void configureHeaderView(int position) {
		BaseSectionListAdapter adapter = getSectionAdapter();
		if (mHeaderView == null || adapter == null) {
			return;
		}
		// List positions count header views but the adapter's do not: with 1 header and first
		// visible 3 the item is 2, and a position inside the headers goes negative, which the
		// adapter reports as GONE.
		int itemPosition = position - getHeaderViewsCount();
		int w = mHeaderView.getMeasuredWidth(), h = mHeaderView.getMeasuredHeight();
		switch (adapter.getPinnedHeaderState(itemPosition)) {
		case BaseSectionListAdapter.PINNED_HEADER_VISIBLE:
			adapter.configurePinnedHeader(mHeaderView, itemPosition);
			mHeaderView.layout(0, 0, w, h);
			mHeaderVisible = true;
			break;
		case BaseSectionListAdapter.PINNED_HEADER_PUSHED_UP:
			View first = getChildAt(0);
			int bottom = first != null ? first.getBottom() : h;
			// The pinned view slides up with the last row of its section: with height 40 and first
			// child bottom 25, y is -15 and its lower 25px show; a bottom of 40 or more keeps it
			// at 0.
			int y = bottom < h ? bottom - h : 0;
			adapter.configurePinnedHeader(mHeaderView, itemPosition);
			mHeaderView.layout(0, y, w, h + y);
			mHeaderVisible = true;
			break;
		default:
			mHeaderVisible = false;
		}
		invalidate();
	}

	private BaseSectionListAdapter getSectionAdapter() {
		ListAdapter adapter = getAdapter();
		// A list with header or footer views wraps its adapter in HeaderViewListAdapter, so the
		// section adapter is unwrapped first.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof BaseSectionListAdapter ? (BaseSectionListAdapter) adapter
				: null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible && mHeaderView != null) {
			// Drawn after the rows so it covers the first of them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
