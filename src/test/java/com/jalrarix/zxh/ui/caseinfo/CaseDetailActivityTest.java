/*
 * Exercises the case picture screen, opened from the home case tab or directly by an intent
 * carrying nId and dp_id. The top-bar title counts over all pictures, such as 1/3, while
 * space_count_tv names the album and the position inside it. Paging and album tabs must keep both
 * counts in step. Other tests save a picture, collect a case only after a login round trip, and
 * open the case's foreman.
 */
package com.jalrarix.zxh.ui.caseinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.expert.WorkLeaderDetailActivity;
import com.jalrarix.zxh.ui.user.LoginActivity;

/** A case's pictures: paging through albums, saving a picture, collecting, and its designer or foreman. */
@RunWith(RobolectricTestRunner.class)
public class CaseDetailActivityTest {

    /**
     * Starts the servers itself, so every test that opens the screen this way has a backend; dpId
     * travels as the dp_id extra.
     */
    private static CaseDetailActivity open(String nId, String dpId) {
        TestSupport.servers();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CaseDetailActivity.class).putExtra("nId", nId).putExtra("dp_id", dpId);
        return Robolectric.buildActivity(CaseDetailActivity.class, in).setup().get();
    }

    private static String title(CaseDetailActivity a) {
        // Joins all texts under the top bar and trims them, which leaves the overall counter such
        // as 1/3.
        return TestSupport.texts(a.findViewById(R.id.topbar)).trim();
    }

    @Test
    public void viewAlbumsFromTheList() {
        TestSupport.servers();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Reuses CaseListTest.caseList to switch the home screen to the case tab; 4 rows hold its
        // 8 cases, two per row.
        ListView lv = CaseListTest.caseList(home).getActureListView();
        TestSupport.waitFor(() -> lv.getCount() == 4);
        // layout01 is the card tapped on the first row, and the assertion below shows it opens
        // case 1.
        lv.getChildAt(0).findViewById(R.id.layout01).performClick();
        CaseDetailActivity a = TestSupport.follow(home);
        assertEquals("1", a.getIntent().getStringExtra("nId"));
        TestSupport.waitFor(() -> title(a).equals("1/3")); // 客厅 2 + 卧室 1
        TextView space = a.findViewById(R.id.space_count_tv);
        LinearLayout tabs = a.findViewById(R.id.space_layout);
        assertEquals("客厅 1/2", space.getText().toString());
        // Album tabs come out one text per line, in album order.
        assertEquals("客厅\n卧室\n", TestSupport.texts(tabs));

        ViewPager pager = a.findViewById(R.id.photo_pager);
        // Item 2 is the third picture overall and the only one in the second album, so the title
        // reads 3/3 and the album counter restarts at 1/1.
        pager.setCurrentItem(2);
        assertEquals("3/3", title(a));
        assertEquals("卧室 1/1", space.getText().toString());
        // Tapping the first album tab jumps to that album's first picture, index 0.
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/3", title(a));
    }

    @Test
    public void caseWithoutAlbumsShowsItsCover() {
        CaseDetailActivity a = open("13", "0");
        TestSupport.waitFor(() -> title(a).equals("1/1"));
        assertEquals("封面图 1/1", ((TextView) a.findViewById(R.id.space_count_tv)).getText().toString());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.photo_pager)).getAdapter().getCount());
    }

    @Test
    public void savePicture() {
        CaseDetailActivity gone = open("999", "11"); // no such case: nothing to save
        // With no case loaded there is no picture to save, so the save tap must report failure.
        TestSupport.settle(500);
        gone.findViewById(R.id.save_zone).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());

        CaseDetailActivity a = open("1", "11");
        TestSupport.waitFor(() -> title(a).equals("1/3"));
        // This test and openTheCasesForeman both press the right top-bar button before tapping a
        // zone below it.
        a.findViewById(R.id.right_image_button).performClick();
        ((ViewPager) a.findViewById(R.id.photo_pager)).setCurrentItem(1);
        // Saving from item 1 (the second picture) must produce the file named below; the toast may
        // arrive later, so the test waits for it.
        a.findViewById(R.id.save_zone).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("图片已保存"));
        File f = new File(CorePreferences.getAppTmpSDPath(), "4aa3a2-640x480.png");
        // A non-zero length shows that image bytes were written and not just an empty file.
        assertTrue(f.length() > 0);
    }

    @Test
    public void collectBehindLoginThenUncollect() throws Exception {
        CaseDetailActivity a = open("3", "12");
        TestSupport.waitFor(() -> title(a).equals("1/3"));
        TextView label = a.findViewById(R.id.collect_txt);
        assertEquals("收藏", label.getText().toString());
        // Collecting as a guest starts LoginActivity for a result instead of collecting.
        a.findViewById(R.id.collect_zone).performClick();
        IntentForResult gate = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());

        // The login screen is built from the exact intent that was captured, so its result can be
        // handed back with that same request.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate.intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.btn_user_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        ViewPager pager = a.findViewById(R.id.photo_pager);
        // Keeps the current adapter so the reload after login can be detected by a new adapter
        // replacing it.
        Object before = pager.getAdapter();
        // Forwards the login screen's own result code, so the case screen reacts to what login
        // actually set.
        shadowOf(a).receiveResult(gate.intent, shadowOf(login).getResultCode(), null);
        TestSupport.waitFor(() -> pager.getAdapter() != before); // the album reloads for the logged-in user
        assertEquals("客厅\n卧室\n", TestSupport.texts(a.findViewById(R.id.space_layout)));
        assertEquals(3, pager.getAdapter().getCount());

        a.findViewById(R.id.collect_zone).performClick();
        TestSupport.waitFor(() -> "已收藏".equals(label.getText().toString()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The server's favourites list must contain this case's c_id, which shows the collect
        // reached the backend and not just the label.
        assertTrue(ZXHApplication.getInstance().getApi().getFavCaseList(1).getData().contains("\"c_id\":\"3\""));

        a.findViewById(R.id.collect_zone).performClick();
        TestSupport.waitFor(() -> "收藏".equals(label.getText().toString()));
        // After uncollecting, the id is gone from the same list.
        assertFalse(ZXHApplication.getInstance().getApi().getFavCaseList(1).getData().contains("\"c_id\":\"3\""));
    }

    @Test
    public void openTheCasesForeman() {
        // Case 2 with dp_id 21 is tied to a foreman, so the relation label reads 工长.
        CaseDetailActivity a = open("2", "21");
        TestSupport.waitFor(() -> "工长".equals(((TextView) a.findViewById(R.id.design_txt)).getText().toString()));
        a.findViewById(R.id.right_image_button).performClick();
        a.findViewById(R.id.relate_zone).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkLeaderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The dp_id given to the case screen is passed on unchanged.
        assertEquals("21", next.getStringExtra("dp_id"));
    }
}
