/*
 * Robolectric tests of the chat contact list, fed by ImPartner senders before the user logs in, so
 * their messages arrive as unread history. The first test checks each row's label, last message,
 * unread count and day, and that tapping a row starts IMActivity with the partner's identity and
 * User. The second checks that the newer conversation comes first when the two last messages are a
 * month apart.
 */
package com.jalrarix.zxh.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.model.User;

/** Job 3: the contacts list shows each partner with name, last message, time and unread count, and opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class IMContactActivityTest {

    @Test
    public void contactsShowPartnersAndOpenChat() throws Exception {
        TestSupport.servers();
        try (ImPartner a = new ImPartner("sj_15|zxh"); ImPartner b = new ImPartner("gz_24|zxh")) {
            a.text("jl_31|zxh", "第一条");
            a.text("jl_31|zxh", "第二条[face1]");
            // The 20 ms pause makes b's message strictly later than a's, so b's row sorts first.
            Thread.sleep(20);
            b.text("jl_31|zxh", "水电验收");
            TestSupport.login("13900003001");
            IMContactActivity contacts = Robolectric.buildActivity(IMContactActivity.class).setup().get();
            ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.list)).getRefreshableView();
            // Each row's label joins the partner's role with its nickname.
            TestSupport.waitFor(() -> TestSupport.texts(list).contains("工长-冯国平") && TestSupport.texts(list).contains("设计师-孙浩然"));
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String first = TestSupport.texts(list.getChildAt(0)), second = TestSupport.texts(list.getChildAt(1));
            // The newline after the count keeps it from matching a digit inside the date or
            // message; today's date is expected since the message was just sent.
            assertTrue(first, first.contains("工长-冯国平") && first.contains("水电验收") && first.contains("1\n") && first.contains(day));
            // Two messages from this partner give an unread count of two, and the row shows the
            // later one.
            assertTrue(second, second.contains("设计师-孙浩然") && second.contains("第二条") && second.contains("2\n"));

            // Row 1 is the designer's conversation, so the chat opens with sj_15 and a User whose
            // im_id is "15".
            list.performItemClick(list.getChildAt(1), 1, 1);
            Intent chat = shadowOf(contacts).getNextStartedActivity();
            assertEquals(IMActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("sj_15|zxh", chat.getStringExtra("YOU"));
            assertEquals("15", ((User) chat.getSerializableExtra("intent_to_user")).getIm_id());
        }
    }

    @Test
    public void contactsSortNewestFirstWhenMonthsApart() throws Exception {
        TestSupport.servers();
        try (ImPartner old = new ImPartner("sj_15|zxh"); ImPartner recent = new ImPartner("gz_24|zxh")) {
            // Thirty days is 2,592,000,000 ms, beyond the int maximum of 2,147,483,647, so the L
            // suffix keeps the arithmetic in long.
            old.msg("jl_33|zxh", 0, "{\"msg\":\"上个月的消息\"}", System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
            recent.text("jl_33|zxh", "今天的消息");
            TestSupport.login("13900003003");
            IMContactActivity contacts = Robolectric.buildActivity(IMContactActivity.class).setup().get();
            ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.list)).getRefreshableView();
            // Both conversations must be listed before the order is checked.
            TestSupport.waitFor(() -> list.getChildCount() == 2);
            // Today's message belongs to the row on top.
            assertTrue(TestSupport.texts(list.getChildAt(0)).contains("今天的消息"));
        }
    }
}
