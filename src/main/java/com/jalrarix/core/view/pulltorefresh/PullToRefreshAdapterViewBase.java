package com.jalrarix.core.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.jalrarix.core.view.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around an adapter view: hosts its empty view and is ready to pull when the
 * view cannot scroll further in that direction.
 */
public abstract class PullToRefreshAdapterViewBase<T extends View> extends
		PullToRefreshBase<T> {

	private View mEmptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Puts the view over the refreshable view; the adapter view shows it while it is empty. */
	public void setEmptyView(View emptyView) {
		if (mEmptyView != null) {
			mRefreshableViewHolder.removeView(mEmptyView);
		}
		if (emptyView != null) {
			ViewParent parent = emptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(emptyView);
			}
			mRefreshableViewHolder.addView(emptyView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if (mRefreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) mRefreshableView)
					.setEmptyViewInternal(emptyView);
		} else if (mRefreshableView instanceof AdapterView) {
			((AdapterView<?>) mRefreshableView).setEmptyView(emptyView);
		}
		mEmptyView = emptyView;
	}

	/** Sets the header's last-update line, then completes. */
	public void onRefreshComplete(CharSequence lastUpdated) {
		mHeaderLayout.setLastUpdate(lastUpdated);
		onRefreshComplete();
	}

	/** GONE drops the footer (mode 1); any other value shows it (mode 3). */
	public void setFooterViewVisible(int visibility) {
		if (visibility == View.GONE) {
			setmMode(MODE_PULL_DOWN_TO_REFRESH);
			mCurrentMode = mMode;
		} else {
			setmMode(MODE_BOTH);
		}
	}

	public void showRefreshView() {
		setHeaderRefreshingInternal(true);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return isEmpty() || !mRefreshableView.canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullUp() {
		return isEmpty() || !mRefreshableView.canScrollVertically(1);
	}

	/** A hidden or empty view has nothing to scroll (a hidden grid still reports a range). */
	private boolean isEmpty() {
		return mRefreshableView.getVisibility() != View.VISIBLE
				|| mRefreshableView instanceof AdapterView
				&& ((AdapterView<?>) mRefreshableView).getCount() == 0;
	}
}
