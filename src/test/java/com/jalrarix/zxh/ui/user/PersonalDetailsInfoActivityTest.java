/*
 * Tests the professional-details screen reached from the profile. details() opens it and waits for
 * loading, and choose() picks one option on the chooser and routes the result back. A designer
 * account edits and saves, and a newly built screen shows the saved values. A supervisor account
 * sees fewer rows, and the chooser refuses to submit with nothing picked.
 */
package com.jalrarix.zxh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;

/** A designer views and edits the professional details, choosing options on the chooser screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsInfoActivityTest {

    /**
     * Opens the details screen for an account. It waits until the root view is visible and the
     * address row has text, which is taken as the sign that loading is done.
     */
    static PersonalDetailsInfoActivity details(String phone) {
        PersonalInfoActivity p = PersonalInfoActivityTest.open(phone);
        p.findViewById(R.id.personal_info_details_layout).performClick();
        PersonalDetailsInfoActivity d = TestSupport.follow(p);
        TestSupport.waitFor(() -> d.findViewById(R.id.root_view).getVisibility() == View.VISIBLE
                && !TestSupport.text(d, R.id.address_desc).isEmpty());
        return d;
    }

    /** Opens the chooser from a details row, taps the given option and submits it. */
    static void choose(PersonalDetailsInfoActivity d, int row, int option) {
        d.findViewById(row).performClick();
        Intent started = shadowOf(d).getNextStartedActivity();
        ChoosePersonalDetailsInfoActivity c = Robolectric.buildActivity(ChoosePersonalDetailsInfoActivity.class, started).setup().get();
        GridView gv = (GridView) c.findViewById(R.id.gv);
        // Options load asynchronously, so the test waits for at least one before clicking.
        TestSupport.waitFor(() -> gv.getAdapter().getCount() > 0);
        gv.performItemClick(null, option, option);
        c.findViewById(R.id.right_button).performClick();
        // The chooser finishes at once on submit, unlike the details screen's save, which needs a
        // wait.
        assertTrue(c.isFinishing());
        PersonalInfoActivityTest.back(d, started, c);
    }

    @Test
    public void editDetails() {
        PersonalDetailsInfoActivity d = details("13900001005");
        assertEquals(View.VISIBLE, d.findViewById(R.id.cost_ll).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.school_ll).getVisibility());
        // Before editing is turned on, tapping a row starts nothing.
        d.findViewById(R.id.experience_ll).performClick();
        assertEquals(null, shadowOf(d).getNextStartedActivity());
        // The first tap on the right button switches the screen into edit mode. The second tap,
        // after the choices are made, saves.
        d.findViewById(R.id.right_button).performClick();
        RegisterActivityTest.type(d, R.id.school_desc, "安徽大学");
        // Option index 2 in the experience chooser shows as the 5-10 years text.
        choose(d, R.id.experience_ll, 2);
        assertEquals("5-10年", TestSupport.text(d, R.id.experience_desc));
        choose(d, R.id.skill_style_ll, 1);
        assertTrue(TestSupport.text(d, R.id.skill_style_desc).contains("中式"));
        d.findViewById(R.id.right_button).performClick();
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the fields are locked again.
        assertFalse(d.findViewById(R.id.school_desc).isEnabled());

        // A new instance must fetch the saved values, which shows they were stored and not just
        // kept in the old screen.
        PersonalDetailsInfoActivity again = Robolectric.buildActivity(PersonalDetailsInfoActivity.class).setup().get();
        TestSupport.waitFor(() -> "安徽大学".equals(TestSupport.text(again, R.id.school_desc)));
        assertEquals("5-10年", TestSupport.text(again, R.id.experience_desc));
        assertTrue(TestSupport.text(again, R.id.skill_style_desc).contains("中式"));
    }

    @Test
    public void supervisorRowsAndEmptyChoice() {
        PersonalDetailsInfoActivity d = details("13900003004");
        assertEquals(View.GONE, d.findViewById(R.id.school_ll).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.skill_style_ll).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.experience_ll).getVisibility());
        // Built directly with intent_type "space" and choose mode on, instead of through a details
        // row.
        ChoosePersonalDetailsInfoActivity c = Robolectric.buildActivity(ChoosePersonalDetailsInfoActivity.class,
                new Intent().putExtra("intent_type", "space").putExtra("intent_choose_mode", true)).setup().get();
        TestSupport.waitFor(() -> ((GridView) c.findViewById(R.id.gv)).getAdapter().getCount() > 0);
        c.findViewById(R.id.right_button).performClick();
        assertEquals("您还没有做出选择哦", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        // Nothing is returned to a caller, so the result stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
    }
}
