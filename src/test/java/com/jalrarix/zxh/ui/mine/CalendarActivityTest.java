/*
 * Drives CalendarActivity through intent extras for the allowed range and the preselected date,
 * all in epoch seconds, and then checks what it hands back. One test taps a day cell found by
 * dayCell and expects that day's local midnight as the result. The other test preselects a date
 * past the range and expects no selection, with confirming showing a prompt instead of returning.
 * dayCell is also used by the schedule test in this package.
 */
package com.jalrarix.zxh.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.calendarview.CalendarPickerView;

/** Choosing a schedule date: the chosen day comes back in epoch seconds; a day outside the range is refused. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /**
     * Local midnight of the given day, in seconds. The month is zero-based as in Calendar, so
     * (2026, 5, 15) is 15 June 2026. clear() drops the current time's fields so that only the date
     * counts.
     */
    private static long seconds(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis() / 1000;
    }

    private CalendarActivity open(long min, long max, long choose) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class);
        i.putExtra(CalendarActivity.MIN_DATA, min);
        i.putExtra(CalendarActivity.MAX_DATA, max);
        i.putExtra(CalendarActivity.CHOOSE_DATA, choose);
        i.putExtra("type", 1);
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(CalendarActivity.class, i).setup().get();
    }

    /** The enabled day cell with this number in the month shown at the top of the list. */
    static View dayCell(CalendarPickerView view, String day) {
        // Only the picker's first child, the month at the top, is searched. The grid's child 0 is
        // skipped, so the search starts at the second row. Disabled cells are passed over, so a
        // matching number that cannot be picked is never returned.
        ViewGroup grid = (ViewGroup) view.getChildAt(0).findViewById(R.id.calendar_grid);
        for (int w = 1; w < grid.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) grid.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                TextView cell = (TextView) week.getChildAt(d);
                if (cell.isEnabled() && day.contentEquals(cell.getText())) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no day " + day);
    }

    @Test
    public void tappedDayIsReturnedInSeconds() {
        // The preselection is 15 June plus one hour, but the expected result is 20 June at local
        // midnight, so the extra hour must not carry into the returned value.
        CalendarActivity a = open(seconds(2026, 0, 1), seconds(2026, 11, 31), seconds(2026, 5, 15) + 3600);
        CalendarPickerView view = (CalendarPickerView) a.findViewById(R.id.calendar_view);
        // Runs the work posted to the main looper so that the month views are laid out before
        // dayCell searches them.
        shadowOf(Looper.getMainLooper()).idle();
        dayCell(view, "20").performClick();
        a.findViewById(R.id.right_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(seconds(2026, 5, 20),
                shadowOf(a).getResultIntent().getLongExtra(CalendarActivity.CHOOSE_DATA, 0));
    }

    @Test
    public void dayOutsideRangeIsRefused() {
        // 1 February 2027 lies past the 31 December 2026 maximum, so the picker starts with
        // nothing selected.
        CalendarActivity a = open(seconds(2026, 0, 1), seconds(2026, 11, 31), seconds(2027, 1, 1));
        CalendarPickerView view = (CalendarPickerView) a.findViewById(R.id.calendar_view);
        assertNull(view.getSelectedDate());
        // Confirming with no selection shows the start-time prompt instead of returning a result.
        a.findViewById(R.id.right_button).performClick();
        assertEquals("请选择开始时间.", ShadowToast.getTextOfLatestToast());
    }
}
