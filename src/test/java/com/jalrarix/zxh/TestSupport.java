package com.jalrarix.zxh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.CityInfo;
import com.jalrarix.zxh.ui.fragment.MineFragment;
import com.jalrarix.zxh.ui.user.LoginActivity;

import stubs.Servers;

/** What the tests share: the server replacements, waiting on the app's background work, and screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Brings the server replacements up and stores the city the first run stores (as SplashActivity does). */
    public static void servers() {
        Servers.start();
        if (ZXHApplication.getInstance().getCityInfo() == null) {
            CityInfo city = new CityInfo();
            city.setC_name("芜湖市");
            city.setC_key("wh");
            city.setC_id("11");
            ZXHApplication.getInstance().setCityInfo(city);
        }
    }

    /** Logs in through the login screen with a seeded account (password 123456); returns the screen. */
    public static LoginActivity login(String phone) {
        servers();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.btn_user_login).performClick();
        waitFor(() -> ZXHApplication.getInstance().isLogin());
        return login;
    }

    /** Runs the main looper (and lets its clock move) until the condition holds or 15 s pass. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background tasks run for about the given time, and its delays for at least that long. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        long[] idled = { -50 };
        waitFor(() -> (idled[0] += 50) >= ms && System.currentTimeMillis() > end);
    }

    /** A server time (epoch seconds) as the app shows it in this machine's time zone. */
    public static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** The "mine" tab on its own host screen. */
    public static FragmentActivity mineTab() {
        servers();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.getInstance()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    /** Logs in (unless phone is null) and opens an entry of the "mine" tab, as a person reaches the mine screens. */
    public static <T extends Activity> T fromMine(String phone, int entry) {
        if (phone != null)
            login(phone);
        FragmentActivity host = mineTab();
        host.findViewById(entry).performClick();
        return follow(host);
    }

    /** Waits until the list shows rows and gives their texts. */
    public static String rows(AbsListView list) {
        waitFor(() -> list.getChildCount() > 0);
        return texts(list);
    }

    /** Drags a finger up (dy < 0) or down over the view. */
    public static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle(100);
    }

    /** Drags the list the way a finger does: up at its end (load more) or down at its top (refresh). */
    public static void pull(PullToRefreshListView p, boolean up) {
        ListView lv = p.getActureListView();
        lv.setSelection(up ? lv.getCount() - 1 : 0);
        settle(200);
        drag(p, up ? -400 : 400);
    }

    /** Starts the activity the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
            return null;
        try {
            Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of a TextView on the screen. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts a person sees on the screen, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown())
            return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0)
                sb.append(t).append('\n');
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), sb);
    }
}
