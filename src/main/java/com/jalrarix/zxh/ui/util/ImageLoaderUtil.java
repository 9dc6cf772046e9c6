package com.jalrarix.zxh.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One entry point to the image loader that ZXHApplication initialises. A plain local path is
 * turned into a file:// URI first.
 */
public class ImageLoaderUtil {

	private static ImageLoaderUtil instance;

	public interface ImageLoaderCompleteListener {
		void onCompleteImageLoader(Bitmap bitmap);
	}

	public static synchronized ImageLoaderUtil getInstance() {
		if (instance == null) {
			instance = new ImageLoaderUtil();
		}
		return instance;
	}

	private static String toUri(String url) {
		return url != null && url.startsWith("/") ? "file://" + url : url;
	}

	/**
	 * Network images are kept on disc as well; local files only in memory. A default image id
	 * of 0 means none.
	 */
	private static DisplayImageOptions options(String uri, int defaultResId) {
		boolean local = uri != null && uri.startsWith("file://");
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(!local)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (defaultResId != 0) {
			builder.showStubImage(defaultResId).showImageForEmptyUri(defaultResId)
					.showImageOnFail(defaultResId);
		}
		return builder.build();
	}

	/**
	 * The default image shows while loading, for an empty URL and when loading fails.
	 */
	public void displayImage(String url, ImageView view, int defaultResId) {
		String uri = toUri(url);
		ImageLoader.getInstance().displayImage(uri, view, options(uri, defaultResId));
	}

	public void displayImage(String url, ImageView view) {
		String uri = toUri(url);
		ImageLoader.getInstance().displayImage(uri, view, options(uri, 0));
	}

	public void displayImage(String url, ImageView view,
			ImageLoadingListener listener) {
		String uri = toUri(url);
		ImageLoader.getInstance().displayImage(uri, view, options(uri, 0), listener);
	}

	public void loadImage(String url, ImageLoadingListener listener) {
		String uri = toUri(url);
		ImageLoader.getInstance().loadImage(uri, options(uri, 0), listener);
	}

	/**
	 * The listener hears only of a successful load.
	 */
	public void loadImage(String url, final ImageLoaderCompleteListener listener) {
		String uri = toUri(url);
		ImageLoader.getInstance().loadImage(uri, options(uri, 0),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null && listener != null) {
							listener.onCompleteImageLoader(loadedImage);
						}
					}
				});
	}

	/**
	 * Blocking, for worker threads: a local file is decoded directly, a URL is read from the
	 * disc cache and downloaded into it first when absent. Null when nothing can be decoded.
	 */
	public Bitmap loadBitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		if (url.startsWith("file://")) {
			url = url.substring("file://".length());
		}
		if (url.startsWith("/")) {
			return BitmapFactory.decodeFile(url);
		}
		File file = ImageLoader.getInstance().getDiscCache().get(url);
		if (!file.exists() || file.length() == 0) {
			try {
				download(url, file);
			} catch (Exception e) {
				file.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	private static void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(20000);
		InputStream in = conn.getInputStream();
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			if (out != null) {
				out.close();
			}
			in.close();
			conn.disconnect();
		}
	}

	/**
	 * Bytes held by the disc cache (the folder its files are kept in).
	 */
	public double calculateCacheSize(Context context) {
		File dir = ImageLoader.getInstance().getDiscCache().get("").getParentFile();
		double size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					size += f.length();
				}
			}
		}
		return size;
	}

	public void clearDiskCache() {
		ImageLoader.getInstance().clearDiscCache();
	}

}
