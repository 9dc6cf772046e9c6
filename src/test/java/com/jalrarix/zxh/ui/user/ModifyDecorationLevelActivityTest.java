/*
 * Tests choosing a decoration stage for a fresh owner account. The list loads three options, and
 * submitting with none picked only shows a toast. Picking the third option shows it on the profile
 * and saves it on the server, as a later login confirms.
 */
package com.jalrarix.zxh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;

/** Changing an owner's decoration stage from the profile, options from the dictionaries. */
@RunWith(RobolectricTestRunner.class)
public class ModifyDecorationLevelActivityTest {

    @Test
    public void changeStage() throws Exception {
        String phone = "13700000504";
        RegisterActivityTest.account(phone);
        PersonalInfoActivity p = PersonalInfoActivityTest.open(phone);
        assertEquals("", TestSupport.text(p, R.id.personal_info_decoration_txt));
        p.findViewById(R.id.personal_info_decoration_layout).performClick();
        Intent started = shadowOf(p).getNextStartedActivity();
        ModifyDecorationLevelActivity m = Robolectric.buildActivity(ModifyDecorationLevelActivity.class, started).setup().get();
        ListView lv = (ListView) m.findViewById(R.id.level_lv);
        // Options load asynchronously, so the test waits for all three before clicking.
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 3);
        m.findViewById(R.id.right_button).performClick();
        assertEquals("您还没有选择装修阶段哦", ShadowToast.getTextOfLatestToast());
        // Position 2 is the third option, and after a fresh login it comes back as level id 3.
        lv.performItemClick(null, 2, 2);
        m.findViewById(R.id.right_button).performClick();
        TestSupport.waitFor(m::isFinishing);
        // Routes the chooser's result back so the profile can show the new stage.
        PersonalInfoActivityTest.back(p, started, m);
        assertEquals("装修完成", TestSupport.text(p, R.id.personal_info_decoration_txt));
        // Logging in again reloads the user from the server, so the level check below reflects
        // what was saved.
        LoginActivity again = LoginActivityTest.submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "123456");
        TestSupport.waitFor(again::isFinishing);
        assertEquals(3, ZXHApplication.getInstance().getUser_2().getU_level().getId());
    }
}
