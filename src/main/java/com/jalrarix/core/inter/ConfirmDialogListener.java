package com.jalrarix.core.inter;

import android.content.DialogInterface;

/**
 * Button callbacks of a confirm dialog.
 */
public interface ConfirmDialogListener {
	void onPositive(DialogInterface dialog);

	void onNegative(DialogInterface dialog);
}
