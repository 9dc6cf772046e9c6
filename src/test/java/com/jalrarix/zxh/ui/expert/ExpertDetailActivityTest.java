/*
 * Robolectric tests that open the designer, work-leader and supervisor detail screens by a dp_id
 * extra against the test servers, then drive them by clicks. Each test goes through open, which
 * returns only after the activity's data field is filled, so every check starts after the first
 * detail load. rightIcon reads which drawable resource the title bar's right button was made from,
 * and that is how follow state is checked. Login state comes from TestSupport.login, called before
 * the click that needs it.
 */
package com.jalrarix.zxh.ui.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.ui.caseinfo.CaseDetailActivity;
import com.jalrarix.zxh.ui.im.IMActivity;
import com.jalrarix.zxh.ui.user.LoginActivity;

/** An expert's detail: header, case and introduction tabs, follow and consult. */
@RunWith(RobolectricTestRunner.class)
public class ExpertDetailActivityTest {

    /**
     * Starts the fixture servers before the activity is built, so its first request is answered;
     * the generic bound hands back the concrete subclass without a cast.
     */
    static <T extends ExpertDetailActivity> T open(Class<T> c, String dpId) {
        TestSupport.servers();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("dp_id", dpId);
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestSupport.waitFor(() -> a.data != null);
        return a;
    }

    static int rightIcon(ExpertDetailActivity a) {
        ImageView b = (ImageView) a.findViewById(R.id.right_button);
        // Robolectric's drawable shadow recovers the resource id the image was created from, which
        // the ImageView alone does not expose.
        return shadowOf(b.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void designerShowsInfoCasesAndIntroduction() {
        DesignerDetailActivity a = open(DesignerDetailActivity.class, "13");
        String head = TestSupport.texts(a.getWindow().getDecorView());
        assertTrue(head, head.contains("周明轩") && head.contains("200元/㎡以上"));
        // The case list sits inside the view pager's first page, so it is looked up under
        // expert_vp and not the whole window.
        ListView cases = (ListView) a.expert_vp.findViewById(android.R.id.list);
        TestSupport.waitFor(() -> cases.getChildCount() > 0);
        cases.getChildAt(0).findViewById(R.id.layout01).performClick();
        Intent caseDetail = shadowOf(a).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), caseDetail.getComponent().getClassName());
        // The case detail is asked for with the expert's own dp_id, 13 here.
        assertEquals("13", caseDetail.getStringExtra("dp_id"));
        // The second child of expert_group is the introduction tab; its text arrives later, hence
        // the wait.
        a.expert_group.getChildAt(1).performClick();
        TestSupport.waitFor(() -> TestSupport.texts(a.expert_vp).contains("中国美术学院"));
        assertTrue(TestSupport.texts(a.expert_vp).contains("设计师"));
    }

    @Test
    public void followFromDetailNeedsLoginThenToggles() {
        // The list is opened first so the test can see that following from the detail also updates
        // the matching row in the list's adapter.
        WorkLeaderListActivity list = FindExpertActivityTest.open(WorkLeaderListActivity.class, 2);
        WorkLeaderDetailActivity a = open(WorkLeaderDetailActivity.class, "23");
        // Without a login the follow button starts LoginActivity instead of following.
        a.findViewById(R.id.right_button).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login("wangwu");
        a.findViewById(R.id.right_button).performClick();
        TestSupport.waitFor(() -> "1".equals(a.data.getIs_attention()));
        assertEquals(R.drawable.topbar_guanzhu_1, rightIcon(a));
        // The row is found with indexOf(a.data), so this relies on the list item and the detail
        // data comparing equal.
        TestSupport.waitFor(() -> "1".equals(list.adapter.getList().get(list.adapter.getList().indexOf(a.data)).getIs_attention()));
        // A fresh detail screen loads from the server again, proving the follow was stored and not
        // only drawn; clicking again unfollows.
        WorkLeaderDetailActivity again = open(WorkLeaderDetailActivity.class, "23");
        assertEquals("1", again.data.getIs_attention());
        again.findViewById(R.id.right_button).performClick();
        TestSupport.waitFor(() -> "0".equals(again.data.getIs_attention()));
        assertEquals(R.drawable.topbar_guanzhu, rightIcon(again));
    }

    @Test
    public void consultCountsTheAskAndOpensChat() {
        TestSupport.login("13800000002");
        SuperviorDetailActivity a = open(SuperviorDetailActivity.class, "33");
        // The consult count is read as an integer before the click, so the later check can expect
        // exactly one more.
        int before = Integer.parseInt(TestSupport.text(a, R.id.expert_consult));
        a.consult_now_btn.performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(IMActivity.class.getName(), chat.getComponent().getClassName());
        // The chat partner is given as the IM identity string for supervisor 33.
        assertEquals("jl_33|zxh", chat.getStringExtra("YOU"));
        // Building the chat from the same intent and finding it not finishing shows the extras are
        // enough for IMActivity to stay open.
        assertTrue(!Robolectric.buildActivity(IMActivity.class, chat).setup().get().isFinishing());
        TestSupport.waitFor(() -> TestSupport.text(a, R.id.expert_consult).equals(before + 1 + ""));
        // The articles section is hidden on this supervisor's detail.
        assertEquals(View.GONE, a.findViewById(R.id.articles).getVisibility());
    }
}
