/*
 * Opens diary 3 through its d_id extra, waits for the content to load, and checks the page text.
 * The content holds one clickable picture span. Clicking it starts PhotoViewActivity with that
 * image's URL, and a single tap on the full-screen picture closes the screen.
 */
package com.jalrarix.zxh.ui.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;

/** Reading a diary, and its picture full screen. */
@RunWith(RobolectricTestRunner.class)
public class DiaryDetailActivityTest {

    @Test
    public void readsDiaryAndOpensItsPicture() {
        TestSupport.servers();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class).putExtra("d_id", "3");
        DiaryDetailActivity a = Robolectric.buildActivity(DiaryDetailActivity.class, i).setup().get();
        TextView content = (TextView) a.findViewById(R.id.diary_content);
        TestSupport.waitFor(() -> content.getText().length() > 0);
        // Texts from the whole decor view take in the title bar and author as well as the content.
        String t = TestSupport.texts(a.getWindow().getDecorView());
        assertTrue(t, t.contains("日记详情") && t.contains("瓷砖铺贴") && t.contains("小张"));
        assertTrue(content.getText().toString().contains("瓷砖铺贴：记录装修的每一步。"));

        // The picture sits in the text as a ClickableSpan and not as a separate view, so it is
        // found among the spans.
        Spanned s = (Spanned) content.getText();
        ClickableSpan[] pics = s.getSpans(0, s.length(), ClickableSpan.class);
        assertEquals(1, pics.length);
        // Calling onClick directly stands in for touching the span.
        pics[0].onClick(content);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("http://mapi.decor-site.example/img/c0504d-640x400.png", next.getStringExtra("img_url"));
        PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, next).setup().get();
        // The image view is the first child of the first child of the content frame, so this path
        // follows that layout.
        ImageView pv = (ImageView) ((ViewGroup) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The picture loads after setup, so the test waits for a drawable before touching it.
        TestSupport.waitFor(() -> pv.getDrawable() != null);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 apart form one tap; the settle of 600 leaves time
        // for it to be handled before the finish check.
        pv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        TestSupport.settle(600);
        assertTrue(photo.isFinishing());
    }
}
