package com.jalrarix.zxh.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.js.House365JavascriptInterface;
import com.jalrarix.zxh.ui.HelpActivity;

/** Issue 14: the settings screen reached from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private static MoreActivity more() {
        return TestSupport.fromMine(null, R.id.mine_more);
    }

    private static String opened(MoreActivity more, int id) {
        more.findViewById(id).performClick();
        return shadowOf(more).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenFeedbackAboutAndHelp() {
        MoreActivity more = more();
        assertEquals(FeedbackActivity.class.getName(), opened(more, R.id.more_feedback_layout));
        assertEquals(AboutActivity.class.getName(), opened(more, R.id.more_about_us));
        more.findViewById(R.id.right_button).performClick();
        HelpActivity help = TestSupport.follow(more);
        assertEquals("装修宝使用说明", ((TextView) help.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void pushSwitchTurnsPushOffAndOn() {
        ZXHApplication app = ZXHApplication.getInstance();
        app.enablePushNotification(true);
        MoreActivity more = more();
        more.findViewById(R.id.push_switch).performClick();
        assertFalse(app.isEnablePushNotification());
        assertTrue(JPushInterface.isPushStopped());
        more.findViewById(R.id.push_switch).performClick();
        assertTrue(app.isEnablePushNotification());
        assertFalse(JPushInterface.isPushStopped());
    }

    @Test
    public void clearCacheEmptiesTheAppFolder() throws Exception {
        File f = new File(CorePreferences.getAppSDPath(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        MoreActivity more = more();
        TextView count = (TextView) more.findViewById(R.id.more_clear_cache_count);
        TestSupport.waitFor(() -> count.getText().length() > 0);
        assertFalse("0 字节".equals(count.getText().toString()));
        more.findViewById(R.id.more_clear_cache_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestSupport.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()) && "0 字节".equals(count.getText().toString()));
        assertFalse(f.exists());
    }

    @Test
    public void versionCheckAsksTheServer() {
        TestSupport.servers();
        more().findViewById(R.id.more_version_layout).performClick();
        TestSupport.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recommendationsPageGetsTheJsBridge() {
        ZXHApplication app = ZXHApplication.getInstance();
        MoreActivity more = more();
        more.findViewById(R.id.more_recommond_layout).performClick();
        AppRecommendActivity page = TestSupport.follow(more);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://app.homeportal.example/client/?app=zxh&type=android", shadowOf(web).getLastLoadedUrl());
        House365JavascriptInterface js = (House365JavascriptInterface) shadowOf(web).getJavascriptInterface("someThing");
        String info = js.getDeviceInfo();
        assertTrue(info, info.startsWith("deviceid=" + app.getDeviceId_2()) && info.contains("client=zxh"));
        assertFalse(js.isLogin());
        js.copyToClipboard(" 13800000001 ");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000001", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
