package com.jalrarix.zxh.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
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
        TestSupport.waitFor(() -> m.result != null);
        String shown = TestSupport.texts(m.findViewById(R.id.mine_schedule_sdgz));
        assertTrue(shown, shown.contains("2025-11-26") && shown.contains("2025-12-04"));
        m.findViewById(R.id.mine_schedule_sdgz).performClick();
        ScheduleAdjustActivity adjust = TestSupport.follow(m);
        adjust.findViewById(R.id.schedule_adjust_end_layout).performClick();
        CalendarActivity cal = TestSupport.follow(adjust);
        shadowOf(Looper.getMainLooper()).idle();
        CalendarPickerView view = (CalendarPickerView) cal.findViewById(R.id.calendar_view);
        ViewGroup grid = (ViewGroup) view.getChildAt(0).findViewById(R.id.calendar_grid);
        for (int w = 1; w < grid.getChildCount(); w++)
            for (int d = 0; d < ((ViewGroup) grid.getChildAt(w)).getChildCount(); d++) {
                TextView cell = (TextView) ((ViewGroup) grid.getChildAt(w)).getChildAt(d);
                if (cell.isEnabled() && "20".contentEquals(cell.getText()))
                    cell.performClick();
            }
        cal.findViewById(R.id.right_button).performClick();
        shadowOf(adjust).receiveResult(cal.getIntent(), Activity.RESULT_OK,
                shadowOf(cal).getResultIntent());
        assertEquals("2025-12-20", ((TextView) adjust.findViewById(R.id.schedule_adjust_end)).getText().toString());
        adjust.findViewById(R.id.schedule_adjust_confirm).performClick();
        TestSupport.waitFor(adjust::isFinishing);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2025, 11, 20);
        String stored = Backend.rows("sites");
        assertTrue(stored, stored.contains("\"endtime\":" + c.getTimeInMillis() / 1000));
        shadowOf(m).receiveResult(adjust.getIntent(), Activity.RESULT_OK, shadowOf(adjust).getResultIntent());
        shown = TestSupport.texts(m.findViewById(R.id.mine_schedule_sdgz));
        assertTrue(shown, shown.contains("2025-11-26") && shown.contains("2025-12-20"));
    }
}
