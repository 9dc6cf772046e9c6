/*
 * Robolectric tests of the chat screen against the test servers, where ImPartner plays the other
 * side: it sends to the logged-in user and returns what the app sends it, and try-with-resources
 * closes it after each test. open builds the intent as the expert page does, with the YOU identity
 * from IMConstant and a User carrying the partner's IM id, type and nickname. Tests check that
 * unread history is shown and then marked read, that a smiley and text go out as one encoded
 * message, that pictures travel both ways through upload and download and can be saved, and that
 * old history shows its full date and links to the partner's page.
 */
package com.jalrarix.zxh.ui.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.im.client.IMManager;
import com.jalrarix.im.client.db.MessageDBService;
import com.jalrarix.zxh.Media;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.User;

/** Job 2: the chat screen with an expert: history, text with smileys, pictures, receiving while open. */
@RunWith(RobolectricTestRunner.class)
public class IMActivityTest {

    /** Opens the chat the way the expert page does. */
    private IMActivity open(String uid, int type) {
        User to = new User();
        to.setIm_id(uid);
        to.setU_type(type);
        to.setIm_nickname("周明轩");
        Intent i = new Intent(ZXHApplication.getInstance(), IMActivity.class);
        // The identity is derived from type and uid, so type 1 and "13" give the partner
        // "sj_13|zxh" used below.
        i.putExtra("YOU", IMConstant.getUserIdentity(type, uid));
        i.putExtra("intent_to_user", to);
        return Robolectric.buildActivity(IMActivity.class, i).setup().get();
    }

    @Test
    public void historyTextWithSmileyAndReceivingWhileOpen() throws Exception {
        TestSupport.servers();
        MessageDBService db = MessageDBService.getDBService(ZXHApplication.getInstance());
        try (ImPartner p = new ImPartner("sj_13|zxh")) {
            // The message is sent before the user logs in and arrives on login; the wait on one
            // unread message shows it was stored.
            p.text("gz_21|zxh", "您好，量房时间定了吗");
            TestSupport.login("13900002001");
            TestSupport.waitFor(() -> db.getUnreadMessageCountByFromUser("sj_13|zxh", "gz_21|zxh") == 1);
            IMActivity chat = open("13", 1);
            ListView list = (ListView) chat.findViewById(R.id.list);
            TestSupport.waitFor(() -> TestSupport.texts(list).contains("量房时间"));
            // Opening the chat marks the partner's history read.
            assertEquals(0, db.getUnreadMessageCountByFromUser("sj_13|zxh", "gz_21|zxh"));

            chat.findViewById(R.id.btFace).performClick();
            GridView faces = (GridView) chat.findViewById(R.id.faceGrid);
            // Position 2 is the third face, and it is sent as the code [face3].
            faces.performItemClick(null, 2, 2);
            ((EditText) chat.findViewById(R.id.msg)).append("周六上午");
            chat.findViewById(R.id.send).performClick();
            JSONObject sent = p.next();
            assertEquals("gz_21|zxh", sent.getString("from"));
            // The body is itself JSON whose msg holds the face code followed by the typed text.
            assertEquals("[face3]周六上午", new JSONObject(sent.getString("body")).getString("msg"));
            TestSupport.waitFor(() -> TestSupport.texts(list).contains("周六上午"));
            TextView mine = (TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.message_to);
            // Exactly one ImageSpan shows the face code was drawn back as a picture in the sent
            // row.
            assertEquals(1, ((Spanned) mine.getText()).getSpans(0, mine.length(), ImageSpan.class).length);

            p.text("gz_21|zxh", "好的，到时见");
            TestSupport.waitFor(() -> TestSupport.texts(list).contains("到时见"));
            // A message received while the chat is open is shown without being counted as unread.
            assertEquals(0, db.getUnreadMessageCountByFromUser("sj_13|zxh", "gz_21|zxh"));
        }
    }

