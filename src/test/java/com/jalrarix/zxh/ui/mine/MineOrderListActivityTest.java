/*
 * Opens the order list from the mine tab as an owner and checks the order of the order numbers and
 * the row count. It then opens the second order's detail, and from there the shop item in that
 * order.
 */
package com.jalrarix.zxh.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.ui.shop.ShopItemDetailActivity;

/** My orders and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class MineOrderListActivityTest {

    @Test
    public void ordersOpenTheirDetail() {
        MineOrderListActivity a = TestSupport.fromMine("13800000001", R.id.mine_order);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.mine_order_list)).getActureListView();
        String rows = TestSupport.rows(list);
        assertTrue(rows, rows.indexOf("ZXH2025000001") < rows.indexOf("ZXH2025000002"));
        assertEquals(3, list.getCount());
        // Position 1 opens the order whose number, ZXH2025000002, the detail screen is then
        // expected to show.
        list.performItemClick(null, 1, 0);
        OrderDetailActivity d = TestSupport.follow(a);
        TestSupport.waitFor(() -> TestSupport.texts(d.getWindow().getDecorView()).contains("ZXH2025000002"));
        String detail = TestSupport.texts(d.getWindow().getDecorView());
        // An unpaid order shows its status in two places, plus a price with the yuan sign.
        assertTrue(detail, detail.contains("待付款") && detail.contains("等待付款") && detail.contains("￥"));
        d.findViewById(R.id.order_good).performClick();
        Intent goods = shadowOf(d).getNextStartedActivity();
        assertEquals(ShopItemDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The goods row must open the item detail screen for item 6.
        assertEquals("6", goods.getStringExtra("id"));
    }
}
