/*
 * Checks that logging in also connects the app's IM client. A partner on its own socket sends one
 * text before the login and one after it, and the test waits until the app's local message store
 * counts one unread message for that pair of identities, then two.
 */
package com.jalrarix.zxh.ui.im;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.im.client.IMManager;
import com.jalrarix.im.client.db.MessageDBService;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;

/** Job 1: logging in logs the user in to IM: kept messages arrive, then live ones (logging out: setting.LogoutTest). */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {

    @Test
    public void loginConnectsIm() throws Exception {
        TestSupport.servers();
        MessageDBService db = MessageDBService.getDBService(ZXHApplication.getInstance());
        try (ImPartner p = new ImPartner("gz_23|zxh")) {
            p.text("sj_12|zxh", "在吗");
            TestSupport.login("13900001002");
            TestSupport.waitFor(() -> db.getUnreadMessageCountByFromUser("gz_23|zxh", "sj_12|zxh") == 1);
            // The account the app pulls messages with must be the identity the partner writes to,
            // which ties the received messages to the login.
            assertEquals("sj_12|zxh", IMManager.getIMManager().getPullAccount().getUsername());
            p.text("sj_12|zxh", "明天来");
            TestSupport.waitFor(() -> db.getUnreadMessageCountByFromUser("gz_23|zxh", "sj_12|zxh") == 2);
        }
    }
}
