package com.jalrarix.zxh.ui.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.regex.Pattern;

public class CommonUtils {

	private static final Pattern NICKNAME = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z0-9_]+");

	public static int dp2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * The short display form of a city: "芜湖市" shows as "芜湖". Null gives "".
	 */
	public static String dealCityString(String city) {
		if (city == null) {
			return "";
		}
		city = city.trim();
		if (city.length() > 1 && city.endsWith("市")) {
			return city.substring(0, city.length() - 1);
		}
		return city;
	}

	/**
	 * Only Chinese characters, letters, digits and "_" are allowed.
	 */
	public static boolean isNicknameRule(String nickname) {
		return nickname != null && NICKNAME.matcher(nickname).matches();
	}

	/**
	 * Gives a list nested in another scrolling view the full height of its rows and dividers.
	 */
	public static void resetHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int width = View.MeasureSpec.makeMeasureSpec(
				listView.getResources().getDisplayMetrics().widthPixels,
				View.MeasureSpec.AT_MOST);
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int height = total + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		if (params == null) {
			params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		listView.setLayoutParams(params);
	}

	/**
	 * The scrolled distance of the list, estimated from its first visible row.
	 */
	public static int getScrollY(AbsListView listView) {
		View first = listView.getChildAt(0);
		if (first == null) {
			return 0;
		}
		return -first.getTop() + listView.getFirstVisiblePosition() * first.getHeight();
	}

}
