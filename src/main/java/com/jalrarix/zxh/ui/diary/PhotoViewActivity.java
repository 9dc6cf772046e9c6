/*
 * Full-screen image viewer built in code: a black LinearLayout centres a zoomable PhotoView that
 * fills the screen. initView loads the picture from an "img_path" (local) or "img_url" (network)
 * extra through ImageLoaderUtil and puts the bitmap into the PhotoView. Tapping the image or
 * pressing back sets DiaryDetailActivity.isViewPic to true and finishes.
 */
package com.jalrarix.zxh.ui.diary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends BaseCommonActivity{
	private PhotoView photoView;
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setBackgroundColor(getResources().getColor(R.color.black));
		photoView = new PhotoView(this);
		// CENTER_INSIDE keeps the whole picture visible and never enlarges an image smaller than
		// the view.
		photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		ViewGroup.LayoutParams frameParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		
		linearLayout.setLayoutParams(frameParams);
		photoView.setLayoutParams(params);
		
		// A single tap anywhere on the view closes the viewer through the same path as the back
		// key.
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View arg0, float arg1, float arg2) {
				onBackPressed();
				
			}
		});
		linearLayout.addView(photoView);
		linearLayout.setGravity(Gravity.CENTER);
		setContentView(linearLayout);
	}

	@Override
	public void onBackPressed() {
		// Sets the shared flag before finish(), on both a back press and a tap.
		DiaryDetailActivity.isViewPic=true;
		finish();
	};
	
	@Override
	protected void initView() {
		// Relies on photoView having been created in preparedCreate. If both extras are present,
		// both loads run, and the bitmap from whichever callback arrives last stays on screen.
		Intent intent=getIntent();
		if(intent != null){
			// 本地图片路径
			String img_path = intent.getStringExtra("img_path");
			if(img_path != null){
				ImageLoaderUtil.getInstance().loadImage(img_path,
						new ImageLoaderUtil.ImageLoaderCompleteListener() {
							@Override
							public void onCompleteImageLoader(Bitmap bitmap) {
								photoView.setImageBitmap(bitmap);
							}
						});
			}
			
			// 网络图片路径
			String img_url = intent.getStringExtra("img_url");
			if(img_url != null){
				ImageLoaderUtil.getInstance().loadImage(img_url,
						new ImageLoaderUtil.ImageLoaderCompleteListener() {
							@Override
							public void onCompleteImageLoader(Bitmap bitmap) {
								photoView.setImageBitmap(bitmap);
							}
						});
			}
		}
		
	}

	@Override
	protected void initData() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
