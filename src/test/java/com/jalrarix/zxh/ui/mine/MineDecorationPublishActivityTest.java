/*
 * Publishes a requirement through the API as a logged-in owner and finds its row on the
 * published-requirements screen by its phone number. It then deletes the row through the
 * long-press dialog and checks the list, the toast and the backend table.
 */
package com.jalrarix.zxh.ui.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;

import stubs.Backend;

/** My published requirements, from the mine tab, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MineDecorationPublishActivityTest {

    @Test
    public void listFromMineTabThenLongPressDeletes() throws Exception {
        TestSupport.login("13800000002");
        // A name and phone used nowhere else let the row and the backend record be told apart from
        // this user's other requirements.
        ZXHApplication.getInstance().getApi().publishSubmit("3", "周删除", "13955550005", "1101", "3", "2");
        MineDecorationPublishActivity mine = TestSupport.fromMine(null, R.id.mine_publish);
        ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.pull_list)).getActureListView();
        // Waits until the phone number shows anywhere in the window, so the rows are loaded before
        // they are scanned.
        TestSupport.waitFor(() -> TestSupport.texts(mine.getWindow().getDecorView()).contains("13955550005"));
        // Child indexes count header views too, so the scan starts after them and moves forward
        // until it reaches the row with this phone.
        int row = lv.getHeaderViewsCount(); // the user may have others (DecorationServiceTest publishes too)
        while (!TestSupport.texts(lv.getChildAt(row)).contains("电话：13955550005"))
            row++;
        assertTrue(TestSupport.texts(lv.getChildAt(row)).contains("我要找监理"));
        // The listener is called directly, with row used both as the child index and as the list
        // position.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(row), row, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestSupport.waitFor(() -> !TestSupport.texts(lv).contains("13955550005"));
        assertTrue(ShadowToast.showedToast("删除成功"));
        // The name is matched with its quotes, so it must be a whole JSON string value in the dump
        // rather than a substring of another value.
        assertFalse(Backend.rows("requirements").contains("\"周删除\""));
    }
}
