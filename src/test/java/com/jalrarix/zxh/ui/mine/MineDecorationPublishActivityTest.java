package com.jalrarix.zxh.ui.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.fragment.MineFragment;

import stubs.Backend;

/** Issue 11: my published requirements, from the mine tab, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MineDecorationPublishActivityTest {

    @Test
    public void listFromMineTabThenLongPressDeletes() throws Exception {
        TestSupport.login("13800000002");
        ZXHApplication.getInstance().getApi().publishSubmit("3", "周删除", "13955550005", "1101", "3", "2");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.getInstance()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        host.findViewById(R.id.mine_publish).performClick();
        MineDecorationPublishActivity mine = TestSupport.follow(host);
        ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.pull_list)).getActureListView();
        TestSupport.waitFor(() -> TestSupport.texts(mine.getWindow().getDecorView()).contains("13955550005"));
        String shown = TestSupport.texts(lv);
        assertTrue(shown, shown.contains("我要找监理") && shown.contains("电话：13955550005"));
        assertTrue(Backend.rows("requirements").contains("\"周删除\""));

        int first = lv.getHeaderViewsCount();
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(first), first, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestSupport.waitFor(() -> !TestSupport.texts(lv).contains("13955550005"));
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertFalse(Backend.rows("requirements").contains("\"周删除\""));
    }
}
