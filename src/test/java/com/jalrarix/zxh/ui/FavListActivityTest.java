/*
 * Opens the favourites screen from the mine tab as a logged-in account and finds its list inside
 * FavCaseLstFragment. It checks that the newest favourite is shown first, and that tapping its
 * picture area opens CaseDetailActivity with the case and designer ids.
 */
package com.jalrarix.zxh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.ui.caseinfo.CaseDetailActivity;
import com.jalrarix.zxh.ui.caseinfo.FavCaseLstFragment;

/** My favourite cases, reached from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class FavListActivityTest {

    @Test
    public void favouriteCasesOpenTheirPictures() {
        FavListActivity fav = TestSupport.fromMine("13800000001", R.id.mine_favorites);
        // The list lives inside a fragment, so the fragment manager is searched; if no
        // FavCaseLstFragment is found, lv stays null and the wait fails.
        ListView lv = null;
        for (Fragment f : fav.getSupportFragmentManager().getFragments())
            if (f instanceof FavCaseLstFragment) lv = (ListView) f.getView().findViewById(android.R.id.list);
        // Copied to an effectively final local so the lambda can use it.
        ListView list = lv;
        TestSupport.waitFor(() -> list.getCount() > 0);
        String shown = TestSupport.texts(list);
        assertTrue(shown, shown.startsWith("金色地中海\n复式\n设计师：\n钱建国\n26万\n镜湖新城\n")); // newest favourite first

        // The click goes to layout01 inside the first row, not to the row itself.
        list.getChildAt(0).findViewById(R.id.layout01).performClick();
        CaseDetailActivity detail = TestSupport.follow(fav);
        assertEquals("4", detail.getIntent().getStringExtra("nId"));
        assertEquals("22", detail.getIntent().getStringExtra("dp_id"));
    }
}
