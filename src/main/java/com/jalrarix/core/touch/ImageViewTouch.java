package com.jalrarix.core.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Zoomable image view. A base matrix fits the bitmap into the view (fit scale mBaseZoom); the
 * user's zoom and pan are a second matrix on top, whose scale is {@link #getScale()}.
 */
public class ImageViewTouch extends ImageView {

	/** Holds the bitmap on display. */
	public static class DisplayedBitmap {
		Bitmap mBitmap;

		public Bitmap getBitmap() {
			return mBitmap;
		}
	}

	public final DisplayedBitmap mBitmapDisplayed = new DisplayedBitmap();
	public float mBaseZoom = 1f;
	public float mMinZoom = 1f;
	public float mMaxZoom = 4f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private boolean mResetSuppOnLayout;

	public ImageViewTouch(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	/** Shows the bitmap fitted to the view; resetSupp also drops the user's zoom and pan. */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmapDisplayed.mBitmap = bitmap;
		super.setImageBitmap(bitmap);
		if (getWidth() <= 0) {
			// Fitted in onLayout, once the view has a size.
			mResetSuppOnLayout |= resetSupp;
			return;
		}
		resetBase(resetSupp);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed && right - left > 0) {
			resetBase(mResetSuppOnLayout);
			mResetSuppOnLayout = false;
		}
	}

	private void resetBase(boolean resetSupp) {
		Bitmap bitmap = mBitmapDisplayed.mBitmap;
		mBaseMatrix.reset();
		if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			float vw = getWidth(), vh = getHeight();
			float bw = bitmap.getWidth(), bh = bitmap.getHeight();
			mBaseZoom = Math.min(vw / bw, vh / bh);
			mBaseMatrix.postScale(mBaseZoom, mBaseZoom);
			mBaseMatrix.postTranslate((vw - bw * mBaseZoom) / 2f,
					(vh - bh * mBaseZoom) / 2f);
			// At least 4x the fitted size, and at least 2x the bitmap's own pixels.
			mMaxZoom = Math.max(4f, 2f / mBaseZoom);
		}
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	public Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	public float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	/** Zooms about the view's centre, clamped to the zoom range, then centres. */
	public void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	/** Brings the point to the view's centre, then zooms there. */
	public void zoomToPoint(float scale, float pointX, float pointY) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		panBy(cx - pointX, cy - pointY);
		zoomTo(scale, cx, cy);
	}

	private void zoomTo(float scale, float centerX, float centerY) {
		zoomToNoCenterValue(scale, centerX, centerY);
		center(true, true);
	}

	/** Zooms about the point as given, without centring. */
	public void zoomToNoCenter(float scale, float centerX, float centerY) {
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	/** Like zoomToNoCenter with the scale clamped to [mMinZoom, mMaxZoom]. */
	public void zoomToNoCenterValue(float scale, float centerX, float centerY) {
		zoomToNoCenter(Math.max(mMinZoom, Math.min(mMaxZoom, scale)),
				centerX, centerY);
	}

	public void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Keeps the image on screen: a side smaller than the view is centred, a larger one may not
	 * leave a gap at either edge.
	 */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = mBitmapDisplayed.mBitmap;
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float dx = 0, dy = 0;
		if (vertical) {
			dy = offset(rect.top, rect.bottom, getHeight());
		}
		if (horizontal) {
			dx = offset(rect.left, rect.right, getWidth());
		}
		if (dx != 0 || dy != 0) {
			panBy(dx, dy);
		}
	}

	private static float offset(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2f - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}
}
