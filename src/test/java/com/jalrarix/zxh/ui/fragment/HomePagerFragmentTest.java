/*
 * Robolectric tests that build the HomeActivity shell, find its HomePagerFragment's view and check
 * the banner pager, the two featured grids, the shortcut buttons and the city switch. page also
 * stores the activity in home, which next needs to read the last started intent, so page must run
 * before next in each test. next asserts the target screen and returns its id extra, taking dp_id
 * when present and id otherwise. grid polls every page of a featured pager until one has a usable
 * first item.
 */
package com.jalrarix.zxh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.jalrarix.core.json.JSONObject;
import com.jalrarix.core.reflect.ReflectUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.model.Advertise;
import com.jalrarix.zxh.model.DesignerBean;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.LocationSelectActivity;
import com.jalrarix.zxh.ui.SearchActivity;
import com.jalrarix.zxh.ui.adapter.AdvertiseAdapter;
import com.jalrarix.zxh.ui.decorationschool.DecorationSchoolActivity;
import com.jalrarix.zxh.ui.decorationservice.DecorationServiceActivity;
import com.jalrarix.zxh.ui.diary.DiaryCenterActivity;
import com.jalrarix.zxh.ui.expert.DesignerDetailActivity;
import com.jalrarix.zxh.ui.expert.SupervisorListActivity;
import com.jalrarix.zxh.ui.expert.WorkLeaderListActivity;
import com.jalrarix.zxh.ui.news.IndustryNewsActivity;
import com.jalrarix.zxh.ui.news.IndustryNewsDetialActivity;
import com.jalrarix.zxh.ui.shop.ShopItemDetailActivity;

/** The home page (tab 0 of the home shell): banners, featured experts and deals, shortcuts, city. */
@RunWith(RobolectricTestRunner.class)
public class HomePagerFragmentTest {

    /**
     * Set by page and null before it.
     */
    private HomeActivity home;

    private View page() {
        TestSupport.servers();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Scans the shell's attached fragments for the home page; with none the test fails at once
        // rather than on a null view.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof HomePagerFragment)
                return f.getView();
        throw new AssertionError("no home page");
    }

