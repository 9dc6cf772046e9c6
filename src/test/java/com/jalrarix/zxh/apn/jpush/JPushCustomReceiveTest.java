/*
 * Checks that logging in sets the JPush alias from the user type and also stores it in the shared
 * prefs. Clearing the user must empty the alias again. An opened-notification broadcast starts the
 * system message list while logged in and HomeActivity once logged out.
 */
package com.jalrarix.zxh.apn.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.sysmsg.SystemMessageListActivity;

/** The JPush alias follows the user type, and an opened notification is routed by login. */
@RunWith(RobolectricTestRunner.class)
public class JPushCustomReceiveTest {

    /**
     * Simulates tapping a JPush notification and returns the class name of the activity the
     * receiver started; the 50 ms settle lets the broadcast be delivered before the shadow is
     * read.
     */
    private static String opened(ZXHApplication app) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        TestSupport.settle(50);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aliasByUserTypeAndOpenedNotificationRouting() {
        ZXHApplication app = ZXHApplication.getInstance();
        app.enablePushNotification(true);
        // The user type of this account yields the alias "SJ", both in JPush and in the stored
        // JPUSH_ALIAS pref.
        TestSupport.login("13900001001");
        assertEquals("SJ", JPushInterface.getAlias());
        assertEquals("SJ", app.getSharedPrefsUtil().getString(app.JPUSH_ALIAS, null));
        assertEquals(SystemMessageListActivity.class.getName(), opened(app));

        // Logging out by setting a null user must also reset the alias to empty and change where
        // an opened notification leads.
        app.setUser(null);
        assertEquals("", JPushInterface.getAlias());
        assertEquals(HomeActivity.class.getName(), opened(app));
    }
}
