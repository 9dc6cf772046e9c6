/*
 * Robolectric test that hosts a DesignerListFragment built with 1 and "设计师" in a bare
 * FragmentActivity against the test servers, waits until it holds four experts, asks for more and
 * checks the count is still four.
 */
package com.jalrarix.zxh.ui.expert;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.zxh.TestSupport;

/** The search result list of experts: a load-more asks for the next page instead of repeating the first. */
@RunWith(RobolectricTestRunner.class)
public class DesignerListFragmentTest {

    @Test
    public void loadMoreDoesNotRepeatTheFirstPage() {
        TestSupport.servers();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DesignerListFragment f = DesignerListFragment.newInstance(1, "设计师");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        TestSupport.waitFor(() -> f.getCount() == 4);
        f.getMoreData();
        // The fixed one-second settle gives the load-more reply time to arrive; the first page
        // appended again would raise the count above four.
        TestSupport.settle(1000);
        assertEquals(4, f.getCount());
    }
}
