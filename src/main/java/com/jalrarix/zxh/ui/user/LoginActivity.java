/*
 * Login screen that enables its login button only when both the account and password fields are
 * non-empty, validates the input on click, and runs a LoginTask whose result comes back to the ls
 * listener. On a returned user it saves the user, the typed credentials and the auto-login flag in
 * the shared application object. It then either finishes with RESULT_OK or, when the user has no
 * phone, opens the phone-binding screen and finishes once that returns. The register and
 * password-recovery screens are opened for a result, and an OK from them also closes this screen
 * with RESULT_OK; the back key closes it with RESULT_CANCELED. initData relies on the views looked
 * up in initView.
 */
package com.jalrarix.zxh.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.view.Switch;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.task.LoginTask;

/**
 * 登录
 * 注册-登陆-跳转手机绑定；
 * <p/>
 * 1：完善信息有手机号
 * 2：完善信息没手机号
 * <p/>
 * 1：直接finish页面
 * 2：跳转手机绑定页面
 */
public class LoginActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Request codes for the screens started from here; onActivityResult branches on them.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_FORGET = 2;
    private static final int REQUEST_BIND_PHONE_NUM = 3;
    /**
     * Application object cast in preparedCreate; holds the saved username, the auto-login flag and
     * the logged-in user that are read and written here.
     */
    private ZXHApplication app;
    private static final String TAG = "LoginActivity";
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView forget_pwd;
    private TextView register_now;
    private Button btn;
    private ImageView clear_name, clear_password;
    /**
     * Password visibility switch: checked means the password is masked, unchecked shows it as
     * plain text.
     */
    private Switch sw;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.login_layout);
        // mApplication comes from the base class; the cast assumes the app runs as ZXHApplication.
        app = (ZXHApplication) mApplication;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("登录");

        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_pwd);
        forget_pwd = (TextView) findViewById(R.id.forget_pwd);
        register_now = (TextView) findViewById(R.id.register_now);
        btn = (Button) findViewById(R.id.btn_user_login);
        clear_name = (ImageView) findViewById(R.id.clear_name);
        clear_name.setOnClickListener(this);
        clear_password = (ImageView) findViewById(R.id.clear_password);
        clear_password.setOnClickListener(this);
        btn.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        register_now.setOnClickListener(this);
        sw = (Switch) findViewById(R.id.switch_pic);
        // The switch is set checked before its listener is attached, so the listener does not run
        // here and the masked input type is applied directly on the next line.
        sw.setChecked(true);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        sw.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean isChecked) {
                if (isChecked) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Changing the input type can move the caret, so it is put back at the end of the
                // password text.
                Selection.setSelection(passwordEdit.getText(), passwordEdit.length());

            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text; checkInput then refreshes
                // the login button.
                if (s.length() > 0) {
                    clear_name.setVisibility(View.VISIBLE);
                } else {
                    clear_name.setVisibility(View.GONE);
                }
                checkInput();
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clear_password.setVisibility(View.VISIBLE);
                } else {
                    clear_password.setVisibility(View.GONE);
                }
                checkInput();
            }
        });

        // The watchers fire only on later edits, so the button state is set once here for the
        // initial field contents.
        checkInput();

    }

    /**
     * The login button is enabled only when both fields are non-empty; whitespace counts as
     * content, so a single space enables it.
     */
    private void checkInput() {
        if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && !TextUtils.isEmpty(passwordEdit.getText().toString())) {
            btn.setEnabled(true);
        } else {
            btn.setEnabled(false);
        }
    }

    @Override
    protected void initData() {

        // Pre-fills the account with the saved username; setText fires the text watcher, which
        // shows the clear icon and re-runs checkInput.
        if (app != null && app.getUsername() != null) {
            phoneEdit.setText(app.getUsername());
        }
        // Without auto-login the password field is emptied, so the user must type it again.
        if (app.getAutoLogin() == false) {
            passwordEdit.setText("");
        }
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field has text, focus decides whether its clear icon shows; with empty
                // text the visibility is left to the text watcher, which has already hidden it.
                if (v == phoneEdit) {
                    if (phoneEdit.getText().toString().length() > 0) {
                        if (hasFocus) {
                            clear_name.setVisibility(View.VISIBLE);
                        } else {
                            clear_name.setVisibility(View.GONE);
                        }
                    }
                }


            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same focus rule as the account field, applied to the password clear icon.
                if (v == passwordEdit) {
                    if (passwordEdit.getText().toString().length() > 0) {
                        if (hasFocus) {
                            clear_password.setVisibility(View.VISIBLE);
                        } else {
                            clear_password.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from phone binding closes this screen with RESULT_OK whatever result code
        // binding set, because the login has already succeeded and the user is saved.
        if (requestCode == REQUEST_BIND_PHONE_NUM) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_OK) {
            // Both the register and the password-recovery screens are started with
            // REQUEST_REGISTER in onClick, so an OK from either ends up in the first case; a
            // cancel leaves the login screen open.
            switch (requestCode) {
                case REQUEST_REGISTER:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case REQUEST_FORGET:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Weighted length: each character between U+0391 and U+FFE5 counts 2 and every other character
     * counts 1, so "ab中" gives 1+1+2 = 4; a null or empty string gives 0.
     */
    public int strLength(String str) {
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        if (!TextUtils.isEmpty(str)) {
            // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bln = false;
        // Back closes the screen with RESULT_CANCELED so the caller can tell login was abandoned;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            bln = true;
        } else {
            bln = super.onKeyDown(keyCode, event);
        }
        return bln;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_name:
                phoneEdit.setText("");
                break;
            case R.id.clear_password:
                passwordEdit.setText("");
                break;
            case R.id.btn_user_login:
                String name = phoneEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // Checks run in order and only the first failure is shown. An all-digit account
                // must weigh exactly 11 ("1380013" has 7 and is rejected), while an account with
                // any non-digit skips that check. Password weight must be 6 to 16, so 8 characters
                // from the double-weight range (8 × 2 = 16) pass but 9 fail.
                if (TextUtils.isEmpty(name)) {
                    ActivityUtil.showToast(this, "账号不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    ActivityUtil.showToast(this, "密码不能为空");
                } else if (name.matches("\\d+") && strLength(name) != 11) {
                    ActivityUtil.showToast(this, "请输入11位手机号");
                } else if (strLength(password) < 6 || strLength(password) > 16) {
                    ActivityUtil.showToast(this, "请输入6-16位密码");
                } else {
                    // The task's result is delivered to the ls listener below.
                    LoginTask loginTask = new LoginTask(this, name, password, ls);
                    loginTask.setNotShowSuccessError(true);
                    loginTask.execute();
                }
                break;
            case R.id.forget_pwd:
                // Started with REQUEST_REGISTER, so its result is handled by the same
                // onActivityResult case as registration.
                Intent forget_mIntent = new Intent(this, GetbackPwdActivity.class);
                startActivityForResult(forget_mIntent, REQUEST_REGISTER);
                break;
            case R.id.register_now:
                Intent mIntent = new Intent(this, RegisterActivity.class);
                startActivityForResult(mIntent, REQUEST_REGISTER);
                break;

            default:
                break;
        }
    }

    /**
     * Receives the LoginTask result; a null result changes nothing and leaves the screen open with
     * the entered values.
     */
    private DealResultListener<User> ls = new DealResultListener<User>() {
        @Override
        public void dealResult(User result) {
            if (result != null) {
                app.setUser(result);
                // Credentials are read back from the fields, which still hold what was submitted.
                app.setUserPass(phoneEdit.getText().toString(), passwordEdit.getText().toString());
                app.setAutoLogin(true);
                // A user with a phone is done; one without is sent to bind a phone with
                // intent_type 1, and onActivityResult finishes this screen when that returns.
                if (!TextUtils.isEmpty(result.getPhone())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Intent intent = new Intent(thisInstance, BindOrChangePhoneNumActivity.class);
                    intent.putExtra("intent_type", 1);
                    startActivityForResult(intent,REQUEST_BIND_PHONE_NUM);
                }

            }
        }
    };

}
