/*
 * A single picture page for the pager activity. create stores the image path in the fragment
 * arguments. onCreateView inflates a zoomable PhotoView and asks ImageLoaderUtil to load that path
 * into it, and the listener shows a loading dialog while the load runs. A tap on the picture calls
 * ShopItemPicsVPActivity.onItemClick, so this fragment must be hosted by that activity.
 */
package com.jalrarix.zxh.ui.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarix.core.view.LoadingDialog;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShopItemPicsViewPagerFragment extends Fragment {
	private static final String TAG = "ShopItemPicsViewPagerFragment";
	public static final String PATH = "picture_path";

	private LoadingDialog loadingDialog;

	/**
	 * The path goes into the arguments Bundle rather than a field, so it is still available when
	 * the framework recreates the fragment.
	 */
	public static ShopItemPicsViewPagerFragment create(String path) {
		ShopItemPicsViewPagerFragment picturePageFragment = new ShopItemPicsViewPagerFragment();
		Bundle arg = new Bundle();
		arg.putString(PATH, path);
		picturePageFragment.setArguments(arg);
		return picturePageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PhotoView photoView = (PhotoView) inflater.inflate(R.layout.photoview,
				null);
		// The dialog is built before displayImage starts, so onLoadingStarted always has a dialog
		// to show.
		loadingDialog = getLoadingDialog(getActivity());
		ImageLoaderUtil.getInstance().displayImage(
				getArguments().getString(PATH), photoView, listener);
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				((ShopItemPicsVPActivity) getActivity()).onItemClick();
			}
		});
		return photoView;
	}

	/**
	 * 获取显示对话框
	 * 
	 * @param context
	 *            上下文
	 */
	public LoadingDialog getLoadingDialog(Context context) {
		// Built lazily and then reused. Being cancelable lets the user dismiss it while a load is
		// still running.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, R.style.dialog);
			loadingDialog.setCancelable(true);
		}
		return loadingDialog;
	}

	/**
	 * Every terminal callback (failed, complete and cancelled) dismisses the dialog, so it closes
	 * however the load ends.
	 */
	private ImageLoadingListener listener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			loadingDialog.show();
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			loadingDialog.dismiss();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			loadingDialog.dismiss();
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			loadingDialog.dismiss();
		}
	};

}
