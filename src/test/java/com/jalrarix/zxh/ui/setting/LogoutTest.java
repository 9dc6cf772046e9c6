/*
 * Logs in and waits for the IM connection, then logs out from the settings screen reached through
 * the mine tab. It checks each place the login state shows: the IM connection, the application's
 * login flag, the JavaScript bridge, the stored password and auto-login, and the mine tab's
 * logged-out panel.
 */
package com.jalrarix.zxh.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.jalrarix.im.client.IMManager;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.js.House365JavascriptInterface;

/** Logging out with the settings screen's button, reached from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logOut() {
        TestSupport.login("13800000002");
        ZXHApplication app = ZXHApplication.getInstance();
        // Waiting for a live connection first means the later disconnect check cannot pass merely
        // because IM never connected.
        TestSupport.waitFor(() -> IMManager.getIMManager().isConnected());
        FragmentActivity a = TestSupport.mineTab();
        a.findViewById(R.id.mine_more).performClick();
        MoreActivity more = TestSupport.follow(a);
        more.findViewById(R.id.unlogin_btn).performClick();
        // Logout asks for confirmation, and the dialog's positive button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestSupport.waitFor(() -> more.isFinishing() && !IMManager.getIMManager().isConnected());
        assertFalse(app.isLogin());
        assertFalse("web pages see the log-out", new House365JavascriptInterface(more, app).isLogin());
        assertEquals("", app.getPassword());
        assertFalse(app.getAutoLogin());
        // The mine tab that opened the settings screen shows its logged-out panel again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.mine_unlogin_fl).getVisibility());
    }
}
