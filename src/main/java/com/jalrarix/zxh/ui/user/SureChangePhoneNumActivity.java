/*
 * Drives the screen for moving the account to a new phone number: the user enters the number,
 * requests an SMS code, types it and confirms. A shared TextWatcher keeps the confirm button
 * enabled only while both fields have text. Confirming validates the inputs and runs
 * BindPhoneNumTask. Its listener writes the new number into the user from app.getUser_2(), stores
 * that user through app.setUser, and finishes with RESULT_OK.
 */
package com.jalrarix.zxh.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.BindPhoneNumTask;
import com.jalrarix.zxh.task.GetVerifyCodeTask;
import com.jalrarix.zxh.ui.util.TelUtil;
import com.jalrarix.zxh.ui.view.Topbar;

public class SureChangePhoneNumActivity extends BaseCommonActivity implements
        View.OnClickListener {
    private Topbar topbar;
    private EditText sure_new_phone, sure_verifycode;
    private Button sure_btn_resend, sure_btn;

    /**
     * Set in preparedCreate and read by the bind task's result listener.
     */
    private ZXHApplication app;

    /**
     * Only onTextChanged reacts; the same watcher is attached to both fields.
     */
    private TextWatcher txtWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            checkinput();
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
     * Checks emptiness only; phone format and code length are checked later in bindPhoneNum.
     */
    private void checkinput() {
        if (TextUtils.isEmpty(sure_new_phone.getText().toString())
                || TextUtils.isEmpty(sure_verifycode.getText().toString())) {
            sure_btn.setEnabled(false);
        } else {
            sure_btn.setEnabled(true);
        }
    }

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.item_sure_change_phone_num);
        app = (ZXHApplication) mApplication;
    }

    @Override
    protected void initView() {
        topbar = (Topbar) findViewById(R.id.topbar);
        topbar.setTitle("修改手机号码");
        sure_new_phone = (EditText) findViewById(R.id.sure_new_phone);
        sure_verifycode = (EditText) findViewById(R.id.sure_verifycode);
        sure_new_phone.addTextChangedListener(txtWatcher); // 文本改变时监听
        sure_verifycode.addTextChangedListener(txtWatcher); // 文本改变时监听
        sure_btn_resend = (Button) findViewById(R.id.sure_btn_resend);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        sure_btn_resend.setOnClickListener(this);
        sure_btn.setOnClickListener(this);

        // Run once so the button starts disabled while both fields are empty.
        checkinput();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sure_btn_resend:// 重发验证码
            // Passes type "3" to GetVerifyCodeTask along with the resend button, after the checks
            // in getVerifyCode.
            getVerifyCode(sure_new_phone, sure_btn_resend, "3");
            break;

        case R.id.sure_btn:// 确认按钮
            bindPhoneNum(sure_new_phone, sure_verifycode);
            break;
        }
    }

    /**
     * Shows a toast and stops for an empty number or one that TelUtil.isMobileNo refuses;
     * otherwise starts the code request.
     */
    private void getVerifyCode(EditText etPhone, Button btn_resend, String type) {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ActivityUtil.showToast(this, "手机号不能为空");
            return;
        }
        if (!TelUtil.isMobileNo(phone)) {
            ActivityUtil.showToast(this, "请输入正确的手机号码");
            return;
        }

        new GetVerifyCodeTask(this, phone, btn_resend, type).execute();

    }

    @Override
    protected void initData() {
    }

    private void bindPhoneNum(EditText phone_et, EditText code_et) {
        // Declared final because the anonymous result listener below reads it.
        final String phone = phone_et.getText().toString(); // 手机号
        String code = code_et.getText().toString(); // 验证码

        // Both emptiness checks come first, then the phone format, then the code length, so the
        // first failing rule decides the toast.
        if (TextUtils.isEmpty(phone)) {
            ActivityUtil.showToast(this, "手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ActivityUtil.showToast(this, "验证码不能为空");
            return;
        }
        if (!TelUtil.isMobileNo(phone)) {
            ActivityUtil.showToast(this, "请输入正确的手机号码");
            return;
        }
        // Plain char count, so "12345" or "1234567" is refused; only exactly six characters pass.
        if (code.length() != 6) {
            ActivityUtil.showToast(this, "请填写6位数字验证码");
            return;
        }

        final BindPhoneNumTask bindPhoneNumTask = new BindPhoneNumTask(
                thisInstance, phone, code);
        bindPhoneNumTask
                .setDealResultListener(new DealResultListener<HasHeadResult>() {

                    @Override
                    public void dealResult(HasHeadResult result) {

                        // The number is written only once the task delivers a result, into the
                        // same user object that is then stored.
                        app.getUser_2().setPhone(phone); // 绑定新手机号
                        app.setUser(app.getUser_2()); // 保存绑定状态
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                });
        bindPhoneNumTask.execute();

    }
}
