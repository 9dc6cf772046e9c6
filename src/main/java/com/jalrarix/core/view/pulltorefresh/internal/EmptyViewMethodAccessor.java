package com.jalrarix.core.view.pulltorefresh.internal;

import android.view.View;

/**
 * For refreshable views whose setEmptyView is routed to the pull-to-refresh wrapper;
 * setEmptyViewInternal reaches the view's own implementation.
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}
