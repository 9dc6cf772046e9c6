/*
 * Runs one of two flows chosen by the INTENT_TYPE extra. BIND (1) takes a new phone number and a
 * 6-digit code. CHANGE (2) first verifies the currently stored number with a code. Each flow
 * inflates its own ViewStub, so only that flow's widget fields are ever set, and the shared
 * TextWatcher and onClick dispatch by type or by view id. A successful bind writes the number into
 * the cached user and finishes with RESULT_OK. A successful verification opens
 * SureChangePhoneNumActivity, and its RESULT_OK is passed back to this screen's caller.
 */
package com.jalrarix.zxh.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.BindPhoneNumTask;
import com.jalrarix.zxh.task.GetVerifyCodeTask;
import com.jalrarix.zxh.task.base.ZXHCommonAsyncTask;
import com.jalrarix.zxh.ui.util.TelUtil;
import com.jalrarix.zxh.ui.view.Topbar;

public class BindOrChangePhoneNumActivity extends BaseCommonActivity implements
		View.OnClickListener {

	public static final int BIND = 1;
	public static final String INTENT_TYPE = "intent_type";
	public static final int CHANGE = 2;

	private Topbar topbar;
	private int type;
	private EditText bind_phone_et;
	private EditText bind_verifycode;
	private EditText change_verifycode;
	private Button bind_btn_resend;
	private Button bind_btn;
	private ViewStub bind_ViewStub;
	private ViewStub change_ViewStub;
	private Button change_btn_resend;
	private Button change_btn;
	private TextView change_old_phone_tv;
	private String mine_phone_num;
	private ZXHApplication app;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_bindorchange_phone_num);
		// A missing extra gives 0, which matches neither case in initView, so no stub is inflated
		// and only the top bar is set up.
		type = getIntent().getIntExtra(INTENT_TYPE, 0);
		app = (ZXHApplication) mApplication;
	}

	@Override
	protected void initView() {
		topbar = (Topbar) findViewById(R.id.topbar);
		switch (type) {
		case BIND:
			topbar.setTitle(R.string.text_bind_phone_num_title);
			bind_ViewStub = (ViewStub) findViewById(R.id.bind_vs);
			// The stub's children exist only after inflate, so the findViewById calls below must
			// come after it.
			bind_ViewStub.inflate();
			bind_phone_et = (EditText) findViewById(R.id.bind_phone);
			bind_verifycode = (EditText) findViewById(R.id.bind_verifycode);
			bind_btn_resend = (Button) findViewById(R.id.bind_btn_resend);
			bind_btn = (Button) findViewById(R.id.bind_btn);
			initBindViewListener();
			// Sets the starting enabled state of the submit button, since the watcher only runs
			// once the text changes.
			bind_checkinput();
			break;
		case CHANGE:
			topbar.setTitle(R.string.text_change_phone_num_title);
			change_ViewStub = (ViewStub) findViewById(R.id.change_vs);
			change_ViewStub.inflate();
			change_verifycode = (EditText) findViewById(R.id.change_verifycode);
			change_btn_resend = (Button) findViewById(R.id.change_btn_resend);
			change_btn = (Button) findViewById(R.id.change_btn);
			change_old_phone_tv = (TextView) findViewById(R.id.change_old_phone_tv);
			initChangeViewListener();
			// Fills mine_phone_num, which the change flow's resend button later uses as the number
			// to send the code to.
			initOldPhoneDesc();
			change_checkinput();
			break;
		}
	}

	private void initBindViewListener() {
		bind_phone_et.addTextChangedListener(txtWatcher);
		bind_verifycode.addTextChangedListener(txtWatcher);
		bind_btn_resend.setOnClickListener(this);
		bind_btn.setOnClickListener(this);
	}

	private void initChangeViewListener() {
		change_verifycode.addTextChangedListener(txtWatcher);
		change_btn_resend.setOnClickListener(this);
		change_btn.setOnClickListener(this);
	}

	private void initOldPhoneDesc() {
		mine_phone_num = app.getUser_2().getPhone();
		// Masks the middle four digits of an 11-digit number, e.g. "12345678901" becomes "123" +
		// "****" + "8901".
		if (!TextUtils.isEmpty(mine_phone_num) && mine_phone_num.length() == 11) {
			change_old_phone_tv.setText(getString(
					R.string.text_change_phone_num_desc,
					mine_phone_num.substring(0, 3) + "****"
							+ mine_phone_num.substring(7)));
		} else {
			// mine_phone_num keeps whatever value was read, so a non-empty number of another
			// length can still be used for resend.
			ActivityUtil.showToast(thisInstance, "您还没有绑定手机号哦");
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Bind asks for a code for the number being typed, while change asks for one for the
		// stored number, hence the two getVerifyCode overloads.
		case R.id.bind_btn_resend:
			getVerifyCode(bind_phone_et, bind_btn_resend, "3");
			break;
		case R.id.bind_btn:
			bindPhoneNum(bind_phone_et, bind_verifycode);
			break;

		case R.id.change_btn_resend:
			getVerifyCode(mine_phone_num, change_btn_resend, "2");
			break;
		case R.id.change_btn:
			firstChangePhoneNum(change_verifycode);
			break;
		}
	}

	/**
	 * Checks run in order: empty, then mobile format, and only input that passes both starts the
	 * request.
	 */
	private void getVerifyCode(EditText etPhone, Button btn_resend, String type) {
		String phone = etPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ActivityUtil.showToast(this, "手机号不能为空");
		} else if (!TelUtil.isMobileNo(phone)) {
			ActivityUtil.showToast(this, "请输入正确的手机号码");
		} else {
			new GetVerifyCodeTask(this, phone, btn_resend, type).execute();
		}
	}

	/**
	 * The stored number gets no format check here, only an empty check.
	 */
	private void getVerifyCode(String phone, Button btn_resend, String type) {
		if (TextUtils.isEmpty(phone)) {
			ActivityUtil.showToast(thisInstance, "您还没有绑定手机号哦");
		} else {
			new GetVerifyCodeTask(this, phone, btn_resend, type).execute();
		}
	}

	/**
	 * phone is final because the result listener below captures it to update the cached user.
	 */
	private void bindPhoneNum(EditText phone_et, EditText code_et) {
		final String phone = phone_et.getText().toString();
		String code = code_et.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ActivityUtil.showToast(this, "手机号不能为空");
		} else if (TextUtils.isEmpty(code)) {
			ActivityUtil.showToast(this, "验证码不能为空");
		} else if (!TelUtil.isMobileNo(phone)) {
			ActivityUtil.showToast(this, "请输入正确的手机号码");
		} else if (code.length() != 6) {
			ActivityUtil.showToast(this, "请输入6位数字验证码");
		} else {
			BindPhoneNumTask bindPhoneNumTask = new BindPhoneNumTask(
					thisInstance, phone, code);
			bindPhoneNumTask
					.setDealResultListener(new DealResultListener<HasHeadResult>() {

						@Override
						public void dealResult(HasHeadResult result) {
							// Writes the new number into the cached user object and passes that
							// same object back to setUser before returning RESULT_OK.
							app.getUser_2().setPhone(phone);
							app.setUser(app.getUser_2());
							setResult(RESULT_OK);
							finish();
						}
					});
			bindPhoneNumTask.execute();
		}
	}

	private void firstChangePhoneNum(EditText code_et) {
		String code = code_et.getText().toString();
		if (TextUtils.isEmpty(code)) {
			ActivityUtil.showToast(this, "验证码不能为空");
		} else if (code.length() != 6) {
			ActivityUtil.showToast(this, "请输入6位数字验证码");
		} else {
			new VerifyCurrentPhoneTask(code).execute();
		}
	}

	class VerifyCurrentPhoneTask extends ZXHCommonAsyncTask<HasHeadResult> {
		private String code;

		public VerifyCurrentPhoneTask(String code) {
			super(thisInstance, R.string.dialog_submiting);
			this.code = code;
		}

		@Override
		public void onAfterDoInBackgroup(HasHeadResult r) {
			// Only a result of 1 moves on to the confirm screen; any other result only shows the
			// server message.
			if (r.getResult() == 1) {
				Intent intent = new Intent(thisInstance,
						SureChangePhoneNumActivity.class);
				// The request code must match the one tested in onActivityResult for the result to
				// be passed back.
				startActivityForResult(intent, REQUEST_CODE_SURE_CHANGE);
			} else {
				ActivityUtil.showToast(thisInstance, r.getMsg());
			}
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			return app.getApi().verifyCurrentPhone(code);
		}
	}

	/**
	 * Request code for the confirm screen started after the current number is verified.
	 */
	public static final int REQUEST_CODE_SURE_CHANGE = 11;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or other result leaves this screen open so the user can try again.
		if (requestCode == REQUEST_CODE_SURE_CHANGE && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * The button is enabled only when both fields are non-empty; format and length are checked on
	 * click.
	 */
	private void bind_checkinput() {
		if (TextUtils.isEmpty(bind_phone_et.getText().toString())
				|| TextUtils.isEmpty(bind_verifycode.getText().toString())) {
			bind_btn.setEnabled(false);
		} else {
			bind_btn.setEnabled(true);
		}
	}

	private void change_checkinput() {
		if (TextUtils.isEmpty(change_verifycode.getText().toString())) {
			change_btn.setEnabled(false);
		} else {
			change_btn.setEnabled(true);
		}
	}

	private TextWatcher txtWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// One watcher is shared by every field, so it re-checks the whole form of the active
			// flow rather than the field that changed.
			switch (type) {
			case BIND:
				bind_checkinput();
				break;
			case CHANGE:
				change_checkinput();
				break;
			default:
				break;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
