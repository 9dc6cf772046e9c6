/*
 * Screen for editing the nickname. The text field strips spaces as they are typed, and the top
 * bar's submit button checks that the text is non-empty and passes CommonUtils.isNicknameRule
 * before running ModifyNicknameTask. The task sends the new nickname with the cached user's level,
 * avatar and real name, and on result 1 stores the nickname in the cached user and finishes with
 * RESULT_OK. Leaving through the top bar's left button or the back key asks for confirmation
 * whenever the field holds non-blank text. app is assigned in initData, and the task reads it.
 */
package com.jalrarix.zxh.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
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
import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.ui.util.CommonUtils;
import com.jalrarix.zxh.ui.util.CustomDialogUtil;
import com.jalrarix.zxh.ui.view.Topbar;

// 修改昵称
public class ModifyNicknameActivity extends BaseCommonActivity implements View.OnClickListener {
    private static final String TAG = "ModifyNicknameActivity";
    private EditText edit;
    private ZXHApplication app;
    private Topbar topbar;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.modify_nickname);

    }

    @Override
    protected void initView() {

        edit = (EditText) findViewById(R.id.modify_nickname_edit);
        topbar = (Topbar) findViewById(R.id.topbar);
        topbar.setRightButton("提交");
        topbar.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure is shown.
                if (TextUtils.isEmpty(edit.getText().toString())) {
                    ActivityUtil.showToast(thisInstance, "昵称不能为空");
                } else if (!CommonUtils.isNicknameRule(edit.getText().toString())) {
                    ActivityUtil.showToast(thisInstance, "昵称只允许中文、英文、数字和下划线");
                } else {
                    new ModifyNicknameTask(thisInstance).execute();
                }
            }
        });


        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any space is removed and the text set again; setText re-enters this watcher, but
                // the new text has no space, so the second pass does nothing. Typing "ab c" leaves
                // "abc" with the caret moved to the end.
                if (s.toString().contains(" ")) {
                    String context = edit.getText().toString().replace(" ", "");
                    edit.setText(context);
                    CharSequence text = edit.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                    showToast("不可以输入空格");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((TextView) findViewById(R.id.title)).setText("修改昵称");
    }

    @Override
    protected void initData() {

        // ModifyNicknameTask reads app, so it depends on this assignment.
        app = (ZXHApplication) mApplication;
        topbar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-blank text asks for confirmation, whether or not it was submitted; an
                // empty or all-space field closes at once.
                if (!edit.getText().toString().trim().equals("")) {
                    showExitTip();
                } else {
                    finish();
                }
            }
        });

    }

    //修改昵称
    class ModifyNicknameTask extends CommonAsyncTask<CommonResultInfo> {

        public ModifyNicknameTask(Context context) {
            super(context, R.string.loading);
        }

        @Override
        public void onAfterDoInBackgroup(CommonResultInfo r) {

            if (r != null) {
                // Result 1 means success: the cached user's nickname is set from the field and
                // saved through setUser before finishing. Any other result only shows the server
                // message and leaves the screen open. A null result does nothing.
                if (r.getResult() == 1) {
                    ActivityUtil.showToast(context, r.getMsg());
                    setResult(RESULT_OK);
                    app.getUser_2().setU_nickname(edit.getText().toString());
                    app.setUser(app.getUser_2());
                    finish();
                } else {
                    ActivityUtil.showToast(context, r.getMsg());
                }
            }
        }

        @Override
        public CommonResultInfo onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
            User user = app.getUser_2();
            // Reads the field text when the request is built and resends level, avatar and real
            // name from the cached user unchanged.
            return app.getApi().updateUserInfo(user.getU_level(), edit.getText().toString(), user.getU_avatar(), user.getU_realname());
        }

    }

    @Override
    public void onClick(View v) {
        // Finishes for a click on the view with id back; other ids are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 显示退出提示
     */
    private void showExitTip() {

        CustomDialogUtil.showCustomerDialog(this, R.string.app_title, R.string.dialog_feedback_exit_tip,
                R.string.dialog_button_exit, R.string.dialog_button_cancel, new ConfirmDialogListener() {

                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // The exit button closes the screen without saving; the cancel button only
                        // closes the dialog.
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {

        // Same rule as the top bar's left button, so both ways out behave alike.
        if (!edit.getText().toString().trim().equals("")) {
            showExitTip();
        } else {
            finish();
        }

    }

}
