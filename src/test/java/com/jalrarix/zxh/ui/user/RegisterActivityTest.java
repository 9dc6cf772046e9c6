/*
 * Tests registration from the login screen and supplies helpers the other user tests rely on.
 * account() creates a member through the API, code() waits for an issued code, and type() sets a
 * field. One test checks the resend countdown, the agreement gating the button and that
 * registering logs in. The other checks the local rules and a rejected code.
 */
package com.jalrarix.zxh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.setting.ProtocolActivity;

/** Registering from the login screen with a code, its 60-second countdown and the ticked agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** A fresh member account with password 123456, made through the app's own API calls. */
    static void account(String phone) throws Exception {
        TestSupport.servers();
        ZXHApplication.getInstance().getApi().getVerifyCode(phone, "0");
        // The key is stubs.code. followed by the phone, a dot and the use. The code is read right
        // after getVerifyCode returns, without the polling that code() does.
        ZXHApplication.getInstance().getApi().register(phone, "123456", System.getProperty("stubs.code." + phone + ".0"));
    }

    /** Waits for the code the server replacement issued to the phone for the given use. */
    static String code(String phone, String type) {
        // Sending is asynchronous, so this polls until the property for this phone and use is set.
        TestSupport.waitFor(() -> System.getProperty("stubs.code." + phone + "." + type) != null);
        return System.getProperty("stubs.code." + phone + "." + type);
    }

    /**
     * Sets the text directly, and any text watchers on the field still run, which the nickname
     * test's space stripping relies on.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithCode() {
        LoginActivity login = LoginActivityTest.fromMineTab();
        login.findViewById(R.id.register_now).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
        String phone = "13700000401";
        type(reg, R.id.register_phone, phone);
        Button resend = (Button) reg.findViewById(R.id.btn_resend);
        resend.performClick();
        String code = code(phone, "0");
        // The button is disabled once the send goes through, so the test waits for that before
        // checking its countdown text.
        TestSupport.waitFor(() -> !resend.isEnabled());
        assertTrue(resend.getText().toString().matches("\\d+秒后重新获取"));
        // 61 seconds of simulated time, one past the 60-second countdown, lets the button
        // re-enable without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        assertEquals("重新获取验证码", resend.getText().toString());

        type(reg, R.id.register_pwd, "abc123");
        type(reg, R.id.register_verifycode, code);
        CheckBox agree = (CheckBox) reg.findViewById(R.id.agreement_btn);
        // Unticking the agreement must disable the button even with every field filled.
        agree.setChecked(false);
        assertFalse(reg.findViewById(R.id.register_btn).isEnabled());
        agree.setChecked(true);
        assertTrue(reg.findViewById(R.id.register_btn).isEnabled());
        reg.findViewById(R.id.register_btn).performClick();
        TestSupport.waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // Routing RESULT_OK back by hand makes the login screen finish too.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(phone, ZXHApplication.getInstance().getUser_2().getPhone());
        assertTrue(ZXHApplication.getInstance().isLogin());

        reg.findViewById(R.id.agreement).performClick();
        assertEquals(ProtocolActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksBeforeSending() {
        TestSupport.servers();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The phone is checked before a code is sent: first an empty phone, then a 10-digit
        // number.
        reg.findViewById(R.id.btn_resend).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_phone, "1370000040");
        reg.findViewById(R.id.btn_resend).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Rows are phone, password, code and expected toast. The 5- and 17-character passwords
        // fall on either side of the 6-16 range.
        String[][] cases = {
                {"1370000040", "abc123", "123456", "请输入11位手机号"},
                {"13700000409", "abc12", "123456", "请输入6-16位的密码"},
                {"13700000409", "abcdefghij1234567", "123456", "请输入6-16位的密码"},
                {"13700000409", "abc123", "12345", "请输入6位验证码"}};
        for (String[] c : cases) {
            type(reg, R.id.register_phone, c[0]);
            type(reg, R.id.register_pwd, c[1]);
            type(reg, R.id.register_verifycode, c[2]);
            reg.findViewById(R.id.register_btn).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // After the last row the phone and password are valid, so a well-formed wrong code goes to
        // the server and comes back as an error toast.
        type(reg, R.id.register_verifycode, "000000");
        reg.findViewById(R.id.register_btn).performClick();
        TestSupport.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
    }
}
