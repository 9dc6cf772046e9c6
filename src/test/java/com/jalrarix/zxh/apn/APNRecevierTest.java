/*
 * Drives push delivery end to end under Robolectric. A stub server queues a message for the
 * device, and a connectivity broadcast makes the pull client fetch it and post a notification.
 * That notification's content intent is then replayed into APNActivity, which forwards to the
 * system message detail. A second test feeds APNActivity an extra that is not JSON and expects
 * HomeActivity. A third checks that with push disabled a connectivity change leaves no pull
 * service manager. The first test must remove the pull client itself, because it lives on the
 * shared application object.
 */
package com.jalrarix.zxh.apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.androidpn.client.dto.NotificationData;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.SplashActivity;
import com.jalrarix.zxh.ui.sysmsg.SystemMessageDetailActivity;

import stubs.PushServer;

/** Push through the pull client; a delivered notification opens the system message. */
@RunWith(RobolectricTestRunner.class)
public class APNRecevierTest {

    @Test
    public void queuedNotificationShowsAndOpensTheMessage() {
        TestSupport.servers();
        ZXHApplication app = ZXHApplication.getInstance();
        // Push has to be enabled before the connectivity broadcast; with it off no client is
        // started, as the last test shows.
        app.enablePushNotification(true);
        // The JSON extra carries apn_detail_id "2", which must come back later as the "mid" extra
        // of the detail intent.
        PushServer.send(app.getDeviceId_2(), "n-apn-1", "春季家装节开幕", "点击查看",
                "{\"apn_type\":\"system_msg\",\"apn_detail_type\":\"system_msg\",\"apn_detail_id\":\"2\"}");
        // The connectivity change is what makes the application start the pull client and fetch
        // the queued message.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            TestSupport.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        } finally {
            // Removed in finally so a timed-out wait still leaves no running client for later
            // tests.
            app.removePullServiceManager();
        }
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("春季家装节开幕", shadowOf(n).getContentTitle().toString());

        // Robolectric keeps the intent wrapped by the PendingIntent, so a tap is simulated by
        // building APNActivity from it.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        APNActivity apn = Robolectric.buildActivity(APNActivity.class, open).setup().get();
        // APNActivity only routes: it starts the next screen and finishes at once.
        assertTrue(apn.isFinishing());
        Intent next = shadowOf(apn).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("mid"));
        assertTrue(next.getBooleanExtra(APNActivity.INTENT_IS_APN, false));
        SystemMessageDetailActivity detail = Robolectric.buildActivity(SystemMessageDetailActivity.class, next).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.context_title);
        // The title arrives asynchronously, so the test waits for any text before comparing.
        TestSupport.waitFor(() -> title.getText().length() > 0);
        assertEquals("春季家装节开幕", title.getText().toString());
        detail.finish();
        // Finishing a detail screen that was opened with INTENT_IS_APN set starts SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadableNotificationOpensHome() {
        // "not json" cannot be parsed as the extra, so routing falls back to the home screen.
        Intent open = new Intent().putExtra("NOTIFICATION_DATA", new NotificationData("n-apn-2", "t", "m", "not json"));
        APNActivity apn = Robolectric.buildActivity(APNActivity.class, open).setup().get();
        assertTrue(apn.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(apn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushOffStartsNoClient() {
        ZXHApplication app = ZXHApplication.getInstance();
        app.enablePushNotification(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // There is nothing to wait for, so a fixed 100 ms lets any start attempt run before
        // checking that none happened.
        TestSupport.settle(100);
        assertEquals(null, app.getPullServiceManager());
    }
}
