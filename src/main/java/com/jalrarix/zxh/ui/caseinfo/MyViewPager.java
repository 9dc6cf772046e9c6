/*
 * A ViewPager whose touch paging can be switched off with setCanScroll. While it is off, both
 * touch methods return false without calling the parent. Exceptions thrown by the parent's touch
 * handling are caught and reported as unhandled (false).
 */
package com.jalrarix.zxh.ui.caseinfo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private static final String TAG = "MyViewPager";
	private boolean isCanScroll = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (isCanScroll) {
			try {
				result = super.onTouchEvent(event);
			} catch (Exception e) {// 忽略滑动时的异常
			}
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		if (isCanScroll) {
			try {
				result = super.onInterceptTouchEvent(event);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Takes effect from the next touch event; paging started from code is not affected.
	 */
	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}
}
