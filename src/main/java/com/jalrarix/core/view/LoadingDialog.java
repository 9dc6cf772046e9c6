package com.jalrarix.core.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Modal progress dialog: a spinner in the given dialog theme.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
	}
}
