/*
 * Shows one image file full screen in a zoomable touch view and lets the user save it to the media
 * store from a top bar. The file path comes from the INTENT_DATA extra and is decoded in initView;
 * initData then hides the bar, so isFullScreen starts true. Touches on the layout go to a gesture
 * detector for pan, single tap and double tap, and to a scale detector for pinch. The shared
 * mOnScale flag is set when a pinch begins and cleared by the handler 300 ms after it ends, which
 * blocks panning during and just after a pinch.
 */
package com.jalrarix.zxh.ui.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.touch.ImageViewTouch;
import com.jalrarix.core.touch.ScaleGestureDetector;
import com.jalrarix.core.util.FileUtil;
import com.jalrarix.core.util.store.IOUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.File;
import java.io.FileInputStream;

public class ImageFullScreenActivity extends BaseCommonActivity {

	/**
	 * Intent extra key whose value is a file system path, opened with FileInputStream in initView.
	 */
	public static final String INTENT_DATA = "data";

	private static final int SHOW_HIDE_CONTROL_ANIMATION_TIME = 500;

	private Topbar head_view;
	private LinearLayout imageViewLayout;
	ImageViewTouch imageView;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleGestureDetector;

	/**
	 * True from onScaleBegin until the handler message sent by onScaleEnd arrives; while true the
	 * touch listener skips the gesture detector and onScroll ignores pans.
	 */
	private boolean mOnScale = false;
	private boolean mOnPagerScoll = false;
	/**
	 * True while the top bar is hidden; single taps flip it together with the bar's visibility.
	 */
	private boolean isFullScreen = true;
	private AlphaAnimation showAnimation, hideAnimation;
	private Bitmap bitmap;

