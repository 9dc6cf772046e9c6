/*
 * Drives the sign-up screen, where the user types a phone number, password and SMS code, ticks the
 * agreement and taps register. Every text change and every agreement toggle runs checkInput, which
 * enables the register button only when all three fields have text and the box is ticked. A tap on
 * register goes through verifyPwd. It checks format and lengths, copies the inputs into regPhone,
 * regPwd and regCode, and starts RegisterTask. That task reads those fields for the API call, and
 * dealListener stores the returned user and credentials before closing with RESULT_OK.
 */
package com.jalrarix.zxh.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.jalrarix.zxh.ui.setting.ProtocolActivity;
import com.jalrarix.zxh.ui.util.TelUtil;

public class RegisterActivity extends BaseCommonActivity implements
        View.OnClickListener {

    private static final String TAG = "RegisterActivity";

    private EditText etPhone, etPassWord, etVerifyCode;
    private Switch switch_pic;

    private CheckBox agreement_btn;
    private TextView agreement;

    private Button register_btn, btn_resend;

    private ZXHApplication app;

    /**
     * Set by verifyPwd only after validation; RegisterTask sends them and dealListener saves
     * regPhone and regPwd, so they must be filled before the task starts.
     */
    private String regPhone, regPwd, regCode;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_register);
    }

    @Override
    protected void initView() {

        ((TextView) findViewById(R.id.title)).setText("注册");
        etPhone = (EditText) findViewById(R.id.register_phone);
        etPassWord = (EditText) findViewById(R.id.register_pwd);
        etVerifyCode = (EditText) findViewById(R.id.register_verifycode);
        switch_pic = (Switch) findViewById(R.id.switch_pic);
        agreement_btn = (CheckBox) findViewById(R.id.agreement_btn);
        agreement = (TextView) findViewById(R.id.agreement);
        register_btn = (Button) findViewById(R.id.register_btn);
        btn_resend = (Button) findViewById(R.id.btn_resend);

        register_btn.setOnClickListener(this);
        btn_resend.setOnClickListener(this);
        agreement.setOnClickListener(this);
        // Starts disabled; the checkInput call at the end of initView keeps it so while the fields
        // are empty.
        register_btn.setEnabled(false);
        // 添加监听
        etPhone.addTextChangedListener(txtWatcher);
        etPassWord.addTextChangedListener(txtWatcher);
        etVerifyCode.addTextChangedListener(txtWatcher);
        // Toggling the agreement reruns the same check, so unticking disables register even when
        // all fields are filled.
        agreement_btn
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        checkInput();

                    }
                });
        // Checked means masked. The switch is set before its listener is attached, so the listener
        // does not run for this initial state and the masking is applied directly on the next
        // line.
        switch_pic.setChecked(true);
        etPassWord.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        switch_pic
                .setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(Switch switchView,
                            boolean isChecked) {
                        if (isChecked) {
                            etPassWord
                                    .setTransformationMethod(PasswordTransformationMethod
                                            .getInstance());
                        } else {
                            etPassWord
                                    .setTransformationMethod(HideReturnsTransformationMethod
                                            .getInstance());
                        }
                        // Puts the cursor back after the last character once the transformation
                        // method has been swapped.
                        Selection
                                .setSelection(etPassWord.getText(),
                                        etPassWord.length());
                    }
                });
        checkInput();
    }

    /**
     * Rechecks all four conditions on every call instead of tracking them separately, so any
     * listener can call it in any order.
     */
    private void checkInput() {
        if (!TextUtils.isEmpty(etPhone.getText().toString())
                && !TextUtils.isEmpty(etPassWord.getText().toString())
                && !TextUtils.isEmpty(etVerifyCode.getText().toString())
                && agreement_btn.isChecked()) {
            register_btn.setEnabled(true);
        } else {
            register_btn.setEnabled(false);
        }
    }

    /**
     * Only onTextChanged does work; the other two callbacks are left empty.
     */
    private TextWatcher txtWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            checkInput();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void initData() {
        // dealListener and RegisterTask both read app, so this must run before a registration
        // result arrives.
        app = (ZXHApplication) mApplication;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_resend:// 重发
            getVerifyCode();
            break;

        case R.id.agreement:// 协议
            startActivity(new Intent(this, ProtocolActivity.class));
            break;
        case R.id.register_btn:// 注册
            verifyPwd();
            break;

        }
    }

    /** 获取验证码 */
    private void getVerifyCode() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ActivityUtil.showToast(this, "手机号不能为空");
            return;
        }
        if (!TelUtil.isMobileNo(phone)) {
            ActivityUtil.showToast(this, "请填写正确的手机号码");
            return;
        }

        // Only a non-empty number that TelUtil.isMobileNo accepts reaches the task, which also
        // receives btn_resend and the type argument "0".
        new GetVerifyCodeTask(this, phone, btn_resend, "0").execute();

    }

    /** 验证密码是否合法 */
    private void verifyPwd() {
        String phone = etPhone.getText().toString();
        String pwd = etPassWord.getText().toString();
        String code = etVerifyCode.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ActivityUtil.showToast(this, "手机号不能为空");
            return;
        }
        if (!TelUtil.isMobileNo(phone)) {
            ActivityUtil.showToast(this, "请输入11位手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ActivityUtil.showToast(this, "密码不能为空");
            return;
        }
        // Length is counted in chars: 6 to 16 pass, so "abc12" (5 chars) and any 17-char password
        // are both rejected.
        if (pwd.length() > 16 || pwd.length() < 6) {
            ActivityUtil.showToast(this, "请输入6-16位的密码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ActivityUtil.showToast(this, "验证码不能为空");
            return;
        }
        if (strLength(code) != 6) {
            ActivityUtil.showToast(this, "请输入6位验证码");
            return;
        }

        // Phone, password and code are captured here, so edits made after tapping do not change
        // what is sent.
        regPhone = phone;
        regPwd = pwd;
        regCode = code;
        // A fresh User and null extra parameters go to the task; the registration inputs
        // themselves travel through the reg* fields.
        new RegisterTask(this, dealListener, new User(), null).execute();

    }

    private DealResultListener<User> dealListener = new DealResultListener<User>() {

        @Override
        public void dealResult(User result) {
            // A null result leaves the activity open with its inputs intact; otherwise the user is
            // stored, auto login is switched on and the caller gets RESULT_OK.
            if (result != null) {
                app.setUser(result);
                // Credentials are taken from the values that were sent.
                app.setUserPass(regPhone, regPwd);
                app.setAutoLogin(true);
                RegisterActivity.this.setResult(Activity.RESULT_OK);
        RegisterActivity.this.finish();
            }
        }
    };

    public int strLength(String str) {
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);
                if (temp.matches(chinese)) {
                    valueLength += 2;
                } else {
                    valueLength += 1;
                }
            }
            return valueLength;
        }
        return valueLength;
    }

    /**
     * Declared as an inner class so the background call can read app and the reg* fields of the
     * enclosing activity.
     */
    class RegisterTask extends HasHeadAsyncTask<User> {

        public RegisterTask(Context context,
                DealResultListener<User> dealListener, User user, Object[] p) {
            super(context, dealListener, user, p);
        }

        @Override
        public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException,
                HtppApiException, HttpParseException {
            // The three values are the ones captured after validation in verifyPwd.
            return app.getApi().register(regPhone, regPwd,
                    regCode);
        }
    }
}
