/*
 * Opens a professional's own workbench from the mine tab and checks the profile header. It also
 * checks that the consult and top-right buttons are hidden on one's own page and that the cases
 * list fills.
 */
package com.jalrarix.zxh.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;

/** A professional's own workbench from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineWorkbenckActivityTest {

    @Test
    public void workbenchShowsOwnPageWithoutConsult() {
        MineWorkbenckActivity a = TestSupport.fromMine("13900002002", R.id.mine_workbench);
        View root = a.getWindow().getDecorView();
        // The header loads asynchronously, so the name is awaited before the header text is read.
        TestSupport.waitFor(() -> TestSupport.texts(root).contains("钱建国"));
        String head = TestSupport.texts(root);
        assertTrue(head, head.contains("从业经验:") && head.contains("3-5年"));
        assertEquals(View.GONE, a.findViewById(R.id.consult_now_btn).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.right_button).getVisibility());
        ListView cases = (ListView) a.findViewById(android.R.id.list);
        // getAdapter is null until the list has been given one, hence the null check before
        // counting.
        TestSupport.waitFor(() -> cases.getAdapter() != null && cases.getAdapter().getCount() > 0);
    }
}
