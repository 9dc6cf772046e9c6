package com.jalrarix.zxh.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.jalrarix.zxh.ui.diary.PhotoViewActivity;
import com.jalrarix.zxh.ui.picture.URLImageGetter;

/**
 * Puts HTML content into a TextView; its images load in the background into the same view, and a
 * tap on one opens it full screen in PhotoViewActivity ("img_url"). Empty content leaves the view
 * unchanged.
 */
public class DiaryDetailAdapter {

	public DiaryDetailAdapter(String html, TextView target, final Activity activity) {
		if (!TextUtils.isEmpty(html)) {
			SpannableStringBuilder text = new SpannableStringBuilder(
					Html.fromHtml(html, new URLImageGetter(activity, target), null));
			for (final ImageSpan img : text.getSpans(0, text.length(), ImageSpan.class)) {
				text.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						activity.startActivity(new Intent(activity, PhotoViewActivity.class)
								.putExtra("img_url", img.getSource()));
					}
				}, text.getSpanStart(img), text.getSpanEnd(img), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			target.setText(text);
			target.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

}
