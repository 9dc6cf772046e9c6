package com.jalrarix.zxh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.CityInfo;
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

    /** Lets the app's delays and background tasks run for about the given time. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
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
