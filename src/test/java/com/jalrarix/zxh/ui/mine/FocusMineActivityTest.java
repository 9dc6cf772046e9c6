/*
 * Signs in as a professional, opens the followers screen from the mine tab and checks that the
 * grid lists the seeded followers. It then taps one and checks that IMActivity starts, addressed
 * to that follower.
 */
package com.jalrarix.zxh.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshGridView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.ui.im.IMActivity;

/** A professional's followers, each opening a chat. */
@RunWith(RobolectricTestRunner.class)
public class FocusMineActivityTest {

    @Test
    public void followersOpenAChat() {
        FocusMineActivity a = TestSupport.fromMine("13900001001", R.id.mine_attention_me);
        AdapterView<?> grid = (AdapterView<?>) ((PullToRefreshGridView) a.findViewById(R.id.focus_me_pull_gridview))
                .getRefreshableView();
        String rows = TestSupport.rows((android.widget.AbsListView) grid);
        assertTrue(rows, rows.contains("小张") && rows.contains("小李") && rows.contains("业主"));
        // The grid order is not asserted, so the position of 小张 comes from the row text: 0 if 小张
        // appears before 小李, otherwise 1.
        int zhang = rows.indexOf("小张") < rows.indexOf("小李") ? 0 : 1;
        grid.performItemClick(null, zhang, 0);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(IMActivity.class.getName(), chat.getComponent().getClassName());
        // YOU carries the follower's IM identity, and intent_to_user carries the follower's User,
        // whose nickname is checked.
        assertEquals("hy_1|zxh", chat.getStringExtra("YOU"));
        assertEquals("小张", ((User) chat.getSerializableExtra("intent_to_user")).getIm_nickname());
    }
}
