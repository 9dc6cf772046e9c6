/*
 * Drives the favourites screen opened from the mine tab for a logged-in account, after switching
 * it to its second tab, which shows collected goods. One test waits for the grid to fill, checks a
 * good's name-and-price row, then clicks the good whose id is "1" and checks that the detail
 * activity starts with that id in its "id" extra. The other test removes the active network, calls
 * refresh on every FavShopListFragment the activity holds, and fails if an uncaught exception
 * reaches the default handler during the following second.
 */
package com.jalrarix.zxh.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshGridView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.ui.FavListActivity;

/** My collected goods, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class FavShopListFragmentTest {

    @Test
    public void showsMyCollectedGoods() {
        FavListActivity fav = TestSupport.fromMine("13800000001", R.id.mine_favorites);
        ((ViewGroup) fav.findViewById(R.id.fav_centre_group)).getChildAt(1).performClick();
        TestSupport.settle(200);
        GridView grid = ((PullToRefreshGridView) fav.findViewById(R.id.grid)).getRefreshableView();
        TestSupport.waitFor(() -> grid.getCount() > 0);
        assertTrue(TestSupport.texts(grid).contains("品牌抛光砖 1号\n￥99.00"));
        int i = 0;
        while (!((Good) grid.getItemAtPosition(i)).getG_id().equals("1")) i++;
        grid.performItemClick(null, i, i);
        Intent next = shadowOf(fav).getNextStartedActivity();
        assertEquals(ShopItemDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void offlineReloadDoesNotCrash() {
        FavListActivity fav = TestSupport.fromMine("13800000001", R.id.mine_favorites);
        ((ViewGroup) fav.findViewById(R.id.fav_centre_group)).getChildAt(1).performClick();
        TestSupport.settle(200);
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on other threads would not fail the test by themselves, so this
        // handler records them for the assertion below; the finally block puts the previous
        // handler back so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.set(e));
        try {
            // A null active network info makes the device look offline to any code that asks
            // ConnectivityManager.
            shadowOf((ConnectivityManager) fav.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            for (Fragment f : fav.getSupportFragmentManager().getFragments())
                if (f instanceof FavShopListFragment)
                    ((FavShopListFragment) f).refresh();
            TestSupport.settle(1000);
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
