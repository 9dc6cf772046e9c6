/*
 * Opens LocationSelectActivity against stub servers with a device location set on the
 * LocationClient stub, then waits for its eight adapter rows. Row 0 is the located city and row 1
 * holds a nested list of hot cities. Choosing a city must ask in a dialog; accepting stores the
 * city in the application, sets the result, finishes and broadcasts CHANGE_CITY. A location that
 * is unsupported or missing leaves the current-city row without effect.
 */
package com.jalrarix.zxh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.location.LocationClient;
import com.jalrarix.zxh.Constant;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;

/** Choosing a city: hot and all cities from the server, the located city, the choice stored and broadcast. */
@RunWith(RobolectricTestRunner.class)
public class LocationSelectActivityTest {

    /**
     * Both are set by header and read by confirm and the tests.
     */
    private LocationSelectActivity screen;
    private ListView list;

    /**
     * The device location is static on LocationClient; resetting it after each test keeps a
     * changed location from leaking into the next one.
     */
    @After
    public void deviceBack() {
        LocationClient.setDeviceLocation("芜湖市", "镜湖区");
    }

    /**
     * Builds the screen, waits until the adapter holds all 8 rows, then inflates a fresh view of
     * header row i.
     */
    private View header(int i) {
        TestSupport.servers();
        ZXHApplication.getInstance().setFirst();
        screen = Robolectric.buildActivity(LocationSelectActivity.class).setup().get();
        list = (ListView) screen.findViewById(R.id.list_loc);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        // The extra settle lets pending callbacks run before the row is inflated.
        TestSupport.settle(200);
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Expects the latest dialog to ask about switching to the city; accepting must store the city
     * and finish the screen, and the most recent broadcast must be CHANGE_CITY.
     */
    private void confirm(String city) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否切换城市为" + city + "?", ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());
        d.findViewById(R.id.positiveButton).performClick();
        assertEquals(city, ZXHApplication.getInstance().getCityInfo().getC_name());
        assertTrue(screen.isFinishing());
        // The last element of the recorded broadcasts is the most recent one.
        Intent sent = shadowOf(screen.getApplication()).getBroadcastIntents().get(shadowOf(screen.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Constant.CHANGE_CITY, sent.getAction());
    }

    @Test
    public void hotCityChosenIsStoredAndBroadcast() {
        // Header row 1 holds a nested list of four hot cities.
        ListView hot = (ListView) header(1).findViewById(R.id.hot_citiy_list);
        assertEquals(4, hot.getAdapter().getCount());
        // Position 1 of the hot list is 合肥市, whose c_id is "1".
        hot.performItemClick(null, 1, 1);
        confirm("合肥市");
        assertEquals("1", ZXHApplication.getInstance().getCityInfo().getC_id());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("合肥市", shadowOf(screen).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void locatedCityIsOffered() {
        // Set before the screen is built so the header row shows this city.
        LocationClient.setDeviceLocation("南京市", "玄武区");
        View current = header(0);
        assertEquals("南京市", ((TextView) current.findViewById(R.id.current_city)).getText().toString());
        list.performItemClick(current, 0, 0);
        confirm("南京市");
        assertEquals("nj", ZXHApplication.getInstance().getCityInfo().getC_key());
    }

    @Test
    public void unsupportedOrMissingLocationOffersNothing() {
        // A city outside the supported list brings up the not-supported notice dialog instead of a
        // choice.
        LocationClient.setDeviceLocation("拉萨市", "城关区");
        View current = header(0);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.text_city_not_support),
                ((TextView) notice.findViewById(R.id.dialog_message)).getText().toString());
        // A null location models a failed fix; the refresh button requests the location again.
        LocationClient.setDeviceLocation(null, null);
        current.findViewById(R.id.btn_refresh_location).performClick();
        TestSupport.settle(200);
        assertEquals("定位失败，请开启定位后重试。", ((TextView) current.findViewById(R.id.current_city)).getText().toString());
        list.performItemClick(current, 0, 0);
        // Tapping the row after the failure opens no new dialog, so the latest dialog is still the
        // notice.
        assertEquals(notice, ShadowDialog.getLatestDialog());
    }
}
