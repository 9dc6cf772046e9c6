/*
 * send builds FeedbackActivity, fills the content and phone fields and presses the top-right send
 * button. One test sends valid feedback and checks the toast, that the screen closes and that the
 * backend stored both values. The other shows that blank content and a short phone number are
 * refused with toasts and nothing is stored, and that leaving with text typed in asks for
 * confirmation first.
 */
package com.jalrarix.zxh.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;

import stubs.Backend;

/** Sending feedback, with its checks. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static FeedbackActivity send(String content, String phone) {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_feedback)).setText(content);
        ((EditText) a.findViewById(R.id.et_mobile)).setText(phone);
        a.findViewById(R.id.right_button).performClick();
        return a;
    }

    @Test
    public void feedbackIsStored() {
        TestSupport.servers();
        FeedbackActivity a = send("案例图片加载有点慢", "13955550006");
        TestSupport.waitFor(a::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        String rows = Backend.rows("feedback");
        assertTrue(rows, rows.contains("\"案例图片加载有点慢\"") && rows.contains("\"13955550006\""));
    }

    @Test
    public void contentIsRequiredAndAGivenPhoneNeedsElevenDigits() {
        TestSupport.servers();
        // Content made only of spaces counts as empty and gets the content prompt.
        send("   ", "");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // A five-digit phone gets the eleven-digit prompt even though content is present.
        FeedbackActivity a = send("短号码", "13955");
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        // Waits a fixed time so that a send started anyway would have had time to finish the
        // screen or reach the backend.
        TestSupport.settle(300);
        assertFalse(a.isFinishing());
        assertFalse(Backend.rows("feedback").contains("短号码"));
        // With text typed in, back opens a dialog instead of finishing; its positive button then
        // closes the screen.
        a.onBackPressed();
        assertFalse("leaving with text asks first", a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(a.isFinishing());
    }
}
