/*
 * Exercises the phone screen reached from the personal info activity. The profile sends
 * intent_type 1 for an account without a phone, which binds a phone once a sent code is entered.
 * It sends type 2 when a phone is bound: the old phone is verified first, then a second activity
 * takes and verifies the new phone. Codes come from RegisterActivityTest.code, given a phone and a
 * second argument, and results are carried back to the callers with receiveResult. The last test
 * checks the input rules that apply before any code is accepted, and that a wrong code leaves the
 * activity open and the stored phone unchanged.
 */
package com.jalrarix.zxh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Binding a phone to an account without one, and changing the bound phone in two steps, from the profile. */
@RunWith(RobolectricTestRunner.class)
public class BindOrChangePhoneNumActivityTest {

    @Test
    public void bindPhone() {
        PersonalInfoActivity p = PersonalInfoActivityTest.open("zhaoliu");
        // An account without a phone shows the bind prompt instead of a number.
        assertEquals("绑定手机号码", TestSupport.text(p, R.id.personal_info_phone_desc));
        p.findViewById(R.id.personal_info_phone_layout).performClick();
        Intent started = shadowOf(p).getNextStartedActivity();
        // intent_type 1 selects bind mode; getIntExtra falls back to 0 when the extra is missing,
        // so a missing extra fails this check.
        assertEquals(1, started.getIntExtra("intent_type", 0));
        BindOrChangePhoneNumActivity b = Robolectric.buildActivity(BindOrChangePhoneNumActivity.class, started).setup().get();
        String phone = "13700000403";
        RegisterActivityTest.type(b, R.id.bind_phone, phone);
        b.findViewById(R.id.bind_btn_resend).performClick();
        RegisterActivityTest.type(b, R.id.bind_verifycode, RegisterActivityTest.code(phone, "3"));
        b.findViewById(R.id.bind_btn).performClick();
        TestSupport.waitFor(b::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        // When the profile receives RESULT_OK with no data, it shows the new number masked: the
        // first three digits, four stars, then the last four.
        shadowOf(p).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("137****0403", TestSupport.text(p, R.id.personal_info_phone_txt));
        // The application's user object keeps the full, unmasked number.
        assertEquals(phone, ZXHApplication.getInstance().getUser_2().getPhone());
    }

    @Test
    public void changePhoneInTwoSteps() throws Exception {
        String old = "13713713712", phone = "13700000404";
        // Creates an account that has the old phone, so the profile opens the screen in change
        // mode.
        RegisterActivityTest.account(old);
        PersonalInfoActivity p = PersonalInfoActivityTest.open(old);
        p.findViewById(R.id.personal_info_phone_layout).performClick();
        Intent started = shadowOf(p).getNextStartedActivity();
        // A bound phone makes the profile send intent_type 2.
        assertEquals(2, started.getIntExtra("intent_type", 0));
        BindOrChangePhoneNumActivity b = Robolectric.buildActivity(BindOrChangePhoneNumActivity.class, started).setup().get();
        assertEquals("当前绑定的手机号码：137****3712", TestSupport.text(b, R.id.change_old_phone_tv));
        b.findViewById(R.id.change_btn_resend).performClick();
        RegisterActivityTest.type(b, R.id.change_verifycode, RegisterActivityTest.code(old, "2"));
        b.findViewById(R.id.change_btn).performClick();
        // Verifying the old phone finishes later, so the test waits until the next step's activity
        // has been started.
        TestSupport.waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        Intent sureIntent = shadowOf(b).getNextStartedActivity();
        SureChangePhoneNumActivity s = Robolectric.buildActivity(SureChangePhoneNumActivity.class, sureIntent).setup().get();
        RegisterActivityTest.type(s, R.id.sure_new_phone, phone);
        s.findViewById(R.id.sure_btn_resend).performClick();
        RegisterActivityTest.type(s, R.id.sure_verifycode, RegisterActivityTest.code(phone, "3"));
        s.findViewById(R.id.sure_btn).performClick();
        TestSupport.waitFor(s::isFinishing);
        // The confirm screen's result goes to the bind-or-change activity, which then finishes
        // itself with RESULT_OK, and that result is passed on to the profile.
        shadowOf(b).receiveResult(sureIntent, Activity.RESULT_OK, null);
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        shadowOf(p).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("137****0404", TestSupport.text(p, R.id.personal_info_phone_txt));
    }

    @Test
    public void checksBeforeSending() {
        TestSupport.login("13800000002");
        BindOrChangePhoneNumActivity b = Robolectric.buildActivity(BindOrChangePhoneNumActivity.class,
                new Intent().putExtra("intent_type", 1)).setup().get();
        b.findViewById(R.id.bind_btn_resend).performClick();
        // Requesting a code with an empty phone is refused before anything is sent.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits fail the phone check; the code has six digits so that only the phone is wrong
        // here.
        RegisterActivityTest.type(b, R.id.bind_phone, "1370000040");
        RegisterActivityTest.type(b, R.id.bind_verifycode, "123456");
        b.findViewById(R.id.bind_btn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        RegisterActivityTest.type(b, R.id.bind_phone, "13700000408");
        // Now the phone is valid and the code has five digits, so only the code length fails.
        RegisterActivityTest.type(b, R.id.bind_verifycode, "12345");
        b.findViewById(R.id.bind_btn).performClick();
        assertEquals("请输入6位数字验证码", ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong code passes the local checks and is rejected later, which is why
        // the test waits for the toast.
        RegisterActivityTest.type(b, R.id.bind_verifycode, "000000");
        b.findViewById(R.id.bind_btn).performClick();
        TestSupport.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
        // The logged-in user's phone is unchanged after the failure.
        assertEquals("13800000002", ZXHApplication.getInstance().getUser_2().getPhone());
    }
}
