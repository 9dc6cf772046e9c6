/*
 * Tests login from the mine tab. It covers a phone login that saves the session, a phone-less
 * account sent on to bind a phone, and the toast for each failed check. Other tests reuse submit()
 * to log in again and confirm server-side changes.
 */
package com.jalrarix.zxh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;

/** Logging in from the mine tab's login gate, and the checks the login screen makes. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The mine tab's profile entry opens the login while logged out. */
    static LoginActivity fromMineTab() {
        // No account is given, so the profile row leads to the login screen.
        return TestSupport.fromMine(null, R.id.mine_person_info_ll);
    }

    /**
     * Fills both fields and taps login. It returns the same activity so callers can chain a wait
     * on isFinishing.
     */
    static LoginActivity submit(LoginActivity login, String name, String pwd) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        login.findViewById(R.id.btn_user_login).performClick();
        return login;
    }

    @Test
    public void logInWithPhone() {
        LoginActivity login = submit(fromMineTab(), "13800000002", "123456");
        TestSupport.waitFor(login::isFinishing);
        ZXHApplication app = ZXHApplication.getInstance();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(app.isLogin());
        assertEquals("2", app.getUser_2().getU_id());
        assertTrue(app.getAutoLogin());
    }

    @Test
    public void accountWithoutPhoneGoesOnToBindOne() {
        LoginActivity login = submit(fromMineTab(), "wangwu", "123456");
        // Login runs asynchronously, so this polls until the next screen has been started rather
        // than reading it at once.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BindOrChangePhoneNumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("intent_type", 0));
        assertFalse(login.isFinishing());
    }

    @Test
    public void checksBeforeSending() {
        LoginActivity login = fromMineTab();
        // With empty fields the button starts disabled. submit() fills the fields first, which
        // lets the later clicks reach the checks.
        assertFalse(login.findViewById(R.id.btn_user_login).isEnabled());
        submit(login, "1380000000", "123456");
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "wangwu", "12345");
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        submit(login, "wangwu", "12345678901234567");
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        submit(login, "13800000002", "654321");
        // A well-formed but wrong password passes the local checks, so this toast can only come
        // back from the server call.
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ZXHApplication.getInstance().isLogin());
    }
}
