/*
 * Collects an honor description from one text field and submits it on a background task when the
 * top bar's right button is pressed; blank or whitespace-only input only shows a toast. Any
 * non-null reply shows its message, and a result of 1 also sets RESULT_OK and finishes so the
 * calling list can reload. Pressing back with text still entered asks for confirmation before
 * leaving.
 */
package com.jalrarix.zxh.ui.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.inter.ConfirmDialogListener;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.base.ZXHCommonAsyncTask;
import com.jalrarix.zxh.ui.util.CustomDialogUtil;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.UnsupportedEncodingException;

public class AddHonorActivity extends BaseCommonActivity {
	private Topbar topbar;
	private EditText honor_desc;
	private ZXHApplication app;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_add_honor);
		app = (ZXHApplication) mApplication;
	}

	@Override
	protected void initView() {
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setTitle("添加");
		topbar.setRightButton("提交");
		topbar.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// honor_desc is looked up only after this listener is registered, which works
				// because onClick can only run after initView has returned.
				if (!TextUtils.isEmpty(honor_desc.getText().toString().trim())) {
					new CommitHonorTask(honor_desc.getText().toString().trim())
							.execute();
				} else {
					ActivityUtil.showToast(thisInstance, "请添加荣誉说明");
				}
			}
		});
		honor_desc = (EditText) findViewById(R.id.honor_desc);
	}

	@Override
	protected void initData() {

	}

	class CommitHonorTask extends ZXHCommonAsyncTask<HasHeadResult> {
		private String honor_name;

		public CommitHonorTask(String honor_name) {
			super(thisInstance, R.string.dialog_submiting);
			this.honor_name = honor_name;
		}

		@Override
		public void onAfterDoInBackgroup(HasHeadResult r) {
			// r is null when the API call threw UnsupportedEncodingException, and then nothing is
			// shown.
			if (r != null) {
				ActivityUtil.showToast(thisInstance, r.getMsg());
				// Only a result of 1 closes the screen; any other result leaves the text in place
				// so it can be edited and sent again.
				if (r.getResult() == 1) {
					AddHonorActivity.this.setResult(RESULT_OK);
					AddHonorActivity.this.finish();
				}
			}
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			HasHeadResult r = null;
			try {
				r = app.getApi()
						.commitHonor(honor_name);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return r;
		}
	}

	private void showExitTip() {
		CustomDialogUtil.showCustomerDialog(thisInstance, R.string.app_title,
				R.string.dialog_feedback_exit_tip,
				R.string.dialog_button_exit, R.string.dialog_button_cancel,
				new ConfirmDialogListener() {

					@Override
					public void onPositive(DialogInterface dialog) {
						dialog.dismiss();
						thisInstance.finish();
					}

					@Override
					public void onNegative(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Uses the same trimmed-empty test as the submit button, so whitespace-only text exits
		// without the dialog.
		if (!TextUtils.isEmpty(honor_desc.getText().toString().trim())) {
			showExitTip();
		} else {
			finish();
		}
	}
}