    private String next(Class<?> expected) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Expert screens are opened with dp_id and the other detail screens with id; an intent
        // with neither yields null, which callers checking only the class ignore.
        return next.getStringExtra(next.hasExtra("dp_id") ? "dp_id" : "id");
    }

    @Test
    public void bannerAdsLoadAndOpenWhatTheirTypeNames() {
        View page = page();
        ViewPager vp = (ViewPager) page.findViewById(R.id.pager);
        // Five fixture banners are expected, and once they load the default ad image is hidden.
        TestSupport.waitFor(() -> vp.getAdapter().getCount() == 5);
        assertEquals(View.GONE, page.findViewById(R.id.homepage_ad_default).getVisibility());
        // Jumping without animation leaves the scroll position final after the settle, so the
        // child whose left edge equals scrollX is the one on screen.
        vp.setCurrentItem(0, false);
        TestSupport.settle(100);
        for (int i = 0; i < vp.getChildCount(); i++)
            if (vp.getChildAt(i).getLeft() == vp.getScrollX())
                vp.getChildAt(i).performClick();
        // The first banner opens a news detail with id 1.
        assertEquals("1", next(IndustryNewsDetialActivity.class));
    }

    @Test
    public void findForemanAndSupervisorAdsOpenTheirOwnLists() throws Exception {
        page();
        // A separate adapter fed two ads parsed from JSON that carry only ad_type reaches the
        // findgz and findjl branches without the network.
        AdvertiseAdapter adapter = new AdvertiseAdapter(home);
        adapter.addAll(java.util.Arrays.asList(
                (Advertise) ReflectUtil.copy(Advertise.class, new JSONObject("{\"ad_type\":\"findgz\"}")),
                (Advertise) ReflectUtil.copy(Advertise.class, new JSONObject("{\"ad_type\":\"findjl\"}"))));
        // A throwaway FrameLayout is the container instantiateItem needs to create each banner
        // view.
        ViewGroup box = new FrameLayout(home);
        ((View) adapter.instantiateItem(box, 0)).performClick();
        next(WorkLeaderListActivity.class);
        ((View) adapter.instantiateItem(box, 1)).performClick();
        next(SupervisorListActivity.class);
    }

    @Test
    public void featuredExpertsAndWeeklyDealsOpenTheirDetails() {
        View page = page();
        GridView experts = grid(page.findViewById(R.id.wellknow_pager), true);
        // The item is read before the click so its id can be compared with the extra the detail
        // screen receives.
        DesignerBean d = (DesignerBean) experts.getAdapter().getItem(0);
        experts.performItemClick(null, 0, 0);
        assertEquals(d.getDp_id(), next(DesignerDetailActivity.class));
        GridView deals = grid(page.findViewById(R.id.weekcheap_pager), false);
        Good g = (Good) deals.getAdapter().getItem(0);
        deals.performItemClick(null, 0, 0);
        assertEquals(g.getG_id(), next(ShopItemDetailActivity.class));
    }

    /** Waits for a page whose first cell holds a loaded designer (type 1) or good. */
    private static GridView grid(View pager, boolean designer) {
        // A one-element array, because the lambda cannot assign a local variable.
        GridView[] found = new GridView[1];
        TestSupport.waitFor(() -> {
            ViewGroup vg = (ViewGroup) pager;
            for (int i = 0; i < vg.getChildCount(); i++) {
                // Each pager page holds its own grid, found by id inside that page.
                GridView gv = (GridView) vg.getChildAt(i).findViewById(designer ? R.id.wellknow_gv : R.id.weekcheap_gv);
                Object item = gv.getAdapter().getItem(0);
                // Designers must be of type 1 with a non-empty dp_id; goods need only a non-empty
                // g_id.
                if (designer ? ((DesignerBean) item).getDp_type() == 1 && !TextUtils.isEmpty(((DesignerBean) item).getDp_id())
                        : !TextUtils.isEmpty(((Good) item).getG_id()))
                    found[0] = gv;
            }
            // The loop does not break, so a later matching page overwrites an earlier one.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        View page = page();
        // The id and screen arrays are parallel: entry i of one must match entry i of the other.
        int[] ids = { R.id.homepage_search, R.id.decoration_services, R.id.industry_news, R.id.decoration_school,
                R.id.decoration_diart, R.id.homepage_change_city_rl };
        Class<?>[] screens = { SearchActivity.class, DecorationServiceActivity.class, IndustryNewsActivity.class,
                DecorationSchoolActivity.class, DiaryCenterActivity.class, LocationSelectActivity.class };
        for (int i = 0; i < ids.length; i++) {
            page.findViewById(ids[i]).performClick();
            // Each click's intent is taken off the queue here, so the next click is checked on its
            // own.
            next(screens[i]);
        }
    }

    @Test
    public void choosingACityShowsItsNameAdsAndExperts() {
        View page = page();
        TextView city = (TextView) page.findViewById(R.id.homepage_city_tv);
        ViewPager ads = (ViewPager) page.findViewById(R.id.pager);
        // The city shown before any choice.
        assertEquals("芜湖市", city.getText().toString());
        TestSupport.waitFor(() -> ads.getAdapter().getCount() == 5);
        // The featured designers are awaited first, so the later change is a reload and not the
        // first load.
        grid(page.findViewById(R.id.wellknow_pager), true);
        page.findViewById(R.id.homepage_change_city_rl).performClick();
        LocationSelectActivity choose = TestSupport.follow(home);
        ListView list = (ListView) choose.findViewById(R.id.list_loc);
        // The location list is ready once its adapter reports eight rows.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        // The hot-city list lives inside row 1, so that row's view is built through the adapter to
        // reach it; its second entry is picked.
        ListView hot = (ListView) list.getAdapter().getView(1, null, list).findViewById(R.id.hot_citiy_list);
        hot.performItemClick(null, 1, 1);
        // Choosing a city raises a confirm dialog whose positive button applies it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // All three must change together: the city label, the banners dropping to two, and the
        // second featured designer becoming dp_id 16; grid waits again inside this wait.
        TestSupport.waitFor(() -> "合肥市".equals(city.getText().toString()) && ads.getAdapter().getCount() == 2
                && "16".equals(((DesignerBean) grid(page.findViewById(R.id.wellknow_pager), true).getAdapter().getItem(1)).getDp_id()));
    }
}
