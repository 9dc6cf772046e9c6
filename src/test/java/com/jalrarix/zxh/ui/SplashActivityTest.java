/*
 * Drives the app's start under Robolectric and checks where it goes next. launch builds the splash
 * screen, lets 2500 of settle time pass, and returns whatever activity the splash screen started.
 * Every test shares the application singleton. This lets the first-run test check the guide and
 * the stored defaults, then see a later launch go home with those settings. Other tests cover Back
 * during the delay, device registration and dictionary caching, the guide pages, and IM and image
 * setup with no server started.
 */
package com.jalrarix.zxh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jalrarix.im.client.IMManager;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.CityInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.Servers;

/** The program's start. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Returns Object because the started screen can be the guide or the home activity, and callers
     * tell them apart with instanceof.
     */
    private static Object launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // backDuringTheDelayOpensNothing waits the same 2500 before its check, so the value has to
        // cover the splash delay.
        TestSupport.settle(2500);
        return TestSupport.follow(splash);
    }

    @Test
    public void firstRunShowsGuideAndStoresDefaultsThenLaterRunsGoHome() {
        Servers.start();
        ZXHApplication app = ZXHApplication.getInstance();
        // The guide must be the first screen, and only then are the stored defaults read: city
        // name, key and id, push on, and isFirst cleared.
        assertTrue(launch() instanceof UserGuideActivity);
        CityInfo city = app.getCityInfo();
        assertEquals("芜湖市", city.getC_name());
        assertEquals("wh", city.getC_key());
        assertEquals("11", city.getC_id());
        assertTrue(app.isEnablePushNotification());
        assertFalse(app.isFirst());

        // Push is turned off before the second launch, so a launch that switched it back on would
        // fail the assertion below.
        app.enablePushNotification(false);
        assertTrue(launch() instanceof HomeActivity);
        assertFalse("push is turned on once only", app.isEnablePushNotification());
    }

    @Test
    public void backDuringTheDelayOpensNothing() {
        TestSupport.servers();
        // setup runs create, start and resume, so Back is pressed on a splash screen that is fully
        // shown.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // The activity is destroyed before any time passes, so a start still pending when Back was
        // pressed would show up afterwards.
        splash.pause().stop().destroy();
        TestSupport.settle(2500);
        // getNextStartedActivity gives null when no intent was started at all.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void startRegistersTheDeviceAndCachesTheDictionaries() {
        Servers.start();
        ZXHApplication app = ZXHApplication.getInstance();
        // Device info starts false, so its turning true in the wait below shows that this launch
        // registered the device.
        assertFalse(app.getDeviceInfo());
        launch();
        // Both conditions must hold together: the device is registered and the personal-details
        // dictionary is cached.
        TestSupport.waitFor(() -> app.getDeviceInfo() && app.getBasePersonalDetailsInfo() != null);
    }

    @Test
    public void guideHasFivePagesAndTheLastLeadsHome() {
        TestSupport.servers();
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_home);
        assertEquals(5, pager.getAdapter().getCount());
        // Index 4 is the last of the five pages.
        pager.setCurrentItem(4);
        TestSupport.settle(100);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.btn_begin).performClick();
        assertTrue(TestSupport.follow(guide) instanceof HomeActivity);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void appStartSetsUpImAndImagesWithoutAnImServer() {
        // This test starts no servers and launches nothing, so both states come from application
        // startup alone.
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(IMManager.getIMManager().isConnected());
    }
}
