/*
 * A ViewPager whose page animations can be forced to a fixed length and which can step through its
 * pages on a repeating timer. initScroller uses reflection to swap the pager's private scroller
 * for a DurationScroller; setScrollDuration then sets the time that scroller imposes. The timer
 * moves one page forward every 4 seconds, wrapping to 0 after the last page, until
 * stopAutoFlowTimer removes it.
 */
package com.jalrarix.core.view.viewpager.ex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager whose page change takes a set duration, with a timer that advances the pages in a
 * loop. The timer uses no page-change listener, so an indicator may own that.
 */
public class ViewPagerCustomDuration extends ViewPager {

	private static final long FLOW_INTERVAL = 4000;

	private static final Interpolator sInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			// Quintic ease-out: f(t) = (t-1)^5 + 1, so f(0)=0, f(1)=1 and f(0.5)=0.96875.
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	private DurationScroller mScroller;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With 0 or 1 pages nothing moves, but the runnable still posts itself again.
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			mHandler.postDelayed(this, FLOW_INTERVAL);
		}
	};

	public ViewPagerCustomDuration(Context context) {
		super(context);
		initScroller();
	}

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	/** Puts a scroller with a settable duration in place of the pager's own. */
	private void initScroller() {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			mScroller = new DurationScroller(getContext());
			field.set(this, mScroller);
		} catch (Exception e) {
			// If the field cannot be replaced, mScroller stays null and setScrollDuration does
			// nothing.
			mScroller = null;
		}
	}

	public void setScrollDuration(int millis) {
		if (mScroller != null) {
			mScroller.mDuration = millis;
		}
	}

	public void startAutoFlowTimer() {
		// Removing first leaves at most one pending run, so repeated calls do not stack timers.
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, FLOW_INTERVAL);
	}

	public void stopAutoFlowTimer() {
		mHandler.removeCallbacks(mFlowRunnable);
	}

	static class DurationScroller extends Scroller {

		int mDuration;

		DurationScroller(Context context) {
			super(context, sInterpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// A duration of 0 or less, which is the default, keeps the duration the pager asked
			// for.
			super.startScroll(startX, startY, dx, dy, mDuration > 0 ? mDuration
					: duration);
		}
	}
}