    @Test
    public void picturesGoBothWaysAndOneIsSaved() throws Exception {
        TestSupport.servers();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG gives small, known bytes to compare after the round trip.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        try (ImPartner p = new ImPartner("sj_14|zxh")) {
            TestSupport.login("13900002002");
            IMActivity chat = open("14", 1);
            // The upload is sent straight after the pick, so the connection must be up first.
            TestSupport.waitFor(() -> IMManager.getIMManager().isConnected());

            Uri picked = Uri.parse("content://media/external/images/media/7");
            // The content resolver returns the PNG bytes for the picked URI, as a gallery would.
            shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
            chat.findViewById(R.id.btExtendTool).performClick();
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The pick result is delivered by hand, since Robolectric starts no real picker.
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            JSONObject sent = p.next();
            // Type 1 marks a picture, and its body is a reference that downloads back to the very
            // same bytes.
            assertEquals(1, sent.getInt("type"));
            assertArrayEquals(bytes, ImPartner.download(sent.getString("body")));

            p.msg("gz_22|zxh", 1, ImPartner.upload(bytes), System.currentTimeMillis());
            ListView list = (ListView) chat.findViewById(R.id.list);
            View[] img = new View[1];
            // The wait ends when a row shows an incoming picture; hidden img_from views in text
            // rows are skipped.
            TestSupport.waitFor(() -> {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View v = list.getChildAt(i).findViewById(R.id.img_from);
                    if (v.isShown())
                        img[0] = v;
                }
                return img[0] != null;
            });
            img[0].performClick();
            Activity full = TestSupport.follow(chat);
            assertTrue(full instanceof ImageFullScreenActivity);
            Media.install();
            File saved = Media.next();
            // The save writes to the external images URI with "1" appended, which is pointed at
            // the saved file so its contents can be checked.
            shadowOf(full.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                    new FileOutputStream(saved));
            full.findViewById(R.id.right_button).performClick();
            // The toast names the path the picture was saved to.
            assertEquals("图片成功保存至" + saved.getPath(), ShadowToast.getTextOfLatestToast());
            assertTrue(saved.length() > 0);
        }
    }

    @Test
    public void historyDaysOldShowsItsDateAndThePartnersPage() throws Exception {
        TestSupport.servers();
        // Ten days in milliseconds is 864,000,000, so the message falls outside today.
        long tenDaysAgo = System.currentTimeMillis() - 10L * 24 * 3600 * 1000;
        try (ImPartner p = new ImPartner("sj_13|zxh")) {
            // A type 0 message whose JSON body carries msg, dated ten days back.
            p.msg("jl_34|zxh", 0, "{\"msg\":\"图纸改好了\"}", tenDaysAgo);
            TestSupport.login("13900003004");
            MessageDBService db = MessageDBService.getDBService(ZXHApplication.getInstance());
            // The history is stored as one unread message before the chat opens.
            TestSupport.waitFor(() -> db.getUnreadMessageCountByFromUser("sj_13|zxh", "jl_34|zxh") == 1);
            IMActivity chat = open("13", 1);
            ListView list = (ListView) chat.findViewById(R.id.list);
            TestSupport.waitFor(() -> TestSupport.texts(list).contains("图纸改好了"));
            // A message this old shows its full date and time, in the same pattern built here.
            assertTrue(TestSupport.texts(list), TestSupport.texts(list).contains(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(tenDaysAgo))));

            // the partner's head opens the partner's page, whose button comes back
            list.getChildAt(0).findViewById(R.id.head_from).performClick();
            Activity info = TestSupport.follow(chat);
            assertTrue(info instanceof IMPersonInfoActivity);
            // The partner's page shows the nickname open put on the User.
            assertEquals("周明轩", ((TextView) info.findViewById(R.id.username)).getText().toString());
            info.findViewById(R.id.btn_user_dialogue).performClick();
            // The dialogue button only finishes the info page, going back to the chat.
            assertTrue(info.isFinishing());
        }
    }
}
