/*
 * Lazily created singleton that turns smiley codes in text into inline images. The constructor
 * reads the code list from a string-array resource, pairs each code with a numbered drawable, and
 * compiles all codes into one alternation regex. strToSmiley then puts an ImageSpan over each
 * match.
 */
package com.jalrarix.im.client.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：array/smiley_array 的第i个代码对应 drawable/face(i+1)
 */
public class SmileyParser {

	private static SmileyParser instance;

	private Resources res;
	private String[] codes;
	private int[] resIds;
	private Pattern pattern;
	private int size;

	public static synchronized SmileyParser getInstance(Context context) {
		if (instance == null) {
			instance = new SmileyParser(context.getApplicationContext());
		}
		return instance;
	}

	private SmileyParser(Context context) {
		res = context.getResources();
		String pkg = context.getPackageName();
		codes = res.getStringArray(res.getIdentifier("smiley_array", "array", pkg));
		resIds = new int[codes.length];
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < codes.length; i++) {
			resIds[i] = res.getIdentifier("face" + (i + 1), "drawable", pkg);
			// Pattern.quote makes each code match literally even if it contains regex
			// metacharacters. Alternation tries the codes in array order, so an earlier code that
			// is a prefix of a later one wins.
			regex.append(i == 0 ? "" : "|").append(Pattern.quote(codes[i]));
		}
		pattern = Pattern.compile(regex.toString());
		// Images are drawn 24 dp square, for example 48 px at density 2.0.
		size = (int) (24 * res.getDisplayMetrics().density);
	}

	public String[] getSmileyCodes() {
		return codes;
	}

	public int[] getSmileyResIds() {
		return resIds;
	}

	/** 把文本中的表情代码替换成图片 */
	public CharSequence strToSmiley(String text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			// Linear search maps the matched text back to its index to find its drawable; the
			// match is one of the codes because the pattern is built only from them.
			for (int i = 0; i < codes.length; i++) {
				if (codes[i].equals(matcher.group())) {
					Drawable d = res.getDrawable(resIds[i]);
					d.setBounds(0, 0, size, size);
					builder.setSpan(new ImageSpan(d), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}
			}
		}
		return builder;
	}
}
