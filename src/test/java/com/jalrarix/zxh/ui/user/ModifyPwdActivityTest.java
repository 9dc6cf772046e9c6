/*
 * Tests changing the password. Through the profile row, a fresh account's 123456 becomes abcdef1,
 * the app keeps the new password, and a new login with it succeeds. Then it checks each local
 * check's toast and the server's wrong-old-password toast, which leaves the screen open.
 */
package com.jalrarix.zxh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;

/** Changing the password from the profile's password row. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    /**
     * Types both passwords and taps the title bar's right button, which submits.
     */
    static void submit(Activity m, String old, String now) {
        RegisterActivityTest.type(m, R.id.modify_old_pwd, old);
        RegisterActivityTest.type(m, R.id.modify_new_pwd, now);
        m.findViewById(R.id.right_button).performClick();
    }

    @Test
    public void changePassword() throws Exception {
        String phone = "13700000405";
        RegisterActivityTest.account(phone);
        PersonalInfoActivity p = PersonalInfoActivityTest.open(phone);
        p.findViewById(R.id.personal_info_pwd_layout).performClick();
        ModifyPwdActivity m = TestSupport.follow(p);
        submit(m, "123456", "abcdef1");
        TestSupport.waitFor(m::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        // The stored password is updated, not only the server's.
        assertEquals("abcdef1", ZXHApplication.getInstance().getPassword());
        LoginActivity again = LoginActivityTest.submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "abcdef1");
        TestSupport.waitFor(again::isFinishing);
    }

    @Test
    public void checksBeforeSending() {
        TestSupport.login("13800000002");
        ModifyPwdActivity m = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // Rows are old password, new password and expected toast. The cases are an empty old
        // password, a 5-character old one, an empty new one, a 5-character new one, and a new one
        // equal to the old 123456.
        String[][] cases = {
                {"", "abcdef1", "旧密码不能为空"}, {"12345", "abcdef1", "请输入6-16位旧密码"},
                {"123456", "", "新密码不能为空"}, {"123456", "abcde", "请输入6-16位新密码"},
                {"123456", "123456", "新密码不能与当前密码相同"}};
        for (String[] c : cases) {
            submit(m, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // 654321 passes every local check, so this toast can only come from the server.
        submit(m, "654321", "abcdef1");
        TestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(m.isFinishing());
    }
}
