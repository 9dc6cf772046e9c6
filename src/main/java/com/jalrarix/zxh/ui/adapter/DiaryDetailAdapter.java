package com.jalrarix.zxh.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalrarix.zxh.ui.picture.URLImageGetter;

/**
 * Puts HTML content into a TextView; its images load in the background into the same view.
 * Empty content leaves the view unchanged.
 */
public class DiaryDetailAdapter {

	public DiaryDetailAdapter(String html, TextView target, Activity activity) {
		if (!TextUtils.isEmpty(html)) {
			target.setText(Html.fromHtml(html, new URLImageGetter(activity, target), null));
		}
	}

}
