package com.jalrarix.zxh.ui.picture;

import java.io.Serializable;

/**
 * One picture: a local image (with its MediaStore thumbnail) or a network thumbnail, plus whether
 * it is picked.
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String thumbnailPath;
	private String imagePath;
	/** 网络缩略图地址 */
	private String thumbpath;
	private boolean selected;

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getThumbpath() {
		return thumbpath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
