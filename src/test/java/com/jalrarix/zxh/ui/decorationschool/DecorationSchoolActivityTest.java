/*
 * Walks the decoration school from the home screen down three levels: the subject grid, one
 * subject's lessons in a pull-to-refresh list, and a single lesson's text. Each level is reached
 * by clicking an item and following the activity it started. The title picked on one screen is
 * then checked on the next.
 */
package com.jalrarix.zxh.ui.decorationschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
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

/** The decoration school: subjects, a subject's lessons, and one lesson. */
@RunWith(RobolectricTestRunner.class)
public class DecorationSchoolActivityTest {

    @Test
    public void subjectLessonsAndALesson() {
        TestSupport.servers();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.decoration_school).performClick();
        DecorationSchoolActivity school = TestSupport.follow(home);
        GridView subjects = (GridView) school.findViewById(R.id.subject_list);
        // The subject grid's adapter holds twelve subjects.
        assertEquals(12, subjects.getAdapter().getCount());
        subjects.performItemClick(null, 1, 1); // 流程篇, subject id 11
        DecorationSchoolListActivity lessons = TestSupport.follow(school);
        assertEquals("流程篇", ((TextView) lessons.findViewById(R.id.title)).getText().toString());
        ListView lv = ((PullToRefreshListView) lessons.findViewById(R.id.industry_news_list)).getActureListView();
        // The subject's two lessons load after the screen opens; their title and summary text are
        // both checked.
        TestSupport.waitFor(() -> lv.getCount() == 2);
        String t = TestSupport.texts(lv);
        assertTrue(t, t.contains("流程必读：入门要点") && t.contains("关于流程的入门要点。"));
        // Position 0 opens the first lesson, whose title carries over to the detail screen.
        lv.performItemClick(null, 0, 0);
        DecorationLessionDetailActivity lesson = TestSupport.follow(lessons);
        assertEquals("流程必读：入门要点", ((TextView) lesson.findViewById(R.id.title)).getText().toString());
        TextView content = (TextView) lesson.findViewById(R.id.text_lession_detail);
        // Lesson content arrives after the screen opens, so the test waits for non-empty text
        // before reading it.
        TestSupport.waitFor(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().contains("流程阶段要注意的入门要点。"));
    }
}
