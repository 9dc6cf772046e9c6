/*
 * Tests the case tab of the home screen. caseList switches to the tab and finds the list inside
 * BeautifulHouseFragment, and CaseDetailActivityTest reuses it. Rows hold two cases each, so row
 * counts are half the case counts. The tests cover pulling up to load more, pulling down to
 * refresh, filtering through CommonSelectActivity, and a tap while offline. The @After hook calls
 * CommonSelectActivity.release after every test, whatever filter was chosen.
 */
package com.jalrarix.zxh.ui.caseinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.ui.HomeActivity;

/** Case pictures on the second main tab: browse with refresh and load more, and filter. */
@RunWith(RobolectricTestRunner.class)
public class CaseListTest {

    /**
     * Package-private so CaseDetailActivityTest in the same package can reach the same list.
     */
    static PullToRefreshListView caseList(HomeActivity home) {
        // The radio-button click switches tabs, but the fragment's view may not exist yet, so the
        // lookup waits for the list.
        home.findViewById(R.id.beauty_pic_rb).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof BeautifulHouseFragment) {
                TestSupport.waitFor(() -> f.getView().findViewById(R.id.listview) != null);
                return (PullToRefreshListView) f.getView().findViewById(R.id.listview);
            }
        // Reached only when no attached fragment is a BeautifulHouseFragment.
        throw new AssertionError("no case tab");
    }

    @After
    public void dropFilter() {
        CommonSelectActivity.release();
    }

    @Test
    public void browseRefreshAndLoadMore() {
        TestSupport.servers();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PullToRefreshListView list = caseList(home);
        ListView lv = list.getActureListView();
        TestSupport.waitFor(() -> lv.getCount() == 4); // 8 cases, two per row
        String page1 = TestSupport.texts(list);
        // Each card's text reads area, layout, designer label, designer name, then price in 万.
        assertTrue(page1, page1.contains("镜湖新城\n一居\n设计师：\n陈思远\n4.50万") && page1.contains("万达华府\n两居\n设计师：\n赵大勇\n8万"));
        // The footer's load-more hint shows while more pages remain.
        assertTrue(page1.contains("上拉加载更多"));

        // pull(list, true) pulls up for the next page, growing 4 rows to 6.
        TestSupport.pull(list, true);
        TestSupport.waitFor(() -> lv.getCount() == 6); // the last 4 of 12 cases
        // With all 12 cases loaded, the load-more hint is gone.
        assertFalse(TestSupport.texts(list).contains("上拉加载更多"));

        // Pulling down refreshes from the first page, so the list shrinks back to 4 rows and the
        // hint returns.
        TestSupport.pull(list, false);
        TestSupport.waitFor(() -> lv.getCount() == 4);
        assertTrue(TestSupport.texts(list).contains("上拉加载更多"));
    }

    @Test
    public void filterByStyle() {
        TestSupport.servers();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        ListView lv = caseList(home).getActureListView();
        TestSupport.waitFor(() -> lv.getCount() == 4);

        // The right top-bar button on the home screen opens the filter selector.
        home.findViewById(R.id.right_button).performClick();
        CommonSelectActivity sel = TestSupport.follow(home);
        ListView first = sel.findViewById(R.id.menu_first), second = sel.findViewById(R.id.menu_second);
        // The first menu lists four filter kinds, and child 1 is style.
        TestSupport.waitFor(() -> first.getChildCount() == 4);
        assertEquals("户型\n风格\n面积\n总价\n", TestSupport.texts(first));
        first.getChildAt(1).performClick();
        TestSupport.waitFor(() -> TestSupport.texts(second).startsWith("全部\n现代简约\n中式\n"));
        // Child 2 of the second menu is the third entry, after 全部 and 现代简约, so 中式 is chosen.
        second.getChildAt(2).performClick();
        sel.findViewById(R.id.queryBtn).performClick();
        // Querying closes the selector and returns to the list.
        assertTrue(sel.isFinishing());

        c.pause().resume(); // back on the list, which reloads with the filter
        TestSupport.waitFor(() -> lv.getCount() == 1);
        String shown = TestSupport.texts(lv);
        // split yields one more piece than matches, so subtracting 1 counts the name; two matching
        // cases fill the single row.
        assertEquals(2, shown.split("万达华府").length - 1); // cases 2 and 8, both 中式
        assertFalse(shown.contains("镜湖新城"));
    }

    @Test
    public void offlineTapStaysOnTheList() {
        TestSupport.servers();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView lv = caseList(home).getActureListView();
        TestSupport.waitFor(() -> lv.getCount() == 4);
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        lv.getChildAt(0).findViewById(R.id.layout01).performClick();
        assertEquals("网络链接失败.", ShadowToast.getTextOfLatestToast());
        // The tap shows the toast and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
