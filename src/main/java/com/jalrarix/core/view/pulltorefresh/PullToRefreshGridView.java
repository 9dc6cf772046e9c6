/*
 * A pull-to-refresh wrapper whose inner view is a GridView. The column count, the spacing and the
 * stretch mode come from the PullGridView styleable. Adapter and item-click calls are forwarded
 * straight to the inner grid.
 */
package com.jalrarix.core.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.jalrarix.zxh.R;

public class PullToRefreshGridView extends
		PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context,
			AttributeSet attrs) {
		GridView gv = new GridView(context, attrs);
		// Each attribute is applied only when it is present, so an unset one keeps the GridView's
		// own value. Because hasValue is checked first, the fallbacks passed to getInt and
		// getDimensionPixelSize are never used.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PullGridView);
		if (a.hasValue(R.styleable.PullGridView_colNums)) {
			gv.setNumColumns(a.getInt(R.styleable.PullGridView_colNums, 1));
		}
		if (a.hasValue(R.styleable.PullGridView_horizontalSpacing)) {
			gv.setHorizontalSpacing(a.getDimensionPixelSize(
					R.styleable.PullGridView_horizontalSpacing, 0));
		}
		if (a.hasValue(R.styleable.PullGridView_verticalSpacing)) {
			gv.setVerticalSpacing(a.getDimensionPixelSize(
					R.styleable.PullGridView_verticalSpacing, 0));
		}
		if (a.hasValue(R.styleable.PullGridView_stretchMode)) {
			gv.setStretchMode(a.getInt(R.styleable.PullGridView_stretchMode,
					GridView.STRETCH_COLUMN_WIDTH));
		}
		// Recycling returns the TypedArray, so it must not be read after this line.
		a.recycle();
		gv.setId(R.id.gridview);
		return gv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
