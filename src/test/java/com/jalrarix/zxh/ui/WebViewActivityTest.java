/*
 * Checks the in-app web screen. The intent's URL and title extras must reach the WebView and the
 * title bar. A link followed inside the page must load in the same WebView. Back must first step
 * back through the page history and leave the screen open. ShadowWebView records the loaded URLs
 * and the goBack calls that the assertions read.
 */
package com.jalrarix.zxh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;

/** An in-app web page; links stay in it and Back walks its history first. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pageLoadsLinksStayInsideAndBackGoesBack() {
        Intent in = new Intent().putExtra(WebViewActivity.DESC_URL, "http://mapi.decor-site.example/page/1")
                .putExtra(WebViewActivity.WEB_TITLE, "家装节");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, in).setup().get();
        assertEquals("家装节", ((TextView) a.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) a.findViewById(R.id.webview);
        ShadowWebView sw = shadowOf(web);
        assertEquals("http://mapi.decor-site.example/page/1", sw.getLastLoadedUrl());
        // Completing the first load's client callbacks runs the page-finished handling that the
        // later progress check depends on.
        sw.performSuccessfulPageLoadClientCallbacks();
        // A true result means the client handles the link itself, and the next URL check shows it
        // loads the link into this WebView.
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://mapi.decor-site.example/page/2"));
        TestSupport.settle(50);
        assertEquals("http://mapi.decor-site.example/page/2", sw.getLastLoadedUrl());
        // The progress view ends up INVISIBLE, which keeps its layout space, and not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progress).getVisibility());
        // canGoBack is forced true so Back has history to walk: onKeyDown consumes the key, goBack
        // runs once and the activity keeps running.
        sw.setCanGoBack(true);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(a.isFinishing());
    }
}
