/*
 * Input filter that rejects any edit whose resulting text parses to an integer above max, and a
 * lone "0" typed into an empty field.
 */
package com.jalrarix.zxh.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxDigitsFilter implements InputFilter {

	private int max = 0;
	
	
	public MaxDigitsFilter(int max) {
		this.max = max;
	}


	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		String temp = "";
		if ("0".equals(source.toString()) && "".equals(dest.toString())) {
			// 不允许以0开头
			temp = "";
		} else {
			try {
				//输入的+原内容
				String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
						+ dest.subSequence(dend, dest.length());
				// Example with max 100: dest "12" plus "3" typed at the end gives "123", and 123 >
				// 100, so "" drops the edit; null keeps it.
				int sum = result.length() == 0 ? 0 : Integer.parseInt(result);
				if (sum > max) {
					temp = "";
				} else {
					temp = null;
				}
			} catch (NumberFormatException e) {
				
			}
		}
		return temp;
	}

}
