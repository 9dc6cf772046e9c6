/*
 * Tests the forgotten-password screen. One test resets an account's password with the code issued
 * for use "1". It checks that both screens finish, that the user is logged in and that the new
 * password works. The other test checks the local validation toasts. Account setup, typing and
 * code lookup come from RegisterActivityTest.
 */
package com.jalrarix.zxh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;

/** Resetting a forgotten password by code from the login screen, which then counts as logged in. */
@RunWith(RobolectricTestRunner.class)
public class GetbackPwdActivityTest {

    @Test
    public void resetByCodeThenLoggedIn() throws Exception {
        String phone = "13700000402";
        RegisterActivityTest.account(phone);
        LoginActivity login = LoginActivityTest.fromMineTab();
        login.findViewById(R.id.forget_pwd).performClick();
        // Robolectric only records the start. This intent builds the reset screen and later routes
        // its result back.
        Intent started = shadowOf(login).getNextStartedActivity();
        GetbackPwdActivity g = Robolectric.buildActivity(GetbackPwdActivity.class, started).setup().get();
        RegisterActivityTest.type(g, R.id.getback_phone, phone);
        g.findViewById(R.id.btn_resend).performClick();
        RegisterActivityTest.type(g, R.id.getback_pwd, "newpass1");
        // code() polls until the send from btn_resend has put the use-"1" code in a system
        // property.
        RegisterActivityTest.type(g, R.id.getback_verifycode, RegisterActivityTest.code(phone, "1"));
        g.findViewById(R.id.getback_btn).performClick();
        TestSupport.waitFor(g::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
        // Results are not passed between activities automatically, so delivering RESULT_OK by hand
        // is what makes the login screen finish.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertTrue(ZXHApplication.getInstance().isLogin());
        assertEquals(phone, ZXHApplication.getInstance().getUser_2().getPhone());

        // A new login with the new password must also finish, which shows the change reached the
        // server and not only the session.
        LoginActivity again = LoginActivityTest.submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "newpass1");
        TestSupport.waitFor(again::isFinishing);
    }

    @Test
    public void checksBeforeSending() {
        TestSupport.servers();
        GetbackPwdActivity g = Robolectric.buildActivity(GetbackPwdActivity.class).setup().get();
        // Rows are phone, new password, code and expected toast. Each row breaks one rule: a
        // 10-digit phone, a 5-digit code or a 5-character password.
        String[][] cases = {
                {"1380000000", "newpass1", "123456", "请填写正确的手机号码"},
                {"13800000002", "newpass1", "12345", "请输入6位验证码"},
                {"13800000002", "new12", "123456", "请输入6-16位的密码"}};
        for (String[] c : cases) {
            RegisterActivityTest.type(g, R.id.getback_phone, c[0]);
            RegisterActivityTest.type(g, R.id.getback_pwd, c[1]);
            RegisterActivityTest.type(g, R.id.getback_verifycode, c[2]);
            g.findViewById(R.id.getback_btn).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
    }
}
