package com.jalrarix.core.view.pinned;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Adapter for a {@link PinnedHeaderListView}: set it as the list's scroll and item-click
 * listener. Subclasses fill the pinned header in {@link #configurePinnedHeader}; when they also
 * implement SectionIndexer, the header is pushed up by the next section.
 */
public abstract class BaseSectionListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	public interface SectionListItemClickListener {
		void onHeaderItemClick(View view, int startposition, int endposition);

		void onSubItemClick(AdapterView<?> parent, View view, int position,
				long id);
	}

	private SectionListItemClickListener mItemClickListener;

	public void setOnItemClickListener(SectionListItemClickListener listener) {
		mItemClickListener = listener;
	}

	/** Fills the pinned header for the item at this adapter position. */
	public abstract void configurePinnedHeader(View header, int position);

	/** Header state for the first visible adapter position. */
	public int getPinnedHeaderState(int position) {
		if (position < 0 || position >= getCount()) {
			return PINNED_HEADER_GONE;
		}
		if (this instanceof SectionIndexer && position + 1 < getCount()) {
			SectionIndexer indexer = (SectionIndexer) this;
			if (indexer.getSectionForPosition(position + 1) != indexer
					.getSectionForPosition(position)) {
				return PINNED_HEADER_PUSHED_UP;
			}
		}
		return PINNED_HEADER_VISIBLE;
	}

	/** Positions are list positions, header views included. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mItemClickListener != null) {
			mItemClickListener.onSubItemClick(parent, view, position, id);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
