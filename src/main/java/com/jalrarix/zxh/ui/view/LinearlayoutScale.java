/*
 * Forces the layout's height from its width: half the given width, scaled by 675/720.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearlayoutScale extends LinearLayout {
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int x = MeasureSpec.getSize(widthMeasureSpec)/2;
		// Example: a 1440 width spec gives x = 720 and y = 675, and the width spec's mode is
		// reused for the height.
		int y = x*675/720;//屏幕分辨率
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(y, mode));
	}

	public LinearlayoutScale(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearlayoutScale(Context context) {
		super(context);
	}
}
