/*
 * Resets a password from a phone number, an SMS verification code and a new password. Three input
 * fields drive a watcher check that enables the reset button only when all three are non-empty,
 * and a switch toggles whether the password is masked. The resend button starts a
 * verification-code task once the phone number passes TelUtil. The reset button validates phone,
 * code and password, then runs GetbackPwdTask. On success dealListener stores the user and
 * credentials in the application object and finishes with RESULT_OK.
 */
package com.jalrarix.zxh.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.view.Switch;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.task.GetVerifyCodeTask;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.util.TelUtil;

/**
 * 用户密码重置
 *
 */
public class GetbackPwdActivity extends BaseCommonActivity implements
		View.OnClickListener {
	private static final String TAG = "GetbackPwdActivity";

	/****************************** Views ********************************/
	private Switch switch_pic;// 显示密码开关
	private EditText getback_phone, getback_pwd, getback_verifycode; // 输入手机号，密码，验证码
	private Button getback_btn, btn_resend; // 重置并登录按钮
	
	/******************************* data finals ******************************/
	private ZXHApplication app; // 全局变量
	/**
	 * Refilled from the fields on each button press; GetbackPwdTask reads the fields again itself.
	 */
	private String phone, pwd, code;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_getback_pwd);
	}

	@Override
	protected void initView() {
		((TextView)findViewById(R.id.title)).setText("重置密码");
		getback_phone = (EditText) findViewById(R.id.getback_phone);//手机
		getback_pwd = (EditText) findViewById(R.id.getback_pwd);//密码
		switch_pic = (Switch) findViewById(R.id.switch_pic);//是否显示密码
		getback_verifycode = (EditText) findViewById(R.id.getback_verifycode);//验证码
		btn_resend = (Button) findViewById(R.id.btn_resend);//重新发送验证码
		getback_btn = (Button) findViewById(R.id.getback_btn);//重置密码

		// Checked means masked, so the switch and the password field both start in the hidden
		// state.
		switch_pic.setChecked(true);
		getback_pwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance()); // 默认密码隐藏

		// 密码状态显示
		switch_pic
				.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(Switch switchView,
							boolean isChecked) {
						// Checked masks the password; unchecked shows it as plain text.
						if (isChecked) {
							getback_pwd
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						} else {
							getback_pwd
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						}
						// 光标移到文本末尾
						Selection.setSelection(getback_pwd.getText(),
								getback_pwd.length());
					}
				});

		// 编辑框监听
		getback_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit to any of the three fields re-runs the enable check.
				checkInput();
			}
		});
		getback_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkInput();
			}
		});
		getback_verifycode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkInput();
			}
		});
		btn_resend.setOnClickListener(this);// 发送验证码获取
		getback_btn.setOnClickListener(this);

		// Run once at setup so the button starts disabled while the fields are empty.
		checkInput();

		getback_btn.setEnabled(false);
		// A second watcher on each field repeats the same check in onTextChanged, so both paths
		// set the button state.
		getback_phone.addTextChangedListener(txtWatcher);
		getback_pwd.addTextChangedListener(txtWatcher);
		getback_verifycode.addTextChangedListener(txtWatcher);
	}

	/**
	 * 当输入框的值改变时更改按钮状态
	 */
	private TextWatcher txtWatcher = new TextWatcher() {

		// Enables the button only when phone, password and code are all non-empty.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (!TextUtils.isEmpty(getback_phone.getText().toString())
					&& !TextUtils.isEmpty(getback_pwd.getText().toString())
					&& !TextUtils.isEmpty(getback_verifycode.getText()
							.toString())) {
				getback_btn.setEnabled(true);
			} else {
				getback_btn.setEnabled(false);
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

	/**
	 * 检查输入页面输入信息
	 */
	private void checkInput() {
		// All three fields must contain text; any empty field disables the reset button.
		if (!TextUtils.isEmpty(getback_phone.getText().toString())
				&& !TextUtils.isEmpty(getback_pwd.getText().toString())
				&& !TextUtils.isEmpty(getback_verifycode.getText().toString())) {
			getback_btn.setEnabled(true);
		} else {
			getback_btn.setEnabled(false);
		}
	}

	@Override
	protected void initData() {
		// app is assigned here, and both dealListener and GetbackPwdTask depend on it.
		app = (ZXHApplication) this.getApplication();
	}

	// 重置密码成功后保存用户信息并返回
	private DealResultListener<User> dealListener = new DealResultListener<User>() {

		@Override
		public void dealResult(User user) {
			// Runs after a successful reset: it saves the returned user, stores the phone and new
			// password as credentials, turns on auto login and returns RESULT_OK to the caller.
			app.setUser(user);
			app.setUserPass(getback_phone.getText().toString(), getback_pwd
					.getText().toString());
			app.setAutoLogin(true);
			GetbackPwdActivity.this.setResult(RESULT_OK);
			finish();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_resend: // 获取验证码
			getVerifyCode();
			break;
		case R.id.getback_btn:
			verifyPwd(); // 重置并登陆方法
			break;
		}
	}

	/**
	 * 获取验证码方法
	 */
	private void getVerifyCode() {
		phone = getback_phone.getText().toString();
		// An empty number and a malformed number get separate messages; only a valid number starts
		// GetVerifyCodeTask, which is given the resend button.
		if (TextUtils.isEmpty(phone)) {
			ActivityUtil.showToast(this, "手机号不能为空");
		} else if (!TelUtil.isMobileNo(phone)) {
			ActivityUtil.showToast(this, "请填写正确的手机号码");
		} else {
			new GetVerifyCodeTask(this, phone, btn_resend, "1").execute();
		}
	}

	/**
	 * 重置并登陆方法
	 */
	private void verifyPwd() {
		pwd = getback_pwd.getText().toString();
		code = getback_verifycode.getText().toString();
		phone = getback_phone.getText().toString();
		// Checks run in order: phone format, then a code length of exactly 6 as counted by
		// strLength, then a password of 6 to 16 characters. For example, the code "12345中" counts
		// 7 and is rejected.
		if (!TelUtil.isMobileNo(phone)) {
			ActivityUtil.showToast(this, "请填写正确的手机号码");
		} else if (code == null) {
			ActivityUtil.showToast(this, "验证码不能为空");
		} else if (strLength(code) != 6) {
			ActivityUtil.showToast(this, "请输入6位验证码");
		} else if (pwd == null) {
			ActivityUtil.showToast(this, "密码不能为空");
		} else if (pwd.length() > 16 || pwd.length() < 6) {
			ActivityUtil.showToast(this, "请输入6-16位的密码");
		} else {
			// A fresh User and a null argument array are passed to HasHeadAsyncTask together with
			// dealListener, which handles the result.
			new GetbackPwdTask(this, dealListener, new User(), null).execute();
		}
	}

	class GetbackPwdTask extends HasHeadAsyncTask<User> {

		public GetbackPwdTask(Context context, DealResultListener<User> listener,
				User userInstance, Object[] objs) {
			super(context, listener, userInstance, objs);
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// Reads the current text of the three fields when the task runs, rather than the
			// phone, pwd and code fields.
			return app.getApi().getBackPwd(getback_phone.getText()
					.toString(), getback_pwd.getText().toString(),
					getback_verifycode.getText().toString());
		}
	}

	/**
	 * 计算字符串长度（中文长度为2）
	 * 
	 * @param str
	 * @return 长度
	 */
	public int strLength(String str) {
		int valueLength = 0;// 整个字符串长度
		// Characters from U+0391 to U+FFE5 count as 2 and all others as 1. For example, "ab中"
		// gives 1 + 1 + 2 = 4.
		String chinese = "[\u0391-\uffe5]";
		if (!TextUtils.isEmpty(str)) {
			for (int i = 0; i < str.length(); i++) {
				// Each character is tested on its own as a one-character substring against the
				// range.
				String temp = str.substring(i, i + 1);
				if (temp.matches(chinese)) {
					// 中文
					valueLength += 2;
				} else {
					valueLength += 1;
				}
			}

			return valueLength;
		}

		// Null or empty input returns 0, which fails the 6-character code check in verifyPwd.
		return valueLength;
	}
}
