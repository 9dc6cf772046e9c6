/*
 * Robolectric tests of the mine tab as built by TestSupport.mineTab, checked with no login, with
 * an ordinary member and with a professional account. Each test logs in before calling host, so
 * the tab is built with that user in place; host adds a 200 ms settle after building. Without a
 * login every entry leads to the login screen, a member reaches each mine screen, and only the
 * professional sees the workbench.
 */
package com.jalrarix.zxh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.FavListActivity;
import com.jalrarix.zxh.ui.im.IMContactActivity;
import com.jalrarix.zxh.ui.mine.MineConstructionSiteActivity;
import com.jalrarix.zxh.ui.mine.MineDecorationPublishActivity;
import com.jalrarix.zxh.ui.mine.MineFocusListActivity;
import com.jalrarix.zxh.ui.mine.MineOrderListActivity;
import com.jalrarix.zxh.ui.setting.MoreActivity;
import com.jalrarix.zxh.ui.sysmsg.SystemMessageListActivity;
import com.jalrarix.zxh.ui.user.LoginActivity;
import com.jalrarix.zxh.ui.user.PersonalInfoActivity;

/** The "mine" tab: a logged-out user is sent to the login, a member opens each mine screen, only a professional gets the workbench (opened in MineWorkbenckActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private FragmentActivity host() {
        FragmentActivity a = TestSupport.mineTab();
        TestSupport.settle(200);
        return a;
    }

    @Test
    public void loggedOutEntryOpensLogin() {
        FragmentActivity a = host();
        // Logged out, the tab shows its login prompt area and hides the workbench.
        assertEquals(View.VISIBLE, a.findViewById(R.id.mine_unlogin_fl).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mine_workbench).getVisibility());
        // Orders is one entry that needs an account, so a logged-out click starts LoginActivity.
        a.findViewById(R.id.mine_order).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void memberSeesOwnNameAndOpensEachMineScreen() {
        TestSupport.login("13800000001");
        FragmentActivity a = host();
        // The name shown must be the nickname of the user the application holds after login.
        assertEquals(ZXHApplication.getInstance().getUser_2().getU_nickname(),
                ((TextView) a.findViewById(R.id.mine_name)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.mine_workbench).getVisibility());
        // The ids and screens arrays are parallel; entry i of one must match entry i of the other.
        int[] ids = { R.id.mine_person_info_ll, R.id.mine_msg, R.id.mine_sys_msg, R.id.mine_order,
                R.id.mine_workarea, R.id.mine_attention, R.id.mine_favorites, R.id.mine_publish, R.id.mine_more };
        Class<?>[] screens = { PersonalInfoActivity.class, IMContactActivity.class, SystemMessageListActivity.class,
                MineOrderListActivity.class, MineConstructionSiteActivity.class, MineFocusListActivity.class,
                FavListActivity.class, MineDecorationPublishActivity.class, MoreActivity.class };
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            // Each started intent is taken off the queue as it is checked, so every click is
            // matched to its own screen.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void professionalGetsTheWorkbench() {
        TestSupport.login("13900002002");
        // The account logged in here gets the workbench shown; the member account above does not.
        assertEquals(View.VISIBLE, host().findViewById(R.id.mine_workbench).getVisibility());
    }
}
