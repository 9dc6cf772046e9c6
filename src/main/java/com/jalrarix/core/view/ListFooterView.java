/*
 * Builds a centered row holding a small spinner and the refreshing-label text, padded on all sides
 * by 10dp.
 */
package com.jalrarix.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrarix.zxh.R;

/**
 * "Loading more" row for the foot of a plain ListView: a spinner and the loading text.
 */
public class ListFooterView extends LinearLayout {

	public ListFooterView(Context context) {
		this(context, null);
	}

	public ListFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// 10dp in pixels, truncated: at density 2.0 this is 20px, and the text gets the same gap
		// from the spinner.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		addView(new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setText(R.string.pull_to_refresh_refreshing_label);
		text.setPadding(pad, 0, 0, 0);
		addView(text);
	}
}
