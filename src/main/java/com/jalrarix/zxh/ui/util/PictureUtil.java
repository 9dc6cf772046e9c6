/*
 * Reads image paths from the device media store and converts between paths, ImageItem lists,
 * comma-joined strings and raw file bytes. The album and real-path lookups query the MediaStore
 * DATA column through the activity. The remaining helpers are plain string or file operations with
 * no shared state.
 */
package com.jalrarix.zxh.ui.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.jalrarix.zxh.ui.picture.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureUtil {
	
	public static final int MAXPICTURESIZE = 3;

	/**
	 * 读取相册中的图片
	 * 
	 * @return
	 */
	public static List<ImageItem> getPicturesFromAlbum(Activity activity) {
		List<ImageItem> pictures = new ArrayList<ImageItem>();
		
		String[] proj = {
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MINI_THUMB_MAGIC };

		  // Keeps only rows with a non-null MINI_THUMB_MAGIC and sorts them by bucket name; only
		  // the DATA path goes into each ImageItem.
		  String where = " " + MediaStore.Images.Media.MINI_THUMB_MAGIC + " not null";
	    
	    Cursor cursor = activity.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, where,
				null,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

		// A null cursor yields an empty list.
		while (cursor != null && cursor.moveToNext()) {
			ImageItem bean = new ImageItem();
			bean.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
			pictures.add(bean);
		}
		if (cursor != null) {
			cursor.close();
		}

		return pictures;
	}

	/**
	 * 获取图片的实际路径
	 * @param contentUri
	 * @return
	 */
	public static String getRealPath(Activity activity,Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		String name = null;
		// The cursor comes from managedQuery, whose lifecycle the activity manages, so it is not
		// closed here. The result is null when there is no cursor, no row or no DATA column.
		Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
		if (cursor == null) {
			return name;
		}
		try {
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        if (cursor.moveToFirst()) {
	        	name = cursor.getString(column_index);
	        }
		} catch (IllegalArgumentException e) {
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
		}
        return name;
    }

	/**
	 * 从系统图库返回时。前缀不要
	 * @param pathName
	 * @return
	 */
	public static String removeFileBlack(String pathName) {
		String temp = pathName;
		if (pathName.startsWith("file://")) {
			temp = pathName.substring("file://".length());
		}
		return temp;
	}
	
	/**
	 * 获取文件名
	 * @param pathandname 文件路径
	 * @return
	 */
	public static String getFileName(String pathandname) {
		if (pathandname == null) {
			return "";
		}

		// Backslashes take priority; forward slashes are searched only when there is no backslash,
		// so "a/b\c/d" gives "c/d".
		int start = pathandname.lastIndexOf("\\");
		if (start < 0) {
			start = pathandname.lastIndexOf("/");
		}
		if (start >= 0) {
			return pathandname.substring(start + 1);
		} else {
			return pathandname;
		}
	}
	
	/**
	 * 从列表中获取路径
	 * 
	 * @param pictures
	 * @return
	 */
	public static String getPathsFromList(List<ImageItem> pictures) {

		StringBuffer sb = new StringBuffer();
		for (ImageItem pb : pictures) {
			sb.append(pb.getImagePath() + ",");
		}
		// Drops the trailing comma left by the loop; an empty list gives an empty string.
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb.toString();
	}
	
	public static List<ImageItem> convertToPictureList(List<String> pictures){
		List<ImageItem> newPictures = new ArrayList<ImageItem>();
		// Each path becomes a new ImageItem in the same order.
		for(String path : pictures){
			ImageItem imageItem = new ImageItem();
			imageItem.setImagePath(path);
			newPictures.add(imageItem);
		}
		return newPictures;
	}
	

	/**
	 * 根据图片的本地路径，读取成byte[]
	 * @param path
	 * @return
	 */
	public static byte[] getFileBytes(String path){
			byte[] fileBytes = null;
		  try {
			path = path.startsWith("file://")?path.substring("file://".length()):path;
			
			File file = new File(path);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
			bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			fileBytes = bos.toByteArray();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileBytes;
	}
	
}
