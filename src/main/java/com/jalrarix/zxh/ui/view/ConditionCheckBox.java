/*
 * A check box whose clicks can be intercepted. After a state is set through the two-argument
 * setChecked with the flag true, and while a listener is present, a click goes to the listener
 * instead of toggling the box. The listener then decides whether to change the state.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class ConditionCheckBox extends CheckBox {


	ConditionListener conditionListener;
	/**
	 * Cleared by the one-argument setChecked, so any ordinary set brings back normal toggling.
	 */
	private boolean isHandSet = false;

	public ConditionCheckBox(Context context) {
		super(context);
	}

	public ConditionCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConditionCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setConditionListener(ConditionListener conditionListener) {
		this.conditionListener = conditionListener;
	}

	@Deprecated
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		isHandSet = false;
	}

	public void setChecked(boolean checked, boolean isHandset) {
		super.setChecked(checked);
		isHandSet = isHandset;
	}

	@Override
	public boolean performClick() {
		if (conditionListener != null && isHandSet) {
			if (!isChecked()) {
				conditionListener.beforeCheckedListener();
			} else if (isChecked()) {
				conditionListener.beforeNotCheckListener();
			}
			// Returning true without calling super.performClick leaves the checked state unchanged
			// and runs no click listener.
			return true;
		} else {
			return super.performClick();
		}
	}

	public interface ConditionListener {
		void beforeCheckedListener();

		void beforeNotCheckListener();
	}
}
