package com.jalrarix.zxh.ui.util;

import android.os.CountDownTimer;
import android.widget.Button;

import com.jalrarix.zxh.R;

/**
 * Counts down on the resend button, which stays disabled meanwhile. onFinish may also be called
 * directly when sending failed: it enables the button again, and it can run more than once.
 */
public class VerifyCodeCount extends CountDownTimer {

	private final Button button;
	private boolean counting;

	public VerifyCodeCount(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		counting = true;
		button.setEnabled(false);
		button.setText(button.getContext().getString(R.string.text_resend_verify_code,
				(int) (millisUntilFinished / 1000)));
	}

	@Override
	public void onFinish() {
		cancel();
		if (counting) {
			counting = false;
			button.setText(R.string.text_resend_verify_code_finish);
		}
		button.setEnabled(true);
	}

}
