/*
 * Covers two site lists reached from the mine tab. An owner's list is checked for order and count,
 * and its per-row schedule button opens MineScheduleManageActivity for that site. A professional's
 * work-area list is checked for the date each site was added.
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

/** My construction sites, each opening its schedule. */
@RunWith(RobolectricTestRunner.class)
public class MineConstructionSiteActivityTest {

    @Test
    public void sitesOpenTheirSchedule() {
        MineConstructionSiteActivity a = TestSupport.fromMine("13800000001", R.id.mine_workarea);
        ListView list = (ListView) a.findViewById(android.R.id.list);
        String rows = TestSupport.rows(list);
        // The two seeded addresses must appear in this order, and the next line requires exactly
        // two rows.
        assertTrue(rows, rows.indexOf("万达华府8栋602") < rows.indexOf("镜湖新城3栋1201"));
        assertEquals(2, list.getCount());
        // getChildAt(1) is the second laid-out row, the 镜湖新城 site; its schedule button must pass
        // site id 1 as con_id.
        list.getChildAt(1).findViewById(R.id.btn_schedule_manager).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MineScheduleManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("con_id"));
    }

    @Test
    public void professionalsWorkAreaShowsTheAddDate() {
        MineWorkAreaActivity a = TestSupport.fromMine("13900001001", R.id.mine_workarea);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.construction_site_list)).getActureListView();
        String rows = TestSupport.rows(list);
        // The expected date is built with TestSupport.date from the seeded seconds for site 1, in
        // the same yyyy-MM-dd pattern the row is expected to show.
        assertTrue(rows, rows.contains("镜湖新城3栋1201") && rows.contains(TestSupport.date(1763272000, "yyyy-MM-dd"))); // seed: site 1 added
    }
}
