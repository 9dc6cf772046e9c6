package com.jalrarix.zxh.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.jalrarix.im.client.IMManager;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.js.House365JavascriptInterface;
import com.jalrarix.zxh.ui.fragment.MineFragment;

/** Logging out with the settings screen's button, reached from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logOut() {
        TestSupport.login("13800000002");
        ZXHApplication app = ZXHApplication.getInstance();
        TestSupport.waitFor(() -> IMManager.getIMManager().isConnected());
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.getInstance()).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        a.findViewById(R.id.mine_more).performClick();
        MoreActivity more = TestSupport.follow(a);
        more.findViewById(R.id.unlogin_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestSupport.settle(200);
        assertTrue(more.isFinishing());
        assertFalse(app.isLogin());
        assertFalse("web pages see the log-out", new House365JavascriptInterface(more, app).isLogin());
        assertEquals("", app.getPassword());
        assertFalse(app.getAutoLogin());
        assertFalse(IMManager.getIMManager().isConnected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mine_unlogin_fl).getVisibility());
    }
}
