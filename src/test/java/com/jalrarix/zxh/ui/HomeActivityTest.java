/*
 * Builds HomeActivity against stub servers and checks several things. The radio tabs, the view
 * pager and the change-page broadcast keep one another in sync. The find popup shows a mask and
 * opens one expert list per item. Auto-login runs on start and again on a network event. Back must
 * be pressed twice within two seconds to leave. Auto-login state lives on the ZXHApplication
 * singleton, so each login test sets credentials before the step that triggers login.
 */
package com.jalrarix.zxh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.zxh.Constant;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.network.NetStateChangeReceive;
import com.jalrarix.zxh.network.ZXHNetWorkStateChangeObserver;
import com.jalrarix.zxh.network.netType;
import com.jalrarix.zxh.ui.expert.DesignerListActivity;
import com.jalrarix.zxh.ui.expert.SupervisorListActivity;
import com.jalrarix.zxh.ui.expert.WorkLeaderListActivity;

/** The home shell: tabs, the find popup, auto-login and leaving with Back (the unread badge: UnreadBadgeTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Starts the stub servers, runs HomeActivity through its whole lifecycle, and settles 300 ms
     * so the initial loads finish before assertions.
     */
    private HomeActivity home() {
        TestSupport.servers();
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.settle(300);
        return a;
    }

    @Test
    public void tabsStayInStepWithPagerAndBroadcast() {
        HomeActivity a = home();
        ViewPager vp = (ViewPager) a.findViewById(R.id.vp_home);
        RadioGroup rg = (RadioGroup) a.findViewById(R.id.home_rg);
        // Opening the find popup shows the mask; tapping a tab next must hide it again, as checked
        // two lines below.
        a.findViewById(R.id.find_iv).performClick();
        a.findViewById(R.id.shop_rb).performClick();
        // The shop tab maps to pager page 2.
        assertEquals(2, vp.getCurrentItem());
        assertEquals(View.GONE, a.findViewById(R.id.vp_home_masking).getVisibility());
        // Paging directly must move the radio selection: page 3 checks mime_rb.
        vp.setCurrentItem(3);
        assertEquals(R.id.mime_rb, rg.getCheckedRadioButtonId());
        // INTENT_CHANGE_HOMEPAGE with INTENT_PAGE 1 must switch the pager to page 1 and check
        // beauty_pic_rb.
        a.sendBroadcast(new Intent(Constant.INTENT_CHANGE_HOMEPAGE).putExtra(HomeActivity.INTENT_PAGE, 1));
        TestSupport.settle(100);
        assertEquals(1, vp.getCurrentItem());
        assertEquals(R.id.beauty_pic_rb, rg.getCheckedRadioButtonId());
    }

    @Test
    public void findPopupOpensEachExpertList() {
        HomeActivity a = home();
        // Parallel arrays: item i must open lists[i] with a "type" extra of i + 1, so designer is
        // 1, foreman 2 and supervision 3.
        int[] items = { R.id.find_designer, R.id.find_foreman, R.id.find_supervision };
        Class<?>[] lists = { DesignerListActivity.class, WorkLeaderListActivity.class, SupervisorListActivity.class };
        View mask = a.findViewById(R.id.vp_home_masking);
        for (int i = 0; i < 3; i++) {
            // The popup is reopened on every pass because tapping an item dismisses it and hides
            // the mask.
            a.findViewById(R.id.find_iv).performClick();
            assertEquals(View.VISIBLE, mask.getVisibility());
            // The popup is reached through the application shadow's latest PopupWindow.
            View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
            pop.findViewById(items[i]).performClick();
            assertEquals(View.GONE, mask.getVisibility());
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(lists[i].getName(), next.getComponent().getClassName());
            assertEquals(i + 1, next.getIntExtra("type", 0));
        }
    }

    @Test
    public void autoLoginOnStartWithStoredAccount() {
        TestSupport.servers();
        ZXHApplication app = ZXHApplication.getInstance();
        // Credentials and the auto-login flag must be stored before HomeActivity starts, since the
        // login happens during start.
        app.setUserPass("13800000002", "123456");
        app.setAutoLogin(true);
        home();
        TestSupport.waitFor(() -> app.isLogin());
        assertEquals("2", app.getUser_2().getU_id());
    }

    @Test
    public void autoLoginAgainWhenNetworkReturns() {
        // Home starts with no stored account, so no login happens; credentials set afterwards need
        // a network event to be used.
        HomeActivity a = home();
        ZXHApplication app = ZXHApplication.getInstance();
        assertFalse(app.isLogin());
        app.setUserPass("13800000002", "123456");
        app.setAutoLogin(true);
        netType[] seen = new netType[1];
        // The observer records the network type reported on connect.
        ZXHNetWorkStateChangeObserver observer = new ZXHNetWorkStateChangeObserver() {
            public void onConnect(netType type) { seen[0] = type; }
            public void onDisConnect() {}
        };
        NetStateChangeReceive.getInstance().registerNetWorkChangeObserver(observer);
        // Runs the network check that a connectivity change would run; it both notifies observers
        // and retries the auto-login.
        NetStateChangeReceive.getInstance().checkNetworkState(a);
        TestSupport.waitFor(() -> app.isLogin());
        // Unregistered afterwards so the singleton receiver does not keep this observer for other
        // tests.
        NetStateChangeReceive.getInstance().removeRegisterNetWorkChangeObserver(observer);
        assertEquals("2", app.getUser_2().getU_id());
        assertEquals(netType.CMNET, seen[0]); // the host's default network is mobile
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        HomeActivity a = home();
        // The first Back only shows the toast and opens a two-second window.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After 2.5 s the window has expired, so this Back counts as a first press again and the
        // activity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        // This press comes 1.5 s after the previous one, inside the window, so the activity
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
