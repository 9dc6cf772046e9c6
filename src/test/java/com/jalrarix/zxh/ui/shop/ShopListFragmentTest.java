/*
 * Checks the shop tab of the home activity: the staggered grid's first page, loading the next page
 * by dragging past the bottom, and narrowing the goods through the category selector. Both tests
 * start the test servers, build HomeActivity, check the shop radio button and wait until the
 * grid's adapter has items. The filter test follows the selector activity, which is started for a
 * result, and hands its result intent back to the home activity; the grid then reloads with only
 * the chosen category's goods.
 */
package com.jalrarix.zxh.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.grid.StaggeredGridView;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.select.SelectActivity;
import com.jalrarix.zxh.ui.view.PullToRefreshStaggeredGridView;

/** The shop tab: goods by page, filtered by category. */
@RunWith(RobolectricTestRunner.class)
public class ShopListFragmentTest {

    @Test
    public void browsesGoodsAndLoadsMore() {
        TestSupport.servers();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.shop_rb)).setChecked(true);
        PullToRefreshStaggeredGridView ptr = (PullToRefreshStaggeredGridView) home.findViewById(R.id.staggered_grid);
        StaggeredGridView grid = ptr.getActureListView();
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The first page holds 20 goods; the next adds 4, for 24 in all.
        assertEquals(20, grid.getAdapter().getCount());
        // Drags up to 30 times until the grid can no longer scroll down. The extra drag after the
        // loop pulls past the end, which triggers loading the next page.
        for (int i = 0; i < 30 && grid.canScrollVertically(1); i++)
            TestSupport.drag(ptr, -400);
        TestSupport.drag(ptr, -400);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() > 20);
        assertEquals(24, grid.getAdapter().getCount());
    }

    @Test
    public void filtersByCategory() {
        TestSupport.servers();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.shop_rb)).setChecked(true);
        StaggeredGridView grid = ((PullToRefreshStaggeredGridView) home.findViewById(R.id.staggered_grid)).getActureListView();
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        home.findViewById(R.id.shop_list_topbar).findViewById(R.id.right_button).performClick();
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        SelectActivity select = TestSupport.follow(home);
        // first lists the top categories, and second lists the subcategories of whichever entry
        // was clicked in first.
        ListView first = (ListView) select.findViewById(R.id.menu_first), second = (ListView) select.findViewById(R.id.menu_second);
        TestSupport.waitFor(() -> first.getChildCount() == 4);
        first.getChildAt(1).performClick(); // 地板
        // The subcategory list changes after the click, so the test waits for it; its first entry
        // is the catch-all, followed by two specific kinds.
        TestSupport.waitFor(() -> second.getChildCount() == 3 && TestSupport.texts(second).contains("复合地板"));
        assertEquals("全部\n实木地板\n复合地板\n", TestSupport.texts(second));
        // Index 2 is the third entry of the list checked above.
        second.getChildAt(2).performClick();
        select.findViewById(R.id.queryBtn).performClick();
        // The result code is given directly as RESULT_OK; only the intent is taken from the
        // selector.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // After filtering, the grid holds exactly 3 goods.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertTrue(TestSupport.texts(grid).contains("品牌复合地板 4号"));
    }
}