	/**
	 * Any message clears mOnScale; the only sender is onScaleEnd, with a 300 ms delay, so finger
	 * events left over from a pinch are not taken as a scroll.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mOnScale = false;
		}

	};

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.im_image_fullscreen);
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
	}

	@Override
	protected void initView() {		
		head_view = (Topbar) findViewById(R.id.head_view);
		head_view.setTitle(R.string.text_im_look_bigpic);
		head_view.setRightButton("保存");
		head_view.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (FileUtil.isSDCARDMounted()) {
						// insertImage returns the new entry's content URI as a string, which
						// FileUtil then resolves to a file path, with the timestamped temp file
						// offered as a candidate.
						String u = MediaStore.Images.Media.insertImage(
								getContentResolver(), bitmap, "", "");
						String tempFile = CorePreferences.getAppTmpSDPath()
								+ "/" + System.currentTimeMillis() + ".jpg";
						String path = FileUtil.getFileFromUri(
								ImageFullScreenActivity.this, Uri.parse(u),
								tempFile);

						// Only a returned path other than the proposed temp file is announced to
						// the media scanner; the success toast shows whichever path came back.
						if (!tempFile.equals(path)) {
							Intent intent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri uri = Uri.fromFile(new File(path));
							intent.setData(uri);
							ImageFullScreenActivity.this
									.sendBroadcast(intent);
						}
						showToast("图片成功保存至" + path);
					} else {
						showToast(R.string.no_sd_info);
					}

				} catch (Exception e) {
					e.printStackTrace();
					showToast("图片保存失败");
				}
			}

		});
		imageViewLayout = (LinearLayout) findViewById(R.id.imageViewLayout);
		imageView = new ImageViewTouch(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageViewLayout.addView(imageView);
		String path = (String) getIntent().getStringExtra(INTENT_DATA);
		try {
			// Reads the whole file into memory before decoding. inSampleSize 1 keeps full
			// resolution, and RGB_565 uses 2 bytes per pixel, so a 4000x3000 image takes about 24
			// MB instead of 48 MB with ARGB_8888.
			byte[] data = IOUtil.toByteArray(new FileInputStream(path));
			BitmapFactory.Options opts = new BitmapFactory.Options();  
			opts.inSampleSize = 1;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;  
			 bitmap = BitmapFactory.decodeByteArray(data,  0 , data.length, opts);  
			imageView.setImageBitmapResetBase(bitmap, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setupOnTouchListeners(imageViewLayout);

		showAnimation = new AlphaAnimation(0, 1);
		showAnimation.setFillAfter(true);
		showAnimation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);

		hideAnimation = new AlphaAnimation(1, 0);
		hideAnimation.setFillAfter(true);
		hideAnimation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
	}

	@Override
	protected void initData() {
		// Hidden at startup to match isFullScreen = true.
		head_view.startAnimation(hideAnimation);
		head_view.setVisibility(View.INVISIBLE);
	}

	private void setupOnTouchListeners(final View rootView) {

		// The scale detector is only created on API 7 or later; the touch listener checks the same
		// version before using it, so it is never used while still null.
		if (Build.VERSION.SDK_INT >= 7) {
			mScaleGestureDetector = new ScaleGestureDetector(this,
					new MyOnScaleGestureListener());
		}

		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		View.OnTouchListener rootListener = new View.OnTouchListener() {
			// Returns true for every event so the layout keeps receiving the rest of each gesture,
			// which both detectors need.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				try {
					CorePreferences.DEBUG("mOnScale:" + mOnScale + ",mOnPagerScoll:"
							+ mOnPagerScoll);
					if (!mOnScale && !mOnPagerScoll)
						mGestureDetector.onTouchEvent(event);

					if (Build.VERSION.SDK_INT >= 7) {
						if (!mOnPagerScoll)
							mScaleGestureDetector.onTouchEvent(event);
					}
					// Maps the bitmap bounds, or the screen size when no bitmap is shown, through
					// the current image matrix; mapRect overwrites rect in place.
					if (!mOnScale) {
						Matrix m = imageView.getImageViewMatrix();
						RectF rect;
						if (imageView.mBitmapDisplayed.getBitmap() != null) {
							rect = new RectF(
									0,
									0,
									imageView.mBitmapDisplayed.getBitmap()
											.getWidth(),
									imageView.mBitmapDisplayed.getBitmap()
											.getHeight());
						} else {
							rect = new RectF(0, 0, mApplication.getMetrics().widthPixels, mApplication.getMetrics().heightPixels);
						}
						m.mapRect(rect);
					}

				} catch (Exception e) {
					CorePreferences.ERROR(e);
				}
				// consume the event
				return true;
			}
		};
		rootView.setOnTouchListener(rootListener);
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			if (!mOnScale) {
				Log.d("MyGestureListener2", "e1:" + e1);
				// onScroll distances are the previous position minus the current one, so they are
				// negated to move the image with the finger; center is then applied on both axes.
				imageView.panBy(-distanceX, -distanceY);
				imageView.center(true, true);
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			if (isFullScreen == true) {
				head_view.startAnimation(showAnimation);
				head_view.setVisibility(View.VISIBLE);
				isFullScreen = false;
			} else {
				head_view.startAnimation(hideAnimation);
				head_view.setVisibility(View.INVISIBLE);
				isFullScreen = true;
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// If the fitted base zoom is below 1, a double tap toggles between scale 1 and scale 3
			// at the tap point, with 2 as the threshold. Otherwise the threshold is the midpoint
			// of min and max: with min 1 and max 4 it is 2.5, so at scale 3 the image returns to
			// 1, and at scale 1 it zooms to 4 around the tap.
			if (imageView.mBaseZoom < 1f) {
				if (imageView.getScale() > 2F) {
					imageView.zoomTo(1f);
				} else {
					imageView.zoomToPoint(3f, e.getX(), e.getY());
				}
			} else {
				if (imageView.getScale() > (imageView.mMinZoom + imageView.mMaxZoom) / 2f) {
					imageView.zoomTo(imageView.mMinZoom);
				} else {
					imageView.zoomToPoint(imageView.mMaxZoom, e.getX(), e.getY());
				}
			}

			return true;
		}

	}

	private class MyOnScaleGestureListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		/**
		 * Last values from onScale, kept so onScaleEnd can apply the final zoom at the same focus
		 * point.
		 */
		float currentMiddleX;
		float currentMiddleY;
		float currentScale;

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {

			// Clamps the final scale to [mMinZoom, mMaxZoom]; a clamped value goes through
			// zoomToNoCenterValue and an in-range one through zoomToNoCenter, then the image is
			// centered.
			if (currentScale > imageView.mMaxZoom) {
				currentScale = imageView.mMaxZoom;
				imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
						currentMiddleY);
			} else if (currentScale < imageView.mMinZoom) {
				currentScale = imageView.mMinZoom;
				imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
						currentMiddleY);
			} else {
				imageView.zoomToNoCenter(currentScale, currentMiddleX,
						currentMiddleY);
			}

			imageView.center(true, true);
			CorePreferences.DEBUG("mOnScale.close" + mOnScale);

			handler.sendEmptyMessageDelayed(1, 300);
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {

			mOnScale = true;

			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector, float mx, float my) {
			// The target scale is the current scale times the frame's factor, e.g. 2.0 × 1.1 =
			// 2.2, which is clamped to 2.0 if mMaxZoom is 2.0.
			float ns = imageView.getScale() * detector.getScaleFactor();
			currentScale = ns;
			currentMiddleX = mx;
			currentMiddleY = my;

			CorePreferences.DEBUG("currentScale:" + currentScale
					+ ",detector.isInProgress():" + detector.isInProgress());
			// Zoom is applied live only while the detector reports a pinch in progress.
			if (detector.isInProgress()) {
				if (currentScale > imageView.mMaxZoom) {
					currentScale = imageView.mMaxZoom;
					imageView.zoomToNoCenterValue(currentScale, mx, my);
				} else if (currentScale < imageView.mMinZoom) {
					currentScale = imageView.mMinZoom;
					imageView.zoomToNoCenterValue(currentScale, mx, my);
				} else {
					imageView.zoomToNoCenter(currentScale, mx, my);
				}
			}

			return true;
		}
	}

}
