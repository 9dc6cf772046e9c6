/*
 * Draws one circle per pager page, plus a filled circle for the current page, and redraws as the
 * ViewPager scrolls. setViewPager makes this view the pager's page-change listener. Each callback
 * updates the page fields and then passes the event on to the listener set through
 * setOnPageChangeListener. The page count is read from the adapter on every measure and draw, so
 * notifyDataSetChanged only has to request both again.
 */
package com.jalrarix.core.view.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.jalrarix.zxh.R;

/**
 * One dot per page in a row; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final boolean mCentered;
	private final boolean mSnap;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	/**
	 * The page used when snapping. It changes in setViewPager, setCurrentItem and onPageSelected,
	 * and never during a scroll.
	 */
	private int mSnapPage;
	private float mPageOffset;
	private int mScrollState;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CirclePageIndicator);
		mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
		mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap, false);
		mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius,
				3 * density);
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(a.getColor(
				R.styleable.CirclePageIndicator_pageColor, 0x00000000));
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(a.getColor(
				R.styleable.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
		mPaintStroke.setStrokeWidth(a.getDimension(
				R.styleable.CirclePageIndicator_strokeWidth, density));
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(a.getColor(
				R.styleable.CirclePageIndicator_fillColor, 0xFFFFFFFF));
		a.recycle();
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any listener already on the pager, so code that wants page events must
		// register through setOnPageChangeListener on this view.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = mSnapPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = mSnapPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	private int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0
				: mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = mRadius * 3;
		float cy = getPaddingTop() + mRadius;
		float left = getPaddingLeft() + mRadius;
		// Shifts the row so the dots' outer edges are centred. With 100 px of content width,
		// radius 3 and 4 pages, left becomes 3+50-18+1.5 = 36.5. The centres then run from 36.5 to
		// 63.5 and the edges from 33.5 to 66.5, around 50.
		if (mCentered) {
			left += (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
					- (count * step) / 2f + mRadius / 2f;
		}
		// Shrinks the page fill by half the stroke width, so the fill ends at the inner edge of
		// the stroke drawn on mRadius.
		float pageRadius = mRadius;
		if (mPaintStroke.getStrokeWidth() > 0) {
			pageRadius -= mPaintStroke.getStrokeWidth() / 2f;
		}
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			if (mPaintPage.getAlpha() > 0) {
				canvas.drawCircle(cx, cy, pageRadius, mPaintPage);
			}
			if (pageRadius != mRadius) {
				canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
			}
		}
		// Clamped so that a page index left over from a larger adapter never puts the fill past
		// the last dot.
		int page = Math.min(mSnap ? mSnapPage : mCurrentPage, count - 1);
		// Without snapping, the fill slides by the scroll fraction. On page 1 at offset 0.5 with a
		// step of 9, it sits 13.5 px right of the first centre.
		float cx = left + page * step + (mSnap ? 0 : mPageOffset * step);
		canvas.drawCircle(cx, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// The width covers count diameters, count-1 gaps of one radius each, and one pixel. For 4
		// pages at radius 3 that is 24+9+1 = 34 px plus padding.
		int w = (int) (getPaddingLeft() + getPaddingRight() + count * 2
				* mRadius + (count - 1) * mRadius + 1);
		int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While a drag is in progress, selection is ignored unless snapping is on; onPageScrolled
		// moves the fill instead.
		if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mSnapPage = position;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
