/*
 * Shows one local picture in a zoomable view. The factory stores the path in the fragment
 * arguments, and onCreateView reads it back, turns a bare path into a file URI and hands it to the
 * shared image loader.
 */
package com.jalrarix.zxh.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * One page of PictureViewPagerActivity: a zoomable local picture.
 */
public class PicturePageFragment extends Fragment {
	public static final String PATH = "picture_path";

	/**
	 * The path is kept in the arguments so the pager can recreate the fragment.
	 */
	public static PicturePageFragment create(String imagePath) {
		PicturePageFragment fragment = new PicturePageFragment();
		Bundle arg = new Bundle();
		arg.putString(PATH, imagePath);
		fragment.setArguments(arg);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PhotoView photoView = (PhotoView) inflater.inflate(R.layout.photoview, null);
		String path = getArguments().getString(PATH);
		if (path != null && !path.contains("://")) {
			path = "file://" + path;
		}
		ImageLoaderUtil.getInstance().displayImage(path, photoView);
		return photoView;
	}
}
