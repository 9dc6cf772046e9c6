/*
 * Exercises the settings screen, each time opened from the mine tab through more(). opened clicks
 * an entry and returns the class of the activity it started, without starting it. The tests cover
 * the navigation entries, the push switch against JPush, clearing the app folder, and the version
 * check with and without a newer release on the backend. They also cover the app-recommendation
 * web page, whose JavaScript bridge is fetched by its registered name and called directly.
 */
package com.jalrarix.zxh.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.js.House365JavascriptInterface;
import com.jalrarix.zxh.ui.HelpActivity;
import com.jalrarix.zxh.ui.decorationservice.ApplyActivity;
import com.jalrarix.zxh.ui.user.LoginActivity;

import stubs.Backend;

/** The settings screen reached from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private static MoreActivity more() {
        return TestSupport.fromMine(null, R.id.mine_more);
    }

    private static String opened(MoreActivity more, int id) {
        more.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity its own click started.
        return shadowOf(more).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenFeedbackAboutAndHelp() {
        MoreActivity more = more();
        assertEquals(FeedbackActivity.class.getName(), opened(more, R.id.more_feedback_layout));
        assertEquals(AboutActivity.class.getName(), opened(more, R.id.more_about_us));
        // The top-right button opens the help screen, which is actually started so that its title
        // can be read.
        more.findViewById(R.id.right_button).performClick();
        HelpActivity help = TestSupport.follow(more);
        assertEquals("装修宝使用说明", ((TextView) help.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void pushSwitchTurnsPushOffAndOn() {
        ZXHApplication app = ZXHApplication.getInstance();
        // Push starts enabled, so the first click is known to turn it off and the second to turn
        // it back on.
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
        // The file goes into the folder that clearing the cache empties; its 2048 bytes make the
        // shown size non-zero.
        File f = new File(CorePreferences.getAppSDPath(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        MoreActivity more = more();
        TextView count = (TextView) more.findViewById(R.id.more_clear_cache_count);
        // The cache size is filled in asynchronously, so the label is awaited before it is
        // compared with 0 字节.
        TestSupport.waitFor(() -> count.getText().length() > 0);
        assertFalse("0 字节".equals(count.getText().toString()));
        more.findViewById(R.id.more_clear_cache_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Both the toast and the size label falling to 0 字节 are awaited, since clearing also
        // finishes asynchronously.
        TestSupport.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()) && "0 字节".equals(count.getText().toString()));
        assertFalse(f.exists());
    }

    @Test
    public void versionCheckAsksTheServer() {
        // The backend's release is otherwise 1 / 1.0, the value the newer-version test restores,
        // so the server answers that the app is current.
        TestSupport.servers();
        more().findViewById(R.id.more_version_layout).performClick();
        TestSupport.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Each step of the update flow opens a new dialog asynchronously, so this waits for the latest
     * alert to carry exactly this message. String.valueOf turns a missing message into the text
     * null, which never matches.
     */
    private static AlertDialog shown(String message) {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionDownloadsAndOffersTheInstall() {
        TestSupport.servers();
        // The download flow runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Publishes release 2 / 2.0 so the check finds a newer version; the finally block puts
        // back 1 / 1.0 so other tests still see the app as current.
        Backend.release(2, "2.0");
        try {
            more().findViewById(R.id.more_version_layout).performClick();
            // Three dialogs come in turn: the update offer, the warning that the network is not
            // WiFi, and the install prompt; each is accepted.
            shown("发现新版本2.0，是否更新？\n当前为最新版本").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shown("当前不是WiFi网络，下载将消耗流量，是否继续？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shown("新版本已下载完成，是否立即安装？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.settle(100);
            // The install intent is read from the application's shadow rather than an activity's,
            // so it must have been started through the application context.
            Intent next = shadowOf(ZXHApplication.getInstance()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", next.getType());
            // The package file at the intent's data path must be non-empty, which shows the
            // download wrote something.
            assertTrue(new File(next.getData().getPath()).length() > 0);
        } finally {
            Backend.release(1, "1.0");
        }
    }

    private static AppRecommendActivity recommendations() {
        MoreActivity more = more();
        more.findViewById(R.id.more_recommond_layout).performClick();
        return TestSupport.follow(more);
    }

    private static House365JavascriptInterface bridge(AppRecommendActivity page) {
        // The bridge is registered on the page's WebView under the name someThing.
        return (House365JavascriptInterface) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("someThing");
    }

    @Test
    public void recommendationsPageGetsTheJsBridge() {
        ZXHApplication app = ZXHApplication.getInstance();
        AppRecommendActivity page = recommendations();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://app.homeportal.example/client/?app=zxh&type=android", shadowOf(web).getLastLoadedUrl());
        House365JavascriptInterface js = bridge(page);
        String info = js.getDeviceInfo();
        assertTrue(info, info.startsWith("deviceid=" + app.getDeviceId_2()) && info.contains("client=zxh"));
        assertFalse(js.isLogin());
        // Spaces around the text are trimmed before it reaches the clipboard.
        js.copyToClipboard(" 13800000001 ");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000001", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pageLoginOpensTheLoginScreen() {
        AppRecommendActivity page = recommendations();
        bridge(page).login();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageLinkOpensTheScreenItsTypeNames() {
        AppRecommendActivity page = recommendations();
        House365JavascriptInterface js = bridge(page);
        // freesupervison opens ApplyActivity with type 1; an unknown type starts nothing, so no
        // intent is queued.
        js.linkTo("freesupervison");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
        js.linkTo("unknown");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
