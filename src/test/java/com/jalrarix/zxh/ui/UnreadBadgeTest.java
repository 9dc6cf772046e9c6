/*
 * Checks the home badge against chat traffic. Two partners send three texts in all, and the badge
 * must show the total after login. Reading one partner's chat must then lower it to the other
 * partner's remaining count. ImPartner is AutoCloseable, so try-with-resources closes both
 * partners even when a wait or an assertion fails.
 */
package com.jalrarix.zxh.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.ui.im.IMContactActivity;
import com.jalrarix.zxh.ui.im.ImPartner;

/** Job 4: the home badge shows the total unread chat messages and follows reading them. */
@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {

    @Test
    public void badgeShowsTotalUnreadAndClearsAfterReading() throws Exception {
        TestSupport.servers();
        // Two senders with different ids give the contact list two rows.
        try (ImPartner a = new ImPartner("sj_11|zxh"); ImPartner b = new ImPartner("gz_25|zxh")) {
            // a sends two texts and b sends one, so the badge shows 3 before reading and 1 once
            // a's chat is read.
            a.text("jl_32|zxh", "您好");
            a.text("jl_32|zxh", "在吗");
            b.text("jl_32|zxh", "报价单发您了");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TextView badge = (TextView) home.findViewById(R.id.home_msg_tishi);
            // Login comes after the home screen already exists, so the badge has to update on
            // login and not only when the screen is created.
            TestSupport.login("13900003002");
            TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));

            home.findViewById(R.id.mine_msg).performClick();
            IMContactActivity contacts = TestSupport.follow(home);
            ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.list)).getRefreshableView();
            TestSupport.waitFor(() -> list.getChildCount() == 2 && TestSupport.texts(list).contains("设计师-"));
            // Row order is not fixed, so the row is found by its label; the badge then dropping to
            // 1 shows that this row belongs to the sender of two.
            int row = TestSupport.texts(list.getChildAt(0)).contains("设计师-") ? 0 : 1;
            list.performItemClick(list.getChildAt(row), row, row);
            Intent open = shadowOf(contacts).peekNextStartedActivity();
            TestSupport.follow(contacts);
            // Handing back a cancelled result stands in for returning from the chat screen; the
            // badge must still refresh with RESULT_CANCELED.
            shadowOf(contacts).receiveResult(open, Activity.RESULT_CANCELED, null);
            TestSupport.waitFor(() -> "1".equals(badge.getText().toString()));
        }
    }
}
