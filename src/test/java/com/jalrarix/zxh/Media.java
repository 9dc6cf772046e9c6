/*
 * Acts as a content provider that reports each path in FILES as one picture in a single "Camera"
 * bucket, with ids starting at 1 and following list order. install registers it under the "media"
 * authority, empties the list and marks external storage as mounted. picture writes a real JPEG
 * and lists it, while insert only lists the path that next() names and writes no file. query
 * builds rows holding only the requested columns, keeps a single row when the URI ends in an id,
 * and answers thumbnail URIs with no rows.
 */
package com.jalrarix.zxh;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Stand-in for the device's media store: one folder holding the pictures in FILES (row id = index + 1). */
public class Media extends ContentProvider {

    /**
     * Static, so it lives across tests until install clears it; the list order decides every id.
     */
    public static final List<String> FILES = new ArrayList<>();

    /** Puts an empty media store on a mounted external storage. */
    public static void install() {
        // Clearing restarts ids at 1 for each test that installs.
        FILES.clear();
        Robolectric.setupContentProvider(Media.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The file the next inserted picture is listed under. */
    public static File next() {
        // Named after the id the next insert will get; with two files listed it is media3.jpg.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "media" + (FILES.size() + 1) + ".jpg");
    }

    /** A picture file on the device, listed in the media store; returns its row id. */
    public static long picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A small 40 × 30 JPEG, so the file is a decodable image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FILES.add(f.getPath());
        // The size after adding equals the new row's id.
        return FILES.size();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(cols);
        // Thumbnail queries get an empty cursor that still has the requested columns.
        if (uri.getPath().contains("thumbnails"))
            return c;
        for (int i = 0; i < FILES.size(); i++) {
            // A URI whose last segment is a number selects only that row; ".../3" keeps the third
            // file.
            if (uri.getLastPathSegment().matches("\\d+") && ContentUris.parseId(uri) != i + 1)
                continue;
            Map<String, Object> row = new HashMap<>();
            row.put(MediaStore.Images.Media._ID, i + 1);
            row.put(MediaStore.Images.Media.BUCKET_ID, "1");
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            row.put(MediaStore.Images.Media.DATA, FILES.get(i));
            Object[] values = new Object[cols.length];
            // Values follow the order of the requested columns; a column not in the row map gets
            // null.
            for (int k = 0; k < cols.length; k++)
                values[k] = row.get(cols[k]);
            c.addRow(values);
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues v) {
        FILES.add(next().getPath());
        // Returns the URI with the new row's id appended, matching the position next() used.
        return ContentUris.withAppendedId(uri, FILES.size());
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String s, String[] a) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) {
        // Reports one row changed but stores nothing.
        return 1;
    }
}
