/*
 * Builds a confirm dialog in the dialog style from the dialog_confirm layout and fills the title,
 * message and both buttons through one helper. The resource-id overload resolves each string and
 * delegates to the String overload, so both behave alike. Each button click hands the dialog to
 * the listener first and then dismisses it.
 */
package com.jalrarix.zxh.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrarix.core.inter.ConfirmDialogListener;
import com.jalrarix.zxh.R;

/**
 * A confirm dialog with title, message and two buttons. An empty title or button text hides that
 * part. A button click tells the listener (which may be null) and then closes the dialog.
 */
public class CustomDialogUtil {

	public static void showCustomerDialog(Context context, int titleRes,
			int msgRes, int positiveRes, int negativeRes,
			ConfirmDialogListener listener) {
		// Every id goes through getString, so each must name an existing string resource; to hide
		// a part, call the String overload with an empty or null value.
		showCustomerDialog(context, context.getString(titleRes),
				context.getString(msgRes), context.getString(positiveRes),
				context.getString(negativeRes), listener);
	}

	public static void showCustomerDialog(Context context, String title,
			String msg, String positive, String negative,
			final ConfirmDialogListener listener) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_confirm);
		setText((TextView) dialog.findViewById(R.id.dialog_title), title);
		setText((TextView) dialog.findViewById(R.id.dialog_message), msg);
		Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
		setText(positiveButton, positive);
		setText(negativeButton, negative);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The dialog is passed while still showing, so the listener can use it before
					// the dismiss below.
					listener.onPositive(dialog);
				}
				dialog.dismiss();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onNegative(dialog);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private static void setText(TextView view, String text) {
		// Null and "" both count as empty, so either one hides the view.
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}

}
