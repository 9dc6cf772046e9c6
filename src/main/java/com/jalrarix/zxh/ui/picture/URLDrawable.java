package com.jalrarix.zxh.ui.picture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Placeholder handed to Html at once; URLImageGetter sets the loaded drawable and its bounds
 * later.
 */
public class URLDrawable extends BitmapDrawable {

	public String url;
	public Drawable drawable;

	public URLDrawable(Context context) {
		super(context.getResources(), (android.graphics.Bitmap) null);
		setBounds(0, 0, 0, 0);
	}

	public void resetBounds(Rect bounds) {
		setBounds(bounds);
	}

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}
}
