/*
 * Robolectric tests of the expert list screens, subclasses of FindExpertActivity that open is
 * given with a type extra and waits on until the pull-to-refresh list has rows. The names helper
 * flattens the adapter into one string so a whole ordering is compared in a single assertion.
 * Tests cover a sort tab, load-more once the fixture data is used up, the filter screen's round
 * trip through a started-for-result SelectActivity, and per-row follow toggling that sends a
 * logged-out user to the login first.
 */
package com.jalrarix.zxh.ui.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.ui.select.SelectActivity;
import com.jalrarix.zxh.ui.user.LoginActivity;

/** Browsing, sorting, filtering and following experts from their list. */
@RunWith(RobolectricTestRunner.class)
public class FindExpertActivityTest {

    /**
     * The tests pair type 1, 2 and 3 with the designer, work-leader and supervisor lists.
     */
    static <T extends FindExpertActivity> T open(Class<T> c, int type) {
        TestSupport.servers();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("type", type);
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestSupport.waitFor(() -> list(a).getCount() > 0);
        return a;
    }

    static ListView list(FindExpertActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.find_expert_list)).getActureListView();
    }

    static String names(FindExpertActivity a) {
        StringBuilder sb = new StringBuilder();
        // Every name is followed by a comma, so four names give "a,b,c,d," with a trailing comma.
        for (int i = 0; i < a.adapter.getCount(); i++)
            sb.append(a.adapter.getItem(i).getDp_name()).append(',');
        return sb.toString();
    }

    @Test
    public void designersSortByTabAndOpenDetail() {
        DesignerListActivity a = open(DesignerListActivity.class, 1);
        // The order the server returns by default.
        assertEquals("陈思远,刘雅琴,周明轩,吴可欣,", names(a));
        ((ViewGroup) a.topRadioGroup.getChildAt(0)).getChildAt(3).performClick();
        // Clicking the fourth button of the first tab group reverses the order; the wait ends when
        // the former last name leads.
        TestSupport.waitFor(() -> names(a).startsWith("吴可欣"));
        assertEquals("吴可欣,周明轩,刘雅琴,陈思远,", names(a));
        // The fixtures hold only these four designers, so a load-more must leave the count at
        // four.
        a.getMoreData();
        TestSupport.settle(500);
        assertEquals(4, a.adapter.getCount());
        // After the resort row 0 is 吴可欣, whose detail is asked for by dp_id 14.
        list(a).performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DesignerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("14", next.getStringExtra("dp_id"));
    }

    @Test
    public void filterNarrowsTheList() {
        WorkLeaderListActivity a = open(WorkLeaderListActivity.class, 2);
        a.findViewById(R.id.righ_text_button).performClick();
        // The filter button starts SelectActivity, and follow returns that started screen.
        SelectActivity s = TestSupport.follow(a);
        ListView first = (ListView) s.findViewById(R.id.menu_first);
        ListView second = (ListView) s.findViewById(R.id.menu_second);
        TestSupport.waitFor(() -> first.getChildCount() == 3 && second.getChildCount() > 0);
        // Picking the second first-level entry refills the second menu, which then holds seven
        // entries.
        first.getChildAt(1).performClick();
        TestSupport.settle(100);
        assertEquals(7, second.getCount());
        assertTrue(second.isShown());
        second.getChildAt(2).performClick();
        s.findViewById(R.id.queryBtn).performClick();
        // Robolectric does not deliver activity results by itself, so SelectActivity's result
        // intent is handed back to the list by hand.
        shadowOf(a).receiveResult(shadowOf(a).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(s).getResultIntent());
        // The filter leaves a single work leader.
        TestSupport.waitFor(() -> a.adapter.getCount() == 1);
        assertEquals("钱建国,", names(a));
    }

    @Test
    public void followFromRowNeedsLoginThenToggles() {
        SupervisorListActivity a = open(SupervisorListActivity.class, 3);
        // Row 3 is reached through getChildAt, which needs all four rows laid out.
        Button focus = (Button) list(a).getChildAt(3).findViewById(R.id.designerpm_list_focus);
        focus.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login("13800000002");
        focus.performClick();
        // The button label flips to "-关注" once following, and the adapter item carries attention
        // "1"; a second click flips it back to "+关注".
        TestSupport.waitFor(() -> "-关注".equals(focus.getText().toString()));
        assertEquals("1", a.adapter.getItem(3).getIs_attention());
        focus.performClick();
        TestSupport.waitFor(() -> "+关注".equals(focus.getText().toString()));
    }
}
