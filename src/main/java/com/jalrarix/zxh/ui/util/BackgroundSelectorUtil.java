/*
 * Builds state-list backgrounds in code from two drawable resources, one for the pressed state and
 * one for every other state.
 */
package com.jalrarix.zxh.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class BackgroundSelectorUtil {

	/**
	 * pressedRes while pressed, normalRes otherwise.
	 */
	public static Drawable getPressedSelector(Context context, int pressedRes, int normalRes) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed },
				context.getResources().getDrawable(pressedRes));
		// The empty state set matches every state, so it must come after the pressed entry; added
		// first, it would always win.
		selector.addState(new int[] {}, context.getResources().getDrawable(normalRes));
		return selector;
	}

}
