package com.jalrarix.zxh.ui.dialog;

import android.content.Context;

import com.jalrarix.zxh.task.dialog.LoadingDialog;

/**
 * The loading dialog of the core tasks, whose text is chosen after construction.
 */
public class CustomProgressDialog extends LoadingDialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setResId(int msgResId) {
		setMessage(msgResId);
	}

}
