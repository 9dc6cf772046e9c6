/*
 * Tests the decoration service hub and its two forms. clicked taps a card and returns the intent
 * it started. The three free-service cards each open ApplyActivity, told apart by ARG_TYPE 0 to 2.
 * apply fills and submits the application form, and rows read back through Backend show what the
 * server stored. pick drives each selector row of the requirement form, and the publishing tests
 * check the stored choices and the order of the validation messages, login first.
 */
package com.jalrarix.zxh.ui.decorationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.user.LoginActivity;

import stubs.Backend;

/** The service hub, applying for a free service, publishing a requirement. */
@RunWith(RobolectricTestRunner.class)
public class DecorationServiceTest {

    private static Intent clicked(DecorationServiceActivity hub, int id) {
        hub.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // caused by its own click.
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void hubOpensEachService() {
        DecorationServiceActivity hub = Robolectric.buildActivity(DecorationServiceActivity.class).setup().get();
        int[] cards = { R.id.free_quote, R.id.free_supervisor, R.id.capital_trusteeship };
        // The loop index is also the expected type, so the card order in cards must match types 0,
        // 1 and 2.
        for (int type = 0; type < 3; type++) {
            Intent next = clicked(hub, cards[type]);
            assertEquals(ApplyActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(type, next.getIntExtra(ApplyActivity.ARG_TYPE, -1));
        }
        assertEquals(DecorationIssueActivity.class.getName(),
                clicked(hub, R.id.decoration_publish).getComponent().getClassName());
    }

    /**
     * Builds a fresh form on each call, so an earlier rejected attempt leaves nothing behind.
     */
    private static ApplyActivity apply(int type, String name, String phone) {
        ApplyActivity a = Robolectric.buildActivity(ApplyActivity.class,
                new Intent().putExtra(ApplyActivity.ARG_TYPE, type)).setup().get();
        ((EditText) a.findViewById(R.id.free_quote_name)).setText(name);
        ((EditText) a.findViewById(R.id.free_quote_phone)).setText(phone);
        a.findViewById(R.id.free_quote_apply).performClick();
        return a;
    }

    @Test
    public void applicationIsStored() {
        TestSupport.servers();
        // Type 2 is the capital_trusteeship card in hubOpensEachService.
        ApplyActivity a = apply(2, "赵申请", "13955550001");
        TestSupport.waitFor(a::isFinishing);
        assertEquals("申请成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
        String rows = Backend.rows("applications");
        // Rows come back as quoted text, so values are matched with their quotes, and the type is
        // stored as the string "2".
        assertTrue(rows, rows.contains("\"赵申请\"") && rows.contains("\"13955550001\"") && rows.contains("\"a_type\":\"2\""));
    }

    @Test
    public void applyChecksNameAndPhoneBeforeSending() {
        TestSupport.servers();
        // A blank name is rejected and the field is emptied, which shows the name is trimmed
        // before the check.
        ApplyActivity a = apply(0, "  ", "13955550002");
        assertEquals("请输入真实姓名.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) a.findViewById(R.id.free_quote_name)).getText().toString());
        // Each later attempt fails on the next rule: an empty phone, then a 7-digit phone against
        // the 11-digit rule.
        a = apply(0, "钱", "");
        assertEquals("请输入手机号码.", ShadowToast.getTextOfLatestToast());
        a = apply(0, "钱", "1395555");
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        // After a pause the form is still open and no row holds the rejected name, so nothing was
        // sent.
        TestSupport.settle(300);
        assertFalse(a.isFinishing());
        assertFalse(Backend.rows("applications").contains("\"钱\""));
    }

    /** Opens a selector row and picks the list entry at the given position. */
    private static String pick(DecorationIssueActivity a, int row, int position) {
        // The row opens a list on the same screen, and the title bar shows that list's heading
        // while it is open.
        a.findViewById(row).performClick();
        TestSupport.waitFor(() -> a.findViewById(R.id.pull_list) != null && a.findViewById(R.id.pull_list).isShown());
        ListView lv = findList(a);
        // Waiting for more than position entries makes sure the chosen entry has loaded.
        TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position);
        String name = ((TextView) a.findViewById(R.id.title)).getText().toString();
        // A ListView counts header views before data, so their number is added to reach the data
        // entry.
        lv.performItemClick(null, position + lv.getHeaderViewsCount(), 0);
        TestSupport.settle(100);
        // Returns the heading read while the list was open, before the choice closed it.
        return name;
    }

    private static ListView findList(DecorationIssueActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_list)).getActureListView();
    }

    @Test
    public void publishedRequirementIsStoredWithThePickedOptions() {
        TestSupport.login("13800000002");
        DecorationIssueActivity a = Robolectric.buildActivity(DecorationIssueActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.named)).setText("孙发布");
        ((EditText) a.findViewById(R.id.phone_number)).setText("13955550003");
        // Entry 1 of the needs list is the foreman; the row shows it, and it is stored as find 2.
        assertEquals("选择您的需求", pick(a, R.id.plot_zone, 1));
        assertEquals("工长", ((TextView) a.findViewById(R.id.plot_name)).getText().toString());
        assertEquals("选择区域", pick(a, R.id.county_zone, 0));
        pick(a, R.id.area_zone, 0);
        pick(a, R.id.budget_zone, 0);
        // With every list closed, the title bar is back to the form's own heading.
        assertEquals("装修发布", ((TextView) a.findViewById(R.id.title)).getText().toString());
        a.findViewById(R.id.decoration_issue_apply).performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String rows = Backend.rows("requirements");
        // The stored row must hold the typed name and the chosen need.
        assertTrue(rows, rows.contains("\"孙发布\"") && rows.contains("\"find\":\"2\""));
    }

    @Test
    public void publishNeedsLoginThenEachChoice() {
        TestSupport.servers();
        // Clearing the user makes the first submit start LoginActivity instead of checking fields.
        ZXHApplication.getInstance().setUser(null);
        DecorationIssueActivity a = Robolectric.buildActivity(DecorationIssueActivity.class).setup().get();
        a.findViewById(R.id.decoration_issue_apply).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After login, each submit reports the first unmet rule in order: phone length, need,
        // area, house size, then budget. Choices are added one at a time to move through them.
        TestSupport.login("13800000002");
        ((EditText) a.findViewById(R.id.named)).setText("李");
        ((EditText) a.findViewById(R.id.phone_number)).setText("1395555000");
        a.findViewById(R.id.decoration_issue_apply).performClick();
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.phone_number)).setText("13955550004");
        a.findViewById(R.id.decoration_issue_apply).performClick();
        assertEquals("请选择您的需求", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.plot_zone, 0);
        a.findViewById(R.id.decoration_issue_apply).performClick();
        assertEquals("请选择所属区域", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.county_zone, 0);
        a.findViewById(R.id.decoration_issue_apply).performClick();
        assertEquals("请选择您房子的面积", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.area_zone, 0);
        a.findViewById(R.id.decoration_issue_apply).performClick();
        assertEquals("请选择您的装修预算", ShadowToast.getTextOfLatestToast());
        // The budget was never picked, so the form must still be open.
        assertFalse(a.isFinishing());
    }
}
