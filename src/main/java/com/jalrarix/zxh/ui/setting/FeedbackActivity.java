/*
 * Collects a feedback message and an optional phone number and posts them through the
 * application's API in a background task. The top bar's right button runs submit, which checks the
 * input before creating FeedbackTask. The task reads mApp, which initData assigns, and closes the
 * screen only when the server reports success. The left button and the back key share one rule: if
 * the message field holds non-blank text they ask for confirmation, otherwise they finish at once.
 */
package com.jalrarix.zxh.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.bean.common.CommonResultInfo;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.inter.ConfirmDialogListener;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.task.base.ZXHCommonAsyncTask;
import com.jalrarix.zxh.ui.util.CustomDialogUtil;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;

public class FeedbackActivity extends BaseCommonActivity {
	private Topbar topbar;
	private EditText contentEditText;
	private EditText phoneEditText;
	private ZXHApplication mApp;
	private TextView text_num_tip;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.feedback_layout);

	}

	@Override
	protected void initView() {
		topbar = (Topbar) findViewById(R.id.feedback_topbar);
		topbar.setTitle(R.string.text_feedback);
		topbar.setRightButton(getString(R.string.text_submit));
		text_num_tip=(TextView) findViewById(R.id.text_num_tip);
		topbar.setLeftListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!contentEditText.getText().toString().trim().equals("")) {
					showExitTip();
				} else {
					FeedbackActivity.this.finish();
				}
			}
		});
		contentEditText = (EditText) findViewById(R.id.et_feedback);
		phoneEditText = (EditText) findViewById(R.id.et_mobile);
		topbar.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// Caps the phone field at 11 characters, so the length check in submit can only reject
		// shorter numbers.
		phoneEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });

	}

	@Override
	protected void initData() {
		mApp = (ZXHApplication) mApplication;
		contentEditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			// The hint view is hidden while the message field holds any character, spaces
			// included, and shown again once the field is emptied.
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					text_num_tip.setVisibility(View.GONE);
				}else{
					text_num_tip.setVisibility(View.VISIBLE);
				}
			}});

	}

	private void submit() {

		String content = contentEditText.getText().toString().trim();
		String phone = phoneEditText.getText().toString();
		// The message is trimmed before this check, so a message of only spaces is refused and the
		// field is cleared. The phone is optional and not trimmed: an empty value passes, while a
		// 7-character value such as 1380013 fails the 11-character rule.
		if (StringUtils.isEmpty(content)) {
			showToast(R.string.text_feedback_null);
			contentEditText.setText("");
			contentEditText.requestFocus();
			return;
		}
		if (!StringUtils.isEmpty(phone) && phone.length() != 11) {
			showToast(R.string.text_user_contact3);
			phoneEditText.requestFocus();
			return;
		}
		new FeedbackTask(this, R.string.text_submit_loading, content, phone)
				.execute();
	}

	class FeedbackTask extends ZXHCommonAsyncTask<CommonResultInfo> {
		private String content, phone;

		public FeedbackTask(Context context, int resid, String content,
				String phone) {
			super(context, resid);
			this.content = content;
			this.phone = phone;
		}

		/**
		 * A null result, such as after the encoding exception below, shows nothing. Otherwise the
		 * server message is toasted, and only result code 1 closes the screen, leaving the input
		 * in place for a retry.
		 */
		@Override
		public void onAfterDoInBackgroup(CommonResultInfo result) {
			if (result != null) {
				showToast(result.getMsg());
				if (result.getResult() == 1) {
					FeedbackActivity.this.finish();
				}
			}
		}

		@Override
		public CommonResultInfo onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			CommonResultInfo result=null;
			// An UnsupportedEncodingException is swallowed and leaves result null. The declared
			// network, API and parse exceptions are left to the caller of this method.
			try {
				result = mApp.getApi().postFeedbackMsg(phone,
						content);
			} catch (UnsupportedEncodingException e) {
			}
			return result;
		}

	}

	private void showExitTip() {
		CustomDialogUtil.showCustomerDialog(this, R.string.app_title,
				R.string.text_feedback_exit_tip, R.string.dialog_button_exit,
				R.string.dialog_button_cancel, new ConfirmDialogListener() {

					@Override
					public void onPositive(DialogInterface dialog) {
						dialog.dismiss();
						FeedbackActivity.this.finish();

					}

					@Override
					public void onNegative(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onBackPressed() {
		if (!contentEditText.getText().toString().trim().equals("")) {
			showExitTip();
		} else {
			FeedbackActivity.this.finish();
		}
	}

}
