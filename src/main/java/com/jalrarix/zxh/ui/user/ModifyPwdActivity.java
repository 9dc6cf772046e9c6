/*
 * Lets the user change their password: the top bar's right button checks the old and new input and
 * starts ModifyPwdTask only when every check passes. The task sends both values to the API off the
 * UI thread. On success it stores the new password for the current username, turns on auto-login,
 * saves the user again, sets RESULT_OK and finishes. Views are looked up in initView and app is
 * set in initData, and both the click handler and the task read those fields.
 */
package com.jalrarix.zxh.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.bean.common.CommonResultInfo;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.view.Topbar;

/**
 * 修改密码
 * 
 * 
 */
public class ModifyPwdActivity extends BaseCommonActivity implements
		OnClickListener {

	private final static String TAG = "ModifyPwdActivity";
	private Topbar topbar;
	private ZXHApplication app;
	private EditText newEdit,oldEdit;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.modify_password_layout);
	}

	@Override
	protected void initView() {
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setTitle("修改密码");
		topbar.setRightButton("提交");
		// Checks run in order and stop at the first failure, each with its own toast. For example,
		// old "12345" fails the length check before the new password is looked at, and old and new
		// both "abcdef" pass every length check but hit the same-password toast.
		topbar.setRightListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldPwd = oldEdit.getText().toString();
				String newPwd = newEdit.getText().toString();
				if(TextUtils.isEmpty(oldPwd)) {
					ActivityUtil.showToast(thisInstance, "旧密码不能为空");
				} else if(oldPwd.length() < 6){
					ActivityUtil.showToast(thisInstance, "请输入6-16位旧密码");
				}else if(TextUtils.isEmpty(newPwd)){
					ActivityUtil.showToast(thisInstance, "新密码不能为空");
				}else if(newPwd.length() < 6){
					ActivityUtil.showToast(thisInstance, "请输入6-16位新密码");
				}else if(oldPwd.equals(newPwd)) {
					ActivityUtil.showToast(thisInstance, "新密码不能与当前密码相同");
				}else{
					new ModifyPwdTask(thisInstance).execute();
				}
			}
		});
		newEdit = (EditText) findViewById(R.id.modify_new_pwd);
		oldEdit = (EditText) findViewById(R.id.modify_old_pwd);
	}

	@Override
	protected void initData() {
		app = (ZXHApplication) mApplication;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	/**
	 * Each character is tested alone against the range pattern. For "ab中" the loop adds 1, 1 and
	 * 2, giving 4, while null or empty input returns 0.
	 */
	public int strLength(String str) {
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";
		// 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
		if (!TextUtils.isEmpty(str)) {
			for (int i = 0; i < str.length(); i++) {
				// 获取一个字符
				String temp = str.substring(i, i + 1);
				// 判断是否为中文字符
				if (temp.matches(chinese)) {
					// 中文字符长度为2
					valueLength += 2;
				} else {
					// 其他字符长度为1
					valueLength += 1;
				}
			}
			return valueLength;
		} else {
			return valueLength;
		}
	};

	/**
	 * 修改密码
	 * 
	 */
	class ModifyPwdTask extends CommonAsyncTask<CommonResultInfo> {
		public ModifyPwdTask(Context context) {
			super(context, R.string.loading);
		}

		@Override
		public CommonResultInfo onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			 // Both fields are read again when the task runs, not when the button was clicked. The
			 // new password is passed first and the old one second.
			 return app.getApi().modifyPwd(newEdit.getText().toString(), oldEdit.getText().toString());
		}

		@Override
		public void onAfterDoInBackgroup(CommonResultInfo r) {
			// A null result ends the task silently, so the screen stays open with no toast.
			if (r != null) {
				if(r.getResult() == 1){//修改密码成功
					ActivityUtil.showToast(context, r.getMsg());
					//设置密码
					app.setUserPass(app.getUsername(), newEdit.getText().toString());
					// Runs after the new password is saved, so a later auto-login uses the updated
					// credentials.
					app.setAutoLogin(true);
					app.setUser(app.getUser_2());
					// Marks the result as OK so the screen that started this one can tell the
					// change went through.
					ModifyPwdActivity.this.setResult(RESULT_OK);
					finish();
				}else {
					ActivityUtil.showToast(context, r.getMsg());
				}
			}
		}
	}

}
