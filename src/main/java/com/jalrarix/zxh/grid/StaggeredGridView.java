/*
 * Adapter view that lays out items in a fixed number of columns and scrolls by moving its own
 * scroll offset over that content. Each new item goes under the column whose bottom is highest up.
 * fill places items lazily in adapter order and records a slot for each one. layoutChildren
 * attaches views only for slots that meet the visible area and returns the rest to scrap pools
 * kept per view type. Any adapter change or new column width discards every slot and view, so
 * placement starts again from the top.
 */
package com.jalrarix.zxh.grid;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.jalrarix.zxh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertically scrolling grid whose items keep their own heights: each item goes into the column
 * that is shortest so far. Only the items on screen are attached; the others are recycled.
 */
public class StaggeredGridView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int columnCount;
	private int itemMargin;
	private int padLeft, padRight, padTop, padBottom;

	/** Per position: column, top and height, filled in adapter order as far as needed. */
	private final List<int[]> slots = new ArrayList<int[]>();
	/**
	 * Next free y of each column in content coordinates. It starts at the top padding and grows by
	 * each placed item's height plus itemMargin; it is null until the first fill after a reset.
	 */
	private int[] columnBottoms;
	/**
	 * Views currently added as children, keyed by adapter position; SparseArray keeps the keys
	 * sorted, which the first and last visible position getters rely on.
	 */
	private final SparseArray<View> attached = new SparseArray<View>();
	private final SparseArray<List<View>> scrap = new SparseArray<List<View>>();
	private int columnWidth;

	private final Scroller scroller;
	private final GestureDetector gesture;
	private final int touchSlop;
	private float downY;
	private boolean dragging;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetLayout();
		}

		@Override
		public void onInvalidated() {
			resetLayout();
		}
	};

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
		columnCount = a.getInt(R.styleable.StaggeredGridView_column_count, 2);
		// The column count falls back from the orientation-specific attribute to column_count and
		// then to 2. It is later clamped to at least 1 so the width division in onMeasure always
		// has a positive divisor.
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		columnCount = a.getInt(landscape ? R.styleable.StaggeredGridView_column_count_landscape
				: R.styleable.StaggeredGridView_column_count_portrait, columnCount);
		itemMargin = a.getDimensionPixelSize(R.styleable.StaggeredGridView_item_margin, 0);
		padLeft = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingLeft, 0);
		padRight = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingRight, 0);
		padTop = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingTop, 0);
		padBottom = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingBottom, 0);
		a.recycle();
		columnCount = Math.max(1, columnCount);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setVerticalScrollBarEnabled(true);
		setWillNotDraw(false);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dy is the distance moved since the last event and is positive when the finger
				// moves up, so adding it scrolls further down the list.
				scrollToClamped(getScrollY() + (int) dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Places every remaining item first, measuring each one, so that maxScroll, the
				// fling's limit, covers the whole content and not only what is placed so far.
				fill(Integer.MAX_VALUE);
				scroller.fling(0, getScrollY(), 0, (int) -vy, 0, 0, 0, maxScroll());
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int position = positionAt(e);
				if (position >= 0) {
					performItemClick(attached.get(position), position, adapter.getItemId(position));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = positionAt(e);
				if (position >= 0 && getOnItemLongClickListener() != null) {
					getOnItemLongClickListener().onItemLongClick(StaggeredGridView.this,
							attached.get(position), position, adapter.getItemId(position));
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		scrollTo(0, 0);
		resetLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public int getFirstVisiblePosition() {
		return attached.size() == 0 ? 0 : attached.keyAt(0);
	}

	@Override
	public int getLastVisiblePosition() {
		return attached.size() == 0 ? -1 : attached.keyAt(attached.size() - 1);
	}

	/**
	 * Drops all placement state and every child and scrap view. Setting columnBottoms to null
	 * makes the next fill start every column again at the top padding.
	 */
	private void clearPlacement() {
		slots.clear();
		columnBottoms = null;
		removeAllViewsInLayout();
		attached.clear();
		scrap.clear();
	}

	private void resetLayout() {
		clearPlacement();
		View empty = getEmptyView();
		if (empty != null) {
			boolean isEmpty = adapter == null || adapter.isEmpty();
			empty.setVisibility(isEmpty ? VISIBLE : GONE);
			setVisibility(isEmpty ? GONE : VISIBLE);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		// Column width in px. For example, a 720 px wide view with no padding, 2 columns and a 16
		// px margin gives (720 - 16) / 2 = 352.
		int inner = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - padLeft - padRight;
		int width = (inner - itemMargin * (columnCount - 1)) / columnCount;
		// Item heights depend on the width, so a new width invalidates every slot, while
		// re-measuring at the same width keeps them.
		if (width != columnWidth) {
			columnWidth = width;
			clearPlacement();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	/**
	 * Reuses the last scrapped view of the position's type as convertView and measures it at
	 * exactly the column width. A fixed height in the layout params is used as is; wrap_content or
	 * match_parent is measured unbounded, so the item takes its natural height.
	 */
	private View obtainView(int position) {
		List<View> pool = scrap.get(adapter.getItemViewType(position));
		View convert = pool == null || pool.isEmpty() ? null : pool.remove(pool.size() - 1);
		View child = adapter.getView(position, convert, this);
		LayoutParams lp = child.getLayoutParams();
		int h = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
		child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
				h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return child;
	}

	private void recycle(int position, View child) {
		int type = adapter.getItemViewType(position);
		List<View> pool = scrap.get(type);
		if (pool == null) {
			pool = new ArrayList<View>();
			scrap.put(type, pool);
		}
		pool.add(child);
	}

	/** Places items in adapter order until every column reaches the given content y. */
	private void fill(int untilY) {
		if (adapter == null || columnWidth <= 0) {
			return;
		}
		if (columnBottoms == null) {
			columnBottoms = new int[columnCount];
			java.util.Arrays.fill(columnBottoms, getPaddingTop() + padTop);
		}
		// Stops when every adapter item is placed or the shortest column already reaches untilY,
		// so later calls only extend the existing placement.
		while (slots.size() < adapter.getCount() && shortest() < untilY) {
			int position = slots.size();
			View child = obtainView(position);
			int column = 0;
			// Ties go to the lowest column index, since only a strictly smaller bottom replaces
			// the choice; for example, bottoms [300, 250, 250] pick column 1.
			for (int c = 1; c < columnCount; c++) {
				if (columnBottoms[c] < columnBottoms[column]) {
					column = c;
				}
			}
			int top = columnBottoms[column];
			slots.add(new int[] { column, top, child.getMeasuredHeight() });
			// A margin is added after every item, so contentHeight subtracts one margin from the
			// tallest column.
			columnBottoms[column] = top + child.getMeasuredHeight() + itemMargin;
			recycle(position, child);
		}
	}

	private int shortest() {
		int min = Integer.MAX_VALUE;
		for (int bottom : columnBottoms) {
			min = Math.min(min, bottom);
		}
		return min;
	}

	private boolean allPlaced() {
		return adapter == null || slots.size() >= adapter.getCount();
	}

	private int contentHeight() {
		int max = 0;
		for (int i = 0; columnBottoms != null && i < columnBottoms.length; i++) {
			max = Math.max(max, columnBottoms[i]);
		}
		return max - itemMargin + padBottom + getPaddingBottom();
	}

	private int maxScroll() {
		return Math.max(0, contentHeight() - getHeight());
	}

	private void scrollToClamped(int y) {
		// Places items up to two view heights past the requested top before clamping, so maxScroll
		// already allows scrolling that far.
		fill(y + 2 * getHeight());
		scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
		layoutChildren();
	}

	/** Attaches the items that intersect the visible area and recycles the rest. */
	private void layoutChildren() {
		if (adapter == null) {
			return;
		}
		int top = getScrollY();
		int bottom = top + getHeight();
		fill(bottom + getHeight());
		// Walks backwards because removeAt shifts later indexes. A view goes back to scrap when
		// its slot is gone or lies wholly outside [top, bottom).
		for (int i = attached.size() - 1; i >= 0; i--) {
			int position = attached.keyAt(i);
			int[] slot = position < slots.size() ? slots.get(position) : null;
			if (slot == null || slot[1] + slot[2] <= top || slot[1] >= bottom) {
				View child = attached.valueAt(i);
				attached.removeAt(i);
				removeViewInLayout(child);
				recycle(position, child);
			}
		}
		int left0 = getPaddingLeft() + padLeft;
		for (int position = 0; position < slots.size(); position++) {
			int[] slot = slots.get(position);
			if (slot[1] + slot[2] <= top || slot[1] >= bottom || attached.get(position) != null) {
				continue;
			}
			View child = obtainView(position);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, lp, true);
			int left = left0 + slot[0] * (columnWidth + itemMargin);
			child.layout(left, slot[1], left + columnWidth, slot[1] + slot[2]);
			attached.put(position, child);
		}
		invalidate();
	}

	private int positionAt(MotionEvent e) {
		int x = (int) e.getX() + getScrollX();
		int y = (int) e.getY() + getScrollY();
		for (int i = 0; i < attached.size(); i++) {
			View child = attached.valueAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
					&& y < child.getBottom()) {
				return attached.keyAt(i);
			}
		}
		return -1;
	}

	@Override
	public void computeScroll() {
		// Each fling step goes through scrollToClamped so items are attached as the content moves;
		// postInvalidate keeps computeScroll running until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollToClamped(scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return getScrollY();
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return getHeight();
	}

	@Override
	protected int computeVerticalScrollRange() {
		// While items are still unplaced there is more below.
		return allPlaced() ? Math.max(contentHeight(), getHeight())
				: Math.max(contentHeight(), getScrollY() + getHeight() + 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// A down during a running fling is intercepted at once, so the touch stops the fling
			// instead of reaching a child.
			dragging = !scroller.isFinished();
			gesture.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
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
		gesture.onTouchEvent(ev);
		return true;
	}
}
