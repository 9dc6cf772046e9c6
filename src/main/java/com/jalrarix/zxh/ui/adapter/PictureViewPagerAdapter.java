package com.jalrarix.zxh.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrarix.zxh.ui.fragment.PicturePageFragment;
import com.jalrarix.zxh.ui.picture.ImageItem;

import java.util.List;

/**
 * Builds one PicturePageFragment per ImageItem from its image path.
 */
public class PictureViewPagerAdapter extends FragmentPagerAdapter {

	private List<ImageItem> picList;

	private long dataVersion;

	public PictureViewPagerAdapter(FragmentManager fm, List<ImageItem> list) {
		super(fm);
		// Keeps the caller's list itself, so a change to that list plus notifyDataSetChanged
		// changes the page count and content.
		this.picList = list;
	}

	@Override
	public Fragment getItem(int position) {
		return PicturePageFragment.create(picList.get(position).getImagePath());
	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public void notifyDataSetChanged() {
		dataVersion++;
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Distinct per data version so changed pages get new fragments instead of cached ones
		return (dataVersion << 32) + position;
	}

	@Override
	public int getItemPosition(Object object) {
		// Forces pages to be recreated when the data set changes
		return POSITION_NONE;
	}

}
