package com.jalrarix.zxh.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.jalrarix.im.client.IMManager;
import com.jalrarix.im.client.db.MessageDBService;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.setting.MoreActivity;

/** Job 1: logging in logs the user in to IM (kept messages arrive), logging out ends the IM session. */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {

    @Test
    public void loginConnectsImLogoutDisconnects() throws Exception {
        TestSupport.servers();
        MessageDBService db = MessageDBService.getDBService(ZXHApplication.getInstance());
        try (ImPartner p = new ImPartner("gz_23|zxh")) {
            p.text("sj_12|zxh", "在吗");
            TestSupport.login("13900001002");
            IMManager im = IMManager.getIMManager();
            TestSupport.waitFor(() -> db.getUnreadMessageCountByFromUser("gz_23|zxh", "sj_12|zxh") == 1);
            assertEquals("sj_12|zxh", im.getPullAccount().getUsername());
            p.text("sj_12|zxh", "明天来");
            TestSupport.waitFor(() -> db.getUnreadMessageCountByFromUser("gz_23|zxh", "sj_12|zxh") == 2);

            MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
            more.findViewById(R.id.unlogin_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            TestSupport.waitFor(() -> !im.isConnected());
            TestSupport.settle(300);
            p.text("sj_12|zxh", "人呢");
            TestSupport.settle(1000);
            assertFalse(im.isConnected());
            assertEquals(2, db.getUnreadMessageCountByFromUser("gz_23|zxh", "sj_12|zxh"));
        }
    }
}
