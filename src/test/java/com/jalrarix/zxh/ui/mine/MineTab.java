package com.jalrarix.zxh.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;

import org.robolectric.Robolectric;

import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.ui.fragment.MineFragment;

/** Logs in and opens an entry of the "mine" tab, as a person reaches the mine screens. */
final class MineTab {

    private MineTab() {
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String phone, int entry) {
        TestSupport.login(phone);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineFragment.getInstance()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        host.findViewById(entry).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the list shows rows and gives their texts. */
    static String rows(AbsListView list) {
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        return TestSupport.texts(list);
    }
}
