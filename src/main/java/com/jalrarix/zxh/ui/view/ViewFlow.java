/*
 * Lays each adapter view out one view width apart at its own position, so scrolling to position ×
 * width shows it, but builds only positions within sideBuffer of the current one. A swipe scrolls
 * the view directly. Release picks a neighbour by fling speed, or else the nearest page, and
 * snapTo animates there with the Scroller. When that animation ends, computeScroll calls
 * setSelection, which drops all children and builds the window around the new position.
 * setSelection also runs when the adapter is set and when the data changes, and each run reports
 * the selection to the switch listener.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.jalrarix.zxh.R;

/**
 * Horizontal flow of full-size adapter views, one screen each, switched by swiping. Only the
 * current view and "sidebuffer" views on each side are kept.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Fling threshold in pixels per second, since the velocity is computed with a 1000 ms unit.
	 */
	private static final int SNAP_VELOCITY = 600;

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int sideBuffer;
	private int current;
	/**
	 * Adapter position of child 0; child i shows position firstPosition + i.
	 */
	private int firstPosition;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float lastX, downX;
	private boolean dragging;
	/**
	 * -1 means no snap is waiting; snapTo sets it and computeScroll consumes it once the animation
	 * ends.
	 */
	private int pendingPosition = -1;
	private ViewSwitchListener switchListener;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebuilds the kept views around the same position, clamped again in case the data
			// shrank.
			setSelection(current);
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		// With the default of 2, at most five views are alive: the current one and two on each
		// side.
		sideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		setSelection(initialPosition);
	}

	@Override
	public View getSelectedView() {
		int index = current - firstPosition;
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return current;
	}

	/** Jumps to the position (clamped to the data) and rebuilds the views around it. */
	@Override
	public void setSelection(int position) {
		int count = adapter == null ? 0 : adapter.getCount();
		// Clamps to the data; with no items count - 1 is -1, so current becomes 0 and no views are
		// built.
		current = Math.max(0, Math.min(position, count - 1));
		// Stops a running snap and forgets its target, so computeScroll cannot call setSelection
		// again afterward.
		scroller.forceFinished(true);
		pendingPosition = -1;
		removeAllViewsInLayout();
		firstPosition = Math.max(0, current - sideBuffer);
		// With current 5, sideBuffer 2 and 6 items, positions 3, 4 and 5 are built.
		for (int p = firstPosition; p < count && p <= current + sideBuffer; p++) {
			View child = adapter.getView(p, null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			// Adding in layout avoids a layout request per child; one requestLayout follows the
			// loop.
			addViewInLayout(child, -1, lp, true);
		}
		// Before the first layout the width is 0; onLayout then scrolls to the right place.
		scrollTo(current * getWidth(), 0);
		requestLayout();
		invalidate();
		// Called on every rebuild, including data changes and the initial adapter, but not when
		// there are no items.
		if (switchListener != null && count > 0) {
			switchListener.onSwitched(getSelectedView(), current);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured to exactly this view's size.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			int left = (firstPosition + i) * width;
			getChildAt(i).layout(left, 0, left + width, b - t);
		}
		// Leaves the scroll alone while a snap runs or a finger drags, so a layout pass does not
		// cut the gesture short.
		if (scroller.isFinished() && !dragging) {
			scrollTo(current * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A touch that lands while a snap is still animating takes the gesture at once.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal movement beyond the touch slop takes the gesture from the children;
			// lastX restarts there, so the page does not jump by the slop.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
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
		// With no items the touch is not consumed.
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downX = lastX = ev.getX();
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left raises scrollX, clamped between the first and last page; with 4
			// items at width 1080, max is 3240.
			int max = (adapter.getCount() - 1) * getWidth();
			int x = (int) (getScrollX() + lastX - ev.getX());
			scrollTo(Math.max(0, Math.min(x, max)), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float v = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			int target;
			// A positive velocity is a finger moving right, which means the previous page; the
			// step is taken from current, not from where the drag stopped.
			if (v > SNAP_VELOCITY) {
				target = current - 1;
			} else if (v < -SNAP_VELOCITY) {
				target = current + 1;
			} else {
				// Rounds to the nearest page; scrollX 1700 at width 1080 gives (1700 + 540) / 1080
				// = 2.
				target = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
			}
			snapTo(Math.max(0, Math.min(target, adapter.getCount() - 1)));
			break;
		}
		return true;
	}

	private void snapTo(int position) {
		pendingPosition = position;
		int dx = position * getWidth() - getScrollX();
		// The duration in milliseconds equals the distance in pixels, capped at 400.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 400));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else if (pendingPosition >= 0) {
			int position = pendingPosition;
			pendingPosition = -1;
			// The views are rebuilt only when the position really changed; snapping back to the
			// same page just ends the animation.
			if (position != current) {
				setSelection(position);
			}
		}
	}
}
