/*
 * Tests the nickname screen. A fresh account renames itself, the profile shows the new name, and a
 * new login returns it from the server. Separately, an empty name and a hyphen are rejected by
 * toast, and a typed space is stripped at once.
 */
package com.jalrarix.zxh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;

/** Changing the nickname from the profile, and the nickname rule. */
@RunWith(RobolectricTestRunner.class)
public class ModifyNicknameActivityTest {

    @Test
    public void changeNickname() throws Exception {
        String phone = "13700000501";
        RegisterActivityTest.account(phone);
        PersonalInfoActivity p = PersonalInfoActivityTest.open(phone);
        p.findViewById(R.id.personal_info_nickname_layout).performClick();
        Intent started = shadowOf(p).getNextStartedActivity();
        ModifyNicknameActivity m = Robolectric.buildActivity(ModifyNicknameActivity.class, started).setup().get();
        // The name mixes Chinese, Latin letters, an underscore and a digit, all of which are
        // allowed characters.
        RegisterActivityTest.type(m, R.id.modify_nickname_edit, "新昵称_a1");
        m.findViewById(R.id.right_button).performClick();
        TestSupport.waitFor(m::isFinishing);
        PersonalInfoActivityTest.back(p, started, m);
        assertEquals("新昵称_a1", TestSupport.text(p, R.id.personal_info_nickname_txt));
        // Re-login loads the user from the server, confirming the new name was saved there.
        LoginActivity again = LoginActivityTest.submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "123456");
        TestSupport.waitFor(again::isFinishing);
        assertEquals("新昵称_a1", ZXHApplication.getInstance().getUser_2().getU_nickname());
    }

    @Test
    public void nicknameRule() {
        // A logged-in seeded user is enough here, so the screen is built directly rather than
        // through the profile.
        TestSupport.login("13800000002");
        ModifyNicknameActivity m = Robolectric.buildActivity(ModifyNicknameActivity.class).setup().get();
        m.findViewById(R.id.right_button).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        RegisterActivityTest.type(m, R.id.modify_nickname_edit, "小李-1");
        m.findViewById(R.id.right_button).performClick();
        assertEquals("昵称只允许中文、英文、数字和下划线", ShadowToast.getTextOfLatestToast());
        // The space is removed while typing, before any submit, and the toast appears right away.
        RegisterActivityTest.type(m, R.id.modify_nickname_edit, "小 李");
        assertEquals("小李", TestSupport.text(m, R.id.modify_nickname_edit));
        assertEquals("不可以输入空格", ShadowToast.getTextOfLatestToast());
        // None of the rejected names let the screen finish.
        assertFalse(m.isFinishing());
    }
}
