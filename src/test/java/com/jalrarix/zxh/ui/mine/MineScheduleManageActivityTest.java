/*
 * Runs the whole chain for moving a stage's end date: the schedule screen for site 1, the adjust
 * screen for stage sdgz, and then the calendar. Each activity result is handed back by hand with
 * receiveResult, first from the calendar to the adjust screen and later from the adjust screen to
 * the schedule screen. The test then checks the adjust screen's text, the end time the backend
 * stored in epoch seconds, and the refreshed stage row.
 */
package com.jalrarix.zxh.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.ui.calendarview.CalendarPickerView;

import stubs.Backend;

/** A site's schedule: shown by stage, one stage's end moved through the calendar and stored. */
@RunWith(RobolectricTestRunner.class)
public class MineScheduleManageActivityTest {

    @Test
    public void stageEndIsAdjustedThroughTheCalendar() {
        TestSupport.login("13800000001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MineScheduleManageActivity.class);
        MineScheduleManageActivity m = Robolectric.buildActivity(MineScheduleManageActivity.class,
                i.putExtra("con_id", "1")).setup().get();
        // result is set once the schedule has loaded, so stage views are read only after that.
        TestSupport.waitFor(() -> m.result != null);
        String shown = TestSupport.texts(m.findViewById(R.id.mine_schedule_sdgz));
        // Start and end are formatted from the seeded seconds for site 1's sdgz stage, matching
        // the row's yyyy-MM-dd display.
        String start = TestSupport.date(1764136000, "yyyy-MM-dd"); // seed: site 1, stage sdgz
        assertTrue(shown, shown.contains(start) && shown.contains(TestSupport.date(1764827200, "yyyy-MM-dd")));
        m.findViewById(R.id.mine_schedule_sdgz).performClick();
        ScheduleAdjustActivity adjust = TestSupport.follow(m);
        adjust.findViewById(R.id.schedule_adjust_end_layout).performClick();
        CalendarActivity cal = TestSupport.follow(adjust);
        shadowOf(Looper.getMainLooper()).idle();
        // Day 20 of the month shown at the top of the calendar; the expected 2025-12-20 below
        // shows that this month is December 2025.
        CalendarActivityTest.dayCell((CalendarPickerView) cal.findViewById(R.id.calendar_view), "20").performClick();
        cal.findViewById(R.id.right_button).performClick();
        // The calendar's own result intent is fed to the adjust screen as if the calendar had
        // returned.
        shadowOf(adjust).receiveResult(cal.getIntent(), Activity.RESULT_OK,
                shadowOf(cal).getResultIntent());
        assertEquals("2025-12-20", ((TextView) adjust.findViewById(R.id.schedule_adjust_end)).getText().toString());
        adjust.findViewById(R.id.schedule_adjust_confirm).performClick();
        TestSupport.waitFor(adjust::isFinishing);
        // The expected stored value is local midnight of 20 December 2025 in seconds; month 11 is
        // December in Calendar's zero-based months.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2025, 11, 20);
        String stored = Backend.rows("sites");
        assertTrue(stored, stored.contains("\"endtime\":" + c.getTimeInMillis() / 1000));
        // Handing the adjust screen's result back makes the schedule screen show the new end date,
        // while the start date stays the same.
        shadowOf(m).receiveResult(adjust.getIntent(), Activity.RESULT_OK, shadowOf(adjust).getResultIntent());
        shown = TestSupport.texts(m.findViewById(R.id.mine_schedule_sdgz));
        assertTrue(shown, shown.contains(start) && shown.contains("2025-12-20"));
    }
}
