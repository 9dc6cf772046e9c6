/*
 * View pager whose swiping can be switched off: when isScroll is false, both touch handlers return
 * false, so the pager neither intercepts nor consumes touches and they go to other views.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalrarix.core.view.viewpager.ex.ViewPagerCustomDuration;
import com.jalrarix.zxh.R;

public class ScrollViewPager extends ViewPagerCustomDuration{
	private boolean isScroll=true;
	
	public ScrollViewPager(Context context) {
		super(context);
	}
	
	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollViewPager);
		// The XML flag at index 0 defaults to true, the same as the one-argument constructor.
		isScroll = a.getBoolean(0, true);
		a.recycle();
	}
	public boolean isScroll() {
		return isScroll;
	}
	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}




	 public boolean onTouchEvent(android.view.MotionEvent event){  
		 if(!isScroll)  
	          return false;  
		 	return super.onTouchEvent(event);
	     }  
	 
	 public boolean onInterceptTouchEvent(MotionEvent event) {
		 if(!isScroll)  
	          return false;  
		 return super.onInterceptTouchEvent(event);
	}
}
