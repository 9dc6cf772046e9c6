/*
 * Verifies that the start broadcast schedules a reminder alarm only for a future entry of the
 * static notify_dates array. It also records a flag in the default shared preferences so that a
 * repeated start schedules nothing, while the boot broadcast schedules again. The array is patched
 * with future dates and restored in finally, because it is static and would otherwise leak into
 * other tests.
 */
package com.jalrarix.zxh.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import com.jalrarix.androidpn.client.receiver.NotificationReceiver;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;

/** The reminder alarm is set once on start (and again on boot) for the next date. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartBroadcastRecevierTest {

    @Test
    public void startSetsTheNextReminderOnce() throws Exception {
        ZXHApplication app = ZXHApplication.getInstance();
        app.enablePushNotification(true);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        app.sendBroadcast(new Intent(FirstStartBroadcastRecevier.START_ACTION));
        TestSupport.settle(50);
        // The flag is written even though no alarm was set, and it is what blocks the second start
        // below.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PREFERENCE_MESSAGE_NOTIFY_HAS_SETTED", false));
        // Every shipped date lies in the past, so the first start schedules no alarm.
        assertEquals("the given dates are all past", 0, shadowOf(am).getScheduledAlarms().size());

        // A clone keeps the original values so the mutation can be undone.
        String[] dates = FirstStartBroadcastRecevier.notify_dates.clone();
        try {
            // Entries 1 and 2 are moved into the future while entry 0 stays past; the earliest
            // future one, 2099_01_02 10:00:00, is the expected trigger.
            FirstStartBroadcastRecevier.notify_dates[1] = "2099_01_02 10:00:00";
            FirstStartBroadcastRecevier.notify_dates[2] = "2099_03_04 10:00:00";
            app.sendBroadcast(new Intent(FirstStartBroadcastRecevier.START_ACTION));
            TestSupport.settle(50);
            // The flag from the first start is already set, so this start must not schedule
            // anything.
            assertEquals("set once only", 0, shadowOf(am).getScheduledAlarms().size());
            // Boot ignores the flag and schedules the next date.
            app.sendBroadcast(new Intent(FirstStartBroadcastRecevier.BOOT_ACTION));
            TestSupport.settle(50);
        } finally {
            // Restores each element in place, so the static array the receiver reads holds its
            // original dates again.
            System.arraycopy(dates, 0, FirstStartBroadcastRecevier.notify_dates, 0, dates.length);
        }
        ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The same "yyyy_MM_dd HH:mm:ss" pattern in the default time zone turns the date into the
        // epoch milliseconds the alarm must carry.
        assertEquals(new SimpleDateFormat("yyyy_MM_dd HH:mm:ss").parse("2099_01_02 10:00:00").getTime(), alarm.getTriggerAtMs());
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
