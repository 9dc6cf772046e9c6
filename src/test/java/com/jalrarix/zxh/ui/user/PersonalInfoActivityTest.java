/*
 * Tests the profile screen opened from the mine tab. Seeded accounts show which rows each user
 * type gets and how the phone is masked. Fresh accounts change their avatar from the album or the
 * camera, sharing choose() to reset the album helpers and open the chooser dialog. Both paths also
 * share cropAndUpload() to answer the crop request and wait for the uploaded URL. back() is reused
 * by the other profile tests.
 */
package com.jalrarix.zxh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalrarix.zxh.Media;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.picture.AlbumActivity;
import com.jalrarix.zxh.ui.picture.AlbumHelper;
import com.jalrarix.zxh.ui.picture.AlbumInitHelper;
import com.jalrarix.zxh.ui.picture.PicFolderActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import org.robolectric.shadows.ShadowDialog;

/** The profile screen reached from the mine tab: its rows by user type and the masked phone. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /** Logs in with a seeded or fresh account (password 123456) and opens the profile from the mine tab. */
    static PersonalInfoActivity open(String account) {
        return TestSupport.fromMine(account, R.id.mine_person_info_ll);
    }

    @Test
    public void ownerSeesStageAndMaskedPhone() {
        PersonalInfoActivity p = open("13800000001");
        assertEquals("小张", TestSupport.text(p, R.id.personal_info_nickname_txt));
        assertEquals("正在装修", TestSupport.text(p, R.id.personal_info_decoration_txt));
        assertTrue(p.findViewById(R.id.personal_info_decoration_layout).isShown());
        assertEquals(View.GONE, p.findViewById(R.id.personal_info_details_layout).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.personal_info_realname_layout).getVisibility());
        // The middle four digits of 13800000001 are replaced by asterisks.
        assertEquals("138****0001", TestSupport.text(p, R.id.personal_info_phone_txt));
        assertEquals("修改手机号码", TestSupport.text(p, R.id.personal_info_phone_desc));
    }

    @Test
    public void designerSeesRealNameAndDetails() {
        PersonalInfoActivity p = open("13900001001");
        assertEquals("陈思远", TestSupport.text(p, R.id.personal_info_realname_txt));
        assertTrue(p.findViewById(R.id.personal_info_details_layout).isShown());
        assertEquals(View.GONE, p.findViewById(R.id.personal_info_decoration_layout).getVisibility());
    }

    /** Delivers a finished screen's result to the screen that started it. */
    static void back(Activity from, Intent started, Activity child) {
        // Robolectric does not pass results between activities, so the child's recorded result
        // code and intent are handed to the parent's onActivityResult.
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens the avatar's picture chooser and taps one of its buttons; returns the intent started. */
    static Intent choose(PersonalInfoActivity p, int button) throws Exception {
        Media.install();
        // the album folders and the media store reader are kept for the process's life, which the tests share
        for (Class<?> c : new Class<?>[] {AlbumInitHelper.class, AlbumHelper.class})
            for (java.lang.reflect.Field f : c.getDeclaredFields())
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                    // setAccessible is needed because these static fields may be private.
                    f.setAccessible(true);
                    f.set(null, null);
                }
        // Two pictures are added so the album has a second item to select.
        Media.picture("a.jpg");
        Media.picture("b.jpg");
        p.findViewById(R.id.personal_info_avatar_layout).performClick();
        // The chooser is a dialog, so the button is found in the latest dialog rather than in the
        // activity.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(p).getNextStartedActivity();
    }

    /** The crop screen answers with a 230x230 picture; waits for the upload and the profile save. */
    static void cropAndUpload(PersonalInfoActivity p, String before) throws Exception {
        // After a picture is chosen, the profile starts a crop request, and that intent is read
        // here.
        Intent crop = shadowOf(p).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(230, 230, Bitmap.Config.ARGB_8888)));
        // The avatar URL changes only after the upload and the profile save, so this polls until
        // it differs from the earlier value.
        TestSupport.waitFor(() -> !before.equals(ZXHApplication.getInstance().getUser_2().getU_avatar()));
        String url = ZXHApplication.getInstance().getUser_2().getU_avatar();
        assertTrue(url.startsWith("http://mapi.decor-site.example/upload/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void avatarFromAlbum() throws Exception {
        String phone = "13700000502";
        RegisterActivityTest.account(phone);
        PersonalInfoActivity p = open(phone);
        Intent folders = choose(p, R.id.btn_album);
        assertEquals(1, folders.getIntExtra("picturesize", 0));
        PicFolderActivity f = Robolectric.buildActivity(PicFolderActivity.class, folders).setup().get();
        GridView gv = (GridView) f.findViewById(R.id.gv);
        // The item view is created from the adapter so the click handler receives a real view for
        // position 0.
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        Intent albumIntent = shadowOf(f).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        GridView photos = (GridView) album.findViewById(R.id.gv_photo);
        // Position 1 is expected to be the file at Media.FILES index 1, which the crop request
        // must carry.
        photos.performItemClick(null, 1, 1);
        album.findViewById(R.id.btn_positive).performClick();
        // Results go back in order: from the album to the folder screen, then from the folder
        // screen to the profile.
        back(f, albumIntent, album);
        back(p, folders, f);
        // This uses peek rather than get, so cropAndUpload can still take the same crop intent.
        assertEquals(Uri.fromFile(new File(Media.FILES.get(1))), shadowOf(p).peekNextStartedActivity().getData());
        // A fresh account's avatar is expected to be empty, so any URL counts as changed.
        cropAndUpload(p, "");
    }

    @Test
    public void avatarFromCamera() throws Exception {
        String phone = "13700000503";
        RegisterActivityTest.account(phone);
        PersonalInfoActivity p = open(phone);
        Intent camera = choose(p, R.id.btn_take_pic);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The returned id is used in the content URI and, minus one, as an index into Media.FILES.
        long shot = Media.picture("shot.jpg");
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot)));
        assertEquals(Uri.fromFile(new File(Media.FILES.get((int) shot - 1))), shadowOf(p).peekNextStartedActivity().getData());
        cropAndUpload(p, "");
    }
}
