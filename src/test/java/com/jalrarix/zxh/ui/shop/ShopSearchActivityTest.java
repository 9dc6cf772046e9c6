/*
 * Covers goods search opened from the shop tab's extra button. The first test picks the second hot
 * keyword, which fills the search box, then runs the search. It checks that the result activity's
 * count tip and staggered grid both report 6 goods, and that clicking the first result starts the
 * detail activity with that good's id. The second test shows that a blank keyword is refused with
 * a toast, an emptied box and no started activity, and that a keyword with no matches leaves the
 * result grid showing its empty view with the load error text.
 */
package com.jalrarix.zxh.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.grid.StaggeredGridView;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.view.PullToRefreshStaggeredGridView;

/** Searching goods: hot keywords, the results and their count. */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchActivityTest {

    @Test
    public void hotKeywordSearchShowsResults() {
        TestSupport.servers();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.shop_rb)).setChecked(true);
        home.findViewById(R.id.shop_list_topbar).findViewById(R.id.btn_extra).performClick();
        ShopSearchActivity search = TestSupport.follow(home);
        GridView hot = (GridView) search.findViewById(R.id.hot_search_grid);
        TestSupport.waitFor(() -> hot.getAdapter() != null);
        // Index 1 of the hot keywords is checked before the click, so the click below is known to
        // put that word into the box.
        assertEquals("地板", hot.getAdapter().getItem(1));
        hot.performItemClick(null, 1, 1);
        assertEquals("地板", ((EditText) search.findViewById(R.id.shop_home_search)).getText().toString());
        search.findViewById(R.id.btn_shop_search).performClick();
        ShopSearchDetailActivity result = TestSupport.follow(search);
        TextView tip = (TextView) result.findViewById(R.id.goods_count_tip);
        TestSupport.waitFor(() -> tip.getText().length() > 0);
        // The tip embeds the count, and the grid's adapter must agree with it on the next lines.
        assertEquals("共找到6件相关商品", tip.getText().toString());
        StaggeredGridView grid = ((PullToRefreshStaggeredGridView) result.findViewById(R.id.staggered_grid)).getActureListView();
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(ShopItemDetailActivity.class.getName(), next.getComponent().getClassName());
        // The expected id is read from the adapter rather than fixed, so the check holds whatever
        // order the results arrive in.
        assertEquals(((com.jalrarix.zxh.model.Good) grid.getAdapter().getItem(0)).getG_id(), next.getStringExtra("id"));
    }

    @Test
    public void blankKeywordIsRefusedAndNoMatchShowsEmptyView() {
        TestSupport.servers();
        ShopSearchActivity search = Robolectric.buildActivity(ShopSearchActivity.class).setup().get();
        EditText et = (EditText) search.findViewById(R.id.shop_home_search);
        et.setText("   ");
        search.findViewById(R.id.btn_shop_search).performClick();
        assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the spaces are cleared, the search button is hidden and no activity
        // is started.
        assertEquals("", et.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.btn_shop_search).getVisibility());
        assertNull(shadowOf(search).getNextStartedActivity());

        // A keyword with no matches still opens the result activity, which shows the emptiness
        // itself.
        et.setText("不存在的商品");
        search.findViewById(R.id.btn_shop_search).performClick();
        ShopSearchDetailActivity result = TestSupport.follow(search);
        StaggeredGridView grid = ((PullToRefreshStaggeredGridView) result.findViewById(R.id.staggered_grid)).getActureListView();
        // The empty view may not be set right away, so the test waits for it to exist before
        // checking that it is shown.
        TestSupport.waitFor(() -> grid.getEmptyView() != null);
        assertTrue(grid.getEmptyView().isShown());
        // The empty view shows the load_error string when nothing matches.
        assertTrue(TestSupport.texts(grid.getEmptyView()).contains(search.getString(R.string.load_error)));
    }
}
