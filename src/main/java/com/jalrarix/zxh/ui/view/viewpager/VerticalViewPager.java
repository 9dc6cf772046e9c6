/*
 * Places page i at y = i × height and shows it by scrolling to that offset; every page is
 * instantiated once, when the adapter is set. A drag is taken over in onInterceptTouchEvent only
 * if it is mostly vertical and no view under the finger can scroll that way. On release,
 * setCurrentItem settles on a neighbour or the nearest page and reports the selection at once.
 * Each scroll change becomes onPageScrolled, and scrollState changes are reported only when the
 * state really changes: dragging on touch, settling while the Scroller runs, and idle when it
 * ends.
 */
package com.jalrarix.zxh.ui.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pager whose full-height pages are stacked vertically. A vertical drag turns the page only when
 * the content under the finger cannot scroll further that way. All pages are kept.
 */
public class VerticalViewPager extends ViewGroup {

	/**
	 * Values passed to onPageScrollStateChanged.
	 */
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;
	private static final int SNAP_VELOCITY = 600;

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter adapter;
	/**
	 * Holds the object instantiateItem returned for each position; pageOf uses it to find which
	 * page a child view belongs to.
	 */
	private Object[] items = new Object[0];
	private int current;
	private OnPageChangeListener listener;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float downX, downY, lastY;
	private boolean dragging;
	/**
	 * Last state reported; setScrollState compares against it so a repeated state is not reported
	 * again.
	 */
	private int scrollState = SCROLL_STATE_IDLE;

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The adapter must not be null, because getCount is called on it directly.
	 */
	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		// Resets to the first page without scrolling; the next onLayout scrolls to it.
		current = 0;
		int count = adapter.getCount();
		items = new Object[count];
		// All pages are created between startUpdate and finishUpdate; FragmentPagerAdapter commits
		// its pending fragment transaction in finishUpdate.
		adapter.startUpdate(this);
		for (int i = 0; i < count; i++) {
			items[i] = adapter.instantiateItem(this, i);
		}
		if (count > 0) {
			adapter.setPrimaryItem(this, current, items[current]);
		}
		adapter.finishUpdate(this);
		requestLayout();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentItem() {
		return current;
	}

	/** Scrolls to the page and reports it as selected when it changes. */
	public void setCurrentItem(int item) {
		if (adapter == null || items.length == 0) {
			return;
		}
		// Clamps to the pages; with 3 pages, 5 becomes 2.
		item = Math.max(0, Math.min(item, items.length - 1));
		// Measured from the current scroll, so a half-dragged page settles from where it is; the
		// duration in milliseconds equals the distance, capped at 600.
		int dy = item * getHeight() - getScrollY();
		if (dy != 0) {
			setScrollState(SCROLL_STATE_SETTLING);
			scroller.startScroll(0, getScrollY(), 0, dy, Math.min(Math.abs(dy), 600));
			invalidate();
		}
		// The selection is reported immediately, before the settling scroll ends.
		if (item != current) {
			current = item;
			adapter.setPrimaryItem(this, current, items[current]);
			if (listener != null) {
				listener.onPageSelected(current);
			}
		}
	}

	/**
	 * Linear search over all items; it returns -1 when the view belongs to none of them.
	 */
	private int pageOf(View child) {
		for (int i = 0; i < items.length; i++) {
			if (adapter.isViewFromObject(child, items[i])) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever size the measure specs give, with 0 as the minimum, and then gives every
		// page exactly that size.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A child that matches no item is laid out on page 0.
			int page = Math.max(0, pageOf(child));
			child.layout(0, page * height, r - l, (page + 1) * height);
		}
		if (scroller.isFinished() && !dragging) {
			scrollTo(0, current * height);
		}
	}

	/** Whether the view, or a child under (x, y), can still scroll vertically by dy. */
	private boolean canScroll(View v, int dy, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			// Walks children from last to first, so the child drawn on top is checked first.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				// Converts the point into the child's coordinates, adding the parent's own scroll.
				int cx = x + v.getScrollX() - child.getLeft();
				int cy = y + v.getScrollY() - child.getTop();
				if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()
						&& canScroll(child, dy, cx, cy)) {
					return true;
				}
			}
		}
		// A finger moving down (positive dy) asks whether content can still scroll toward its top,
		// canScrollVertically(-dy). The pager itself never counts, or it would always block its
		// own drag.
		return v != this && v.canScrollVertically(-dy);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// The drag is taken only past the slop, when it is more vertical than horizontal, and
			// when nothing under the finger can scroll that way.
			if (!dragging && Math.abs(dy) > touchSlop
					&& Math.abs(dy) > Math.abs(ev.getX() - downX)
					&& !canScroll(this, (int) dy, (int) ev.getX(), (int) ev.getY())) {
				dragging = true;
				// Restarts from here, so the page does not jump by the slop distance.
				lastY = ev.getY();
				setScrollState(SCROLL_STATE_DRAGGING);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages the touch is not consumed.
		if (items.length == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = ev.getY();
			dragging = true;
			setScrollState(SCROLL_STATE_DRAGGING);
			break;
		case MotionEvent.ACTION_MOVE:
			// Clamps the scroll between the first and last page; a finger moving up raises
			// scrollY.
			int max = (items.length - 1) * getHeight();
			int y = (int) (getScrollY() + lastY - ev.getY());
			scrollTo(0, Math.max(0, Math.min(y, max)));
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float v = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			int target;
			// A positive velocity is a finger moving down, which means the previous page;
			// setCurrentItem clamps it, so at page 0 it stays 0.
			if (v > SNAP_VELOCITY) {
				target = current - 1;
			} else if (v < -SNAP_VELOCITY) {
				target = current + 1;
			} else {
				// Rounds to the nearest page; scrollY 1600 at height 1000 gives (1600 + 500) /
				// 1000 = 2.
				target = (getScrollY() + getHeight() / 2) / Math.max(1, getHeight());
			}
			setCurrentItem(target);
			// When no settling scroll was started, because the page was already in place, idle is
			// reported here, since computeScroll will not do it.
			if (scroller.isFinished()) {
				setScrollState(SCROLL_STATE_IDLE);
			}
			break;
		}
		return true;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null && getHeight() > 0) {
			// scrollY 2500 at height 1000 reports page 2, offset 500 px and fraction 0.5.
			int position = t / getHeight();
			int offset = t - position * getHeight();
			listener.onPageScrolled(position, offset / (float) getHeight(), offset);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		} else if (scrollState == SCROLL_STATE_SETTLING) {
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	private void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	}
}
