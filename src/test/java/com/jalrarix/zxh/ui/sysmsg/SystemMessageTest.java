/*
 * Tests system messages. A logged-in user opens the list from the mine tab, sees the messages in
 * order, opens the first one, and reads its title and HTML body; after returning, that message's
 * unread dot is gone. The second test builds the detail activity directly and feeds
 * dealDetailResult a bean whose first image is twice the screen's usable width. It checks that
 * this image is shrunk to fit with its aspect ratio kept, and that the small second image is left
 * unchanged.
 */
package com.jalrarix.zxh.ui.sysmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;

/** The system messages list and a message's detail, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

    @Test
    public void listFromMineTabOpensDetailAndMarksItRead() {
        TestSupport.login("13800000001");
        FragmentActivity host = TestSupport.mineTab();
        host.findViewById(R.id.mine_sys_msg).performClick();
        // The list activity is built from the exact intent the mine tab started, and its
        // controller is kept so the list can be paused and resumed later.
        ActivityController<SystemMessageListActivity> c = Robolectric.buildActivity(SystemMessageListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        SystemMessageListActivity list = c.get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.list_view)).getActureListView();
        TestSupport.waitFor(() -> TestSupport.texts(lv).contains("您的工地已开工"));
        String shown = TestSupport.texts(lv);
        // The welcome message must come before the site-started message in the rendered text.
        assertTrue(shown, shown.indexOf("欢迎使用装修助手") < shown.indexOf("您的工地已开工"));

        // Skipping the header views reaches the first real row, whose little_red dot marks it as
        // unread.
        View row = lv.getChildAt(lv.getHeaderViewsCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.little_red).getVisibility());
        row.performClick();
        SystemMessageDetailActivity detail = TestSupport.follow(list);
        TextView title = (TextView) detail.findViewById(R.id.context_title);
        TestSupport.waitFor(() -> title.getText().length() > 0);
        assertEquals("欢迎使用装修助手", title.getText().toString());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("欢迎使用装修助手，详情请查看。"));
        detail.finish();
        // Pausing and resuming the list mimics coming back from the detail; after that, the dot
        // must be gone for the row that was just read.
        c.pause().resume();
        TestSupport.waitFor(() -> lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.little_red).getVisibility() == View.GONE);
    }

    @Test
    public void wideImagesInTheDetailAreScaledToTheScreen() {
        TestSupport.servers();
        SystemMessageDetailActivity detail = Robolectric.buildActivity(SystemMessageDetailActivity.class,
                new Intent().putExtra("mid", "1")).setup().get();
        TestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.context_title)).getText().length() > 0);
        // The usable width in dp is the screen width in pixels divided by density, minus 10; for
        // example, a screen 360 dp wide gives 350.
        int dp = (int) (detail.getResources().getDisplayMetrics().widthPixels / detail.getResources().getDisplayMetrics().density) - 10;
        SystemMessageDetailBean bean = new SystemMessageDetailBean();
        bean.setM_title("图");
        // The first image is dp*2 wide and 400 high; the second is 20 by 30.
        bean.setM_content("<img width=\"" + dp * 2 + "\" height=\"400\"><img width=\"20\" height=\"30\">");
        detail.dealDetailResult(bean);
        // Scaling the first image to dp wide halves it, so its height goes from 400 to 200; with
        // dp at 350, 700x400 becomes 350x200. The second image is already narrower and stays as it
        // was.
        assertEquals("<img width=\"" + dp + "\" height=\"200\"><img width=\"20\" height=\"30\">",
                shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }
}
