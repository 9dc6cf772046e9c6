/*
 * Static helpers that round a double to some decimals, format it with thousands grouping, and
 * convert pixels to sp.
 */
package com.jalrarix.zxh.ui.util;

import android.content.Context;

import com.jalrarix.core.constant.CorePreferences;

import java.text.DecimalFormat;

public class MathUtil {
	public static double convertDouble(double dou, int decimals) {

		CorePreferences.DEBUG("befor:" + dou);
		// Scales up, rounds to a long and scales back: 1.006 with 2 decimals gives 100.6, then
		// 101, then 1.01.
		long d = Math.round(dou * Math.pow(10, decimals));
		double d0 = d / Math.pow(10, decimals);
		CorePreferences.DEBUG("after:" + d0);
		return d0;

	}

	public static String d2StrWith2Dec(double dou) {
		DecimalFormat format = new DecimalFormat("#,##0.00");
		return format.format(dou);
	}

	public static String d2StrWith2Dec(double dou, int decimals) {
		String s = "#,##0";
		// Adds a dot before the first zero, so 3 gives "#,##0.000" and 0 or less gives "#,##0".
		if (decimals > 0) {
			for (int i = 0; i < decimals; i++) {
				if (i == 0)
					s += ".";
				s += "0";
			}
		}
		DecimalFormat format = new DecimalFormat(s);
		return format.format(dou);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds positive results to the nearest whole sp.
		return (int) (pxValue / fontScale + 0.5f);
	}


}
