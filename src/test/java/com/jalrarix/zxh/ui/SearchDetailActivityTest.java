/*
 * Opens SearchDetailActivity through the SearchActivityTest helpers. It finds each tab's fragment
 * and pull-to-refresh list and checks paging, the search_tip text with the result count, and that
 * tapping rows opens the detail screens with their ids.
 */
package com.jalrarix.zxh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.ui.caseinfo.CaseDetailActivity;
import com.jalrarix.zxh.ui.caseinfo.CaseLstFragment;
import com.jalrarix.zxh.ui.decorationschool.DecoSchoolListFragment;
import com.jalrarix.zxh.ui.decorationschool.DecorationLessionDetailActivity;
import com.jalrarix.zxh.ui.expert.DesignerDetailActivity;
import com.jalrarix.zxh.ui.expert.DesignerListFragment;

/** Search results by category: each tab lists, pages and opens its rows. */
@RunWith(RobolectricTestRunner.class)
public class SearchDetailActivityTest {

    /**
     * Types the keyword, taps the count row and follows to the detail screen, whose starting tab
     * is that row's index.
     */
    private static SearchDetailActivity openAt(String keyword, int row) {
        SearchActivity s = SearchActivityTest.open();
        ListView lv = SearchActivityTest.type(s, keyword);
        lv.performItemClick(lv.getChildAt(row), row, row);
        return TestSupport.follow(s);
    }

    /**
     * Returns the list of the first fragment of the given class. For the expert list id,
     * DesignerListFragment pages are told apart by their "type" argument, and only type 1 is
     * accepted. Throws an AssertionError naming the class when none matches.
     */
    private static PullToRefreshListView list(SearchDetailActivity d, Class<?> page, int id) {
        for (Fragment f : d.getSupportFragmentManager().getFragments())
            if (page.isInstance(f) && (id != R.id.find_expert_list || ((DesignerListFragment) f).getArguments().getInt("type") == 1))
                return (PullToRefreshListView) f.getView().findViewById(id);
        throw new AssertionError(page);
    }

    private static String tip(SearchDetailActivity d) {
        return ((TextView) d.findViewById(R.id.search_tip)).getText().toString();
    }

    @Test
    public void lessonsPageAndOpen() {
        SearchDetailActivity d = openAt("必读", 4);
        // Count row 4 opens the detail on pager page 4, the lessons tab.
        assertEquals(4, ((ViewPager) d.findViewById(R.id.search_centre_pager)).getCurrentItem());
        PullToRefreshListView p = list(d, DecoSchoolListFragment.class, R.id.industry_news_list);
        ListView lv = p.getActureListView();
        // The first page of results holds 20 rows.
        TestSupport.waitFor(() -> lv.getCount() == 20);
        // Pulling loads the next page, and four more rows make 24.
        TestSupport.pull(p, true);
        TestSupport.waitFor(() -> lv.getCount() == 24);

        // Scrolls back to the top and settles so child 0 is the first lesson again before clicking
        // it.
        lv.setSelection(0);
        TestSupport.settle(100);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(DecorationLessionDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first lesson carries id "1" and its title as extras.
        assertEquals("1", next.getStringExtra(DecorationLessionDetailActivity.ARG_ID));
        assertEquals("收房必读：入门要点", next.getStringExtra(DecorationLessionDetailActivity.ARG_TITLE));
    }

    @Test
    public void casesAndDesignersOpen() {
        SearchActivity s = SearchActivityTest.open();
        ((EditText) s.findViewById(R.id.et_search)).setText("陈");
        s.findViewById(R.id.btn_search).performClick(); // before the live counts are in
        SearchDetailActivity d = TestSupport.follow(s);
        // The cases tab is page 0, so its fragment is the one created for this search.
        ListView cases = list(d, CaseLstFragment.class, R.id.listview).getActureListView();
        TestSupport.waitFor(() -> cases.getCount() == 1);
        // The tip comes from the tab's own load, since the live counts were never awaited.
        assertEquals("共找到2个案例美图", tip(d)); // the tab's own load tells the count
        assertTrue(TestSupport.texts(cases).contains("陈思远"));
        // Tapping layout02 of the row opens CaseDetailActivity with dp_id "11", the same value the
        // designer tab passes below.
        cases.getChildAt(0).findViewById(R.id.layout02).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("dp_id"));

        ((ViewPager) d.findViewById(R.id.search_centre_pager)).setCurrentItem(1);
        // Switching to page 1 changes the tip to the designer count at once.
        assertEquals("共找到1位设计师", tip(d));
        ListView experts = list(d, DesignerListFragment.class, R.id.find_expert_list).getActureListView();
        TestSupport.waitFor(() -> experts.getCount() == 1);
        // Tapping the only designer row opens DesignerDetailActivity.
        experts.performItemClick(experts.getChildAt(0), 0, 0);
        next = shadowOf(d).getNextStartedActivity();
        assertEquals(DesignerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("dp_id"));
    }
}
