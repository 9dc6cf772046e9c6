/*
 * Fills AlbumInitHelper's chosen-picture list with two selected items and opens the viewer on the
 * second one with deleting enabled. It then deletes that picture and checks the shared list, the
 * page counter and the result handed back on finish.
 */
package com.jalrarix.zxh.ui.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jalrarix.zxh.R;

/** Reviewing picked pictures: delete unpicks the shown one and the rest goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewFlowActivityTest {

    /**
     * Builds an ImageItem that is already marked as selected, so the test can see delete clear the
     * flag.
     */
    private static ImageItem picked(String path) {
        ImageItem item = new ImageItem();
        item.setImagePath(path);
        item.setSelected(true);
        return item;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void deleteUnpicksShownPictureAndReturnsTheRest() {
        // init runs before the items are added, so the chosen list is set up before use.
        AlbumInitHelper.init();
        ImageItem first = picked("/sdcard/a.jpg");
        ImageItem second = picked("/sdcard/b.jpg");
        AlbumInitHelper.getChoosedPicList().add(first);
        AlbumInitHelper.getChoosedPicList().add(second);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageViewFlowActivity.class);
        // Index 1 is the second picture, so the counter below reads 2/2.
        i.putExtra("postion", 1);
        i.putExtra(BaseEditPictureActivity.FROM_ALBUM, true);
        i.putExtra(BaseEditPictureActivity.SHOW_DELETE, true);
        ImageViewFlowActivity a = Robolectric.buildActivity(ImageViewFlowActivity.class, i).setup().get();
        assertEquals("2/2", ((TextView) a.findViewById(R.id.tv_page)).getText().toString());

        // Delete clears the shown item's selected flag and removes it from the shared list,
        // leaving one picture and a counter of 1/1.
        a.findViewById(R.id.btn_delete).performClick();
        assertFalse(second.isSelected());
        assertEquals("1/1", ((TextView) a.findViewById(R.id.tv_page)).getText().toString());
        assertEquals(1, AlbumInitHelper.getChoosedPicList().size());
        assertSame(first, AlbumInitHelper.getChoosedPicList().get(0));

        // The result is read after finish: RESULT_OK, with the remaining pictures under
        // picture_list.
        a.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<ImageItem> back = (List<ImageItem>) shadowOf(a).getResultIntent().getSerializableExtra("picture_list");
        assertEquals(1, back.size());
        assertEquals("/sdcard/a.jpg", back.get(0).getImagePath());
    }
}
