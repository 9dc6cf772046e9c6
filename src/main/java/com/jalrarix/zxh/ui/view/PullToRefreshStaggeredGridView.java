/*
 * Pull-to-refresh wrapper whose refreshable view is a StaggeredGridView subclass, with
 * pass-through setters for the adapter and item listeners. Every constructor keeps scrolling
 * enabled while refreshing. The inner grid sends setEmptyView to the wrapper and exposes the
 * grid's own version as setEmptyViewInternal, so the wrapper decides where the empty view goes.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshAdapterViewBase;
import com.jalrarix.core.view.pulltorefresh.internal.EmptyViewMethodAccessor;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.grid.StaggeredGridView;

public class PullToRefreshStaggeredGridView extends
		PullToRefreshAdapterViewBase<StaggeredGridView> {

	public PullToRefreshStaggeredGridView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshStaggeredGridView(Context context,
			int mode) {
		super(context, mode);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshStaggeredGridView(Context context) {
		super(context);
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	protected final StaggeredGridView createRefreshableView(Context context,
			AttributeSet attrs) {
		// The fixed id lets Android save and restore the grid's view state by id.
		StaggeredGridView gv = new InternalGridView(context, attrs);
		gv.setId(R.id.gridview);
		return gv;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Delegates to the inner grid so a context menu on the wrapper gets the grid's item info.
		return ((InternalGridView) getRefreshableView()).getContextMenuInfo();
	}

	/**
	 * Sets the header's last-update text before the base class finishes the refresh.
	 */
	public void onRefreshComplete(CharSequence lastUpdated) {
		this.mHeaderLayout.setLastUpdate(lastUpdated);
		super.onRefreshComplete();
	}
	
	/**
	 * GONE detaches the footer and sets mode 1 with only the header hidden by negative top
	 * padding; any other value sets mode 3, removes the footer first so it is never added twice,
	 * re-adds it last, and hides it with negative bottom padding equal to the header height.
	 */
	public void setFooterViewVisible(int visibility) {
		if (visibility == View.GONE) {
			removeView(mFooterLayout);
			mMode = 1;
			mCurrentMode = mMode;
			setPadding(0, -mHeaderHeight, 0, 0);
		}else{
			mMode = 3;
			removeView(mFooterLayout);
			addView(mFooterLayout);
			setPadding(0, -mHeaderHeight, 0, -mHeaderHeight);
		}

	}

	public void setAdapter(ListAdapter adapter) {
		((StaggeredGridView) getRefreshableView()).setAdapter(adapter);
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener listener) {
		((StaggeredGridView) getRefreshableView())
				.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener listener) {
		((StaggeredGridView) getRefreshableView())
				.setOnItemLongClickListener(listener);
	}
	/**
	 * 显示下拉刷新
	 */
	public void showRefreshView() {
		// Puts the header into its refreshing state from code, without a pull.
		setHeaderRefreshingInternal(true);
	}

	public StaggeredGridView getActureListView() {
		return (StaggeredGridView) getRefreshableView();
	}

	class InternalGridView extends StaggeredGridView implements
			EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Always throws, so any call that reaches it fails.
		 */
		protected void setSelectionInt(int nDirection) {
			throw new AbstractMethodError();
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Redirects to the wrapper's setEmptyView instead of the grid's own.
			PullToRefreshStaggeredGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
	}

}
