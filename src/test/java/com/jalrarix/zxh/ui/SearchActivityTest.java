/*
 * Exercises SearchActivity opened from the home page search box. Typing shows five rows of counts,
 * one per category. Tapping a row or the search button starts SearchDetailActivity with the
 * keyword and the category index. Searched keywords are kept in the history model and shown when
 * the field is empty, and blank input is refused. open and type are package-static so
 * SearchDetailActivityTest can reach the detail screen the same way.
 */
package com.jalrarix.zxh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;

/** Global search: live counts per category, keyword history, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** Opens the search from the home page's search box. */
    static SearchActivity open() {
        // TestSupport.follow returns the activity that the home screen started.
        TestSupport.servers();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.settle(300);
        home.findViewById(R.id.homepage_search).performClick();
        return TestSupport.follow(home);
    }

    /** Types the keyword and waits for the five count rows. */
    static ListView type(SearchActivity s, String keyword) {
        ((EditText) s.findViewById(R.id.et_search)).setText(keyword);
        // The same list shows counts while a keyword is typed and the history when the field is
        // empty.
        ListView lv = s.findViewById(R.id.search_history_list);
        // Counts arrive asynchronously; 5 rows means every category has answered.
        TestSupport.waitFor(() -> lv.getCount() == 5);
        return lv;
    }

    @Test
    public void liveCountsOpenTheCategory() {
        SearchActivity s = open();
        ListView lv = type(s, "陈");
        // Row order is cases, design, foreman, supervisor, school, so row 1 is the design count.
        assertEquals("找案例美图\n2条\n找设计\n1条\n找工长\n0条\n找监理\n0条\n找装修学堂\n0条\n", TestSupport.texts(lv));
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(SearchDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("陈", next.getStringExtra(SearchDetailActivity.ARG_KEYWORD));
        // ARG_INDEX is the row position, which becomes the starting tab of the detail screen.
        assertEquals(1, next.getIntExtra(SearchDetailActivity.ARG_INDEX, -1));
    }

    @Test
    public void historyIsKeptAndCleared() {
        SearchActivity s = open();
        assertEquals(View.VISIBLE, s.findViewById(R.id.no_history_tip).getVisibility());
        // The padded keyword is trimmed before it is searched and stored, as the next assertion
        // and the history both show.
        type(s, " 必读 ");
        s.findViewById(R.id.btn_search).performClick();
        assertEquals("必读", shadowOf(s).getNextStartedActivity().getStringExtra(SearchDetailActivity.ARG_KEYWORD));

        // Clearing the input switches the list back to the history, which now holds the trimmed
        // keyword.
        s.findViewById(R.id.btn_clear_input).performClick();
        ListView lv = s.findViewById(R.id.search_history_list);
        TestSupport.settle(100);
        assertEquals("必读\n", TestSupport.texts(lv));
        lv.performItemClick(lv.getChildAt(0), 0, 0); // a history row fills the field
        assertEquals("必读", ((EditText) s.findViewById(R.id.et_search)).getText().toString());

        s.findViewById(R.id.btn_clear_input).performClick();
        // Clearing history must empty both the list and the application's history model and bring
        // the tip back.
        s.findViewById(R.id.btn_clear_history).performClick();
        assertEquals(0, lv.getCount());
        assertEquals(View.VISIBLE, s.findViewById(R.id.no_history_tip).getVisibility());
        assertTrue(ZXHApplication.getInstance().getHistoryModel().getHistoryList().isEmpty());
    }

    @Test
    public void blankKeywordIsRefused() {
        SearchActivity s = open();
        EditText et = s.findViewById(R.id.et_search);
        et.setText("   ");
        assertEquals("", et.getText().toString()); // blanks are wiped, no search button
        assertEquals(View.GONE, s.findViewById(R.id.btn_search).getVisibility());

        et.setText("陈");
        et.setText(""); // emptied before the counts come back: they are dropped
        // The wait is long enough for the stale count response to arrive, so the checks below
        // prove it was dropped.
        TestSupport.settle(1000);
        assertEquals(0, ((ListView) s.findViewById(R.id.search_history_list)).getCount());
        assertEquals(View.VISIBLE, s.findViewById(R.id.no_history_tip).getVisibility());
        // Null means no activity was started.
        assertEquals(null, shadowOf(s).getNextStartedActivity());
    }
}
