/*
 * Loads small bitmaps into image views, keyed by the thumbnail path or, when there is none, the
 * source path. A memory-cache hit is shown at once. A miss clears the view and decodes on an
 * AsyncTask: the thumbnail file is tried first, with a downsampled source image as the fallback.
 */
package com.jalrarix.zxh.ui.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalrarix.zxh.ui.picture.cache.LruCacheManager;

/**
 * Shows local pictures in small views: the MediaStore thumbnail, or a downsampled source when
 * there is none. Decoding runs off the UI thread; bitmaps are kept in the memory cache.
 */
public class BitmapCache {

	private static final int THUMB_SIZE = 256;
	private static BitmapCache instance;

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public void displayBmp(final ImageView iv, final String thumbPath,
			final String sourcePath) {
		final String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		// The tag records which picture the view wants now; onPostExecute compares against it
		// before setting the bitmap.
		iv.setTag(key);
		if (TextUtils.isEmpty(key)) {
			iv.setImageBitmap(null);
			return;
		}
		Bitmap cached = LruCacheManager.getLruCacheManager().getBitmapFromLruCache(key);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		iv.setImageBitmap(null);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bmp = null;
				if (!TextUtils.isEmpty(thumbPath)) {
					bmp = BitmapFactory.decodeFile(thumbPath);
				}
				if (bmp == null && !TextUtils.isEmpty(sourcePath)) {
					bmp = decodeSampled(sourcePath);
				}
				if (bmp != null) {
					// Cached under the key chosen up front, so a source fallback is stored under
					// the thumbnail path when one was given.
					LruCacheManager.getLruCacheManager().addBitmapToLruCache(key, bmp);
				}
				return bmp;
			}

			@Override
			protected void onPostExecute(Bitmap bmp) {
				// The view may have been recycled for another picture meanwhile.
				if (bmp != null && key.equals(iv.getTag())) {
					iv.setImageBitmap(bmp);
				}
			}
		}.execute();
	}

	private static Bitmap decodeSampled(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while the next halving keeps both sides at or above THUMB_SIZE. For
		// 3000x2000: sample 2 gives 1500x1000, 4 gives 750x500, and 8 would give 375x250, which is
		// too small. So the sample is 4 and the image decodes at about 750x500.
		while (opts.outWidth / (sample * 2) >= THUMB_SIZE
				&& opts.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
