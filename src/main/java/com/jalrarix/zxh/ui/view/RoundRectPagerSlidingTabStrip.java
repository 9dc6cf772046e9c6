/*
 * Builds one TextView tab per title and keeps them in a LinearLayout that scrolls sideways,
 * recoloring the selected tab and drawing a filled rounded rectangle behind it in onDraw.
 * currentPosition and currentOffset are the state that pager callbacks, select, onLayout and
 * onDraw all share. With a pager, the rectangle slides between tabs as the pager scrolls, and a
 * tapped tab only moves the pager, whose callbacks then select it. Measuring runs twice when tabs
 * should fill the row: once at natural width to decide, then again with equal weights.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.zxh.R;

import java.util.List;

/**
 * Scrolling row of text tabs with a rounded rectangle behind the selected one. It follows a
 * ViewPager (titles from the adapter; the pager's events are passed on), or works alone from
 * setTitles, where a tab tap reports onPageSelected.
 */
public class RoundRectPagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Gets every pager event after the strip has handled it; with no pager, it also gets
	 * onPageSelected when a tab is tapped.
	 */
	private ViewPager.OnPageChangeListener delegateListener;
	/**
	 * Index of the highlighted tab and how far (0 to 1) the pager has moved toward the next tab;
	 * onDraw and scrollToChild read both.
	 */
	private int currentPosition;
	private float currentOffset;
	private boolean shouldExpand, shouldAutoFit;

	private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private int rectPadding, rectRadius, tabPadding, scrollOffset;
	private int tabTextSize, tabTextColor, selectedTabTextColor;

	public RoundRectPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab container to at least the viewport width, which weighted tabs need to
		// share it.
		setFillViewport(true);
		// Without this a view group skips onDraw, and the rectangle would never be painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		// Defaults are given in dp and turned into pixels; at density 2, for example, the default
		// 4 dp padding and radius become 8 px.
		float dp = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		rectPaint.setColor(a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFFFF8A00));
		rectPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_roundRectPadding, (int) (4 * dp));
		rectRadius = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_roundRectRadius, (int) (4 * dp));
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, (int) (12 * dp));
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, (int) (52 * dp));
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
		tabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_tabTextSize, (int) (14 * dp));
		tabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_tabTextColor, 0xFF666666);
		selectedTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_selectedTabTextColor, 0xFFFFFFFF);
		a.recycle();
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener already on the pager, so callers that want page events must
		// set them on the strip.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				currentPosition = position;
				currentOffset = offset;
				scrollToChild(position, offset);
				invalidate();
				if (delegateListener != null) {
					delegateListener.onPageScrolled(position, offset, offsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
				if (delegateListener != null) {
					delegateListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegateListener != null) {
					delegateListener.onPageScrollStateChanged(state);
				}
			}
		});
		// The pager must already have its adapter, since titles and the tab count come from it.
		int count = pager.getAdapter().getCount();
		String[] titles = new String[count];
		for (int i = 0; i < count; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A page with no title still gets a tab, with empty text.
			titles[i] = title == null ? "" : title.toString();
		}
		buildTabs(java.util.Arrays.asList(titles));
		// Highlights whatever page the pager already shows.
		select(pager.getCurrentItem());
	}

	public void setTitles(List<String> titles) {
		buildTabs(titles);
		// New titles always start with the first tab selected.
		select(0);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegateListener = listener;
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		requestLayout();
	}

	/** Tabs share the width evenly when they fit, otherwise the row scrolls. */
	public void setShouldAutoFit(boolean shouldAutoFit) {
		this.shouldAutoFit = shouldAutoFit;
		requestLayout();
	}

	/** Highlights the tab without telling the listener. */
	public void setCurrentTab(int position) {
		select(position);
	}

	private void buildTabs(List<String> titles) {
		// Drops the old tabs and their click handlers before adding the new ones.
		tabsContainer.removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			// tabTextSize is already in pixels, so the unit must be PX or it would be scaled a
			// second time.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a pager, only the pager is moved; select and the listener call then
					// come from its onPageSelected callback, which avoids reporting the tap twice.
					if (pager != null) {
						pager.setCurrentItem(position);
					} else {
						select(position);
						if (delegateListener != null) {
							delegateListener.onPageSelected(position);
						}
					}
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		requestLayout();
	}

	private void select(int position) {
		currentPosition = position;
		currentOffset = 0;
		// Each child is a TextView because buildTabs adds nothing else.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(
					i == position ? selectedTabTextColor : tabTextColor);
		}
		scrollToChild(position, 0);
		invalidate();
	}

	private void scrollToChild(int position, float offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// x is the tab's left edge plus the same fraction of its width the pager has moved; a
			// tab at left 300 and width 120 with offset 0.5 gives x = 360.
			int x = tab.getLeft() + (int) (offset * tab.getWidth());
			// The tab is kept scrollOffset pixels from the left edge, except that the first tab at
			// rest scrolls fully to 0; HorizontalScrollView clamps the value to its scroll range.
			scrollTo(position > 0 || offset > 0 ? x - scrollOffset : 0, 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Resets each tab to its natural width so this pass measures the real total, not the
		// widths stretched by an earlier pass.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.weight = 0;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stretching happens always with shouldExpand, or with shouldAutoFit only when the natural
		// total fits; four tabs totalling 900 px in a 1080 px row each get 270 px.
		if (shouldExpand || (shouldAutoFit && tabsContainer.getMeasuredWidth() <= getMeasuredWidth())) {
			for (int i = 0; i < tabsContainer.getChildCount(); i++) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
				lp.width = 0;
				lp.weight = 1;
			}
			// The changed layout params only take effect after measuring again.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Tab positions are known only after layout, so a select made before the first layout is
		// applied again here.
		scrollToChild(currentPosition, currentOffset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Null when there are no tabs or the position is past the last one, and then nothing is
		// drawn.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (currentOffset > 0 && next != null) {
			// Moves both edges linearly toward the next tab; a tab spanning 0 to 200 with the next
			// spanning 200 to 360 at offset 0.25 gives 50 to 240.
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		// The rectangle spans the view's full height, inset by rectPadding on every side.
		rect.set(left + rectPadding, rectPadding, right - rectPadding, getHeight() - rectPadding);
		canvas.drawRoundRect(rect, rectRadius, rectRadius, rectPaint);
	}
}
