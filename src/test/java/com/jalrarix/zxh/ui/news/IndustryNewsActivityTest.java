/*
 * Goes from the home screen to the news list and waits for eight rows. It checks that the list
 * text begins with the newest item's title, summary and date, followed by the next item's title.
 * It then opens that second item and checks its detail title and content.
 */
package com.jalrarix.zxh.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.ui.HomeActivity;

/** Industry news: the list, newest first, and one piece of news. */
@RunWith(RobolectricTestRunner.class)
public class IndustryNewsActivityTest {

    @Test
    public void listsNewsAndReadsOne() {
        TestSupport.servers();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.industry_news).performClick();
        IndustryNewsActivity news = TestSupport.follow(home);
        ListView lv = ((PullToRefreshListView) news.findViewById(R.id.industry_news_list)).getActureListView();
        TestSupport.waitFor(() -> lv.getCount() == 8);
        String t = TestSupport.texts(lv);
        assertTrue(t, t.startsWith("2025年家装消费趋势\n2025年家装消费趋势，业内人士为您解读。\n"
                + TestSupport.date(1765000000, "MM月dd日") + "\n环保材料选购指南"));
        // Position 1 opens 环保材料选购指南, the second title in the list text, as the detail checks
        // confirm.
        lv.performItemClick(null, 1, 1);
        IndustryNewsDetialActivity detail = TestSupport.follow(news);
        TextView content = (TextView) detail.findViewById(R.id.text_lession_detail);
        TestSupport.waitFor(() -> content.getText().length() > 0);
        assertEquals("环保材料选购指南", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(content.getText().toString().contains("环保材料选购指南。"));
    }
}
