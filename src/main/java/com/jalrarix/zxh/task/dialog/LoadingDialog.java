package com.jalrarix.zxh.task.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jalrarix.zxh.R;

/**
 * A spinner with a line of text, shown while a task runs. A message id of 0 or less shows the
 * default loading text.
 */
public class LoadingDialog extends Dialog {

	private final TextView loadingText;

	public LoadingDialog(Context context, int theme) {
		this(context, theme, 0);
	}

	public LoadingDialog(Context context, int theme, int msgResId) {
		super(context, theme);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
		loadingText = (TextView) findViewById(R.id.loading_text);
		setMessage(msgResId);
	}

	protected void setMessage(int msgResId) {
		loadingText.setText(msgResId > 0 ? msgResId : R.string.loading);
	}

}
