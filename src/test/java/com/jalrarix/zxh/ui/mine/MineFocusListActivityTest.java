/*
 * Checks the followed-experts screen, where each tab holds a fragment with a list: tab 0 for
 * designers and tab 1 for work leaders. tab clicks a tab button and finds that page's list through
 * the tag FragmentPagerAdapter gives its fragments. One test reads the seeded follows and opens a
 * leader's detail. The other starts with no followed designers, follows one from
 * DesignerDetailActivity, then unfollows it from the list.
 */
package com.jalrarix.zxh.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.ui.expert.DesignerDetailActivity;
import com.jalrarix.zxh.ui.expert.WorkLeaderDetailActivity;

/** Experts I follow, one tab per type; unfollowing from the list drops the row. */
@RunWith(RobolectricTestRunner.class)
public class MineFocusListActivityTest {

    static ListView tab(MineFocusListActivity a, int i) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.mine_focus_group)).getChildAt(0)).getChildAt(i).performClick();
        // Lets pending work run so that the page's fragment is attached before it is looked up by
        // tag.
        TestSupport.settle(100);
        return (ListView) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mine_focus_vp + ":" + i).getView().findViewById(android.R.id.list);
    }

    @Test
    public void followedExpertsByTypeOpenTheirDetail() {
        MineFocusListActivity a = TestSupport.fromMine("13800000001", R.id.mine_attention);
        String designers = TestSupport.rows(tab(a, 0));
        assertTrue(designers, designers.contains("陈思远") && designers.contains("刘雅琴"));
        ListView leaders = tab(a, 1);
        String rows = TestSupport.rows(leaders);
        assertTrue(rows, rows.contains("赵大勇") && !rows.contains("陈思远"));
        leaders.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkLeaderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first leader row must open the leader detail screen with detail id 21.
        assertEquals("21", next.getStringExtra("dp_id"));
    }

    @Test
    public void followFromDetailAddsRowAndUnfollowFromListDropsIt() {
        MineFocusListActivity a = TestSupport.fromMine("wangwu", R.id.mine_attention);
        ListView designers = tab(a, 0);
        // An empty list cannot be told apart from one still loading, so the test waits a fixed
        // time before asserting zero rows.
        TestSupport.settle(500);
        assertEquals(0, designers.getCount());
        Intent i = new Intent(a, DesignerDetailActivity.class).putExtra("dp_id", "12");
        DesignerDetailActivity d = Robolectric.buildActivity(DesignerDetailActivity.class, i).setup().get();
        TestSupport.waitFor(() -> d.getWindow().getDecorView().findViewById(R.id.right_button).isShown());
        d.findViewById(R.id.right_button).performClick();
        // Checked without waiting, so following on the detail screen must already have updated
        // this list by the time the click returns.
        assertTrue(TestSupport.rows(designers).contains("刘雅琴"));
        // The focus button on the row unfollows; the row disappears asynchronously, hence the wait
        // on the count.
        designers.getChildAt(0).findViewById(R.id.designerpm_list_focus).performClick();
        TestSupport.waitFor(() -> designers.getCount() == 0);
    }
}
