/*
 * Builds a centred horizontal row of an arrow glyph, a small spinner and a two-line text block,
 * and switches it among idle, pull, release and refreshing looks. The header flag picks the arrow
 * direction and the pull and release strings. reset gives the idle look and runs at construction.
 * pullToRefresh and releaseToRefresh change only the text and the arrow rotation, and refreshing
 * swaps the arrow for the spinner until reset runs again.
 */
package com.jalrarix.core.view.pulltorefresh.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrarix.zxh.R;

/**
 * Header or footer row of a pull-to-refresh view: an arrow, a spinner, the state text and the
 * last-update line.
 */
public class LoadingLayout extends LinearLayout {

	private final TextView mArrow;
	private final ProgressBar mProgress;
	private final TextView mText;
	private final TextView mSubText;
	/**
	 * String resource ids are fixed once from the header flag: refresh wording for a header,
	 * load-more wording for a footer.
	 */
	private final int mPullLabel;
	private final int mReleaseLabel;

	public LoadingLayout(Context context, boolean header, int height) {
		super(context);
		setGravity(Gravity.CENTER);
		setMinimumHeight(height);
		mPullLabel = header ? R.string.pull_to_refresh_pull_label
				: R.string.pull_to_load_more_label;
		mReleaseLabel = header ? R.string.pull_to_refresh_release_label
				: R.string.pull_to_load_more_release_label;

		mArrow = new TextView(context);
		mArrow.setText(header ? "\u2193" : "\u2191");
		mArrow.setTextSize(20);
		mProgress = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		mText = new TextView(context);
		mSubText = new TextView(context);
		mSubText.setTextSize(12);
		mSubText.setVisibility(GONE);
		texts.addView(mText);
		texts.addView(mSubText);
		// The text block's left padding is 10 dp; at density 2.0 that is 20 px.
		int gap = (int) (10 * getResources().getDisplayMetrics().density);
		texts.setPadding(gap, 0, 0, 0);
		addView(mArrow);
		addView(mProgress);
		addView(texts);
		reset();
	}

	public void reset() {
		mText.setText(mPullLabel);
		mArrow.setRotation(0);
		mArrow.setVisibility(VISIBLE);
		mProgress.setVisibility(GONE);
	}

	/**
	 * Leaves the arrow and spinner visibility alone, so after refreshing() this does not bring the
	 * arrow back; only reset does.
	 */
	public void pullToRefresh() {
		mText.setText(mPullLabel);
		mArrow.setRotation(0);
	}

	public void releaseToRefresh() {
		mText.setText(mReleaseLabel);
		mArrow.setRotation(180);
	}

	public void refreshing() {
		mText.setText(R.string.pull_to_refresh_refreshing_label);
		mArrow.setVisibility(GONE);
		mProgress.setVisibility(VISIBLE);
	}

	public void setLastUpdate(CharSequence lastUpdated) {
		mSubText.setText(lastUpdated);
		mSubText.setVisibility(TextUtils.isEmpty(lastUpdated) ? GONE : VISIBLE);
	}

	public void setTextColor(int color) {
		mArrow.setTextColor(color);
		mText.setTextColor(color);
		mSubText.setTextColor(color);
	}
}
