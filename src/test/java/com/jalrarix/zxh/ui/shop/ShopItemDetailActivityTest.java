/*
 * Opens a good's detail activity against the test servers and checks its summary, recommendations,
 * picture viewer, rich-text page, collect button and consult call. open builds the activity for a
 * given id and waits until the price text starts with the currency sign, so every test begins
 * after the detail has loaded. web reads the HTML last loaded into an activity's WebView. Flows
 * that cross activities pass a finished activity's result back to its caller with receiveResult,
 * because Robolectric does not deliver activity results on its own.
 */
package com.jalrarix.zxh.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.ui.FavListActivity;
import com.jalrarix.zxh.ui.user.LoginActivity;
import com.jalrarix.zxh.ui.view.viewpager.VerticalViewPager;

/** A good's detail: summary, pictures full screen, rich text, collect and consult. */
@RunWith(RobolectricTestRunner.class)
public class ShopItemDetailActivityTest {

    /**
     * The servers must be started before the activity is built, because setup runs the activity's
     * lifecycle. The wait ends only when the price text begins with the currency sign, which the
     * tests treat as the signal that the detail has loaded.
     */
    static ShopItemDetailActivity open(String id) {
        TestSupport.servers();
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShopItemDetailActivity.class).putExtra("id", id);
        ShopItemDetailActivity a = Robolectric.buildActivity(ShopItemDetailActivity.class, i).setup().get();
        TestSupport.waitFor(() -> ((TextView) a.findViewById(R.id.shop_item_detail_fragment_price)).getText().toString().startsWith("￥"));
        return a;
    }

    /**
     * Returns the data of the last loadDataWithBaseURL call on the view with id webview; the tests
     * check rich text this way because the shadow WebView renders nothing.
     */
    static String web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    /** Drags the pager's current page over its end (the ViewPager ends in IDLE without settling). */
    static void dragPastEnd(ViewPager vp) {
        // A negative offset drags the content leftward, toward a next page. On the last page there
        // is none, so the pager stays where it is and the code under test reacts to the
        // overscroll.
        vp.beginFakeDrag();
        vp.fakeDragBy(-100);
        vp.endFakeDrag();
        TestSupport.settle(200);
    }

    @Test
    public void showsSummaryAndRecommendations() {
        ShopItemDetailActivity a = open("2");
        String t = TestSupport.texts(a.getWindow().getDecorView());
        assertTrue(t, t.contains("优选仿古砖 2号\n￥136.00"));
        assertTrue(t, t.contains("芜湖市镜湖区建材大市场2号"));
        assertTrue(t, t.contains("精品实木地板 3号"));
        ViewGroup rec = (ViewGroup) a.findViewById(R.id.shop_item_detail_fragment_list);
        // Good 2 is expected to have three recommendation rows, and the first of them leads to
        // good 3.
        assertEquals(3, rec.getChildCount());
        rec.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopItemDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
    }

    @Test
    public void picturesFullScreenThenRichText() {
        ShopItemDetailActivity a = open("2");
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        pager.getChildAt(0).performClick();
        // The request is peeked rather than taken, so follow can still consume it; it is kept so
        // the picture viewer's result can be routed back later.
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        ShopItemPicsVPActivity pics = TestSupport.follow(a);
        ViewPager vp = (ViewPager) pics.findViewById(R.id.pager);
        assertEquals(2, vp.getAdapter().getCount());
        // Jumps without animation to the second and last picture, so the drag starts at the end.
        vp.setCurrentItem(1, false);
        TestSupport.settle(100);
        dragPastEnd(vp);
        assertTrue(pics.isFinishing());
        // Delivers the viewer's result by hand; the detail activity responds by starting the
        // rich-text activity, which follow then opens.
        shadowOf(a).receiveResult(request, shadowOf(pics).getResultCode(), shadowOf(pics).getResultIntent());
        ShopItemDetailMoreActivity more = TestSupport.follow(a);
        assertTrue(web(more).contains("仿古砖，品质保证"));
    }

    @Test
    public void dragPastLastImageOpensRichText() {
        ShopItemDetailActivity a = open("2");
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        TestSupport.settle(100);
        // The moveon hint is visible on the last picture before any drag.
        assertEquals(View.VISIBLE, a.findViewById(R.id.moveon).getVisibility());
        dragPastEnd(pager);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopItemDetailMoreActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("rich_text_detail").contains("仿古砖，品质保证"));
    }

    @Test
    public void richTextPageAndBackToTop() {
        ShopItemDetailActivity a = open("2");
        VerticalViewPager vp = (VerticalViewPager) a.findViewById(R.id.shop_item_detail_vp);
        for (int i = 0; i < 20 && vp.getCurrentItem() == 0; i++) // scrolls the summary to its end, then turns the page
            TestSupport.drag(vp, -vp.getHeight() * 0.8f);
        // The loop above makes at most 20 drags of 80% of the pager height and stops as soon as
        // the page turns; this fails if 20 drags were not enough.
        assertEquals(1, vp.getCurrentItem());
        assertEquals("商品图文详情", ((TextView) a.findViewById(R.id.shop_item_detail_topbar).findViewById(R.id.title)).getText().toString());
        assertTrue(web(a).contains("仿古砖，品质保证"));
        // back_top returns the vertical pager to the summary page.
        a.findViewById(R.id.back_top).performClick();
        assertEquals(0, vp.getCurrentItem());
    }

    @Test
    public void collectsBehindLogin() {
        ShopItemDetailActivity a = open("5");
        // While logged out, collecting leads to the login screen instead.
        a.findViewById(R.id.shop_item_detail_fragment_fav).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login("13800000002");
        // A favourites screen is kept open on its goods tab so the test can watch its grid change
        // when the good is collected and uncollected from another activity.
        FavListActivity favs = Robolectric.buildActivity(FavListActivity.class).setup().get();
        ((ViewGroup) favs.findViewById(R.id.fav_centre_group)).getChildAt(1).performClick();
        View grid = favs.findViewById(R.id.grid);
        // Reopened after login so the collect state is read for the new account.
        a = open("5");
        TextView f = (TextView) a.findViewById(R.id.shop_item_detail_fragment_fav);
        assertEquals("收藏", f.getText().toString());
        f.performClick();
        TestSupport.waitFor(() -> f.getText().toString().equals("已收藏") && TestSupport.texts(grid).contains("优选马桶 5号"));
        // A freshly opened detail also shows the collected state, so the state is kept beyond the
        // view that was clicked.
        assertEquals("已收藏", ((TextView) open("5").findViewById(R.id.shop_item_detail_fragment_fav)).getText().toString());
        f.performClick();
        // A second click toggles back, and the favourites grid loses the good.
        TestSupport.waitFor(() -> f.getText().toString().equals("收藏") && !TestSupport.texts(grid).contains("优选马桶 5号"));
    }

    @Test
    public void consultDials() {
        ShopItemDetailActivity a = open("2");
        a.findViewById(R.id.shop_item_detail_fragment_consult).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
