/*
 * Tests the diary centre. Its pager keeps everyone's diaries on page 1 and the user's own on page
 * 0. list finds a page's list through the tag that the support FragmentPagerAdapter gives each
 * fragment, built from the pager id and the page index. The first test pages through the shared
 * list and checks that loading more adds only new diaries. The second shows the own-diaries tab
 * sending a guest to login and then listing that user's diaries.
 */
package com.jalrarix.zxh.ui.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.model.Diary;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.user.LoginActivity;

/** The diaries: everyone's by page, and the user's own behind the login. */
@RunWith(RobolectricTestRunner.class)
public class DiaryCenterActivityTest {

    /** The list of a pager page (the pager adapter tags its fragments by page). */
    static PullToRefreshListView list(DiaryCenterActivity a, int page) {
        // findFragmentByTag gives null until the pager has created that page, so this must be
        // called only after the page exists.
        return (PullToRefreshListView) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.diary_centre_pager + ":" + page).getView().findViewById(R.id.pull_list);
    }

    @Test
    public void everyonesDiariesPageByPage() {
        TestSupport.servers();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.decoration_diart).performClick();
        DiaryCenterActivity a = TestSupport.follow(home);
        ViewPager vp = (ViewPager) a.findViewById(R.id.diary_centre_pager);
        // The centre opens on page 1, everyone's diaries.
        assertEquals(1, vp.getCurrentItem());
        PullToRefreshListView ptr = list(a, 1);
        ListView lv = ptr.getActureListView();
        // The first page holds 20 diaries.
        TestSupport.waitFor(() -> lv.getCount() == 20);
        assertTrue(TestSupport.texts(lv).contains("开工第一天"));
        TestSupport.pull(ptr, true);
        TestSupport.waitFor(() -> lv.getCount() > 20);
        Set<String> ids = new HashSet<>();
        // A set of ids counts distinct diaries; 24 ids matching 24 rows shows the second page
        // added 4 new ones and repeated none.
        for (int i = 0; i < lv.getCount(); i++) ids.add(((Diary) lv.getItemAtPosition(i)).getD_id());
        assertEquals(24, ids.size());
        assertEquals(24, lv.getCount());
        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DiaryDetailActivity.class.getName(), next.getComponent().getClassName());
        // Position 0 is the diary with d_id 1, passed on as the d_id extra.
        assertEquals("1", next.getStringExtra("d_id"));
    }

    @Test
    public void myDiariesAfterLogin() {
        TestSupport.servers();
        DiaryCenterActivity a = Robolectric.buildActivity(DiaryCenterActivity.class).setup().get();
        TestSupport.settle(500);
        assertNull(ShadowToast.getTextOfLatestToast()); // the guest's own (empty) list loads silently
        // The left tab is the user's own diaries, and for a guest it starts login for a result.
        a.findViewById(R.id.topbar_left_tab).performClick();
        // peek leaves the intent in place; it is reused below as the request being answered.
        Intent login = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        TestSupport.login("13800000001");
        // RESULT_OK on the captured request tells the centre that login succeeded, and the pager
        // switches to page 0.
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent());
        ViewPager vp = (ViewPager) a.findViewById(R.id.diary_centre_pager);
        assertEquals(0, vp.getCurrentItem());
        ListView mine = list(a, 0).getActureListView();
        // The logged-in user owns three diaries, checked by their titles.
        TestSupport.waitFor(() -> mine.getCount() == 3);
        String t = TestSupport.texts(mine);
        assertTrue(t, t.contains("开工第一天") && t.contains("瓷砖铺贴") && t.contains("入住啦"));
    }
}
