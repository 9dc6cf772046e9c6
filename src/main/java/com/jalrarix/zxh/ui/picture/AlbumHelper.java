/*
 * Builds the list of image folders from the device MediaStore and caches it in a process-wide
 * singleton. init must receive a Context before the first getImagesBucketList, because the queries
 * use the stored ContentResolver, and the first Context given is the one kept. Building first maps
 * each image id to its thumbnail path. It then walks all images newest first, grouping them by
 * bucket id in the order the buckets are first seen.
 */
package com.jalrarix.zxh.ui.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the MediaStore images and their thumbnails and groups them into folders (buckets).
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;
	private List<ImageBucket> bucketList;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * @param refresh true reads the MediaStore again even when folders were read before
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// The cached list itself is returned, so callers share one instance until a refresh
		// replaces it.
		if (refresh || bucketList == null) {
			bucketList = buildBuckets();
		}
		return bucketList;
	}

	private List<ImageBucket> buildBuckets() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID,
						MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				// Keyed by the image id as a string so it can be matched against each image's _ID
				// below; a later row for the same id overwrites an earlier one.
				thumbnails.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}
		// The LinkedHashMap keeps buckets in first-seen order, so with the DATE_ADDED DESC sort
		// the folder holding the newest picture comes first.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cur != null) {
			while (cur.moveToNext()) {
				ImageBucket bucket = buckets.get(cur.getString(1));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(cur.getString(1), bucket);
				}
				ImageItem item = new ImageItem();
				item.setImagePath(cur.getString(3));
				// Images without a thumbnail row get a null thumbnail path.
				item.setThumbnailPath(thumbnails.get(cur.getString(0)));
				bucket.imageList.add(item);
				// count grows with imageList, so it always equals the number of images added.
				bucket.count++;
			}
			cur.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
