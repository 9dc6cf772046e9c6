package com.jalrarix.zxh.ui.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for uploading and showing pictures.
 */
public class Bimp {

	/** 上传图片的最大边长 */
	private static final int MAX_SIDE = 1280;

	/**
	 * Decodes the file (a "file://" prefix is allowed), downsamples it so no side exceeds
	 * MAX_SIDE and returns it as JPEG bytes.
	 */
	public static byte[] revitionBitmap(String path) throws IOException {
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			throw new IOException("cannot decode " + path);
		}
		int sample = 1;
		while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		return out.toByteArray();
	}

	/**
	 * Scales the drawable so that, drawn at the given density, it is as wide as the screen minus
	 * 30 px.
	 */
	public static Drawable zoomDrawable(Drawable drawable, Display display,
			float density) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		float scale = (display.getWidth() - 30) / (w * density);
		int nw = Math.max(1, (int) (w * scale));
		int nh = Math.max(1, (int) (h * scale));
		Bitmap bitmap = Bitmap.createBitmap(nw, nh, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, nw, nh);
		drawable.draw(new Canvas(bitmap));
		// No density scaling, so the intrinsic size is the bitmap size.
		bitmap.setDensity(Bitmap.DENSITY_NONE);
		return new BitmapDrawable(bitmap);
	}
}
