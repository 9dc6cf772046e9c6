package com.jalrarix.zxh.ui.picture;

import java.util.List;

/**
 * 相册文件夹: the images of one MediaStore bucket.
 */
public class ImageBucket {
	public int count;
	public String bucketName;
	public List<ImageItem> imageList;

	public List<ImageItem> getImageList() {
		return imageList;
	}
}
